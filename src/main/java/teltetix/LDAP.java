/*
 * Exposes an LDAP client as a JavaBean-style component by forwarding every property and operation
 * to one jb core, which the constructor creates and fills with default property values. Each
 * operation from abandon through unbind first passes runtimeLicense to zh.checkRuntimeKey, and
 * config does the same for keys it does not answer itself; this check happens once per instance
 * and is tracked by licenseChecked. Going the other way, the core invokes the fire* callbacks.
 * Each callback copies its arguments into a fresh event object and hands it to the single listener
 * slot. Two callbacks also return the handler's decision through a one-element array. A handler
 * that throws is wrapped in an rl, reported through the same listener's error method and then
 * passed to core.a.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.jb;
import GarvoVia.rl;
import GarvoVia.wx;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * LDAP client component. Every public property setter and method wraps the core's checked rl
 * failure in an TelteTixException tagged "LDAP". The class also implements wx, so the core calls
 * back into the fire* methods below to raise events on the single registered listener.
 */
public class LDAP implements wx, Serializable {

  private transient String text = null;
    public String getAbout() { return AboutPropertyEditor.getAboutText(); }
    /**
     * The argument is discarded, so the About property always reads back whatever
     * AboutPropertyEditor.getAboutText returns.
     */
    public void setAbout(String about) {}

  /**
   * Codes for setAuthMechanism. A new instance starts at lamSimple because the constructor passes
   * 0 to the same core call that setAuthMechanism uses.
   */
  public static final int lamSimple = 0;
  public static final int lamDigestMD5 = 1;
  public static final int lamNegotiate = 2;

/**
 * Kerberos and SASL EXTERNAL use codes 6 and 7; no constant in this class uses 3 through 5.
 */
public static final int lamKerberos = 6;
public static final int lamSASLExternal = 7;
  /**
   * Alias dereferencing codes for setSearchDerefAliases; the constructor starts at sdaNever (0).
   */
  public static final int sdaNever = 0;
  public static final int sdaInSearching = 1;
  public static final int sdaFindingBaseObject = 2;
  public static final int sdaAlways = 3;
  /**
   * Search scope codes for setSearchScope. The constructor starts at ssWholeSubtree (2), so
   * searches default to the whole subtree unless setSearchScope is called.
   */
  public static final int ssBaseObject = 0;
  public static final int ssSingleLevel = 1;
  public static final int ssWholeSubtree = 2;

/**
 * SSL provider codes for setSSLProvider; the constructor starts at sslpAutomatic (0).
 */
public static final int sslpAutomatic = 0;
public static final int sslpPlatform = 1;
public static final int sslpInternal = 2;
  /**
   * SSL start mode codes for setSSLStartMode; the constructor starts at sslNone (3) rather than
   * sslAutomatic.
   */
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;
  
  /**
   * Created once in the constructor and never replaced. Every getter, setter and operation
   * forwards to it, and the fire* callbacks hand handler failures back to it through core.a.
   */
  private jb core = null;
  /**
   * A fresh object for each instance, handed to the core at construction; this class never
   * synchronizes on it itself.
   */
  private Object lock = null;

  /**
   * The only listener slot. Because it is transient, a deserialized instance has no listener, and
   * every fire* callback does nothing until addLDAPEventListener is called again.
   */
  private transient LDAPEventListener listener = null;
  /**
   * The key passed to every runtime check. It is null after the no-argument constructor, filled
   * lazily by getRuntimeLicense, and replaced or cleared by setRuntimeLicense.
   */
  private String runtimeLicense = null;
  /**
   * Set to true only after zh.checkRuntimeKey returns normally. Nothing in this class resets it,
   * so changing runtimeLicense after the first successful operation does not affect the runtime
   * check of later operations.
   */
  private boolean licenseChecked = false;

  public LDAP() {
    // Passes a null key, so the first operation's check receives null unless setRuntimeLicense or
    // getRuntimeLicense fills the field first.
    this(null);
  }
  public LDAP(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;

    try {
      lock = new Object();
      core = new jb(this, lock);
      // bG stays true for the whole default sequence and is cleared after the try, whether or not
      // a call inside it failed.
      core.bG = true;

      // The GUI availability reported by java.beans.Beans is passed to the core only when core.s()
      // returns true.
      if (core.s()) {
        core.f(Beans.isGuiAvailable());
      }

      core.e_("TelteTix");

core.bj("9249");

      // Each default below uses the same overload a public setter calls: f_(0) AuthMechanism,
      // n("") DN, R(0) PageSize, t(0) SearchDerefAliases, k(true) SearchReturnValues, u(2)
      // SearchScope, v(0) SearchSizeLimit, w(0) SearchTimeLimit, p("") ServerName, q("")
      // SortAttributes, F(0) SSLProvider, A(3) SSLStartMode and b(60) Timeout.
      core.f_(0);
      core.n("");
      core.R(0);
      core.t(0);
      core.k(true);
      core.u(2);
      core.v(0);
      core.w(0);
      core.p("");
      core.q("");

core.F(0);

core.A(3);
      core.b(60);

    } catch (rl ex) {
      // A failure while constructing jb leaves core null and is rethrown, because every later
      // member dereferences core. A failure in any later default call is swallowed: the remaining
      // defaults are skipped, but construction still finishes.
      if (core == null) throw ex;

    }

    core.bG = false;
  }

  public boolean isAcceptData() {
    return core.cO();
  }

  /**
   * Builds a new LDAPAttributeList around core.M() on every call, so two calls return distinct
   * wrapper objects.
   */
  public LDAPAttributeList getAttributes() {
    return new LDAPAttributeList(core.M(), false);
  }

  public int getAuthMechanism() { return core.bi(); }
  public void setAuthMechanism(int authMechanism) throws TelteTixException {
    try {
      core.f_(authMechanism);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public boolean isConnected() {
    return core.au();
  }

  public boolean isDeleteOldRDN() { return core.Q(); }
  public void setDeleteOldRDN(boolean deleteOldRDN)
      throws TelteTixException {
    try {
      core.h(deleteOldRDN);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getDN() { return core.P(); }
  public void setDN(String DN) throws TelteTixException {
    try {
      core.n(DN);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  /**
   * A null from the core maps to null; otherwise a new Firewall wrapper is created on each call.
   */
  public Firewall getFirewall() {
    gg firewall = core.cC();
    return (firewall != null ? new Firewall(firewall) : null);
  }
  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      // null is forwarded as null; otherwise the core receives the object returned by
      // firewall.a(), not the Firewall itself.
      core.a(firewall != null ? firewall.a() : null);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public boolean isIdle() {
    return core.K();
  }

  public int getLDAPVersion() {
    return core.J();
  }
  public void setLDAPVersion(int LDAPVersion)
      throws TelteTixException {
    try {
      // This is the n(int) overload; the DN setter uses n(String).
      core.n(LDAPVersion);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getLocalHost() { return core.l_(); }
  public void setLocalHost(String localHost)
      throws TelteTixException {
    try {
      core.f_(localHost);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getMessageId() { return core.R(); }
  public void setMessageId(int messageId) throws TelteTixException {
    try {
      core.s(messageId);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getPageSize() { return core.am(); }
  public void setPageSize(int pageSize) throws TelteTixException {
    try {
      core.R(pageSize);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getPassword() { return core.S(); }
  public void setPassword(String password) throws TelteTixException {
    try {
      core.o(password);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  /**
   * Same per-call wrapping as getAttributes, here around core.O() with the flag set to true.
   */
  public LDAPReferenceList getReferences() {
    return new LDAPReferenceList(core.O(), true);
  }

  public int getResultCode() {
    return core.W();
  }

  public String getResultDescription() {
    return core.X();
  }

  public String getResultDN() {
    return core.Y();
  }

  public int getSearchDerefAliases() { return core.Z(); }
  public void setSearchDerefAliases(int searchDerefAliases) throws TelteTixException {
    try {
      core.t(searchDerefAliases);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public boolean isSearchReturnValues() {
    return core.aa();
  }
  public void setSearchReturnValues(boolean searchReturnValues)
      throws TelteTixException {
    try {
      core.k(searchReturnValues);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getSearchScope() { return core.ab(); }
  public void setSearchScope(int searchScope) throws TelteTixException {
    try {
      core.u(searchScope);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getSearchSizeLimit() { return core.ac(); }
  public void setSearchSizeLimit(int searchSizeLimit) throws TelteTixException {
    try {
      core.v(searchSizeLimit);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getSearchTimeLimit() { return core.ad(); }
  public void setSearchTimeLimit(int searchTimeLimit) throws TelteTixException {
    try {
      core.w(searchTimeLimit);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getServerName() { return core.ae(); }
  public void setServerName(String serverName) throws TelteTixException {
    try {
      core.p(serverName);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getServerPort() { return core.ai(); }
  public void setServerPort(int serverPort) throws TelteTixException {
    try {
      core.Q(serverPort);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getSortAttributes() { return core.aj(); }
  public void setSortAttributes(String sortAttributes) throws TelteTixException {
    try {
      core.q(sortAttributes);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public Certificate getSSLAcceptServerCert() {
    // Mirrors getFirewall: null stays null, and otherwise a new Certificate wraps the core's value
    // on each call.
    fj cert = core.cs();
    return (cert != null ? new Certificate(cert) : null);
  }
  public void setSSLAcceptServerCert(Certificate SSLAcceptServerCert) throws TelteTixException {
    try {
      // Unwraps through Certificate.a() and passes null through to the core.
      core.a(SSLAcceptServerCert != null ? SSLAcceptServerCert.a() : null);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public Certificate getSSLCert() {
    fj cert = core.cu();
    return (cert != null ? new Certificate(cert) : null);
  }
  public void setSSLCert(Certificate SSLCert) throws TelteTixException {
    try {
      // Uses the b(fj) overload; setTimeout calls b(int).
      core.b(SSLCert != null ? SSLCert.a() : null);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public boolean isSSLEnabled() {
    return core.bY();
  }
  public void setSSLEnabled(boolean SSLEnabled) throws TelteTixException {
    try {
      core.a_(SSLEnabled);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getSSLProvider() { return core.cv(); }
  public void setSSLProvider(int sslProvider) throws TelteTixException {
    try {
      core.F(sslProvider);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  /**
   * Read-only: there is no setter, so this value only ever comes from the core.
   */
  public Certificate getSSLServerCert() {
    fj cert = core.cr();
    return (cert != null ? new Certificate(cert) : null);
  }

  public int getSSLStartMode() { return core.bX(); }
  public void setSSLStartMode(int SSLStartMode) throws TelteTixException {
    try {
      core.A(SSLStartMode);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public int getTimeout() { return core.k(); }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      core.b(timeout);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String getRuntimeLicense() { 
    // Returns the stored key when it is non-empty; otherwise asks zh.checkMachineKey and stores
    // whatever it returns.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense; 
    }
    int[] returnCode = new int[1];
    try {
      // Any exception from the lookup is swallowed and leaves the field unchanged. If the lookup
      // returns an empty string, that value is stored, and the next call looks again because its
      // length is 0.
      runtimeLicense = zh.checkMachineKey(33, LDAP.class, returnCode);
    } catch (Exception ex) {}
    // The method never returns null: with a null field and a failing lookup, the field stays null
    // and the caller gets an empty string.
    if (runtimeLicense == null) return ""; 
    return runtimeLicense; 
  }
  public void setRuntimeLicense(String key) { 
    // null and empty keys are ignored and leave the current key in place.
    if (key != null && key.length() > 0) {
      this.runtimeLicense = key;
    }
    // "-" clears the key. The first branch stores "-", then this branch resets it to null, so a
    // later getRuntimeLicense call performs the lookup again.
    if ("-".equals(key)) {
      this.runtimeLicense = null;
    }
  } 

  //Public Methods
  public void abandon(int MessageTRN) throws TelteTixException {
    // Every operation repeats this guard. The key check runs only while licenseChecked is false,
    // and the flag is set only after the check returns. If the check throws an rl, the caller gets
    // a TelteTixException and the next operation checks again.
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // m(int) here; listUserGroups uses the m(String) overload.
      core.m(MessageTRN);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void add() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.x();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String attr(String attrName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // Returns the core's string for attrName as is.
      String returnValue = core.f(attrName);
      return returnValue;
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void bind() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // The no-argument A() overload; A(int) is the SSL start mode setter.
      core.A();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void changePassword(String DN, String oldPassword, String newPassword) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // All three strings go to the core as given; this method tests none of them for null.
      core.a(DN, oldPassword, newPassword);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void compare() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.B();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public String config(String configurationString) throws TelteTixException {
    try {
      // These four keys are matched case-insensitively and answered here, before
      // zh.checkRuntimeKey is ever called. A null argument matches none of them, because
      // equalsIgnoreCase(null) is false.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return zh.getLicenseInfo(33, LDAP.class, runtimeLicense, "");
      }
      // Only assignments reach checkFIPSLicense: the trimmed, lower-cased text must start with
      // usefipscompliantapi and contain '=' after position 0. So " UseFIPSCompliantAPI=true"
      // triggers it, while a bare "UseFIPSCompliantAPI" does not. indexOf runs on the untrimmed
      // string.
      if (configurationString != null 
        && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") 
        && configurationString.indexOf('=') > 0) {
        zh.checkFIPSLicense(runtimeLicense);
      }
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // Any other string, including null, goes to core.bl after the key check, and its result is
      // returned unchanged.
      String returnValue = core.bl(configurationString);
      return returnValue;
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void connect() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.T();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void delete() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.E();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // The no-argument t() overload; t(int) is the SearchDerefAliases setter.
      core.t();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void extendedRequest(String requestName, byte[] requestValue) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // requestValue is handed on as the same array reference; this method makes no copy.
      core.a(requestName, requestValue);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void interrupt() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.q();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void listComputers() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.I();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void listGroupMembers(String groupName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // k(String) here; k(boolean) is the SearchReturnValues setter.
      core.k(groupName);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void listGroups() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.H();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void listUserGroups(String userName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.m(userName);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void modify() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // F() takes no arguments; F(int) is the SSLProvider setter.
      core.F();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void modifyRDN(String newRDN) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // h(String) here; h(boolean) is the DeleteOldRDN setter.
      core.h(newRDN);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void moveToDN(String newDN) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.i(newDN);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void pauseData() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.cM();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void processData() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.cN();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void reset() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      // Only the core is reset; licenseChecked, runtimeLicense and listener keep their values.
      core.ag();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void search(String searchFilter) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.j(searchFilter);
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void unbind() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(33, LDAP.class, runtimeLicense);
        licenseChecked = true;
      }
      core.G();
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  public void dispose() throws TelteTixException {
    try {
      // dispose skips the runtime key check. core is null only when jb's constructor threw, and
      // finalize can still run on such a partly built object.
      if (core != null) {
        core.eF();
      }
    } catch (rl ex) {
      throw new TelteTixException(ex, "LDAP");
    }
  }

  /**
   * Runs dispose when the object is collected. A TelteTixException from dispose still lets
   * super.finalize run, and the JVM ignores whatever finalize throws.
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
   * Every fire* callback has this shape. With no listener it does nothing. Otherwise it fills a
   * new event and calls the handler. On any Throwable, Errors included, it wraps the failure in an
   * rl with code -1 and a message naming the event, raises that as an error event to the same
   * listener, and then passes the rl to core.a.
   */
  @Override
  public void fireComputerList(String name, String operatingSystem, String lastLogon, int logonCount, String DN) {
    if (listener != null) {
      LDAPComputerListEvent e = new LDAPComputerListEvent(this);
      e.name = name;
      e.operatingSystem = operatingSystem;
      e.lastLogon = lastLogon;
      e.logonCount = logonCount;
      e.dn = DN;
      try {
        listener.computerList(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the ComputerList event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Carries the status code and description to the connected handler, with the same failure
   * handling as fireComputerList.
   */
  @Override
  public void fireConnected(int statusCode, String description) {
    if (listener != null) {
      LDAPConnectedEvent e = new LDAPConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * connectionEvent arrives as a string alongside the numeric status code and description.
   */
  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (listener != null) {
      LDAPConnectionStatusEvent e = new LDAPConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Same shape as fireConnected, routed to the disconnected handler.
   */
  @Override
  public void fireDisconnected(int statusCode, String description) {
    if (listener != null) {
      LDAPDisconnectedEvent e = new LDAPDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Unlike the other callbacks, a throwing error handler is not reported through listener.error,
   * which would call the same failing handler again. The wrapped rl goes straight to core.a.
   */
  @Override
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      LDAPErrorEvent e = new LDAPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * responseValue reaches the handler as the same array reference the core passed in.
   */
  @Override
  public void fireExtendedResponse(int messageId, String DN, int resultCode, String resultDescription, String responseName, byte[] responseValue) {
    if (listener != null) {
      LDAPExtendedResponseEvent e = new LDAPExtendedResponseEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.resultDescription = resultDescription;
      e.responseName = responseName;
      e.responseValue = responseValue;
      try {
        listener.extendedResponse(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the ExtendedResponse event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * The group's DN goes into the event's lower-case dn field, while the result-type events use DN.
   */
  @Override
  public void fireGroupList(String name, String description, String DN) {
    if (listener != null) {
      LDAPGroupListEvent e = new LDAPGroupListEvent(this);
      e.name = name;
      e.description = description;
      e.dn = DN;
      try {
        listener.groupList(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the GroupList event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * direction is copied as the raw int the core supplies; this class defines no constants for it.
   */
  @Override
  public void firePITrail(int direction, String description, String message) {
    if (listener != null) {
      LDAPPITrailEvent e = new LDAPPITrailEvent(this);
      e.direction = direction;
      e.description = description;
      e.message = message;
      try {
        listener.PITrail(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the PITrail event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Same four fields as fireSearchComplete, delivered to the result handler instead.
   */
  @Override
  public void fireResult(int messageId, String DN, int resultCode, String resultDescription) {
    if (listener != null) {
      LDAPResultEvent e = new LDAPResultEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.resultDescription = resultDescription;
      try {
        listener.result(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the Result event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Same fields as fireResult, routed to searchComplete.
   */
  @Override
  public void fireSearchComplete(int messageId, String DN, int resultCode, String resultDescription) {
    if (listener != null) {
      LDAPSearchCompleteEvent e = new LDAPSearchCompleteEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.resultDescription = resultDescription;
      try {
        listener.searchComplete(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SearchComplete event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * cancelSearch is an in/out one-element array. Its current value seeds the event, and the
   * event's value is written back after the handler returns or throws. For example, the core
   * passes {false}, the handler sets cancelSearch to true, and element 0 then holds true. With no
   * listener the array is left untouched.
   */
  @Override
  public void fireSearchPage(int messageId, String DN, int resultCode, String resultDescription, boolean[] cancelSearch) {
    if (listener != null) {
      LDAPSearchPageEvent e = new LDAPSearchPageEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.resultDescription = resultDescription;
      e.cancelSearch = cancelSearch[0];
      try {
        listener.searchPage(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SearchPage event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
      cancelSearch[0] = e.cancelSearch;
    }
  }

  /**
   * Only the message id and DN are carried.
   */
  @Override
  public void fireSearchResult(int messageId, String DN) {
    if (listener != null) {
      LDAPSearchResultEvent e = new LDAPSearchResultEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      try {
        listener.searchResult(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SearchResult event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * The referral URL goes into the event's ldapUrl field as received.
   */
  @Override
  public void fireSearchResultReference(int messageId, String ldapURL) {
    if (listener != null) {
      LDAPSearchResultReferenceEvent e = new LDAPSearchResultReferenceEvent(this);
      e.messageId = messageId;
      e.ldapUrl = ldapURL;
      try {
        listener.searchResultReference(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SearchResultReference event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * accept works like cancelSearch in fireSearchPage. Element 0 seeds the event and receives the
   * handler's final choice, even if the handler threw. With no listener, the core's own value
   * stays.
   */
  @Override
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      LDAPSSLServerAuthenticationEvent e = new LDAPSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
      accept[0] = e.accept;
    }
  }

  /**
   * Carries only a message string.
   */
  @Override
  public void fireSSLStatus(String message) {
    if (listener != null) {
      LDAPSSLStatusEvent e = new LDAPSSLStatusEvent(this);
      e.message = message;
      try {
        listener.SSLStatus(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * memberOf is passed through as a single string, in whatever form the core supplies.
   */
  @Override
  public void fireUserList(String name, String description, String lastLogon, String memberOf, String DN) {
    if (listener != null) {
      LDAPUserListEvent e = new LDAPUserListEvent(this);
      e.name = name;
      e.description = description;
      e.lastLogon = lastLogon;
      e.memberOf = memberOf;
      e.dn = DN;
      try {
        listener.userList(e);
      } catch (Throwable t) {
        rl ipex = new rl(t, -1,
          "An unhandled error occurred in the UserList event handler: " + t.getMessage());
        LDAPErrorEvent e1 = new LDAPErrorEvent(this);
        e1.errorCode = ipex.a();
        e1.description = ipex.getMessage();
        listener.error(e1);
        core.a((Exception) ipex);
      }
    }
  }

  /**
   * Replaces any registered listener instead of throwing TooManyListenersException, so only the
   * most recent listener receives events; passing null turns events off.
   */
  public synchronized void addLDAPEventListener(LDAPEventListener listener) throws TooManyListenersException {
    this.listener = listener; 
  }

  /**
   * Clears the slot whatever argument is given, even a listener that was never registered.
   */
  public synchronized void removeLDAPEventListener(LDAPEventListener listener) {
    this.listener = null;	
  }

}
