/*
 * Wraps a pb engine as a network client bean. The constructor builds the engine with this bean and
 * a private lock object, then applies defaults. Property accessors forward to engine getters and
 * setters. Action methods first pass a one-time zh runtime key check, then call the engine.
 * runtimeChecked is the state these action methods share: once the check passes, later calls skip
 * it. The fire methods build event objects for the single registered listener. dispose releases
 * the engine, and finalize calls dispose.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.pb;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xw;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean over the engine: every property and method delegates to it, and an rl failure leaves as an
 * TelteTixException tagged "TCPClient". pendingText and eventListener are transient, so a
 * deserialized instance has no listener.
 */
public class TCPClient implements xw, Serializable {

  private transient String pendingText = null;

  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  /**
   * Any value is discarded; getAbout always reads AboutPropertyEditor.getAboutText().
   */
  public void setAbout(String s) { }

  /**
   * These are provider choices for setSSLProvider and getSSLProvider; the constructor's
   * engine.F(0) makes sslpAutomatic the default.
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;

  /**
   * These are start modes for setSSLStartMode and getSSLStartMode; the constructor's engine.A(3)
   * makes sslNone the default.
   */
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;

  /**
   * Created once in the constructor and never reassigned; it is null only when the pb constructor
   * itself threw.
   */
  private pb engine = null;
  /**
   * A fresh object per instance, handed to pb together with this bean; nothing in this class
   * synchronizes on it.
   */
  private Object lock = null;

  /*
   * TCPClient Constructor
   */
  public TCPClient() { this(null); }

  /**
   * runtimeKey is stored as is and later handed to each zh runtime key check.
   */
  public TCPClient(String runtimeKey) {
    runtimeLicense = runtimeKey;

// rl is unchecked, since the constructor declares no throws. If pb construction throws, engine is
// still null and the rl is rethrown. An rl from any later default is swallowed, so the defaults
// after it are not applied.
try {
    lock = new Object();
    engine = new pb(this, lock);
    // bG stays true only while defaults are applied; it is lowered after the try block even when a
    // default setter threw.
    engine.bG = true;
    if (engine.s()) engine.f(Beans.isGuiAvailable());
    engine.e_("TelteTix");
    engine.bj("9249");
    // The defaults mirror the public setters: an empty EOL, keep-alive off, linger on, local port
    // 0, an empty remote host, remote port 0, provider sslpAutomatic, start mode sslNone and a
    // timeout of 60.
    engine.n(new byte[0]);
    engine.b_(false);
    engine.R(true);
    // d_ is overloaded: the int form sets the local port and the String form sets the remote host,
    // as setLocalPort and setRemoteHost show.
    engine.d_(0);
    engine.d_("");
    engine.H(0);
    engine.F(0);
    engine.A(3);
    engine.b(60);
} catch(rl e) { if(engine == null) throw e; }
    // This runs whenever engine exists, whether or not a default setter failed.
    engine.bG = false;
}

  /* Properties */

  public boolean isAcceptData() {
    return engine.cO();
  }

  public int getBytesSent() {
    return engine.cR();
  }

  public boolean isConnected() {
    return engine.au();
  }

  public byte[] getEOL() {
    return engine.cP();
  }

  public void setEOL(byte[] EOL) throws TelteTixException  {
try {
    // The array is cloned, so later writes to the caller's array do not reach the engine; null
    // passes through uncloned.
    engine.n((byte[])(EOL == null ? null : ((byte[])((byte[])EOL).clone())));
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public Firewall getFirewall() {
    // A new Firewall wrapper is built on each call, so two calls return distinct objects; it is
    // null when the engine has none.
    gg c = engine.cC();
    return (c == null) ? null : new Firewall(c);
  }

  public void setFirewall(Firewall v) throws TelteTixException  {
try {
    // v.a() unwraps to the engine's gg; a null Firewall is passed to the engine as null.
    engine.a((v == null) ? null : v.a());
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public boolean isKeepAlive() {
    return engine.ak();
  }

  public void setKeepAlive(boolean keepAlive) throws TelteTixException  {
try {
    engine.b_(keepAlive);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public boolean isLinger() {
    return engine.cW();
  }

  public void setLinger(boolean linger) throws TelteTixException  {
try {
    engine.R(linger);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public String getLocalHost() {
    return engine.l_();
  }

  public void setLocalHost(String localHost) throws TelteTixException  {
try {
    engine.f_(localHost);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public int getLocalPort() {
    return engine.m_();
  }

  public void setLocalPort(int localPort) throws TelteTixException  {
try {
    engine.d_(localPort);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public boolean isReadyToSend() {
    return engine.cS();
  }

  public int getRecordLength() {
    return engine.cU();
  }

  public String getRemoteHost() {
    return engine.cE();
  }

  public void setRemoteHost(String remoteHost) throws TelteTixException  {
try {
    engine.d_(remoteHost);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public int getRemotePort() {
    return engine.cG();
  }

  public void setRemotePort(int remotePort) throws TelteTixException  {
try {
    engine.H(remotePort);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public boolean isSingleLineMode() {
    return engine.bS();
  }

  public void setSingleLineMode(boolean singleLineMode) throws TelteTixException  {
try {
    engine.C(singleLineMode);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public Certificate getSSLAcceptServerCert() {
    // Each call wraps the engine's fj in a new Certificate; null stays null.
    fj c = engine.cs();
    return (c == null) ? null : new Certificate(c);
  }

  public void setSSLAcceptServerCert(Certificate v) throws TelteTixException  {
try {
    // This setter goes through engine.a and setSSLCert through engine.b, and the fj argument type
    // selects those overloads; both pass a null Certificate on as null.
    engine.a((v == null) ? null : v.a());
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public Certificate getSSLCert() {
    fj c = engine.cu();
    return (c == null) ? null : new Certificate(c);
  }

  public void setSSLCert(Certificate v) throws TelteTixException  {
try {
    engine.b((v == null) ? null : v.a());
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public boolean isSSLEnabled() {
    return engine.bY();
  }

  public void setSSLEnabled(boolean SSLEnabled) throws TelteTixException  {
try {
    engine.a_(SSLEnabled);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public int getSSLProvider() {
    return engine.cv();
  }

  public void setSSLProvider(int SSLProvider) throws TelteTixException  {
try {
    engine.F(SSLProvider);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public Certificate getSSLServerCert() {
    // There is no setter for this certificate; only the engine supplies it.
    fj c = engine.cr();
    return (c == null) ? null : new Certificate(c);
  }

  public int getSSLStartMode() {
    return engine.bX();
  }

  public void setSSLStartMode(int SSLStartMode) throws TelteTixException  {
try {
    engine.A(SSLStartMode);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public int getTimeout() {
    return engine.k();
  }

  public void setTimeout(int timeout) throws TelteTixException  {
try {
    engine.b(timeout);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  /* Sub-Properties */

  public void setEOL(byte[] value, int pos, int len) throws TelteTixException {
try {
    // The slice is built by rj.a from value, pos and len, then stored through the same engine.n
    // used by setEOL(byte[]).
    engine.n(rj.a(value, pos, len));
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void setEOL(String value) throws TelteTixException {
try {
    // The string becomes bytes through rj.b with engine.A_(), so the result depends on that engine
    // value at call time.
    engine.n(rj.b(value, engine.A_()));
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  /* License Management */

  private String runtimeLicense = null;
  /**
   * Set only after zh.checkRuntimeKey returns. If the check throws, it stays false and the next
   * action method checks again. setRuntimeLicense does not reset it.
   */
  private boolean runtimeChecked = false;

  public String getRuntimeLicense() {
    // A stored non-empty key wins; otherwise zh.checkMachineKey is asked and its result cached in
    // runtimeLicense.
    if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
    try {
      // Any exception is swallowed and leaves runtimeLicense unchanged, so the caller gets ""
      // instead of a failure.
      runtimeLicense = zh.checkMachineKey(11, TCPClient.class, new int[1]);
    } catch (Exception e) { }

    return (runtimeLicense == null) ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String license) {
    // Null and empty values are ignored, so they never clear a stored key.
    if (license != null && license.length() > 0) {
      runtimeLicense = license;
    }
    // "-" is the only way to clear: the branch above stores it and this line resets it to null, so
    // getRuntimeLicense asks zh again.
    if ("-".equals(license)) runtimeLicense = null;
  }

  /* Methods */

  public void changeRecordLength(int sz) throws TelteTixException {
    try {
      // Every action method below uses this one-time key check; property getters, setters and
      // dispose skip it.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
        runtimeChecked = true;
      }
      // The key check sits inside the try, so an rl from it leaves as TelteTixException just like
      // an engine failure.
      engine.J(sz);
    } catch (rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public String config(String configurationString) throws TelteTixException {
try {
    // These four keys are answered without the runtime key check, and matching ignores case, so
    // "nodeid" works too.
    if ("NodeID".equalsIgnoreCase(configurationString))
      return zi.LIC_GETNODEID();
    if ("BuildInfo".equalsIgnoreCase(configurationString))
      return "24.0.9249";
    if ("MajorVersion".equalsIgnoreCase(configurationString))
      return "24";
    if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(11, TCPClient.class, runtimeLicense, "");

    // The FIPS check runs only for an assignment. After trimming and lowercasing, the text must
    // start with usefipscompliantapi, and the untrimmed text needs an '=' past index 0. For
    // example, " UseFIPSCompliantAPI=true" qualifies, while a bare "UseFIPSCompliantAPI" query
    // does not.
    if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
      zh.checkFIPSLicense(runtimeLicense);

    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // Every other string, null included, reaches engine.bl once the key check passes.
    return engine.bl(configurationString);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }  }

  public void connect() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.T();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void connectTo(String remoteHost, int remotePort) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // engine.c is overloaded: this (String, int) form connects, while the stream forms in
    // setReceiveStream and setSendStream take an OutputStream or InputStream.
    engine.c(remoteHost, remotePort);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }  }

  public void disconnect() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.w_();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void doEvents() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.t();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public String getLine() throws TelteTixException  {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // Despite the get prefix, this is an action method and runs the key check.
    return engine.cA();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }  }

  public void interrupt() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.q();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void pauseData() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.cM();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void processData() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.cN();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void reset() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.ag();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void send(byte[] text) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // send goes to engine.b and both sendBytes forms go to engine.l and engine.d; the bean adds
    // nothing else to any of them.
    engine.b(text);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void sendBytes(byte[] text) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.l(text);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void sendBytes(byte[] text, int offset, int length) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.d(text, offset, length);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void sendFile(String fileName) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.aO(fileName);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void sendLine(String text) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.aM(text);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void sendText(String text) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.aL(text);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void setReceiveStream(OutputStream ostream) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // The OutputStream overload of engine.c is chosen by the static type of ostream.
    engine.c(ostream);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void setSendStream(InputStream istream) throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    // The InputStream overload of engine.c is chosen by the static type of istream.
    engine.c(istream);
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void startSSL() throws TelteTixException {
try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(11, TCPClient.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.cd();
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  public void dispose() throws TelteTixException {
try {
    // engine is null only when pb construction threw. finalize can still run on such an instance,
    // so this guard keeps dispose from failing there.
    if (engine != null) {
      // dispose skips the runtime key check.
      engine.eF();
    }
} catch(rl ex) { throw new TelteTixException(ex, "TCPClient"); }
  }

  protected void finalize() throws Throwable {
    try {
      // super.finalize runs in the finally block even if dispose throws TelteTixException.
      dispose();
    } finally {
      super.finalize();
    }
  }

  /* Events */

  public void fireConnected(int statusCode, String description) {
    // Each fire method has one shape. Without a listener, nothing is built or sent. A handler that
    // throws is wrapped in an rl with code -1 and the handler name in its message. That rl is
    // reported to the listener's error handler, then handed to engine.a.
    TCPClientConnectedEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientConnectedEvent(this);
      ce.statusCode = statusCode;
      ce.description = description;
      try {
        eventListener.connected(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        // engine.a receives the same rl after the listener has seen it as an error event.
        engine.a((Exception) e);
      }
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    TCPClientConnectionStatusEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientConnectionStatusEvent(this);
      ce.connectionEvent = connectionEvent;
      ce.statusCode = statusCode;
      ce.description = description;
      try {
        eventListener.connectionStatus(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
    }
  }

  public void fireDataIn(byte[] text, boolean EOL) {
    TCPClientDataInEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientDataInEvent(this);
      // The array is assigned without copying, so the handler sees the caller's array itself.
      ce.text = text;
      ce.EOL = EOL;
      try {
        eventListener.dataIn(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the DataIn event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
    }
  }

  public void fireDisconnected(int statusCode, String description) {
    TCPClientDisconnectedEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientDisconnectedEvent(this);
      ce.statusCode = statusCode;
      ce.description = description;
      try {
        eventListener.disconnected(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
    }
  }

  public void fireError(int errorCode, String description) {
    TCPClientErrorEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientErrorEvent(this);
      ce.errorCode = errorCode;
      ce.description = description;
      try {
        eventListener.error(ce);
      } catch (Throwable t) {
        // Unlike the other fire methods, this one does not call error again on failure, which
        // would re-enter the handler that just threw; the rl goes only to engine.a.
        rl e = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());

        engine.a((Exception) e);
      }
    }
  }

  public void fireReadyToSend() {
    TCPClientReadyToSendEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientReadyToSendEvent(this);
      try {
        eventListener.readyToSend(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the ReadyToSend event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
    }
  }

  /**
   * accept is an in/out flag: accept[0] seeds ce.accept, and the handler's final value is written
   * back. For example, true goes in, the handler sets false, and accept[0] ends up false. With no
   * listener, accept[0] is left unchanged.
   */
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    TCPClientSSLServerAuthenticationEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientSSLServerAuthenticationEvent(this);
      ce.certEncoded = certEncoded;
      ce.certSubject = certSubject;
      ce.certIssuer = certIssuer;
      ce.status = status;
      ce.accept = accept[0];
      try {
        eventListener.SSLServerAuthentication(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
      // The value is written back even after a handler threw, keeping whatever ce.accept held at
      // that moment.
      accept[0] = ce.accept;
    }
  }

  public void fireSSLStatus(String message) {
    TCPClientSSLStatusEvent ce = null;
    if (eventListener != null) {
      ce = new TCPClientSSLStatusEvent(this);
      ce.message = message;
      try {
        eventListener.SSLStatus(ce);
      } catch (Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        TCPClientErrorEvent err = new TCPClientErrorEvent(this);
        err.errorCode = e.a();
        err.description = e.getMessage();
        eventListener.error(err);

        engine.a((Exception) e);
      }
    }
  }


  /* Event Registration */

  private transient TCPClientEventListener eventListener = null;

  /**
   * Only one listener is held: a second call replaces the first, and nothing here throws
   * TooManyListenersException.
   */
  public synchronized void addTCPClientEventListener(TCPClientEventListener l) throws TooManyListenersException {
    eventListener = l;
  }

  public synchronized void removeTCPClientEventListener(TCPClientEventListener l) {
    // The single listener is cleared without comparing it to l.
    eventListener = null;
  }

}
