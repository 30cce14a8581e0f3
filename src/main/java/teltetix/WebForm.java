package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.pu;
import GarvoVia.rl;
import GarvoVia.ye;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to the core object and turns its rl
 * failures into TelteTixException tagged "WebForm". A single event listener receives the core's
 * callbacks.
 */
public class WebForm implements ye, Serializable
  {
  private transient String cachedValue = null;
  
  
  /**
   * Returns the shared About text. The matching setter ignores its argument, so the property is
   * read-only in practice.
   */
  public String getAbout() {
  	return AboutPropertyEditor.getAboutText();
    }
  
  public void setAbout(String s) {
    	
    }
  

  /**
   * Constants for AuthScheme. The numbers are passed straight to the core and match the order in
   * WebFormAuthSchemePropertyEditor.
   */
  public static final int authBasic = 0,
    authDigest = 1,
    authProprietary = 2,
    authNone = 3,
    authNtlm = 4,
    authNegotiate = 5,
    authOAuth = 6;

  public static final int encURLEncoding = 0,
    encMultipartFormData = 1,
    encQueryString = 2;

  public static final int frNever = 0,
    frAlways = 1,
    frSameScheme = 2;

  public static final int sslpAutomatic = 0,
    sslpPlatform = 1,
    sslpInternal = 2;


  private pu core;
  private Object lock = null;
  private transient WebFormEventListener eventListener = null;
  private String runtimeLicense = null;
  private boolean runtimeKeyChecked = false;

  /**
   * Same as passing a null runtime license, which is resolved later by getRuntimeLicense or the
   * runtime key check.
   */
  public WebForm()
    {
    this((String)null);
    }

  /**
   * Builds the core and loads every property default in one pass. The core.bG flag is raised
   * around the defaults and cleared afterwards, whether or not setup failed.
   */
  public WebForm(String runtimeLicense)
    {
    core = null;
    this.runtimeLicense = runtimeLicense;

    try
      {
      // The lock object is created before the core so the core can share it from its first use.
      lock = new Object();
      core = new pu(this, lock);

      core.bG = true;

      // The GUI-availability flag is only passed on when core.s() reports true.
      if(core.s())
        {
        core.f(Beans.isGuiAvailable());
        }

      core.e_("TelteTix");
      core.bj("9249");
      core.ah("");
      core.ag("");
      // AuthScheme, Encoding and FollowRedirects all default to 0, which is authBasic,
      // encURLEncoding and frNever.
      core.t(0);
      core.n(0);
      core.u(0);
      core.b_("");
      core.af("");
      core.F(0);
      // Timeout defaults to 60, matching the getTimeout documentation. TransferredDataLimit
      // defaults to 0L on the next line.
      core.b(60);
      core.d(0L);
      core.x("");
      core.ae("");
      }
    catch(rl e)
      {
      // An rl thrown during the default setup is swallowed once the core exists, leaving a usable
      // object with partial defaults. It is only rethrown if the core could not be created at all.
      if(core == null)
        throw e;
      }
    core.bG = false;
    }

  /** The payload of the HTTP Accept header. */
  public String getAccept()
    {
    return core.aP();
    }

  public void setAccept(String accept) throws TelteTixException
    {
    try
      {
      core.ah(accept);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The payload of the HTTP Authorization header. */
  public String getAuthorization()
    {
    return core.aK();
    }

  public void setAuthorization(String authorization) throws TelteTixException
    {
    try
      {
      core.ag(authorization);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The scheme to use for authorization.
  
  The following are possible values:
  	0 (authBasic) 	Basic (default)
  	1 (authDigest) 	Digest
  	2 (authProprietary) 	Proprietary
  	3 (authNone) 	None
  	4 (authNtlm) 	NTLM
  	5 (authNegotiate) 	Negotiate
  	6 (authOAuth) 	OAuth
   */
  public int getAuthScheme()
    {
    return core.aO();
    }

  public void setAuthScheme(int authScheme) throws TelteTixException
    {
    try
      {
      core.t(authScheme);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Whether the connection to the remote host is active. */
  public boolean isConnected()
    {
    return core.au();
    }

  /** The payload of the HTTP Content-Type header. */
  public String getContentType()
    {
    return core.aE();
    }

  public void setContentType(String contentType) throws TelteTixException
    {
    try
      {
      core.ad(contentType);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The list of cookies. */
  public HTTPCookieList getCookies()
    {
    // Each call wraps the core's current list in a new HTTPCookieList, so the result reflects
    // later changes made through the core rather than a snapshot.
    return new HTTPCookieList(core.bb(), false);
    }

  /** The encoding used for the form data.
  
  The following are possible values:
  	0 (encURLEncoding) 	URL encoding (default)
  	1 (encMultipartFormData) 	Multipart form data
  	2 (encQueryString) 	Query string
   */
  public int getEncoding()
    {
    return core.B();
    }

  public void setEncoding(int encoding) throws TelteTixException
    {
    try
      {
      core.n(encoding);
      }
    catch(rl e)
      {
      throw new TelteTixException(e,
        "WebForm");
      }
    }

  /** A set of properties related to firewall access. */
  public Firewall getFirewall()
    {
    // Returns null when the core holds no firewall. Otherwise a new wrapper is built on every
    // call.
    gg cImpl =
      core.cC();
    if(cImpl != null)
      return new Firewall(cImpl);
    else
      return null;
    }

  public void setFirewall(Firewall firewall) throws TelteTixException
    {
    try
      {
      // Passing null clears the setting in the core instead of failing.
      core.a(firewall != null ? firewall.a() : null);
      }
    catch(rl e)
      {
      throw new TelteTixException(e,
        "WebForm");
      }
    }

  /** Determines whether redirects are followed.
  
  The following are possible values:
  	0 (frNever) 	Never (default)
  	1 (frAlways) 	Always
  	2 (frSameScheme) 	Same scheme
   */
  public int getFollowRedirects()
    {
    return core.aZ();
    }

  public void setFollowRedirects(int followRedirects) throws TelteTixException
    {
    try
      {
      core.u(followRedirects);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The form variables to be sent. */
  public FormVarList getFormVars()
    {
    return new FormVarList(core.E(), false);
    }

  /** The value sent in the From header. */
  public String getFrom()
    {
    return core.aQ();
    }

  public void setFrom(String from) throws TelteTixException
    {
    try
      {
      core.ai(from);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Whether the component is ready for another request. */
  public boolean isIdle()
    {
    return core.ax();
    }

  /** The name of the local file. */
  public String getLocalFile()
    {
    return core.bk();
    }

  public void setLocalFile(String localFile) throws TelteTixException
    {
    try
      {
      core.b_(localFile);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The name of the local host or user-assigned IP interface through which
  connections are initiated or accepted.
   */
  public String getLocalHost()
    {
    return core.l_();
    }

  public void setLocalHost(String localHost) throws TelteTixException
    {
    try
      {
      core.f_(localHost);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Other HTTP headers. */
  public String getOtherHeaders()
    {
    return core.aV();
    }

  public void setOtherHeaders(String otherHeaders) throws TelteTixException
    {
    try
      {
      core.an(otherHeaders);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The list of headers parsed out of the server's response. */
  public HeaderList getParsedHeaders()
    {
    // Unlike the cookie and form-variable lists, this wrapper is built with true as its second
    // argument.
    return new HeaderList(core.bc(), true);
    }

  /** The password used for authentication. */
  public String getPassword()
    {
    return core.aN();
    }

  public void setPassword(String password) throws TelteTixException
    {
    try
      {
      core.af(password);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** A set of properties related to proxy access. */
  public Proxy getProxy()
    {
    kn cImpl =
      core.aC();
    if(cImpl != null)
      return new Proxy(cImpl);
    else
      return null;
    }

  public void setProxy(Proxy proxy) throws TelteTixException
    {
    try
      {
      core.a(proxy != null ? proxy.a() : null);
      }
    catch(rl e)
      {
      throw new TelteTixException(e,
        "WebForm");
      }
    }

  /** The value sent in the Referer header. */
  public String getReferer()
    {
    return core.aT();
    }

  public void setReferer(String referer) throws TelteTixException
    {
    try
      {
      core.al(referer);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** A server certificate to accept. */
  public Certificate getSSLAcceptServerCert()
    {
    fj cImpl =
      core.cs();
    if(cImpl != null)
      return new Certificate(cImpl);
    else
      return null;
    }

  public void setSSLAcceptServerCert(Certificate certificate) throws TelteTixException
    {
    try
      {
      core.a(certificate != null ? certificate.a() : null);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The client certificate the component uses to authenticate itself to
  the server.
   */
  public Certificate getSSLCert()
    {
    fj cImpl =
      core.cu();
    if(cImpl != null)
      return new Certificate(cImpl);
    else
      return null;
    }

  public void setSSLCert(Certificate certificate) throws TelteTixException
    {
    try
      {
      core.b(certificate != null ? certificate.a() : null);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The SSL provider to use for SSL connections.
  
  The following are possible values:
  	0 (sslpAutomatic) 	Automatic (default)
  	1 (sslpPlatform) 	Platform
  	2 (sslpInternal) 	Internal
   */
  public int getSSLProvider()
    {
    return core.cv();
    }

  public void setSSLProvider(int sslProvider) throws TelteTixException
    {
    try
      {
      core.F(sslProvider);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The server certificate for the last established connection. */
  public Certificate getSSLServerCert()
    {
    fj cImpl =
      core.cr();
    if(cImpl != null)
      return new Certificate(cImpl);
    else
      return null;
    }

  /** The first line of the last server response. */
  public String getStatusLine()
    {
    return core.aW();
    }

  /** A timeout for the class.
  
  The default value is 60.
   */
  public int getTimeout()
    {
    return core.k();
    }

  public void setTimeout(int timeout) throws TelteTixException
    {
    try
      {
      core.b(timeout);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The data returned by the server. */
  public byte[] getTransferredData()
    {
    return core.be();
    }

  /** The maximum amount of data to be transferred. The default value is 0. */
  public long getTransferredDataLimit()
    {
    return core.ba();
    }

  public void setTransferredDataLimit(long limit) throws TelteTixException
    {
    try
      {
      core.d(limit);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The full set of HTTP headers returned by the server. */
  public String getTransferredHeaders()
    {
    return core.bf();
    }

  /** The URL to which the form is submitted. */
  public String getURL()
    {
    return core.J();
    }

  public void setURL(String url) throws TelteTixException
    {
    try
      {
      core.x(url);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** The user name used for authentication. */
  public String getUser()
    {
    return core.aM();
    }

  public void setUser(String user) throws TelteTixException
    {
    try
      {
      core.ae(user);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /**
   * A non-empty stored license wins. Otherwise a machine-derived key is looked up and cached in
   * the field, and an empty string is returned if that fails, never null.
   */
  public String getRuntimeLicense()
    {
    if(runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    try
      {
      runtimeLicense =
        zh.checkMachineKey(49, WebForm.class, new int[1]);
      }
    catch(Exception e)
      {
      }
    return runtimeLicense == null ? "" : runtimeLicense;
    }

  /**
   * Null or empty input leaves the stored value unchanged. The string "-" clears it, so the next
   * getRuntimeLicense call looks up the machine key again.
   */
  public void setRuntimeLicense(String s)
    {
    if(s != null && s.length() > 0)
      runtimeLicense = s;
    if("-".equals(s))
      runtimeLicense = null;
    }

  public void addCookie(String name, String value) throws TelteTixException
    {
    try
      {
      // The runtime key is checked once per instance, and the flag is set only after the check
      // passes. A failing check is therefore retried on the next call. The same pattern guards
      // every action method below.
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.f(name, value);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  public void addFormVar(String name, String value) throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.a(name, value);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /**
	* Sets or retrieves a configuration setting.
	**/
  public String config(String configurationString) throws TelteTixException
    {
    // NodeID, BuildInfo, MajorVersion and LicenseInfo are answered locally, matched
    // case-insensitively, without a runtime key check. Every other string goes to the core.
    try
      {
      if("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID();
      else
        if("BuildInfo".equalsIgnoreCase(configurationString))
          return "24.0.9249";
        else
          if("MajorVersion".equalsIgnoreCase(configurationString))
            return "24";
          else
            if("LicenseInfo".equalsIgnoreCase(configurationString))
              return zh.getLicenseInfo(49, WebForm.class, runtimeLicense, "");
            else
              {
              // A string such as "UseFIPSCompliantAPI=true" first requires the FIPS license. A
              // bare query without '=' skips this check.
              if(configurationString != null
                && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
                && configurationString.indexOf('=') > 0)
                zh.checkFIPSLicense(runtimeLicense);
              if(!runtimeKeyChecked)
                {
                zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
                runtimeKeyChecked = true;
                }
              return core.bl(configurationString);
              }
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Processes events from the internal message queue. */
  public void doEvents() throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.t();
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Interrupts the current action. */
  public void interrupt() throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.q();
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Resets the class. */
  public void reset() throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.ag();
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Submits the form. */
  public void submit() throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.A();
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /** Submits the form to the specified URL. */
  public void submitTo(String url) throws TelteTixException
    {
    try
      {
      if(!runtimeKeyChecked)
        {
        zh.checkRuntimeKey(49, WebForm.class, runtimeLicense);
        runtimeKeyChecked = true;
        }
      core.f(url);
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  /**	Cleans up the class. */
  public void dispose() throws TelteTixException
    {
    // Safe to call when the core is null. It is also reached from finalize, so it may run more
    // than once.
    try
      {
      if(core != null)
        core.eF();
      }
    catch(rl e)
      {
      throw new TelteTixException(e, "WebForm");
      }
    }

  @Override
  protected void finalize() throws Throwable
    {
    try
      {
      dispose();
      }
    finally
      {
      super.finalize();
      }
    }
  
  /**
   * Every fire method follows one pattern. An exception from the handler is wrapped as an rl with
   * code -1, reported through the listener's error event, then handed to the core. An exception
   * thrown by the error handler itself at that point is not caught here.
   */
  @Override
  public void fireConnected(int statusCode, String description)
    {
    if(eventListener != null)
      {
      WebFormConnectedEvent e = new WebFormConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try
        {
        eventListener.connected(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description)
    {
    if(eventListener != null)
      {
      WebFormConnectionStatusEvent e = new WebFormConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try
        {
        eventListener.connectionStatus(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireDisconnected(int statusCode, String description)
    {
    if(eventListener != null)
      {
      WebFormDisconnectedEvent e = new WebFormDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try
        {
        eventListener.disconnected(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireEndTransfer(int direction)
    {
    if(eventListener != null)
      {
      WebFormEndTransferEvent e = new WebFormEndTransferEvent(this);
      e.direction = direction;
      try
        {
        eventListener.endTransfer(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  /**
   * Here a handler failure goes only to the core, which avoids re-entering the failing error
   * handler.
   */
  @Override
  public void fireError(int errorCode, String description)
    {
    if(eventListener != null)
      {
      WebFormErrorEvent e = new WebFormErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try
        {
        eventListener.error(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireHeader(String field, String value)
    {
    if(eventListener != null)
      {
      WebFormHeaderEvent e = new WebFormHeaderEvent(this);
      e.field = field;
      e.value = value;
      try
        {
        eventListener.header(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireLog(int logLevel, String message, String logType)
    {
    if(eventListener != null)
      {
      WebFormLogEvent e = new WebFormLogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      e.logType = logType;
      try
        {
        eventListener.log(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  /**
   * accept is a one-element in/out array. The handler's choice is written back even when the
   * handler threw, so any change it made before failing still takes effect.
   */
  @Override
  public void fireRedirect(String location, boolean[] accept)
    {
    if(eventListener != null)
      {
      WebFormRedirectEvent e = new WebFormRedirectEvent(this);
      e.location = location;
      e.accept = accept[0];
      try
        {
        eventListener.redirect(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      
      accept[0] = e.accept;
      }
    }
  
  @Override
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure)
    {
    if(eventListener != null)
      {
      WebFormSetCookieEvent e = new WebFormSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try
        {
        eventListener.setCookie(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  /**
   * Same in/out accept handling as fireRedirect. With no listener, accept[0] keeps the value the
   * core supplied.
   */
  @Override
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept)
    {
    if(eventListener != null)
      {
      WebFormSSLServerAuthenticationEvent e = new WebFormSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try
        {
        eventListener.SSLServerAuthentication(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      
      accept[0] = e.accept;
      }
    }
  
  @Override
  public void fireSSLStatus(String message)
    {
    if(eventListener != null)
      {
      WebFormSSLStatusEvent e = new WebFormSSLStatusEvent(this);
      e.message = message;
      try
        {
        eventListener.SSLStatus(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireStartTransfer(int direction)
    {
    if(eventListener != null)
      {
      WebFormStartTransferEvent e = new WebFormStartTransferEvent(this);
      e.direction = direction;
      try
        {
        eventListener.startTransfer(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireStatus(String httpVersion, int statusCode, String description)
    {
    if(eventListener != null)
      {
      WebFormStatusEvent e = new WebFormStatusEvent(this);
      e.HTTPVersion = httpVersion;
      e.statusCode = statusCode;
      e.description = description;
      try
        {
        eventListener.status(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
  @Override
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
    {
    if(eventListener != null)
      {
      WebFormTransferEvent e = new WebFormTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      try
        {
        eventListener.transfer(e);
        }
      catch(Throwable t)
        {
        // Report the handler failure through the Error event and to the core.
        rl ex =
          new rl(
            t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        WebFormErrorEvent ee = new WebFormErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        core.a((Exception)ex);
        }
      }
    }
  
   /**
    * Only one listener is kept. Adding replaces any earlier one rather than throwing the declared
    * TooManyListenersException.
    */
   public synchronized void addWebFormEventListener(WebFormEventListener webFormEventListener)
     throws TooManyListenersException
     {
      eventListener = webFormEventListener;
     }
   
   /**
    * Clears the listener whatever argument is passed, even if it is a different listener from the
    * one registered.
    */
   public synchronized void removeWebFormEventListener(WebFormEventListener webFormEventListener)
    {
    eventListener = null;
    }

  
  }
