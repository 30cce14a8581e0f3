package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.nt;
import GarvoVia.rl;
import GarvoVia.xt;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
* This component allows easy implementation of Web services (SOAP) RPC (Remote Procedure Calling) by making the client side method calls transparent to the programmer.
* The SOAP component is used with a SOAP enabled Web server application. SOAP allows a user to transfer method calls and data over the wire, using HTTP or many other transmission methods.
* The process of making a SOAP call follows a few simple steps:  
* - Assign URL to the address of the target SOAP enabled Web application.  
* - Assign MethodURI with a unique identifier for the call (this is put into the SOAPAction header).  
* - Assign Method to the name of the method to call.  
* - Assign params for the given method.  
* Once SendRequest is called, the SoapParams will be sent to the target URL and a response will be received. If the response indicates success, then the ReturnValue and any OutputParams will be returned. Otherwise, a SOAPFault will be generated.
*/
public class SOAP  implements xt, Serializable {

    /**
     * cachedValue and the listener are transient, so neither survives serialization. A
     * deserialized instance has no listener registered.
     */
    private  transient  String cachedValue = null;
    public static final int authBasic = 0;
    public static final int authDigest = 1;
    public static final int authProprietary = 2;
    public static final int authNone = 3;
    public static final int authNtlm = 4;
    public static final int authNegotiate = 5;
    public static final int authOAuth = 6;
    public static final int frNever = 0;
    public static final int frAlways = 1;
    public static final int frSameScheme = 2;
    public static final int sslpAutomatic = 0;
    public static final int sslpPlatform = 1;
    public static final int sslpInternal = 2;
    public static final int vfText = 0;
    public static final int vfXML = 1;
    public static final int vfFullXML = 2;


    private  nt engine = null;
    private  Object lock = null;

    private  transient  SOAPEventListener listener =
        null;


 /**
  * The About text is read-only: the setter ignores its argument, which lets bean tools treat it as
  * a property.
  */
 public String getAbout() { return AboutPropertyEditor.getAboutText(); }
 public void setAbout(String about) {  }



/**
* SOAP constructor.
*/
    public SOAP() {
        this(null);
    }

    /**
     * If the key is null or empty, no runtime license is set here. getRuntimeLicense later tries a
     * machine key on demand.
     */
    public SOAP(String key) {
        runtimeLicense = key;
        try {

      	lock = new Object();
			engine = new nt(this,lock);
			// The bG flag is raised for the duration of the default setup and is lowered at the
			// end, even when a setter fails.
			engine.bG = true;




			// The GUI availability is passed to the engine only when engine.s() reports true.
			if(engine.s()) {
                engine.f(Beans.isGuiAvailable());
            }engine.e_("TelteTix");
            engine.bj("9249");
            engine.ah("");
            engine.h("");


            engine.ag("");
            engine.t(SOAP.authBasic);
            engine.u(SOAP.frNever);
            engine.b_("");
            engine.i("");
            engine.j("");
            engine.af("");
            // The default encoding style is the SOAP 1.1 encoding namespace.
            engine.o("http://schemas.xmlsoap.org/soap/encoding/");
            engine.F(SOAP.sslpAutomatic);
            // The default timeout is 60. A timeout of 0 would block until the work finishes or
            // fails.
            engine.b(60);
            // A transfer limit of 0 means no limit.
            engine.d(0L);
            engine.x("");
            engine.ae("");
            engine.r("");
            
		} catch (rl rl) {
			if (engine == null) {
				throw rl;
			}
		}
		engine.bG = false;
    }
/**
* The protocols you agree to accept from the Web server in the preference order given seperated by comma (e.g. "text/html, text/plain").
*/
    public String getAccept() {
         return engine.aP();     }
    public void setAccept(String value) throws TelteTixException {
        try {
         engine.ah(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The Action URI is used to help define the SOAPAction header.
*/
    public String getActionURI() {
         return engine.H();     }
    public void setActionURI(String value) throws TelteTixException {
        try {
         engine.h(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The Authorization header of a client request; contains the authorization and authentication information.
*/
    public String getAuthorization() {
         return engine.aK();     }
    public void setAuthorization(String value) throws TelteTixException {
        try {
         engine.ag(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The type of authorization scheme to use.
* <B>Possible Values</B>
*   <TABLE>
* <TR><TD>  SOAP.authBasic (0)</TD><TD>Basic authorization 
* </TD></TR>
* <TR><TD>  SOAP.authDigest (1)</TD><TD>Digest authorization 
* </TD></TR>
* <TR><TD>  SOAP.authProprietary (2)</TD><TD>Proprietary authorization 
* </TD></TR>
* <TR><TD>  SOAP.authNone (3)</TD><TD>No authorization 
* </TD></TR>
* <TR><TD>  SOAP.authNtlm (4)</TD><TD>NT LAN Manager (NTLM) authentication 
* </TD></TR>
* <TR><TD>  SOAP.authNegotiate (5)</TD><TD>Negotiate authentication, which means Kerberos authentication if available, else NTLM 
* </TD></TR>
* <TR><TD>  SOAP.authOAuth (6)</TD><TD>OAuth 
* </TD></TR>
* 	</TABLE>
*/
    public int getAuthScheme() {
         return engine.aO();     }
    public void setAuthScheme(int value) throws TelteTixException {
        try {
         engine.t(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* This shows whether the component is connected to the server.
*/
    public boolean isConnected() {
         return engine.au();     }


/**
* The MIME type of the provided data packet.
*/
    public String getContentType() {
         return engine.aE();     }
    public void setContentType(String value) throws TelteTixException {
        try {
         engine.ad(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The collection of cookies received from the server.
*/
  public HTTPCookieList getCookies() {
    // Each call builds a new wrapper over the engine's cookie collection, with false passed as its
    // second argument.
    return new HTTPCookieList(engine.bb(), false);
  }


/**
* If an error was faulted on the server, this will contain the server's identification.
*/
    public String getFaultActor() {
         return engine.dt();     }


/**
* The status code of the server's fault.
*/
    public String getFaultCode() {
         return engine.dr();     }


/**
* The server's fault string.
*/
    public String getFaultString() {
         return engine.ds();     }

  public Firewall getFirewall() {
    gg firewall = engine.cC();
    // A null firewall from the engine is returned as null rather than as an empty wrapper. The
    // proxy and certificate getters follow the same rule.
    return (firewall != null) ? new Firewall(firewall) : null;
  }


  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      // Passing null forwards null to the engine, which clears the firewall setting.
      engine.a(firewall != null ? firewall.a() : null);
    } catch (rl rl) {
      throw new TelteTixException(rl,"SOAP");
    }
  }


/**
* The redirection control (if any).
* <B>Possible Values</B>
*   <TABLE>
* <TR><TD>  SOAP.frNever (0)</TD><TD>Redirects won't be followed 
* </TD></TR>
* <TR><TD>  SOAP.frAlways (1)</TD><TD>Always follow redirects 
* </TD></TR>
* <TR><TD>  SOAP.frSameScheme (2)</TD><TD>Only follow redirects to the same URL scheme (This will extend to HTTPS as well). 
* </TD></TR>
* 	</TABLE>
*/
    public int getFollowRedirects() {
         return engine.aZ();     }
    public void setFollowRedirects(int value) throws TelteTixException {
        try {
         engine.u(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* Whether the component is waiting for something.
*/
    public boolean isIdle() {
         return engine.ax();     }


/**
* The date according to the If-Modified-Since header.
*/
    public String getIfModifiedSince() {
         return engine.aS();     }
    public void setIfModifiedSince(String value) throws TelteTixException {
        try {
         engine.ak(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* Set this property to store the entity body of the requested URL to a file.
*/
    public String getLocalFile() {
         return engine.bk();     }
    public void setLocalFile(String value) throws TelteTixException {
        try {
         engine.b_(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
*/
    public String getLocalHost() {
         return engine.l_();     }
    public void setLocalHost(String value) throws TelteTixException {
        try {
         engine.f_(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* This is the RPC method.
*/
    public String getMethod() {
         return engine.I();     }
    public void setMethod(String value) throws TelteTixException {
        try {
         engine.i(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The URI that is given to the SOAP action for identification.
*/
    public String getMethodURI() {
         return engine.K();     }
    public void setMethodURI(String value) throws TelteTixException {
        try {
         engine.j(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The collection of XMLNamespaces associated with the XActiveElement.
*/
  public XMLNamespaceList getNamespaces() {
    return new XMLNamespaceList(engine.O(),
    false);
  }


/**
* Other header lines to be added to those already added by the component.
*/
    public String getOtherHeaders() {
         return engine.aV();     }
    public void setOtherHeaders(String value) throws TelteTixException {
        try {
         engine.an(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* Allows the programmer to read and manipulate the SOAP RPC parameters for the call.
*/
  public SOAPParamList getParams() {
    return new SOAPParamList(engine.P(), false);
  }


/**
* The headers that were extracted from the client request.
*/
  public HeaderList getParsedHeaders() {
    // Unlike cookies and params, the parsed header collection is wrapped with true as its second
    // argument.
    return new HeaderList(engine.bc(), true);
  }


/**
* The password associated with an authorization request.
*/
    public String getPassword() {
         return engine.aN();     }
    public void setPassword(String value) throws TelteTixException {
        try {
         engine.af(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The Pragma request-header field specifies directives.
*/
    public String getPragma() {
         return engine.aU();     }
    public void setPragma(String value) throws TelteTixException {
        try {
         engine.am(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }

  public Proxy getProxy() {
    kn proxy = engine.aC();
    return (proxy != null) ? new Proxy(proxy) : null;
  }


  public void setProxy(Proxy proxy) throws TelteTixException {
    try {
      engine.a(proxy != null ? proxy.a() : null);
    } catch (rl rl) {
      throw new TelteTixException(rl,"SOAP");
    }
  }


/**
* The URL with the object referred by the client.
*/
    public String getReferer() {
         return engine.aT();     }
    public void setReferer(String value) throws TelteTixException {
        try {
         engine.al(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* If an error is not set, this will contain the return value of all ByVal and ByRef Return Values of the RPC SOAP call.
*/
    public String getReturnValue() {
         return engine.Q();     }


/**
* The SOAPEncoding to use when constructing a Web service request.
*/
    public String getSOAPEncoding() {
         return engine.R();     }
    public void setSOAPEncoding(String value) throws TelteTixException {
        try {
         engine.o(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The header that was received in the current Web service packet.
*/
    public String getSOAPHeader() {
         return engine.S();     }
    public void setSOAPHeader(String value) throws TelteTixException {
        try {
         engine.p(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* This is the actual SOAP packet, including all headers. In the case of sending an RPC style request, this is what to send to send to the server.
*/
    public String getSOAPPacket() {
         return engine.U();     }
    public void setSOAPPacket(String value) throws TelteTixException {
        try {
         engine.q(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }

  public Certificate getSSLAcceptServerCert() {
    fj cert = engine.cs();
    return (cert != null) ? new Certificate(cert) : null;
  }


  public void setSSLAcceptServerCert(Certificate certificate) throws TelteTixException {
    try {
      // The accepted server certificate and the client certificate (setSSLCert) go to different
      // engine setters, a and b, so the two must not be swapped.
      engine.a(certificate != null ? certificate.a() : null);
    } catch (rl rl) {
      throw new TelteTixException(rl,"SOAP");
    }
  }

  public Certificate getSSLCert() {
    fj cert = engine.cu();
    return (cert != null) ? new Certificate(cert) : null;
  }


  public void setSSLCert(Certificate certificate) throws TelteTixException {
    try {
      engine.b(certificate != null ? certificate.a() : null);
    } catch (rl rl) {
      throw new TelteTixException(rl,"SOAP");
    }
  }


/**
* The Secure Sockets Layer (SSL) implementation to use.
* <B>Possible Values</B>
*   <TABLE>
* <TR><TD>  SOAP.sslpAutomatic (0)</TD><TD>The security implementation is selected based on platform. On Windows, the platform implementation is used. On all other platforms, the internal implementation is used. This is the default value. 
* </TD></TR>
* <TR><TD>  SOAP.sslpPlatform (1)</TD><TD>The platform security implementation is used. Specifically, SChannel will be used on Windows and SecureTransport will be used on Mac. 
* </TD></TR>
* <TR><TD>  SOAP.sslpInternal (2)</TD><TD>The internal security implementation will be used. 
* </TD></TR>
* 	</TABLE>
*/
    public int getSSLProvider() {
         return engine.cv();     }
    public void setSSLProvider(int value) throws TelteTixException {
        try {
         engine.F(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


  public Certificate getSSLServerCert() {
    fj cert = engine.cr();
    return (cert != null) ? new Certificate(cert) : null;
  }



/**
* The HTTP status line of the response. 
* 

* This property contains the first line of the HTTP response (for example, HTTP/1.1 200 OK).  If the request was redirected, the value for this property will describe first HTTP response line in the sequence of responses.
*/
    public String getStatusLine() {
         return engine.aW();     }


/**
* A timeout for the component. If nothing happens for the duration of this time period, the component will return control. If this value is zero, the functions will not return, in other words they will block until they are finished processing or an error occurs.
*/
    public int getTimeout() {
         return engine.k();     }
    public void setTimeout(int value) throws TelteTixException {
        try {
         engine.b(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* Contains the data that is currently being transferred.
*/
    public byte[] getTransferredData() {
         return engine.be();     }


/**
* The maximum amount of data to transfer. To disable the limit, this property can be set to zero.
*/
    public long getTransferredDataLimit() {
         return engine.ba();     }
    public void setTransferredDataLimit(long value) throws TelteTixException {
        try {
         engine.d(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The headers that were transferred in the client request.
*/
    public String getTransferredHeaders() {
         return engine.bf();     }


/**
* The EndPoint to use.
*/
    public String getURL() {
         return engine.J();     }
    public void setURL(String value) throws TelteTixException {
        try {
         engine.x(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The username that is associated with an authorization request.
*/
    public String getUser() {
         return engine.aM();     }
    public void setUser(String value) throws TelteTixException {
        try {
         engine.ae(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* If the value of the SOAPPacket is packaged in XML format, this will describe whether the XML document contains itemized encoded data or literal text.
* <B>Possible Values</B>
*   <TABLE>
* <TR><TD>  SOAP.vfText (0)</TD><TD>Text content (default) 
* </TD></TR>
* <TR><TD>  SOAP.vfXML (1)</TD><TD>XML content 
* </TD></TR>
* <TR><TD>  SOAP.vfFullXML (2)</TD><TD>SOAP request packets are packaged in XML format.
* </TD></TR>
* 	</TABLE>
*/
    public int getValueFormat() {
         return engine.W();     }
    public void setValueFormat(int value) throws TelteTixException {
        try {
         engine.m(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }






/**
* Provides access to the XMLElement properties of the active element.
*/
  public XMLAttributeList getXAttributes() {
    // The attribute and child collections are also wrapped with true, as the parsed headers are.
    return new XMLAttributeList(engine.X(), true);
  }



/**
* Provides access to the XMLElement properties of the child elements.
*/
  public XMLElementList getXChildren() {
    return new XMLElementList(engine.Y(), true);
  }



/**
* Returns the name of the currently active element. If the element is namespace-aware this will return the local name portion of the element.
*/
    public String getXElement() {
         return engine.Z();     }

/**
* The namespace of the currently active element.
*/
    public String getXNamespace() {
         return engine.aa();     }

/**
* The name of the parent element to the currently active element. If the parent element is namespace-aware this will return the local name portion of the element.
*/
    public String getXParent() {
         return engine.ab();     }

/**
* The absolute XPath address of the active element.
*/
    public String getXPath() {
         return engine.ac();     }
    public void setXPath(String value) throws TelteTixException {
        try {
         engine.r(value);
        } catch(rl rl) {
            throw new TelteTixException(rl, "SOAP");
        }
    }


/**
* The namespace prefix of the currently active element.
*/
    public String getXPrefix() {
         // XPrefix is read from engine.ad, the same name setContentType uses with one argument.
         // Like ae, they are distinct methods.
         return engine.ad();     }

/**
* The value of the currently selected XML tag.
*/
    public String getXText() {
         return engine.ae();     }



  private String runtimeLicense;
  private boolean runtimeKeyChecked;

  public String getRuntimeLicense() 
  {
    // A null or empty license triggers a machine-key lookup. Any failure there is ignored and an
    // empty string is returned, never null.
    if (runtimeLicense == null || runtimeLicense.length() <= 0)
      try { runtimeLicense = zh.checkMachineKey(55, SOAP.class, new int[1]); }
      catch (Exception x) {}
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  /**
   * Null or empty input leaves the current license in place. Passing "-" clears it, which makes
   * the next getRuntimeLicense call try the machine key.
   */
  public void setRuntimeLicense(String s) 
  {
    if (s != null && s.length() > 0)
      runtimeLicense = s;
    if ("-".equals(s))
      runtimeLicense = null;
  }

/**
* Adds a cookie to a Cookie header used in the upcoming transmission.
*/
    public void addCookie(String name, String value) throws TelteTixException {
      try {
         // The runtime key is checked only on the first licensed call, and the flag is set only
         // after the check passes. If the check throws, every later call retries it.
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.f(name, value);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Adds a namespace prefix/namespace URI mapping to a Namespaces collection used for parsing or manipulating XML data.
*/
    public void addNamespace(String prefix, String namespaceURI) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.a(prefix, namespaceURI);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Adds a parameter to the list of parameters used in the upcoming SOAP transmission.
*/
    public void addParam(String name, String value) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.c(name, value);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Returns the value of an attribute  of the active element.
*/
    public String attr(String attribute) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         return engine.k(attribute);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Constructs the Web services Packet and populates the SOAPPacket Property, but doesn't send the request.
*/
    public void buildPacket() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.B();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Sets runtime licensing and configuration settings.
*/
    public String config(String configurationString) throws TelteTixException {
      try {
        // These four keys are answered before any license check, so they work even without a valid
        // runtime key. The match ignores case.
        if ("NodeID".equalsIgnoreCase(configurationString)) {
          return zi.LIC_GETNODEID(); 
        }
        else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
          return "24.0.9249"; 
        }
        else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
          return "24"; 
        }
        else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
           return GarvoVia.zh.getLicenseInfo(55, SOAP.class, runtimeLicense,"");
        }

        // Only a "usefipscompliantapi" setting that has an '=' after at least one character needs
        // a FIPS license check. A bare query of the value does not.
        if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
            && configurationString.indexOf('=') > 0) {
           GarvoVia.zh.checkFIPSLicense(runtimeLicense);
        }

         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         // Everything else, including FIPS settings that passed the check, is handled by the
         // engine.
         return engine.bl(configurationString);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Processes events from the internal message queue.
*/
    public void doEvents() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.t();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Evaluates a SOAP response packet and sets the properties accordingly.
*/
    public void evalPacket() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.E();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Returns true if the specified XPath exists within the document.
*/
    public boolean hasXPath(String xpath) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         return engine.m(xpath);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Abort the current method and return immediately.
*/
    public void interrupt() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.q();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Reset to default settings all the component's parameters.
*/
    public void reset() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.ag();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Sends the pre-constructed SOAP RPC message.
*/
    public void sendPacket() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.F();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Constructs the SOAP packet and then sends the packet and waits for response (blocking).
*/
    public void sendRequest() throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         engine.G();
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* This method is a non-failing version of the Xpath method and will return successfully regardless of whether the document contains the specified XPath. If the document contains the XPath, this method will return true and will set the active element to the selected XML tag. If the document does not contain the XPath, this method will return false and will leave the active element unchanged.
*/
    public boolean tryXPath(String xpath) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         return engine.n(xpath);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


/**
* Returns the value of the active element or attribute.
*/
    public String value(String xPath) throws TelteTixException {
      try {
         if (!runtimeKeyChecked) {
           GarvoVia.zh.checkRuntimeKey(55, SOAP.class, runtimeLicense);
           runtimeKeyChecked = true;
         }

         return engine.f(xPath);
      }
      catch(rl rl) {
          throw new TelteTixException(rl, "SOAP");
      }
    }


  /**
   * Dispose is guarded against a null engine and may be called more than once. finalize also calls
   * it, so disposing explicitly first is allowed.
   */
  public void dispose() throws TelteTixException {
    try {
      if (engine != null) engine.eF();
    } catch (rl ex) {
      throw new TelteTixException(ex, "SOAP");
    }
  }

  /**
   * finalize always reaches super.finalize, even when dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
     dispose();
    } finally {
      super.finalize();
    }
  }


  public void fireConnected(int statusCode, String description) {
    SOAPConnectedEvent e = null;
    if (listener != null) {
      e = new SOAPConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
        return;
      }
      catch (Throwable t) {
        // A throwing handler is turned into an error with code -1. It is reported to the
        // listener's error handler first and then passed to the engine, so the same listener sees
        // its own failure.
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    SOAPConnectionStatusEvent e = null;
    if (listener != null) {
      e = new SOAPConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
        // Returning here skips the error path. Only a thrown handler reaches the catch below.
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireDisconnected(int statusCode, String description) {
    SOAPDisconnectedEvent e = null;
    if (listener != null) {
      e = new SOAPDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireEndTransfer(int direction) {
    SOAPEndTransferEvent e = null;
    if (listener != null) {
      e = new SOAPEndTransferEvent(this);
      e.direction = direction;
      try {
        listener.endTransfer(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * The error handler's own failure is not routed back to listener.error, because that could
   * recurse. It goes only to the engine.
   */
  public void fireError(int errorCode, String description) {
    SOAPErrorEvent e = null;
    if (listener != null) {
      e = new SOAPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a((Exception) ex);
      }
    }
  }

  public void fireHeader(String field, String value) {
    SOAPHeaderEvent e = null;
    if (listener != null) {
      e = new SOAPHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        listener.header(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireLog(int logLevel, String message, String logType) {
    SOAPLogEvent e = null;
    if (listener != null) {
      e = new SOAPLogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      e.logType = logType;
      try {
        listener.log(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * Unlike the other fire methods, the handler's verdict is always written back through accept[0],
   * even when the handler throws, so the engine sees whatever the event held at that moment. The
   * initial value comes from accept[0], so a handler that does nothing leaves the engine's choice
   * unchanged.
   */
  public void fireRedirect(String location, boolean[] accept) {
    SOAPRedirectEvent e = null;
    if (listener != null) {
      e = new SOAPRedirectEvent(this);
      e.location = location;
      e.accept = accept[0];
      try {
        listener.redirect(e);
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
      // This write-back is the only way the listener's decision reaches the caller, so it must
      // stay after the try/catch and use the same one-element array.
      accept[0] = e.accept;
    }
  }

  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    SOAPSetCookieEvent e = null;
    if (listener != null) {
      e = new SOAPSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try {
        listener.setCookie(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * The caller's accept[0] is passed in as the starting verdict and overwritten with the
   * listener's choice afterwards, even if the handler threw. With no listener registered,
   * accept[0] is left exactly as the caller set it.
   */
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    SOAPSSLServerAuthenticationEvent e = null;
    if (listener != null) {
      e = new SOAPSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
      // The result is written back after the catch, so a handler that set accept to true before
      // throwing still has its choice applied.
      accept[0] = e.accept;
    }
  }

  public void fireSSLStatus(String message) {
    SOAPSSLStatusEvent e = null;
    if (listener != null) {
      e = new SOAPSSLStatusEvent(this);
      e.message = message;
      try {
        listener.SSLStatus(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireStartTransfer(int direction) {
    SOAPStartTransferEvent e = null;
    if (listener != null) {
      e = new SOAPStartTransferEvent(this);
      e.direction = direction;
      try {
        listener.startTransfer(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireStatus(String HTTPVersion, int statusCode, String description) {
    SOAPStatusEvent e = null;
    if (listener != null) {
      e = new SOAPStatusEvent(this);
      e.HTTPVersion = HTTPVersion;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.status(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireTransfer(int direction, long bytesTransferred, int percentDone) {
    SOAPTransferEvent e = null;
    if (listener != null) {
      e = new SOAPTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      try {
        listener.transfer(e);
        return;
      }
      catch (Throwable t) {
        rl ex = new rl(
            t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        SOAPErrorEvent errorEv = new SOAPErrorEvent(this);
        errorEv.errorCode = ex.a();
        errorEv.description = ex.getMessage();
        listener.error(errorEv);
        engine.a((Exception) ex);
      }
    }
  }


  /**
   * Only one listener is held. A second add replaces the first without throwing, even though the
   * signature declares TooManyListenersException.
   */
  public synchronized void addSOAPEventListener(SOAPEventListener value)
      throws TooManyListenersException {
  listener = value;
  }

  /**
   * This clears the listener whatever argument is given, including one that was never added.
   */
  public synchronized void removeSOAPEventListener(SOAPEventListener value) {
  listener = null;
  }


}
