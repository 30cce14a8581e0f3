package teltetix;

import GarvoVia.fj;
import GarvoVia.ox;
import GarvoVia.rl;
import GarvoVia.xv;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * <p>The SysLog Bean sends and receives Syslog packets.</p>
 */
public class SysLog implements xv, Serializable {

  private transient String name = null;

  /**
   * Assigned only in the constructor, so every accessor assumes it is non-null once construction
   * succeeded; dispose still tests for null.
   */
  private ox engine = null;
  /**
   * Private monitor object handed to the engine at construction; the synchronized listener methods
   * in this class lock on the bean itself, not on this object.
   */
  private java.lang.Object lock = null;

  public String getAbout(){ return AboutPropertyEditor.getAboutText(); }
  /**
   * The argument is ignored, so the About property keeps the text from getAbout whatever a tool
   * writes to it.
   */
  public void setAbout(String about) {} 




/**
 * Passes a null license, so getRuntimeLicense later falls back to the machine-key lookup.
 */
public SysLog() {
    this(null);
  }

public SysLog(String runtimeLicense) {
    // Stored first, so the key is already in place before any later activation check reads
    // runtimeKey.
    runtimeKey = runtimeLicense;
    try {
      lock = new java.lang.Object();
      engine = new ox(this, lock);
      // bG stays true while the defaults below are applied and is set back to false after the try
      // block, also when an rl was caught.
      engine.bG = true;
      if(engine.s()) { engine.f(Beans.isGuiAvailable()); }
      
      engine.e_("TelteTix");
      // This value matches the last part of the "24.0.9249" string that config returns for
      // BuildInfo.
      engine.bj("9249");
      
      // Default local port 514, set through the same call setLocalPort uses.
      engine.w(514);      
      // Default remote host is the IPv4 limited broadcast address, set through the call
      // setRemoteHost uses.
      engine.q("255.255.255.255");
      // Default remote port 514, set through the call setRemotePort uses.
      engine.x(514);      
      // Same call as setSSLAuthenticateClients, here with false.
      engine.j(false);    
    }
    catch (rl e) {
      // Once the engine exists, an rl from the default setup is swallowed, leaving whatever
      // defaults ran before it; it propagates only when creating the engine failed. Since the
      // constructor declares no throws, rl is unchecked.
      if (engine == null)
        throw e;
    }
    engine.bG = false;
  }
  /**
   * This property indicates whether the class is active.
   */
  public boolean isActive() { return engine.D_(); }

  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   */
  public String getLocalHost() { return engine.ax(); }
  /**
   * Every setter below follows the same shape. The engine's rl is wrapped in TelteTixException
   * tagged "SysLog", so callers only see the public exception type.
   */
  public void setLocalHost(String value) throws TelteTixException {
    try {
      // No check happens here, so null or empty values reach the engine unchanged.
      engine.p(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * This property indicates the port in the local host where Syslog binds.
   *
   * <p>The default is 514.
   * </p>
   */
  public int getLocalPort() { return engine.ay(); }
  /**
   * No range check here: a value such as 70000 reaches the engine as is, and only an rl that the
   * engine throws becomes a TelteTixException.
   */
  public void setLocalPort(int value) throws TelteTixException {
    try {
      engine.w(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * This property sets a specific host for outgoing log packets.
   */
  public String getRemoteHost() { return engine.aA(); }
  public void setRemoteHost(String value) throws TelteTixException {
    try {
      engine.q(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * This property sets a specific port for outgoing log packets.
   *
   * <p>The default is 514.
   * </p>
   */
  public int getRemotePort() { return engine.aE(); }
  public void setRemotePort(int value) throws TelteTixException {
    try {
      engine.x(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.
   */
  public Certificate getSSLAcceptServerCert(){
    fj retVal = engine.B();
    // A null from the engine gives null, not an empty Certificate; otherwise each call wraps the
    // result in a new Certificate, so two reads return two distinct objects.
    return (retVal != null) ? new Certificate(retVal) : null;
  }
  public void setSSLAcceptServerCert(Certificate value) throws TelteTixException {
    try {
      // Null is forwarded as null, which lets callers clear the setting with the same setter.
      engine.a((value != null) ? value.a() : null);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * If set to True, the server asks the client(s) for a certificate.
   */
  public boolean isSSLAuthenticateClients() { return engine.C(); }
  public void setSSLAuthenticateClients(boolean value) throws TelteTixException {
    try {
      engine.j(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * The certificate to be used during Secure Sockets Layer (SSL) negotiation.
   */
  public Certificate getSSLCert(){
    fj retVal = engine.D();
    return (retVal != null) ? new Certificate(retVal) : null;
  }
  public void setSSLCert(Certificate value) throws TelteTixException {
    try {
      engine.b((value != null) ? value.a() : null);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * This property indicates whether Secure Sockets Layer/Transport Layer Security (TLS/SSL) is enabled.
   */
  public boolean isSSLEnabled() { return engine.A(); }
  public void setSSLEnabled(boolean value) throws TelteTixException {
    try {
      engine.i(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * The server certificate for the last established connection.
   */
  public Certificate getSSLServerCert(){
    // Read-only: SysLog has no setter for it, and SysLogBeanInfo registers it with a null write
    // method.
    fj retVal = engine.E();
    return (retVal != null) ? new Certificate(retVal) : null;
  }

  /**
   * This property specifies whether Transmission Control Protocol (TCP) is used.
   */
  public boolean isUseTCP() { return engine.z(); }
  public void setUseTCP(boolean value) throws TelteTixException {
    try {
      engine.h(value);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }


  /**
   * Used to set and check the runtime license.
   */
  private String runtimeKey = null;
  /**
   * Set true after the first checkRuntimeKey call that does not throw; if it throws, the flag
   * stays false and the next action method checks again. Changing runtimeKey later does not reset
   * it, so a new key is not checked again.
   */
  private boolean activated = false;

  /**
   * A non-empty stored key is returned as is. Otherwise the machine-key lookup runs and its result
   * is cached in runtimeKey, so a later call skips the lookup when that result was non-empty. An
   * exception from the lookup is swallowed, and null becomes an empty string, so callers never get
   * null.
   */
  public String getRuntimeLicense() { 
    if (runtimeKey != null && runtimeKey.length() > 0) {
      
      return runtimeKey; 
    }

   
    try
    {
      int[] RTflags = new int[1];
      runtimeKey = zh.checkMachineKey(62, 
        SysLog.class, RTflags);
    }
    catch (Exception e) { }
   

    return runtimeKey == null ? "" : runtimeKey; 
  }

  /**
   * Null or empty keys leave the current key in place. "-" is first stored by the check above and
   * then replaced with null, so the next getRuntimeLicense call falls back to the machine-key
   * lookup.
   */
  public void setRuntimeLicense(String key) {
    if (key != null && key.length() > 0)
      runtimeKey = key;

    // "-" clears the runtime license
    if ("-".equals(key)) {
      
      runtimeKey = null;
      
    }
  }


  /**
   * Activates the Bean.
   */
  public void activate() throws TelteTixException {
    try {
      // The key check runs only until it first succeeds, but engine.am() runs on every call,
      // including repeat activations.
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      engine.am();
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Get or set a configuration parameter.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      // These four names are matched case-insensitively and return before the runtime-key check,
      // so they work on a bean that was never activated; for example config("buildinfo") returns
      // "24.0.9249". A null argument matches none of them, because equalsIgnoreCase(null) is
      // false.
      if("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID();
      if("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(62, SysLog.class, runtimeKey, "");

      
  
      // A string such as "UseFIPSCompliantAPI=true" (prefix compared after trimming and
      // lowercasing, '=' after index 0) adds a FIPS license check before the usual one; the bare
      // name without '=' does not.
      if(configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=')>0)
        zh.checkFIPSLicense(runtimeKey);
      
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      
      // Every other string, null included, reaches the engine only after the one-time key check.
      return engine.bl(configurationString);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Deactivates the Bean.
   */
  public void deactivate() throws TelteTixException {
    try {
      // Deactivation also needs the one-time key check, so deactivating a bean with an invalid key
      // fails the same way activating it would.
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      engine.an();
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * This method processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      engine.t();
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Reset the component.
   */
  public void reset() throws TelteTixException {
    try {
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      // This is the engine's no-argument x(), not the x(int) used by setRemotePort.
      engine.x();
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Resolves the remote host name.
   */
  public void resolveRemoteHost() throws TelteTixException {
    try {
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      engine.az();
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Sends a packet to the specified remote machine.
   */
  public void sendPacket(int facilityCode, int severityCode, String message) throws TelteTixException {
    try {
      if (!activated) {
        zh.checkRuntimeKey(62, SysLog.class, runtimeKey);
        activated = true;
      }
      // Facility code, severity code and message are passed to the engine without any check here.
      engine.a(facilityCode, severityCode, message);
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }


  /**
   *  Clear the class' internal objects and/or threads.
   */
  public void dispose() throws TelteTixException {
    try {
      // The null test lets dispose run from finalize even when construction failed before the
      // engine existed; it skips the runtime-key check that action methods perform.
      if (engine != null) {
        engine.eF();
      }
    }
    catch (rl e) {
      throw new TelteTixException(e, "SysLog");
    }
  }

  /**
   * Finalize the class' internal objects and/or threads.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      // Runs even when dispose throws; that TelteTixException then propagates out of finalize
      // after this call.
      super.finalize();
    }
  }

  // event distribution support

  public void fireConnected(String remoteAddress, int remotePort, int statusCode, String description) {
    // With no listener, the event is dropped. A Throwable from the handler is wrapped in an rl
    // with code -1 and a message naming the handler, passed to the same listener's error handler,
    // and then to engine.a; an exception thrown by that error call is not caught here.
    if (listener != null) {
      SysLogConnectedEvent e = new SysLogConnectedEvent(this);
      e.remoteAddress = remoteAddress;
      e.remotePort = remotePort;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (listener != null) {
      SysLogConnectionStatusEvent e = new SysLogConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
    }
  }

  public void fireDisconnected(String remoteAddress, int remotePort, int statusCode, String description) {
    if (listener != null) {
      SysLogDisconnectedEvent e = new SysLogDisconnectedEvent(this);
      e.remoteAddress = remoteAddress;
      e.remotePort = remotePort;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
    }
  }

  /**
   * A failing error handler is not sent to itself again, which would recurse; the wrapped rl goes
   * only to engine.a.
   */
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      SysLogErrorEvent e = new SysLogErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(ex);
      }
    }
  }

  public void firePacketIn(int facilityCode, String facility, int severityCode, String severity, String timestamp, String hostname, String message, boolean conforms, byte[] packet, String sourceAddress, int sourcePort) {
    if (listener != null) {
      SysLogPacketInEvent e = new SysLogPacketInEvent(this);
      e.facilityCode = facilityCode;
      e.facility = facility;
      e.severityCode = severityCode;
      e.severity = severity;
      e.timestamp = timestamp;
      e.hostname = hostname;
      e.message = message;
      e.conforms = conforms;
      // The same array reference is placed on the event, so the handler sees, and can change, the
      // caller's bytes.
      e.packet = packet;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try {
        listener.packetIn(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the PacketIn event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
    }
  }

  /**
   * accept is an in/out flag: accept[0] seeds e.accept, the handler may change it, and the value
   * is copied back afterwards. The array needs at least one element whenever a listener is set,
   * and it is left untouched when none is.
   */
  public void fireSSLClientAuthentication(String remoteAddress, int remotePort, byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      SysLogSSLClientAuthenticationEvent e = new SysLogSSLClientAuthenticationEvent(this);
      e.remoteAddress = remoteAddress;
      e.remotePort = remotePort;
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        listener.SSLClientAuthentication(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the SSLClientAuthentication event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
      // Placed after the catch, so the caller's flag takes whatever e.accept holds even when the
      // handler threw partway.
      accept[0] = e.accept;
    }
  }

  /**
   * Same in/out accept handling as fireSSLClientAuthentication, for the server-side certificate
   * event.
   */
  public void fireSSLServerAuthentication(String remoteAddress, int remotePort, byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      SysLogSSLServerAuthenticationEvent e = new SysLogSSLServerAuthenticationEvent(this);
      e.remoteAddress = remoteAddress;
      e.remotePort = remotePort;
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
      accept[0] = e.accept;
    }
  }

  public void fireSSLStatus(String remoteAddress, int remotePort, String message) {
    if (listener != null) {
      SysLogSSLStatusEvent e = new SysLogSSLStatusEvent(this);
      e.remoteAddress = remoteAddress;
      e.remotePort = remotePort;
      e.message = message;
      try {
        listener.SSLStatus(e);
      }
      catch (java.lang.Throwable t) {
        rl ex = new rl(t, -1, 
            "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        SysLogErrorEvent ee = new SysLogErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a(ex);
      }
    }
  }


  /**
   * Only one listener is held; being transient, it is lost on serialization, so a deserialized
   * bean fires no events until one is added.
   */
  transient private SysLogEventListener listener = null;

  public synchronized void addSysLogEventListener(SysLogEventListener listener)
      throws TooManyListenersException {
    // Replaces any earlier listener; the declared TooManyListenersException is never thrown by
    // this code.
    this.listener = listener;
  }

  public synchronized void removeSysLogEventListener(SysLogEventListener listener) {
    // The argument is ignored: any call clears the sole listener, even if it names a different
    // listener or null.
    this.listener = null;
  }
}
