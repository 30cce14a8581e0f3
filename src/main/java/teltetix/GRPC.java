package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.gi;
import GarvoVia.kn;
import GarvoVia.rl;
import GarvoVia.wl;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Wraps the engine object and exposes its gRPC properties and methods, turning each engine failure
 * of type rl into an TelteTixException tagged "GRPC". It also relays engine callbacks to at most
 * one listener.
 */
public class GRPC implements wl, Serializable
{
  private transient String pending = null;
  
  // About
  public java.lang.String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  public void setAbout(java.lang.String value) {
  }

  private gi engine = null;
  private Object lock = null;

  /**
   * This field is transient, so a deserialized instance starts with no listener and drops every
   * event until one is added again.
   */
  private transient GRPCEventListener listener = null;
  private String license = null;
  
	/**
	 * This flag is set only after checkRuntimeKey returns. If the check throws, it stays false and
	 * the next method call checks again.
	 */
	private boolean licenseChecked = false;

  /**
   * These values are passed to setFollowRedirects. The constructor starts that property at 0,
   * which is frNever.
   */
  static public final int frNever = 0;
	static public final int frAlways = 1;
	static public final int frSameScheme = 2;
	/**
	 * These values are passed to setSSLProvider. The constructor starts that property at 0, which
	 * is sslpAutomatic.
	 */
	static public final int sslpAutomatic = 0;
	static public final int sslpPlatform = 1;
	static public final int sslpInternal = 2;
  
  // Constructors
  public GRPC() {
    this(null);
  }
  
  /**
   * The key is only stored here. It is not checked until the first engine method call or a
   * getRuntimeLicense call.
   */
  public GRPC(String key) {
    license = key;

    try {
      // The same lock object is handed to the engine, so the wrapper and the engine share one
      // monitor.
      lock = new Object();
      engine = new gi(this, lock);

      // bG stays true while the defaults below are applied and is cleared on line 76. The setter
      // calls in between therefore run with the flag raised.
      engine.bG = true;

      // The GUI setting reaches the engine only when s() reports true. Otherwise the engine keeps
      // its own value.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      // The defaults are an empty Authorization, redirects set to frNever, a GRPC timeout of 0,
      // the SSL provider set to sslpAutomatic, a timeout of 60, a transfer limit of 0, and an
      // empty URL and XPath.
      engine.ag("");
      engine.u(0);
      engine.i(0);
      engine.F(0);
      engine.b(60);
      engine.d(0L);
      engine.x("");
      engine.f("");
    } catch(rl e) {
      // Rethrow only if the engine could not be created.
      if (engine == null) throw e;
    }

    // This runs whether or not a default failed, so the flag never stays set after construction.
    engine.bG = false;
  }
  
  // Properties
  /* (read-write)
   * The Authorization value specifies the value that will be sent in the "Authorization" header line of gRPC requests.
   */
  public String getAuthorization() {
    return 	engine.aK();
  }

  public void setAuthorization(String s) throws TelteTixException {
    try {
      engine.ag(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-only)
   * Tells whether the component is connected to the host (server).
   */
  public boolean isConnected() {
    return 	engine.au();
  }

  /* (read-write)
   * A structure containing firewall information.
   */
  public Firewall getFirewall() {
    // Each call wraps the engine value in a new Firewall. A null from the engine comes back as
    // null, not as an empty structure.
    gg v = engine.cC();
    return v != null ? new Firewall(v) : null;
  }

  public void setFirewall(Firewall vValue) throws TelteTixException {
    try {
      // Passing null hands null to the engine, and nothing is converted on the way.
      engine.a(vValue != null ? vValue.a() : null);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /* (read-write)
   * Determines the component's behavior when encountering a redirection.
   */
  public int getFollowRedirects() {
    return 	engine.aZ();
  }

  public void setFollowRedirects(int s) throws TelteTixException {
    try {
      engine.u(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-write)
   * The timeout for gRPC operations.
   */
  public int getGRPCTimeout() {
    return 	engine.E();
  }

  public void setGRPCTimeout(int s) throws TelteTixException {
    try {
      engine.i(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-only)
   * Determines whether the component is idle.
   */
  public boolean isIdle() {
    return 	engine.ax();
  }
  
   /* (read-only)
   * Returns the raw data of the gRPC message that was read.
   */
  public byte[] getMessageData() {
    return 	engine.z();
  }

  /* (read-write)
   * The other headers that will be sent for the gRPC request.
   */
  public String getOtherHeaders() {
    return 	engine.aV();
  }

  public void setOtherHeaders(String s) throws TelteTixException {
    try {
      engine.an(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-only)
   * The fully parsed headers of the response from the server.
   */
  public HeaderList getParsedHeaders() {
    // A new HeaderList is built on every call. Do not keep one and expect it to follow later
    // responses.
    return 	new HeaderList(engine.bc(), true);
  }
  

  /* (read-write)
   * A structure containing proxy server information.
   */
  public Proxy getProxy() {
    // A null from the engine stays null rather than becoming an empty Proxy.
    kn k = engine.aC();
 		return k != null ? new Proxy(k) : null; 
  }

  public void setProxy(Proxy pValue) throws TelteTixException {
    try {
      engine.a(pValue != null ? pValue.a() : null);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /* (read-write)
   * If SSLAcceptServerCert is set, the component will accept the indicated server certificate automatically, without validation.
   */

	public Certificate getSSLAcceptServerCert()
  {
		// Each call returns a new Certificate wrapper, or null when the engine holds none. The
		// same rule applies to the other certificate getters.
		fj v = engine.cs();
    return v != null ? new Certificate(v) : null;
  }

  public void setSSLAcceptServerCert(Certificate vValue) throws TelteTixException {
    try {
      engine.a(vValue != null ? vValue.a() : null);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  

  /* (read-write)
   * The client certificate for SSL client authentication.
   */

	public Certificate getSSLCert()
  {
		fj v = engine.cu();
		return v != null ? new Certificate(v) : null;
  }

  public void setSSLCert(Certificate vValue) throws TelteTixException {
    try {
      engine.b(vValue != null ? vValue.a() : null);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-write)
   * This property determines which SSL provider will be used by the GRPC component.
   */
  public int getSSLProvider() {
    return 	(engine.cv());
  }

  public void setSSLProvider(int s) throws TelteTixException {
    try {
      engine.F(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /* (read-only)
   * The certificate received from the server.
   */

	public Certificate getSSLServerCert()
  {
		fj v = engine.cr();
		return v != null ? new Certificate(v) : null;
  }  

  /* (read-only)
   * A value indicating the status code of the server's response.
   */
	public String getStatus()
  {
		return 	engine.A();
  }

  /* (read-only)
   * A server-supplied message describing the result of the last client request.
   */
	public String getStatusDescription()
  {
		return 	engine.B();
  }

  /* (read-only)
   * The status line of the server's response.
   */
	public String getStatusLine()
  {
		return 	engine.aW();
  }
  
  /* (read-write)
   * A timeout for the component.
   */
  public int getTimeout() {
    return 	(engine.k());
  }

  public void setTimeout(int s) throws TelteTixException {
    try {
      engine.b(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-only)
   * Contains the data transferred in the last operation.
   */
  public byte[] getTransferredData() {
    return 	engine.be();
  }
  
  /* (read-write)
   * This property controls the amount of data that is transferred.
   */
  public long getTransferredDataLimit() {
    return 	(engine.ba());
  }

  public void setTransferredDataLimit(long l) throws TelteTixException {
    try {
      engine.d(l);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  /* (read-only)
   * The headers sent by the server in response.
   */
	public String getTransferredHeaders()
  {
		return 	engine.bf();
  }
  
  /* (read-write)
   * This property specifies the URL for the operation.
   */
  public String getURL() {
    return 	engine.J();
  }

  public void setURL(String s) throws TelteTixException {
    try {
      engine.x(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /* (read-only)
   * Contains the number of items found by the current XPath query.
   */
  public int getXCount() {
    return 	engine.G();
  }
  

  
  /* (read-write)
   * The XPath used to query the document.
   */
  public String getXPath() {
    return 	engine.F();
  }

  public void setXPath(String s) throws TelteTixException {
    try {
      engine.f(s);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }
  
  // Runtime license
  public String getRuntimeLicense() {
    // A non-empty stored key is returned as is, without calling the machine-key lookup.
    if (license != null && license.length() > 0) return license;

    try {
      // Any exception from the lookup is ignored. The method then returns an empty string rather
      // than null.
      license = zh.checkMachineKey(35, GRPC.class, new int[1]);
    } catch(Exception e) {}
    return (license == null) ? "" : license;
  }

  /**
   * Null or empty input leaves the stored key unchanged. The single string "-" is first stored and
   * then cleared to null, so that value resets the license.
   */
  public void setRuntimeLicense(String value) {
    if (value != null && value.length() > 0)
      license = value;
    if ("-".equals(value))
      license = null;
  }

  // Methods
  /*
   * This method will read a message from the server storing the message data internally.
   */
  public void beginReadMessage() throws TelteTixException {
    // Every engine method below first performs the one-time runtime key check. If the check throws
    // rl, it surfaces as the same TelteTixException the engine call would raise.
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.H();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a packed repeated field.
   */
  public int beginReadPacked(int wireType) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.l(wireType);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Starts writing a message to the server.
   */
  public void beginWriteMessage() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.Z();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Starts writing a repeated packed field.
   */
  public void beginWritePacked() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.ab();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Set the Authorization property using the current server's authentication scheme and credentials.
   */
  public void calcAuthorization() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.ap();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Sets or retrieves a configuration setting for the component.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      // These four keys are answered here, without any case sensitivity and before the runtime key
      // check. Querying them therefore works even when the check would fail.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        // These are fixed literals and are not read from the engine.
        return "24.0.9249";
      } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      } else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return zh.getLicenseInfo(35, GRPC.class, license, "");
      }
   
			// A null argument skips this block and is handed to the engine unchanged.
			if (configurationString != null) {
				String key = configurationString.trim().toLowerCase();
				// The FIPS license check applies only when the key starts with usefipscompliantapi
				// and the untrimmed string has '=' after its first character. A plain query of
				// that setting skips the check.
				if (key.startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
					zh.checkFIPSLicense(license);
				}
			}
				
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      // Any other key goes to the engine, but only after the runtime key check has passed.
      return engine.bl(configurationString);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.t();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Indicates that all message data has been read.
   */
  public void endReadMessage() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.I();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Finishes reading a repeated packed field.
   */
  public void endReadPacked() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.K();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Indicates that the current message data has been written.
   */
  public void endWriteMessage() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.aa();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Finishes writing a repeated packed field.
   */
  public void endWritePacked() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.ac();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Returns whether the given XPath exists.
   */
  public boolean hasXPath(String XPath) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.j(XPath);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Interrupt the current method.
   */
  public void interrupt() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.q();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Sends data to the server.
   */
  public void post(String postData) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.Q(postData);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a boolean value from the message data.
   */
  public boolean readBool() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.M();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a length-delimited field or a group.
   */
  public byte[] readBytes() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.N();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a double value from the message data.
   */
  public String readDouble() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.O();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a field number and wiretype from the message data.
   */
  public int readFieldNumber() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.L();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a fixed 32-bit integer value from the message data.
   */
  public int readFixed32() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.W();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a fixed 64-bit integer value from the message data.
   */
  public long readFixed64() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.X();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a float value from the message data.
   */
  public String readFloat() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.P();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a 32-bit integer value from the message data.
   */
  public int readInt32() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.R();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a 64-bit integer value from the message data.
   */
  public long readInt64() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.S();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a zigzag encoded 32-bit integer value from the message data.
   */
  public int readSint32() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.U();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a zigzag encoded 64-bit integer value from the message data.
   */
  public long readSint64() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.V();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Skips without reading field's value.
   */
  public void readSkip() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.Y();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reads a string value from the message data.
   */
  public String readString() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.Q();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Reset message data.
   */
  public void reset() throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.ag();
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Returns whether the given XPath exists without throwing an exception (returns a boolean telling whether or not the xpath exists).
   */
  public boolean tryXPath(String XPath) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      return engine.k(XPath);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds varint encoded boolean value to the message data.
   */
  public void writeBool(boolean value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.h(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds length-delimited field to the message data.
   */
  public void writeBytes(byte[] value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.e(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds double value to the message data.
   */
  public void writeDouble(String value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.g(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds field number and wiretype to the message data.
   */
  public void writeFieldNumber(int fieldNumber) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.m(fieldNumber);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds fixed 32-bit integer value to the message data.
   */
  public void writeFixed32(int value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.p(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds fixed 64-bit integer value to the message data.
   */
  public void writeFixed64(long value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.c(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds float value to the message data.
   */
  public void writeFloat(String value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.h(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds varint encoded 32-bit integer value to the message data.
   */
  public void writeInt32(int value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.n(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds varint encoded 64-bit integer value to the message data.
   */
  public void writeInt64(long value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.a(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds zigzag encoded 32-bit integer value to the message data.
   */
  public void writeSint32(int value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.o(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds zigzag encoded 64-bit integer value to the message data.
   */
  public void writeSint64(long value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.b(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  /*
   * Adds string field to the message data.
   */
  public void writeString(String value) throws TelteTixException {
    try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(35, GRPC.class, license);
				licenseChecked = true;
			}

      engine.i(value);
    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  
  
  
  // Cleanup
	public void dispose() throws TelteTixException {
    // Calling this more than once reaches eF each time. The only guard is against a null engine.
    try {
      if (engine != null)
        engine.eF();

    } catch(rl e) {
      throw new TelteTixException(e, "GRPC");
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // The superclass finalize runs even when dispose throws.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }
  
  // EventListener management
  public void fireConnected(int statusCode, String description)
  {
    if (listener == null)
      return;

    
    GRPCConnectedEvent e = new GRPCConnectedEvent(this);
    e.statusCode = statusCode;
    e.description = description;
    try {
		listener.connected(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Connected event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      // If the error handler itself throws at this point, the exception leaves this method, and
      // engine.a is not called.
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description)
  {
    if (listener == null)
      return;

    
    GRPCConnectionStatusEvent e = new GRPCConnectionStatusEvent(this);
    e.connectionEvent = connectionEvent;
    e.statusCode = statusCode;
    e.description = description;
    try {
		listener.connectionStatus(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  public void fireDisconnected(int statusCode, String description)
  {
    if (listener == null)
      return;

    
    GRPCDisconnectedEvent e = new GRPCDisconnectedEvent(this);
    e.statusCode = statusCode;
    e.description = description;
    try {
		listener.disconnected(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Disconnected event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  public void fireEndTransfer(int direction)
  {
    if (listener == null)
      return;

    
    GRPCEndTransferEvent e = new GRPCEndTransferEvent(this);
    e.direction = direction;
    try {
		listener.endTransfer(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the EndTransfer event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  @Override
  public void fireError(int errorCode, String description)
  {
    if (listener == null)
      return;

    
    GRPCErrorEvent e = new GRPCErrorEvent(this);
    e.errorCode = errorCode;
    e.description = description;
    try {
		listener.error(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Error event handler: " + __ex.getMessage());
      // The wrapped failure is not sent to listener.error again, because that handler is the one
      // that failed. Sending it there could loop.
      engine.a((Exception) exci);
    }

  }

  @Override
  public void fireLog(int logLevel, String message, String logType)
  {
    if (listener == null)
      return;

    
    GRPCLogEvent e = new GRPCLogEvent(this);
    e.logLevel = logLevel;
    e.message = message;
    e.logType = logType;
    try {
		listener.log(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Log event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  @Override
  public void fireMessageIn(boolean compressed, int messageLength)
  {
    if (listener == null)
      return;

    
    GRPCMessageInEvent e = new GRPCMessageInEvent(this);
    e.compressed = compressed;
    e.messageLength = messageLength;
    try {
		listener.messageIn(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the MessageIn event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  /**
   * accept is an in/out flag held in a one-element array. It must hold at least one element
   * whenever a listener is set.
   */
  public void fireRedirect(String location, boolean[] accept)
  {
    if (listener == null)
      return;

    
    GRPCRedirectEvent e = new GRPCRedirectEvent(this);
    e.location = location;
    e.accept = accept[0];
    try {
		listener.redirect(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Redirect event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }
// The handler's choice is copied back even when the handler threw, so any change made before the
// throw is kept.
accept[0] = e.accept;
  }

  /**
   * accept carries the caller's default decision in and the listener's decision out. The array
   * must hold at least one element whenever a listener is set.
   */
  @Override
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept)
  {
    if (listener == null)
      return;

    
    GRPCSSLServerAuthenticationEvent e = new GRPCSSLServerAuthenticationEvent(this);
    e.certEncoded = certEncoded;
    e.certSubject = certSubject;
    e.certIssuer = certIssuer;
    e.status = status;
    e.accept = accept[0];
    try {
		listener.SSLServerAuthentication(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }
// The value is copied back whether or not the handler completed. If the handler left it alone, the
// caller's default stands.
accept[0] = e.accept;
  }

  @Override
  public void fireSSLStatus(String message)
  {
    if (listener == null)
      return;

    
    GRPCSSLStatusEvent e = new GRPCSSLStatusEvent(this);
    e.message = message;
    try {
		listener.SSLStatus(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the SSLStatus event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  public void fireStartTransfer(int direction)
  {
    if (listener == null)
      return;

    
    GRPCStartTransferEvent e = new GRPCStartTransferEvent(this);
    e.direction = direction;
    try {
		listener.startTransfer(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the StartTransfer event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  public void fireStatus(String HTTPVersion, int statusCode, String description)
  {
    if (listener == null)
      return;

    
    GRPCStatusEvent e = new GRPCStatusEvent(this);
    e.HTTPVersion = HTTPVersion;
    e.statusCode = statusCode;
    e.description = description;
    try {
		listener.status(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Status event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
  {
    if (listener == null)
      return;

    
    GRPCTransferEvent e = new GRPCTransferEvent(this);
    e.direction = direction;
    e.bytesTransferred = bytesTransferred;
    e.percentDone = percentDone;
    e.text = text;
    try {
		listener.transfer(e);
    } catch(Throwable __ex) {
      rl exci = new rl(__ex, -1, "An unhandled error occurred in the Transfer event handler: " + __ex.getMessage());
      GRPCErrorEvent ee = new GRPCErrorEvent(this);
      ee.errorCode = exci.a();
      ee.description = exci.getMessage();
      listener.error(ee);
      engine.a((Exception) exci);
    }

  }

  
  /**
   * Only one listener is kept, and a new one replaces the previous one. The declared
   * TooManyListenersException is never thrown here.
   */
  public synchronized void addGRPCEventListener(GRPCEventListener l) throws TooManyListenersException {
    listener = l;
  }
  
  /**
   * The argument is ignored, so any call removes whichever listener is currently set.
   */
  public synchronized void removeGRPCEventListener(GRPCEventListener l) {
    listener = null;
  }
  

  

}
