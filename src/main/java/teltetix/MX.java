package teltetix;

import GarvoVia.jj;
import GarvoVia.rl;
import GarvoVia.xa;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 *  The MX class allows resolution of DNS mail servers.
 *
 *  The MX component implements a DNS client to resolve mail (MX) records associated with a given domain name.
 *
 *  The Resolve method starts the resolution process for a given domain. This information is made available via the Response event.
 */
public class MX implements xa, Serializable {
  /**
   * Only one listener is held; adding another replaces it, and it is not serialized.
   */
  private transient MXEventListener listener = null;
  private jj engine;
  private String runtimeLicense = null;
  private boolean keyChecked = false;

  /**
   * Retrieves the about text for this component.
   * 
   * @return the about text.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  /**
   * Ignored; the about text is read-only (the setter exists for AboutPropertyEditor).
   */
  public void setAbout(String value) { }

  /**
   * Creates a new instance of MX.
   */
  public MX() {
    this(null);
  }
  
  /**
   * A null or empty license leaves the key to be looked up from the machine on first read of
   * getRuntimeLicense.
   */
  public MX(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      // The lock must exist before the engine is built because the engine is handed it at
      // construction.
      lock = new Object();
      engine = new jj(this, lock);
      // bG stays true only while the constructor configures the engine and is cleared afterwards
      // even if setup failed.
      engine.bG = true;
    if (engine.s()) {
          boolean fi = Beans.isGuiAvailable();
          engine.f(fi);
      }
          engine.e_("TelteTix");
      engine.bj("9249");
      engine.b(60);
    }
    catch (rl ex) {
      if (engine == null) {
      throw ex;
    }
    }
        engine.bG = false;

  }

  
  /**
   * The port where the DNS server is listening.
   *
   * This property includes the port where the DNS server is listening.
   */  public int getDNSPort() {
    return engine.I();
  }
  public void setDNSPort(int value) throws TelteTixException {
    try {
      engine.k(value);
    }
    catch (rl ex) {
          throw new TelteTixException(ex, "MX");
        }
  }
  
  /**
   * The address of the DNS server.
   *
   * This is the address of the DNS server.
   */  public String getDNSServer() {
    return engine.J();
  }
  public void setDNSServer(String value) throws TelteTixException {
    try {
      engine.e(value);
    }
    catch (rl ex) {
          throw new TelteTixException(ex, "MX");
        }
  }
  
  /**
   * The current status of the class.
   *
   * The current status of the class.
   */  public boolean isIdle() {
    return engine.K();
  }
  
  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   */  public String getLocalHost() {
    return engine.ax();
  }
  public void setLocalHost(String value) throws TelteTixException {
    try {
      engine.p(value);
    }
    catch (rl ex) {
          throw new TelteTixException(ex, "MX");
        }
  }
  
  /**
   * This property includes the mail server with the lowest precedence value (lowest cost to reach).
   */  public String getMailServer() {
    return engine.L();
  }
  
  /**
   * This property identifies each request.
   *
   * This property identifies each request. The request id is reported back with each response.
   */  public int getRequestId() {
    return engine.M();
  }
  public void setRequestId(int value) throws TelteTixException {
    try {
      engine.m(value);
    }
    catch (rl ex) {
          throw new TelteTixException(ex, "MX");
        }
  }
  
  /**
   * The status of the request is empty while in progress. This property is set to OK or to an error message upon completion.
   */  public String getStatus() {
    return engine.D();
  }
  
  /**
   * This property includes the timeout for the class.
   *
   * The timeout is given in seconds; the default set by the constructor is 60.
   */  public int getTimeout() {
    return engine.k();
  }
  public void setTimeout(int value) throws TelteTixException {
    try {
      engine.b(value);
    }
    catch (rl ex) {
          throw new TelteTixException(ex, "MX");
        }
  }
  

  public String getRuntimeLicense() {
    // A key set by the caller wins; otherwise the machine key is looked up and cached in the same
    // field.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      // if the user set it then return it
      return runtimeLicense;
    }
    try {
      int[] err_bp = new int[1];
      // Any lookup failure is ignored, so an unlicensed machine yields an empty string rather than
      // an exception.
      runtimeLicense = zh.checkMachineKey(29, MX.class, err_bp);
    }
    catch (Exception ex) {

    }
    if (runtimeLicense == null) {
      return "";
    }
    return runtimeLicense;
  }
  
  public void setRuntimeLicense(String key) {
    // Null or empty keys are ignored, and "-" clears the stored key so the next read looks it up
    // again.
    if (key != null &&  key.length() > 0) {
      runtimeLicense = key;
    }
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }


  /**
   * Gets the value of the specified config property.
   *
   * Description: Gets the value of the specified config property.
   * 
   * Call this method to read config properties.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      // These four names are answered locally, before the runtime key check, so they work without
      // a valid license.
      if ("NodeID".equalsIgnoreCase(configurationString)) return zi.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) return zh.getLicenseInfo(29, MX.class, runtimeLicense, "");
    // Only a setting with a value after '=' at position one or later triggers the FIPS license
    // check; a bare query does not.
    if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")) {
      int ix = configurationString.indexOf('=');
      if (ix > 0) {
        zh.checkFIPSLicense(runtimeLicense);
      }
    }
      // The runtime key is checked once per instance; later calls skip it once keyChecked is set.
      if (!keyChecked) {
        zh.checkRuntimeKey(29, MX.class, runtimeLicense);
        keyChecked = true;
      }
      return engine.bl(configurationString);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }

  
  /**
   * Processes events from the internal message queue.
   *
   * Description: Processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!keyChecked) {
        zh.checkRuntimeKey(29, MX.class, runtimeLicense);
        keyChecked = true;
      }
      engine.t();
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }

  
  /**
   * Interrupts any pending operation.
   *
   * Description: Interrupts any pending operation.
   */
  public void interrupt() throws TelteTixException {
    try {
      if (!keyChecked) {
        zh.checkRuntimeKey(29, MX.class, runtimeLicense);
        keyChecked = true;
      }
      engine.q();
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }

  
  /**
   * Resets the class to its initial state.
   *
   * Description: Resets the class to its initial state.
   */
  public void reset() throws TelteTixException {
    try {
      if (!keyChecked) {
        zh.checkRuntimeKey(29, MX.class, runtimeLicense);
        keyChecked = true;
      }
      engine.x();
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }

  
  /**
   * Starts the resolution process for a given domain.
   *
   * Description: Starts the resolution process for a given domain.
   * 
   * The results are made available via the Response event.
   */
  public void resolve(String domain) throws TelteTixException {
    try {
      if (!keyChecked) {
        zh.checkRuntimeKey(29, MX.class, runtimeLicense);
        keyChecked = true;
      }
      engine.g(domain);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }


  /**
   * Shuts the engine down.
   */
  public void dispose() throws TelteTixException {
    try {
      if (engine!= null) {
        engine.eF();
      }
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "MX");
    }
  }

  /**
   * Disposing here frees the engine if the caller never called dispose; super.finalize still runs
   * if dispose throws.
   */
  protected void finalize() throws Throwable {
    try {dispose();}finally{super.finalize();}
  }

  
  // This is called from our internal worker when there's an error condition.
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      MXErrorEvent ev = new MXErrorEvent(this);
      ev.errorCode = errorCode;
      ev.description = description;

      try {
        listener.error(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1, "An unhandled error occurred in the Error event handler: " + e.getMessage());
        // A handler exception is passed to the engine instead of propagating back into the worker
        // thread.
        engine.a(ex);
      }
    }
  }

  public void fireResponse(int requestId, String domain, String mailServer, int precedence, int timeToLive, int statusCode, String description, boolean authoritative) {
    if (listener != null) {
      MXResponseEvent ev = new MXResponseEvent(this);
      ev.requestId = requestId;
      ev.domain = domain;
      ev.mailServer = mailServer;
      ev.precedence = precedence;
      ev.timeToLive = timeToLive;
      ev.statusCode = statusCode;
      ev.description = description;
      ev.authoritative = authoritative;
      try {
        listener.response(ev);
      }
      catch (Throwable e) {
        // A failing Response handler is reported to the same listener's Error handler before the
        // engine is told.
        rl ex = new rl(e, -1, "An unhandled error occurred in the Response event handler: " + e.getMessage());
        MXErrorEvent errEv = new MXErrorEvent(this);
        errEv.errorCode = ex.a();
        errEv.description = ex.getMessage();
        listener.error(errEv);
        engine.a(ex);
      }
    }
  }


  /**
   * Only one listener is kept; the method never throws, despite the declared exception.
   */
  public synchronized void addMXEventListener(MXEventListener l) throws TooManyListenersException {
    listener = l;
  }
  
  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removeMXEventListener(MXEventListener l) {
    listener = null;
  }
  
  private transient String cache = null;
  private Object lock = null;

}
