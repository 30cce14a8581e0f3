/*
 * Wraps a CalDAV client engine of type ev behind getter, setter and action methods. Nearly all of
 * them delegate to that one engine, which the constructor creates with this object and a private
 * lock. The engine reports back through the vn fire methods, which copy their arguments into event
 * objects for the single registered CalDAVEventListener. Action methods and config pass a one-time
 * runtime license check before reaching the engine; plain setters skip it. An rl failure from
 * these calls reaches callers as TelteTixException tagged "CalDAV", and dispose, also run from
 * finalize, hands the engine its release call.
 */
package teltetix;

import GarvoVia.ev;
import GarvoVia.ex;
import GarvoVia.ey;
import GarvoVia.ez;
import GarvoVia.fa;
import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.rl;
import GarvoVia.vn;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Implements vn so the engine, which receives this instance in the constructor, can raise its
 * callbacks here.
 */
public class CalDAV implements vn, Serializable {

  private transient String cache = null;

  /**
   * Integer codes grouped by prefix, each group counted from 0. The constructor calls engine.t(0),
   * the call setAuthScheme makes, so a new instance starts at the value of authBasic.
   */
  public static final int authBasic = 0;
  public static final int authDigest = 1;
  public static final int authProprietary = 2;
  public static final int authNone = 3;
  public static final int authNtlm = 4;
  public static final int authNegotiate = 5;
  public static final int authOAuth = 6;

  /**
   * setEventType forwards to engine.a_(int), which the constructor calls with 0, the value of
   * vEvent.
   */
  public static final int vEvent = 0;
  public static final int vTodo = 1;
  public static final int vJournal = 2;
  public static final int vFreeBusy = 3;

  /**
   * The constructor passes 0 to engine.u, the call setFollowRedirects makes, which equals frNever.
   */
  public static final int frNever = 0;
  public static final int frAlways = 1;
  public static final int frSameScheme = 2;

  /**
   * The constructor passes 0 to engine.F(int), the call setSSLProvider makes, which equals
   * sslpAutomatic.
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  
  /**
   * Assigned once in the constructor and never replaced, so every delegation below reaches the
   * same engine.
   */
  private ev engine = null;
  /**
   * New lock object handed to the engine at construction. This class does not synchronize on it;
   * its listener methods lock on this instead.
   */
  private Object lockObject = null;
  
  /**
   * Single listener slot read by every fire method. Being transient, it is empty after
   * deserialization, so such an instance raises no events until a listener is added again.
   */
  private transient CalDAVEventListener eventListener = null;

  /**
   * The text comes from AboutPropertyEditor, not from the engine.
   */
  public String getAbout(){
      return AboutPropertyEditor.getAboutText();
  }
  
  public void setAbout(String o){
      //The value will be ignored. Do nothing.
  }

  /**
   * Key handed to every zh license check. When it is null or empty, getRuntimeLicense falls back
   * to the machine-key lookup.
   */
  private String runtimeLicense = null;
  /**
   * Set after the first zh.checkRuntimeKey call that returns without throwing, so later action
   * methods skip the check. It stays false if the check throws, so the next call retries. Nothing
   * here resets it, so a license changed after the first check is not checked again.
   */
  private boolean runtimeChecked = false;

  public CalDAV() {
    // Starts with no key; getRuntimeLicense describes how one is found later.
    this(null);
  }

  /**
   * Builds the engine around this object and lockObject, then sets defaults through the same
   * engine calls the setters use. For example, engine.b(60) is what setTimeout calls, so the
   * timeout starts at 60, and engine.e("") is setAttendees's call, so attendees start empty.
   */
  public CalDAV(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      lockObject = new Object();
      engine = new ev(this, lockObject);
      // bG is raised while the defaults are applied. It is lowered after the catch, so it is
      // cleared even when a default assignment throws.
      engine.bG = true;
      // Only when engine.s() returns true is the engine told whether java.beans.Beans reports a
      // GUI. engine.f(boolean) is a separate overload from the f(String) used for categories.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      engine.e("");
      engine.ag("");
      engine.t(0);
      engine.f("");
      engine.g("");
      engine.h("");
      engine.j("");
      engine.l("");
      engine.k("");
      engine.m("");
      engine.y("");
      engine.a_(0);
      engine.u(0);
      engine.n("");
      engine.o("");
      engine.p("");
      engine.af("");
      engine.b_(0);
      engine.w("");
      engine.c_(0);
      engine.F(0);
      engine.q("");
      engine.r("");
      engine.s("");
      engine.b(60);
      engine.t("");
      engine.a_("");
      engine.v("");
      engine.ae("");
    } catch (rl err) {
      // An rl thrown by new ev leaves engine null and is rethrown. One thrown after the engine
      // exists is swallowed, so the object is still built, with whatever defaults were applied
      // before the failure.
      if (engine == null) {
        throw(err);
      }
    }
    engine.bG = false;
  }

  public CalAlarmList getAlarms() {
    // Each call wraps the engine's current alarm data in a new CalAlarmList instead of returning a
    // cached one.
    return new CalAlarmList(this.engine.B(), false);
  }
  public String getAttendees() {
    return this.engine.f_();
  }
  /**
   * Each setter turns the engine's rl failure into TelteTixException tagged "CalDAV" and leaves
   * further validation to the engine.
   */
  public void setAttendees(String t) throws TelteTixException {
    try {
      this.engine.e(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getAuthorization() {
    return this.engine.aK();
  }
  public void setAuthorization(String t) throws TelteTixException {
    try {
      this.engine.ag(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getAuthScheme() {
    return this.engine.aO();
  }
  /**
   * The int goes to engine.t(int). setTimestamp calls engine.t(String), so the two settings are
   * told apart only by argument type.
   */
  public void setAuthScheme(int t) throws TelteTixException {
    try {
      this.engine.t(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalCalendarInfoList getCalendars() {
    return new CalCalendarInfoList(this.engine.E(), false);
  }
  public String getCategories() {
    return this.engine.M();
  }
  /**
   * engine.f(String) sets categories. The same name with a boolean is the constructor's GUI call,
   * and with two strings it is addCookie.
   */
  public void setCategories(String t) throws TelteTixException {
    try {
      this.engine.f(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getClassification() {
    return this.engine.N();
  }
  public void setClassification(String t) throws TelteTixException {
    try {
      this.engine.g(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getCompleted() {
    return this.engine.O();
  }
  public void setCompleted(String t) throws TelteTixException {
    try {
      this.engine.h(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Read from the engine on each call; this class keeps no copy.
   */
  public boolean isConnected() {
    return this.engine.au();
  }
  public HTTPCookieList getCookies() {
    return new HTTPCookieList(this.engine.bb(), false);
  }
  public CalCustomPropList getCustomProperties() {
    return new CalCustomPropList(this.engine.d_(), false);
  }
  public String getDescription() {
    return this.engine.Q();
  }
  public void setDescription(String t) throws TelteTixException {
    try {
      this.engine.j(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getDueDate() {
    return this.engine.S();
  }
  public void setDueDate(String t) throws TelteTixException {
    try {
      this.engine.l(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getDuration() {
    return this.engine.R();
  }
  public void setDuration(String t) throws TelteTixException {
    try {
      this.engine.k(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getEndDate() {
    return this.engine.g_();
  }
  public void setEndDate(String t) throws TelteTixException {
    try {
      this.engine.m(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getETag() {
    return this.engine.ad();
  }
  public void setETag(String t) throws TelteTixException {
    try {
      this.engine.y(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getEventType() {
    return this.engine.G();
  }
  public void setEventType(int t) throws TelteTixException {
    try {
      this.engine.a_(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public Firewall getFirewall() {
    // Returns null whenever engine.cC() does; otherwise it builds a new Firewall wrapper on each
    // call, so two calls return different wrapper objects.
    gg aObj = this.engine.cC();
    if (aObj != null) return new Firewall(aObj);
    return null;
  }
  public void setFirewall(Firewall t) throws TelteTixException {
    try {
      // A null Firewall reaches the engine as null. engine.a is overloaded by argument type, and
      // the same name also serves proxy, lock, recurrence, report filter, timezone and accepted
      // server certificate.
      this.engine.a(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getFollowRedirects() {
    return this.engine.aZ();
  }
  public void setFollowRedirects(int t) throws TelteTixException {
    try {
      this.engine.u(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalFreeBusyList getFreeBusy() {
    // The free-busy list and the parsed-header list are built with true as the second argument,
    // while the other list getters here pass false.
    return new CalFreeBusyList(this.engine.e_(), true);
  }
  public boolean isIdle() {
    return this.engine.ax();
  }
  public String getLastModified() {
    return this.engine.U();
  }
  public void setLastModified(String t) throws TelteTixException {
    try {
      this.engine.n(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getLocalHost() {
    return this.engine.l_();
  }
  /**
   * Not among the constructor's defaults, so until this is called the value is whatever the engine
   * starts with. The same holds for other headers, firewall, proxy and the certificates.
   */
  public void setLocalHost(String t) throws TelteTixException {
    try {
      this.engine.f_(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getLocation() {
    return this.engine.h_();
  }
  public void setLocation(String t) throws TelteTixException {
    try {
      this.engine.o(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalLock getLockProperties() {
    ex aObj = this.engine.x();
    if (aObj != null) return new CalLock(aObj);
    return null;
  }
  public void setLockProperties(CalLock t) throws TelteTixException {
    try {
      // CalLock and CalRecurrence are unwrapped through getDelegate; the other wrapper types here
      // use a().
      this.engine.a(t != null ? t.getDelegate() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getOrganizer() {
    return this.engine.W();
  }
  public void setOrganizer(String t) throws TelteTixException {
    try {
      this.engine.p(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getOtherHeaders() {
    return this.engine.aV();
  }
  public void setOtherHeaders(String t) throws TelteTixException {
    try {
      this.engine.an(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public HeaderList getParsedHeaders() {
    return new HeaderList(this.engine.bc(), true);
  }
  public String getPassword() {
    return this.engine.aN();
  }
  public void setPassword(String t) throws TelteTixException {
    try {
      this.engine.af(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getPriority() {
    return this.engine.H();
  }
  public void setPriority(int t) throws TelteTixException {
    try {
      this.engine.b_(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public Proxy getProxy() {
    kn aObj = this.engine.aC();
    if (aObj != null) return new Proxy(aObj);
    return null;
  }
  public void setProxy(Proxy t) throws TelteTixException {
    try {
      this.engine.a(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalRecurrence getRecurrence() {
    ey aObj = this.engine.c_();
    if (aObj != null) return new CalRecurrence(aObj);
    return null;
  }
  public void setRecurrence(CalRecurrence t) throws TelteTixException {
    try {
      this.engine.a(t != null ? t.getDelegate() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getRelatedTo() {
    return this.engine.ae();
  }
  public void setRelatedTo(String t) throws TelteTixException {
    try {
      this.engine.w(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalReportFilter getReportFilter() {
    ez aObj = this.engine.y();
    if (aObj != null) return new CalReportFilter(aObj);
    return null;
  }
  public void setReportFilter(CalReportFilter t) throws TelteTixException {
    try {
      this.engine.a(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getSequence() {
    return this.engine.I();
  }
  public void setSequence(int t) throws TelteTixException {
    try {
      this.engine.c_(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public Certificate getSSLAcceptServerCert() {
    fj aObj = this.engine.cs();
    if (aObj != null) return new Certificate(aObj);
    return null;
  }
  public void setSSLAcceptServerCert(Certificate t) throws TelteTixException {
    try {
      // setSSLAcceptServerCert and setSSLCert both pass an fj, so they need different engine
      // method names, a and b, to reach different settings.
      this.engine.a(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public Certificate getSSLCert() {
    fj aObj = this.engine.cu();
    if (aObj != null) return new Certificate(aObj);
    return null;
  }
  public void setSSLCert(Certificate t) throws TelteTixException {
    try {
      this.engine.b(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public int getSSLProvider() {
    return this.engine.cv();
  }
  public void setSSLProvider(int t) throws TelteTixException {
    try {
      this.engine.F(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public Certificate getSSLServerCert() {
    // Returns null whenever engine.cr() does; this class offers only a getter for this
    // certificate.
    fj aObj = this.engine.cr();
    if (aObj != null) return new Certificate(aObj);
    return null;
  }
  public String getStartDate() {
    return this.engine.X();
  }
  public void setStartDate(String t) throws TelteTixException {
    try {
      this.engine.q(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getStatus() {
    return this.engine.Y();
  }
  public void setStatus(String t) throws TelteTixException {
    try {
      this.engine.r(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getSummary() {
    return this.engine.Z();
  }
  public void setSummary(String t) throws TelteTixException {
    try {
      this.engine.s(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Starts at 60 because of the constructor's engine.b(60).
   */
  public int getTimeout() {
    return this.engine.k();
  }
  public void setTimeout(int t) throws TelteTixException {
    try {
      this.engine.b(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getTimestamp() {
    return this.engine.aa();
  }
  public void setTimestamp(String t) throws TelteTixException {
    try {
      this.engine.t(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public CalTimezone getTimezone() {
    fa aObj = this.engine.A();
    if (aObj != null) return new CalTimezone(aObj);
    return null;
  }
  public void setTimezone(CalTimezone t) throws TelteTixException {
    try {
      this.engine.a(t != null ? t.a() : null);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getTransparency() {
    return this.engine.ab();
  }
  /**
   * engine.a_(String) sets transparency. engine.a_(int) is the event-type setter, so argument type
   * alone picks between them.
   */
  public void setTransparency(String t) throws TelteTixException {
    try {
      this.engine.a_(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public String getUID() {
    return this.engine.ac();
  }
  public void setUID(String t) throws TelteTixException {
    try {
      this.engine.v(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * The URL can only be read here; it is whatever engine.J() reports.
   */
  public String getURL() {
    return this.engine.J();
  }
  public String getUser() {
    return this.engine.aM();
  }
  public void setUser(String t) throws TelteTixException {
    try {
      this.engine.ae(t);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Returns a stored non-empty key as it is; otherwise it asks zh.checkMachineKey and stores the
   * answer. Any exception from that lookup is ignored. A null result is returned as "" but left
   * null in the field, so the lookup runs again on the next call.
   */
  public String getRuntimeLicense(){
    if (this.runtimeLicense != null && this.runtimeLicense.length() > 0) return this.runtimeLicense;
    try {
      this.runtimeLicense = zh.checkMachineKey(98, CalDAV.class, new int[1]);
    } catch (Exception ex) {}
    return this.runtimeLicense == null ? "" : this.runtimeLicense;
  }

  /**
   * Null or empty input is ignored and the old key kept. The string "-" clears it: its length is
   * 1, so the first line stores "-" and the second replaces it with null. After that,
   * getRuntimeLicense falls back to the machine-key lookup.
   */
  public void setRuntimeLicense(String runtimeLicense){
    if (runtimeLicense != null && runtimeLicense.length() > 0) this.runtimeLicense = runtimeLicense;
    if ("-".equals(runtimeLicense)) this.runtimeLicense = null;
  }

  public  void addCookie(String name, String value) throws TelteTixException {
    try {
      // License gate shared by every action method. It runs before the engine call, and an rl it
      // throws is wrapped like any engine failure. Property setters and dispose do not go through
      // it.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      // The name and value reach the engine unchanged; this layer does no checking of its own.
      this.engine.f(name, value);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void addCustomProperty(String name, String value) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.e(name, value);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Four keys, compared without regard to case, are answered without the license gate or the
   * engine: NodeID, BuildInfo, MajorVersion and LicenseInfo. Any other string passes the gate, and
   * engine.bl's result is returned.
   */
  public  String config(String configurationString) throws TelteTixException {
    try {
      // For a FIPS setting such as "UseFIPSCompliantAPI=true", the trimmed, lower-cased text
      // starts with the prefix and '=' (char 61) sits at index 19, above 0. So zh.checkFIPSLicense
      // runs first, and the string still falls through to the gate and engine.bl. A bare
      // "UseFIPSCompliantAPI" with no '=' skips the FIPS check. A null string matches no key and
      // reaches engine.bl.
      if ("NodeID".equalsIgnoreCase(configurationString)) return zi.LIC_GETNODEID();
      else if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
      else if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
      else if ("LicenseInfo".equalsIgnoreCase(configurationString)) return zh.getLicenseInfo(98, CalDAV.class, runtimeLicense, "");
      else if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf(61) > 0) zh.checkFIPSLicense(runtimeLicense);
      // Reached by every string that is not one of the four early keys, including those that
      // triggered the FIPS check.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      return this.engine.bl(configurationString);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * The overwrite argument is a String and goes to engine.c, together with the url, exactly as the
   * caller passed it.
   */
  public  void copyEvent(String url, String overwrite) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.c(url, overwrite);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * All three strings go to the engine's three-argument a overload unchanged.
   */
  public  void createCalendar(String calendarName, String calendarURL, String calendarContent) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.a(calendarName, calendarURL, calendarContent);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void createEvent(String eventUID) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.A(eventUID);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void deleteCalendar(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.z(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void deleteEvent(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.I(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Passes the gate before engine.t(), so even this call can throw TelteTixException on its first
   * use.
   */
  public  void doEvents() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.t();
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Besides config, the only action method with a return value; the string comes straight from
   * engine.af().
   */
  public  String exportICS() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      return this.engine.af();
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void getCalendarOptions(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.D(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void getCalendarReport(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.E(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void getEvent(String eventUID) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.C(eventUID);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void getFreeBusyReport(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.F(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void importICS(String icsData) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.K(icsData);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Interrupting also passes the license gate, so if the first check throws, engine.q() is not
   * reached.
   */
  public  void interrupt() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.q();
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void listCalendars(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.J(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void lockCalendar(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.H(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void moveEvent(String url, String overwrite) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.d(url, overwrite);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * Only the engine is reset through engine.ag(). runtimeChecked, the stored license and the
   * listener keep their values.
   */
  public  void reset() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.ag();
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * The HTTP method, URL and body go to engine.b as given; this layer adds no checks.
   */
  public  void sendCustomRequest(String method, String requestURL, String requestBody) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.b(method, requestURL, requestBody);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void unLockCalendar(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.G(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  /**
   * updateType is forwarded as an int to the engine's two-argument a overload without range
   * checking here.
   */
  public  void updateCalendar(String url, int updateType) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.a(url, updateType);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }
  public  void updateEvent(String url) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(98, CalDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      this.engine.B(url);
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }

  /**
   * Skips the engine call when engine is null. There is no license gate, and runtimeChecked and
   * the listener are left as they are.
   */
  public void dispose() throws TelteTixException {
    try {
      if (engine != null) {
        engine.eF();
      }
    } catch (rl err) {
      throw new TelteTixException(err, "CalDAV");
    }
  }

  /**
   * Runs dispose when the object is finalized. The finally block makes the superclass finalizer
   * run even if dispose throws TelteTixException.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  // CalDAVConnectedEvent
  @Override
  public void fireConnected(int statusCode, String description) {
    // Every fire method follows this shape. Without a listener it does nothing. Otherwise it
    // copies the engine's arguments into a new event and calls the handler. If the handler throws
    // anything, the failure is wrapped in an rl with code -1 and a message naming the event, sent
    // to the listener's error handler, then passed to engine.a.
    if (eventListener != null) {
      CalDAVConnectedEvent e = new CalDAVConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connected(e);
      } catch (Throwable t) {
          // The -1 given here is what erv.a() returns, so the error event's errorCode is -1.
          rl erv = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          // This calls the same listener's error handler. If that handler throws, the exception
          // leaves this method before engine.a runs.
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVConnectionStatusEvent
  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      CalDAVConnectionStatusEvent e = new CalDAVConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connectionStatus(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVDisconnectedEvent
  @Override
  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      CalDAVDisconnectedEvent e = new CalDAVDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.disconnected(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVEndTransferEvent
  @Override
  public void fireEndTransfer(int direction) {
    // The direction int is passed through untranslated, as in the start-transfer and transfer
    // events.
    if (eventListener != null) {
      CalDAVEndTransferEvent e = new CalDAVEndTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.endTransfer(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVErrorEvent
  @Override
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      CalDAVErrorEvent e = new CalDAVErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable t) {
          // The failure is not re-sent as an error event, since that would call the failing error
          // handler again; it goes straight to the engine.
          rl erv = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVEventDetailsEvent
  @Override
  public void fireEventDetails(String resourceURI, String responseStatus, String ETag, String calendarData, String summary) {
    // The five strings are copied unchanged, and nothing the handler sets on the event is returned
    // to the engine.
    if (eventListener != null) {
      CalDAVEventDetailsEvent e = new CalDAVEventDetailsEvent(this);
      e.resourceURI = resourceURI;
      e.responseStatus = responseStatus;
      e.ETag = ETag;
      e.calendarData = calendarData;
      e.summary = summary;
      try {
        eventListener.eventDetails(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the EventDetails event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVFreeBusyEvent
  @Override
  public void fireFreeBusy(String busyType, String busyRange) {
    if (eventListener != null) {
      CalDAVFreeBusyEvent e = new CalDAVFreeBusyEvent(this);
      e.busyType = busyType;
      e.busyRange = busyRange;
      try {
        eventListener.freeBusy(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the FreeBusy event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVHeaderEvent
  @Override
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      CalDAVHeaderEvent e = new CalDAVHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        eventListener.header(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVLogEvent
  @Override
  public void fireLog(int logLevel, String message, String logType) {
    if (eventListener != null) {
      CalDAVLogEvent e = new CalDAVLogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      e.logType = logType;
      try {
        eventListener.log(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVRedirectEvent
  @Override
  public void fireRedirect(String location, boolean[] accept) {
    if (eventListener != null) {
      CalDAVRedirectEvent e = new CalDAVRedirectEvent(this);
      e.location = location;
      // accept is an in-out argument: the engine's proposed value goes into the event here, and
      // the handler may change it.
      e.accept = accept[0];
      try {
        eventListener.redirect(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
      // Copied back even when the handler threw, so any change it made before failing still
      // reaches the engine. Example: the engine passes {true}, the handler sets e.accept = false,
      // and accept[0] becomes false.
      accept[0] = e.accept;
    }
  }

  // CalDAVSetCookieEvent
  @Override
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (eventListener != null) {
      CalDAVSetCookieEvent e = new CalDAVSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      // secure is copied by value, and unlike redirect and server authentication, this event
      // returns nothing to the engine.
      e.secure = secure;
      try {
        eventListener.setCookie(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVSSLServerAuthenticationEvent
  @Override
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (eventListener != null) {
      CalDAVSSLServerAuthenticationEvent e = new CalDAVSSLServerAuthenticationEvent(this);
      // The byte array is handed over by reference, not copied, so the handler sees the engine's
      // own array.
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      e.accept = accept[0];
      try {
        eventListener.SSLServerAuthentication(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
      // The handler's decision is written back for the engine. Example: the engine passes {false},
      // the handler sets e.accept = true, so accept[0] becomes true and the engine sees
      // acceptance.
      accept[0] = e.accept;
    }
  }

  // CalDAVSSLStatusEvent
  @Override
  public void fireSSLStatus(String message) {
    if (eventListener != null) {
      CalDAVSSLStatusEvent e = new CalDAVSSLStatusEvent(this);
      e.message = message;
      try {
        eventListener.SSLStatus(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVStartTransferEvent
  @Override
  public void fireStartTransfer(int direction) {
    if (eventListener != null) {
      CalDAVStartTransferEvent e = new CalDAVStartTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.startTransfer(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVStatusEvent
  @Override
  public void fireStatus(String HTTPVersion, int statusCode, String description) {
    if (eventListener != null) {
      CalDAVStatusEvent e = new CalDAVStatusEvent(this);
      e.HTTPVersion = HTTPVersion;
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.status(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  // CalDAVTransferEvent
  @Override
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (eventListener != null) {
      CalDAVTransferEvent e = new CalDAVTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      // The text array is shared with the event by reference, so a handler that modifies its bytes
      // changes the engine's array too.
      e.text = text;
      try {
        eventListener.transfer(e);
      } catch (Throwable t) {
          rl erv = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
          CalDAVErrorEvent tmp = new CalDAVErrorEvent(this);
          tmp.errorCode = erv.a();
          tmp.description = erv.getMessage();
          eventListener.error(tmp);
          engine.a((Exception) erv);
      }
    }
  }

  /**
   * Keeps one listener only: a second call replaces the first, which then stops receiving events.
   */
  public synchronized void addCalDAVEventListener(CalDAVEventListener l) throws TooManyListenersException {
      eventListener = l;
  }

  /**
   * Clears the single slot without comparing the argument with the stored listener.
   */
  public synchronized void removeCalDAVEventListener(CalDAVEventListener l) {
      eventListener = null;
  }

}
