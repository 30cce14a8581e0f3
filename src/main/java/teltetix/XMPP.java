/*
 * Exposes an XMPP client as a bean-style object by forwarding every property read and write to one
 * qk instance built in the constructor, and rethrowing any rl from a setter or action as
 * TelteTixException tagged "XMPP". Action methods such as connect, sendMessage and config first
 * run a runtime-key check through zh, and afterwards skip it because licenseChecked stays true;
 * property getters and setters never check. Going the other way, the client calls back through the
 * ym fire methods. Each one packs its arguments into an event object, hands it to the single
 * registered listener, and copies any by-reference flags back into the caller's arrays.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.qk;
import GarvoVia.rl;
import GarvoVia.ym;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Wraps the client object qk. Each property delegates to one client accessor, and any rl error is
 * rethrown as TelteTixException tagged "XMPP". The class also implements ym, so the client can
 * raise events through the fire methods.
 */
public class XMPP implements ym, Serializable {
  @SuppressWarnings("unused")
  private transient String transientState = null;

  /**
   * Named int codes for the int properties and actions. The wrapper passes whatever int it is
   * given straight to the client and does no range check of its own. The constructor's defaults
   * line up numerically with two of these: F(0), used by setSSLProvider, matches sslpAutomatic,
   * and A(3), used by setSSLStartMode, matches sslNone.
   */
  public static final int jmtNormal = 0;
  public static final int jmtChat = 1;
  public static final int jmtGroupChat = 2;
  public static final int jmtHeadline = 3;
  public static final int jmtError = 4;
  public static final int pcOffline = 0;
  public static final int pcChat = 1;
  public static final int pcAway = 2;
  public static final int pcXA = 3;
  public static final int pcDND = 4;
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;


  /**
   * The one delegate for all state. It is assigned only in the constructor, so every getter reads
   * and every setter writes through this same object.
   */
  private qk client = null;
  /**
   * A monitor object created here and handed to the qk constructor, so the client and this wrapper
   * share it. Nothing in this class synchronizes on it directly.
   */
  private Object lock = null;
  /**
   * Holds at most one listener, and it is transient, so a deserialized instance fires no events
   * until a listener is added again. Every fire method tests this field for null before building
   * its event.
   */
  private transient XMPPEventListener listener = null;

  /**
   * Holds the key that setRuntimeLicense stores or that getRuntimeLicense finds lazily. It is also
   * the value passed to each zh check.
   */
  private String runtimeLicense = null;
  /**
   * Becomes true after the first zh.checkRuntimeKey call that returns normally, and nothing here
   * ever sets it back to false. After that point, changing runtimeLicense has no effect on any
   * later action call.
   */
  private boolean licenseChecked = false;

  public String getAbout() { 

    return AboutPropertyEditor.getAboutText(); 

  }

  /**
   * Throws the value away. getAbout keeps returning the editor text whatever is passed here.
   */
  public void setAbout(String about) {

  }

  /**
   * Same as constructing with a null key. getRuntimeLicense then falls back to the machine-key
   * lookup on its first call.
   */
  public XMPP() {
    this(null);
  }

  public XMPP(String runtimeLicense) {
      this.runtimeLicense = runtimeLicense;

      try {
        lock = new Object();
        // Passes this wrapper as the ym callback target, together with the shared lock. If this
        // line throws, client stays null and the catch below rethrows.
        client = new qk(this, lock);
        client.bG = true;

        // The GUI-availability flag from java.beans is forwarded only when client.s() returns
        // true.
        if (client.s())
          client.f(Beans.isGuiAvailable());

        client.e_("TelteTix");

        client.bj("9249");

        client.t("");

        client.y("*");

        // Sets the default IM port to 5222 through the same client.m(int) call that setIMPort
        // uses. Most of the other calls in this block likewise go through the setter for their
        // property: t is AuthDomain, y is AuthMethods "*", A(String) is IMServer, w is Resource,
        // and so on.
        client.m(5222);

        client.A("");

        client.G("");

        client.b_("");

        client.B("");

        client.v("");

        client.w("TelteTix XMPP Agent");

        client.m("");

        // Each of these three int defaults goes through the client call its setter uses: F sets
        // SSLProvider to 0, A(int) sets SSLStartMode to 3, and b(int) sets Timeout to 60.
        client.F(0);

        client.A(3);

        client.b(60);

        client.j("");

        client.k("");

      } catch (rl ipwe) {
        // rl is unchecked, since the constructor declares no throws clause. An rl from the qk
        // constructor itself escapes to the caller. Once client exists, an rl from any default is
        // swallowed, and the defaults after the one that failed are not applied.
        if (client == null)
          throw ipwe;

      }

      // Runs on both the normal path and the swallowed-error path, so the flag never stays set
      // after construction returns.
      client.bG = false;
  }

  public String getAuthDomain() {

    return client.H();

  }

  public void setAuthDomain(String value) throws TelteTixException {

    try {

      client.t(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getAuthMethods() {

    return client.O();

  }

  public void setAuthMethods(String value) throws TelteTixException {

    try {

      client.y(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Builds a new XMPPBuddyList around client.ad() on every call, passing the flag true.
   * getUserInfo passes false to its own wrapper.
   */
  public XMPPBuddyList getBuddies() {
    return new XMPPBuddyList(client.ad(), true);
  }

  public boolean isConnected() {

    return client.au();

  }

  /**
   * Wraps the client's gg in a fresh Firewall on each call. A null from the client comes back as
   * null rather than as an empty wrapper.
   */
  public Firewall getFirewall() {
    gg temp = client.cC();
    return temp != null ? new Firewall(temp) : null;
  }

  public void setFirewall(Firewall value) throws TelteTixException {
    try {
      // Unwraps the Firewall with a(), so passing null hands null to the client. This resolves to
      // the client.a(gg) overload because of the argument's static type.
      client.a(value != null ? value.a() : null);
    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public int getIMPort() {

    return client.R();

  }

  /**
   * Like every setter here, it only converts an rl into TelteTixException and does no license
   * check.
   */
  public void setIMPort(int value) throws TelteTixException {

    try {

      client.m(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getIMServer() {

    return client.Q();

  }

  public void setIMServer(String value) throws TelteTixException {

    try {

      client.A(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getLocalDirectory() {

    return client.ac();

  }

  public void setLocalDirectory(String value) throws TelteTixException {

    try {

      client.G(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getLocalFile() {

    return client.bk();

  }

  public void setLocalFile(String value) throws TelteTixException {

    try {

      client.b_(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getLocalHost() {

    return client.l_();

  }

  public void setLocalHost(String value) throws TelteTixException {

    try {

      client.f_(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getMessageHTML() {

    return client.Z();

  }

  public void setMessageHTML(String value) throws TelteTixException {

    try {

      client.F(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getMessageOtherData() {

    return client.S();

  }

  public void setMessageOtherData(String value) throws TelteTixException {

    try {

      client.B(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getMessageSubject() {

    return client.W();

  }

  public void setMessageSubject(String value) throws TelteTixException {

    try {

      client.D(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getMessageText() {

    return client.Y();

  }

  public void setMessageText(String value) throws TelteTixException {

    try {

      client.E(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getMessageThread() {

    return client.U();

  }

  public void setMessageThread(String value) throws TelteTixException {

    try {

      client.C(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public int getMessageType() {

    return client.X();

  }

  public void setMessageType(int value) throws TelteTixException {

    try {

      client.n(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getPassword() {

    return client.I();

  }

  public void setPassword(String value) throws TelteTixException {

    try {

      client.v(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Has no setter. Presence is only readable through this property.
   */
  public int getPresence() {

    return client.M();

  }

  public String getResource() {

    return client.J();

  }

  public void setResource(String value) throws TelteTixException {

    try {

      client.w(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getServerDomain() {

    return client.G();

  }

  public void setServerDomain(String value) throws TelteTixException {

    try {

      client.m(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public Certificate getSSLAcceptServerCert() {
    fj temp = client.cs();
    return temp != null ? new Certificate(temp) : null;
  }

  public void setSSLAcceptServerCert(Certificate value) throws TelteTixException {
    try {
      // Calls the client.a(fj) overload, which differs from setFirewall's client.a(gg) only by
      // argument type. A null Certificate becomes a null fj.
      client.a (value != null ? value.a() : null);
    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public Certificate getSSLCert() {
    fj temp = client.cu();
    return temp != null ? new Certificate(temp) : null;
  }

  public void setSSLCert(Certificate value) throws TelteTixException {
    try {
      client.b(value != null ? value.a() : null);
    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public boolean isSSLEnabled() {

    return client.bY();

  }

  public void setSSLEnabled(boolean value) throws TelteTixException {

    try {

      client.a_(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public int getSSLProvider() {

    return client.cv();

  }

  public void setSSLProvider(int value) throws TelteTixException {

    try {

      client.F(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Read-only: there is no matching setter, and a null from client.cr() comes back as null.
   */
  public Certificate getSSLServerCert() {
    fj temp = client.cr();
    return temp != null ? new Certificate(temp) : null;
  }

  public int getSSLStartMode() {

    return client.bX();

  }

  public void setSSLStartMode(int value) throws TelteTixException {

    try {

      client.A(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getStatus() {

    return client.N();

  }

  /**
   * Returns the client's timeout, which the constructor sets to 60 through client.b(int).
   */
  public int getTimeout() {

    return client.k();

  }

  public void setTimeout(int value) throws TelteTixException {

    try {

      client.b(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getUser() {

    return client.E();

  }

  public void setUser(String value) throws TelteTixException {

    try {

      client.j(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public String getUserDomain() {

    return client.F();

  }

  public void setUserDomain(String value) throws TelteTixException {

    try {

      client.k(value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public XMPPUserInfoMap getUserInfo() {
    return new XMPPUserInfoMap(client.x(), false);
  }


  /**
   * Returns the stored key if it is non-empty. Otherwise it asks zh.checkMachineKey and caches
   * whatever that returns, even null, for later calls.
   */
  public String getRuntimeLicense() { 

    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }

    try {
      // Any Exception from the lookup is swallowed, so this getter never throws. On failure
      // runtimeLicense keeps its earlier value.
      runtimeLicense = zh.checkMachineKey(70, XMPP.class, new int[1]);
    } catch (Exception x) {
    }

    // Turns null into "" for callers. The field itself stays null, so the next call tries the
    // machine-key lookup again.
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  /**
   * Ignores null and "". Any other string is stored. For example, "ABC" is kept, while passing ""
   * after "ABC" leaves "ABC" in place.
   */
  public void setRuntimeLicense(String license) {

    if (license != null && license.length() > 0 ) {
      runtimeLicense = license;
    }

    // "-" passes the length check above and is stored first, then cleared here to null. That makes
    // the next getRuntimeLicense call fall back to the machine-key lookup.
    if ("-".equals(license)){     
      runtimeLicense = null;
    } 
  }

  public void add(String user, String domain, String subscriptionType ) throws TelteTixException {

    try {
      // Every action method opens with this same guard. If checkRuntimeKey throws rl, the catch
      // below wraps it, licenseChecked stays false, and the next action checks again.
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.b(user, domain, subscriptionType );

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void cancel(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.M(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void changePassword(String newPassword) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.P(newPassword);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void changePresence(int presenceCode, String status) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.g(presenceCode, status);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Returns build and license metadata for four keys without any license check. Every other string
   * goes to client.bl after the runtime-key check.
   */
  public String config(String configurationString) throws TelteTixException {

    try {
      // String.equalsIgnoreCase returns false for null, so a null argument skips all four keys
      // here and reaches client.bl as null.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        // Concatenates to "24.0.9249". The same build string was passed to client.bj in the
        // constructor.
        return "24.0" + "." + "9249";
      } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return zh.getLicenseInfo(70, XMPP.class, runtimeLicense, "");
      }

      // A FIPS setting triggers an extra license check before the runtime-key check. For "
      // UseFIPSCompliantAPI=true ", trimming and lowercasing give "usefipscompliantapi=true", and
      // '=' sits at index 19, which passes the > 0 test.
      if (configurationString != null) {
        String configString = configurationString.trim().toLowerCase();
        // A bare "usefipscompliantapi" with no '=' does not trigger the FIPS check and goes
        // straight on to client.bl.
        if (configString.startsWith("usefipscompliantapi")
          && configString.indexOf('=') > 0) {
          zh.checkFIPSLicense(runtimeLicense);
        }
      }

      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      // The client's reply to the configuration string is returned as-is.
      return client.bl(configurationString);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Uses the server, port, user and security properties set beforehand, since connect takes no
   * arguments.
   */
  public void connect() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.T();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void connectTo(String host, String request) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.c(host, request);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void disconnect() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.w_();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Gives the client a turn through client.t() after the usual license guard. The ym callbacks
   * fire from inside the client.
   */
  public void doEvents() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.t();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void interrupt() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.q();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void probePresence(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.Q(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void queryRegister(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.H(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void register(String password) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.I(password);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void remove(String user, String domain, String subscriptionType ) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.d(user, domain, subscriptionType );

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void reset() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.ag();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void retrieveRoster() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.aq();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void sendCommand(String xplData) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.K(xplData);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void sendFile(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.aO(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * The only action besides config that returns a value, namely client.J's result for the given
   * domain. The message fields it uses are those set earlier through the Message properties.
   */
  public String sendMessage(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      return client.J(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Only passes the stream to the client; this wrapper never closes it.
   */
  public void setReceiveStream(OutputStream stream) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.c(stream);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Hands both the InputStream and the remote file name to client.a(InputStream, String). This
   * overload is separate from the Firewall and certificate setters.
   */
  public void setSendStream(InputStream stream, String remoteFile) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.a(stream, remoteFile);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void setUserInfoField(String field, String value) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.d(field, value);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void subscribeTo(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.N(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void unregister() throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.am();

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  public void unsubscribeTo(String domain) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.O(domain);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /**
   * Forwards the buddy index and group name to client.f unchanged; this wrapper checks neither
   * against the buddy list.
   */
  public void updateBuddyGroup(int index, String group) throws TelteTixException {

    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(70, XMPP.class, runtimeLicense);
        licenseChecked = true;
      }

      client.f(index, group);

    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }


  /**
   * Needs no license check, so it still works on an object whose actions never passed one.
   */
  public void dispose() throws TelteTixException {
    try {
      // The null test matters because Java can still finalize an object whose constructor threw
      // after Object was constructed. Here that happens when the qk constructor fails and client
      // stays null.
      if (client != null) {
        client.eF();
      }
    } catch (rl iwe) {
      throw new TelteTixException(iwe, "XMPP");
    }
  }

  /** 
   * Invokes dispose() when the object is finalized. Finalization is not
   * guaranteed to run, so callers should call dispose() explicitly.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * Every fire method follows this pattern: do nothing without a listener, fill a new event, and
   * call the handler. If the handler throws any Throwable, it is wrapped in an rl with code -1 and
   * a message naming the event. That rl is then reported both to listener.error and to the client.
   */
  @Override
  public void fireBuddyUpdate(int buddyIdx) {
    if (listener != null) {
      XMPPBuddyUpdateEvent e = new XMPPBuddyUpdateEvent(this);

      e.buddyIdx = buddyIdx;
      try {
        listener.buddyUpdate(e);
      } catch (java.lang.Throwable thr) {
        // Catching Throwable rather than Exception means Errors thrown in handlers are also
        // converted and reported instead of reaching the client's calling thread.
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the BuddyUpdate event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        // The cast picks the client.a(Exception) overload, leaving the a(gg) and a(fj) property
        // overloads alone.
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void fireConnected(int statusCode, String description) {
    if (listener != null) {
      XMPPConnectedEvent e = new XMPPConnectedEvent(this);

      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Connected event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (listener != null) {
      XMPPConnectionStatusEvent e = new XMPPConnectionStatusEvent(this);

      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void fireDisconnected(int statusCode, String description) {
    if (listener != null) {
      XMPPDisconnectedEvent e = new XMPPDisconnectedEvent(this);

      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Disconnected event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void fireEndTransfer(int direction, String fileId, String fileName, boolean success) {
    if (listener != null) {
      XMPPEndTransferEvent e = new XMPPEndTransferEvent(this);

      e.direction = direction;
      e.fileId = fileId;
      e.fileName = fileName;
      e.success = success;
      try {
        listener.endTransfer(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the EndTransfer event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  /**
   * Unlike the other fire methods, a failure in the error handler is passed only to the client. It
   * is not sent back into listener.error, which would feed a failing error handler its own
   * failure.
   */
  @Override
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      XMPPErrorEvent e = new XMPPErrorEvent(this);

      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Error event handler: " + thr.getMessage());
        client.a((Exception) ipwe);
    }

  }}

  /**
   * The ignore array is by-reference: ignore[0] seeds the event, and the handler's final value is
   * written back for the client to read. The array must have at least one element.
   */
  @Override
  public void fireIQ(String IQ, String ID, String from, String iQType, boolean[] ignore) {
    if (listener != null) {
      XMPPIQEvent e = new XMPPIQEvent(this);

      e.iq = IQ;
      e.id = ID;
      e.from = from;
      e.iqType = iQType;
      e.ignore = ignore[0];
      try {
        listener.IQ(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the IQ event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

      // Runs after the try/catch, so the value written back is whatever e.ignore held when the
      // handler returned or threw.
      ignore[0] = e.ignore;
    }}

  /**
   * The user parameter is stored in the event's from field and otherData in other. The other
   * fields are copied one to one.
   */
  @Override
  public void fireMessageIn(String ID, String user, String domain, String resource, int messageType, String subject, String messageThread, String messageText, String messageHTML, String otherData) {
    if (listener != null) {
      XMPPMessageInEvent e = new XMPPMessageInEvent(this);

      e.messageId = ID;
      e.from = user;
      e.domain = domain;
      e.resource = resource;
      e.messageType = messageType;
      e.subject = subject;
      e.messageThread = messageThread;
      e.messageText = messageText;
      e.messageHTML = messageHTML;
      e.other = otherData;
      try {
        listener.messageIn(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the MessageIn event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void firePITrail(int direction, String message) {
    if (listener != null) {
      XMPPPITrailEvent e = new XMPPPITrailEvent(this);

      e.direction = direction;
      e.pi = message;
      try {
        listener.PITrail(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the PITrail event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  /**
   * The int code is exposed to handlers as the event's availability field.
   */
  @Override
  public void firePresence(String user, String domain, String resource, int code, String status) {
    if (listener != null) {
      XMPPPresenceEvent e = new XMPPPresenceEvent(this);

      e.user = user;
      e.domain = domain;
      e.resource = resource;
      e.availability = code;
      e.status = status;
      try {
        listener.presence(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Presence event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  @Override
  public void fireReadyToSend() {
    if (listener != null) {
      XMPPReadyToSendEvent e = new XMPPReadyToSendEvent(this);

      try {
        listener.readyToSend(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the ReadyToSend event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  /**
   * accept[0] carries the client's default into e.accept, and the handler's choice comes back
   * through the same slot. For example, a handler that sets e.accept to true turns a false default
   * into true.
   */
  @Override
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      XMPPSSLServerAuthenticationEvent e = new XMPPSSLServerAuthenticationEvent(this);

      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

      // Written back even when the handler threw, so a partly run handler's last assignment still
      // counts.
      accept[0] = e.accept;
    }}

  @Override
  public void fireSSLStatus(String message) {
    if (listener != null) {
      XMPPSSLStatusEvent e = new XMPPSSLStatusEvent(this);

      e.message = message;
      try {
        listener.SSLStatus(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the SSLStatus event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  /**
   * Two values flow back to the client: a handler may rename the incoming file through e.fileName
   * and may change e.accept. Both arrays need at least one element.
   */
  @Override
  public void fireStartTransfer(int direction, String fileId, String user, String domain, String resource, String[] fileName, String datetime, long size, boolean[] accept) {
    if (listener != null) {
      XMPPStartTransferEvent e = new XMPPStartTransferEvent(this);

      e.direction = direction;
      e.fileId = fileId;
      e.user = user;
      e.domain = domain;
      e.resource = resource;
      e.fileName = fileName[0];
      e.datetime = datetime;
      e.size = size;
      e.accept = accept[0];
      try {
        listener.startTransfer(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the StartTransfer event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

      // Copies the possibly changed name back before the accept flag, and both writes happen after
      // the handler returns or throws.
      fileName[0] = e.fileName;
      accept[0] = e.accept;
    }}

  /**
   * Like StartTransfer, the event's from field receives the user parameter and accept[0]
   * round-trips through e.accept.
   */
  @Override
  public void fireSubscriptionRequest(String user, String domain, boolean[] accept) {
    if (listener != null) {
      XMPPSubscriptionRequestEvent e = new XMPPSubscriptionRequestEvent(this);

      e.from = user;
      e.domain = domain;
      e.accept = accept[0];
      try {
        listener.subscriptionRequest(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the SubscriptionRequest event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

      accept[0] = e.accept;
    }}

  @Override
  public void fireSync() {
    if (listener != null) {
      XMPPSyncEvent e = new XMPPSyncEvent(this);

      try {
        listener.sync(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Sync event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

    }}

  /**
   * The cancel slot works the other way from accept: the handler sets e.cancel to true to ask the
   * client to stop the transfer. The byte[] text is passed as the same array reference, not a
   * copy.
   */
  @Override
  public void fireTransfer(int direction, String fileId, String fileName, long bytesTransferred, int percentDone, byte[] text, boolean[] cancel) {
    if (listener != null) {
      XMPPTransferEvent e = new XMPPTransferEvent(this);

      e.direction = direction;
      e.fileId = fileId;
      e.fileName = fileName;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      e.cancel = cancel[0];
      try {
        listener.transfer(e);
      } catch (java.lang.Throwable thr) {
        rl ipwe = new rl(thr, -1, "An unhandled error occurred in the Transfer event handler: " + thr.getMessage());
        XMPPErrorEvent errorEvent = new XMPPErrorEvent(this);
        errorEvent.errorCode = ipwe.a();
        errorEvent.description = ipwe.getMessage();
        listener.error(errorEvent);
        client.a((Exception) ipwe);
    }

      // Written back after the handler and after any error reporting, so the client sees the final
      // cancel request.
      cancel[0] = e.cancel;
    }}


  /**
   * A single-slot registration: a second call replaces the first listener, and the shown body
   * never throws TooManyListenersException. Both listener methods synchronize on this wrapper.
   */
  public synchronized void addXMPPEventListener(XMPPEventListener l)
   throws TooManyListenersException {
    listener = l;
  }

  /**
   * Clears the slot whatever listener is passed, because the argument is never compared with the
   * stored one.
   */
  public synchronized void removeXMPPEventListener(XMPPEventListener l) {
    listener = null;
  }
}
