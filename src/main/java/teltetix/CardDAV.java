package teltetix;

import GarvoVia.fc;
import GarvoVia.fd;
import GarvoVia.fe;
import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.rl;
import GarvoVia.vo;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
The CardDAV component is used to connect to addressbook servers and receive contact information.
**/
public class CardDAV implements vo, Serializable {

private transient String text = null;

  /**
   * Values accepted by setAuthScheme.
   */
  public static final int
    authBasic = 0,
    authDigest = 1,
    authProprietary = 2,
    authNone = 3,
    authNtlm = 4,
    authNegotiate = 5,
    authOAuth = 6;

  /**
   * Values accepted by setFollowRedirects.
   */
  public static final int
    frNever = 0,
    frAlways = 1,
    frSameScheme = 2;

  /**
   * Values accepted by setSSLProvider.
   */
  public static final int
    sslpAutomatic = 0,
    sslpPlatform = 1,
    sslpInternal = 2;

  private fd engine = null;
  /**
   * Shared with the engine at construction; the engine synchronizes on this object.
   */
  private Object lock = null;

  /**
   * Transient, so after deserialization no listener is attached and every fire method does nothing
   * until one is added.
   */
  private transient CardDAVEventListener listener = null;

  private String runtimeLicense = null;
  private boolean runtimeChecked = false;

  /**
   * Retrieves the license information.
   */

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Read-only; setting this property has no effect.
   */

  public void setAbout(String about) {
    // Silently fail on attempt to set this property.
  }

  public CardDAV() {
    this(null);
  }

  public CardDAV(String license) {
    runtimeLicense = license;

    try {
      lock = new Object();

      engine = new fd(this, lock);
      // The flag is raised while defaults are pushed into the engine and cleared at the end of the
      // constructor; the defaults below must stay between the two.
      engine.bG = true;

      // Whether a GUI is available is passed only when the engine asks for it.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      engine.ag("");
      engine.t(0);
      engine.e("");
      engine.u(0);
      engine.f("");
      engine.g("");
      engine.h("");
      engine.i("");
      engine.j("");
      engine.k("");
      engine.l("");
      engine.af("");
      engine.m("");
      engine.F(0);
      // The timeout default is 60 seconds, matching the documented Timeout default.
      engine.b(60);
      engine.n("");
      engine.o("");
      engine.ae("");
      engine.p("");
    
}

    catch (rl e) {
        // A failure while applying defaults is rethrown only if the engine was never created;
        // otherwise it is swallowed and the instance is kept with whatever defaults were already
        // applied.
        if (engine == null) {
          throw e;
		}
     }

    // Reached on success and on a swallowed failure alike, so the flag is always cleared once the
    // engine exists.
    engine.bG = false;
  }

  /**
   * Returns the addressbooks that will be updated or queried.
   */
  public CardAddressbookInfoList getAddressbooks() {
    // Each call wraps the engine's current list in a new view object.
    return new CardAddressbookInfoList(engine.z(), false);
  }

  /**
   * Returns a list of contact addresses that must be updated.
   */
  public CardCustomPropList getAddresses() {
    return new CardCustomPropList(engine.P(), false);
  }

  /**
   * Returns the anniversary date, if one is currently set.
   */
  public CardCustomProp getAnniversary() {
    fc val = engine.A();
    // Null from the engine means no anniversary is set, and it is passed on as null rather than an
    // empty wrapper.
    return val != null ? new CardCustomProp(val) : null;
  }

  /**
   * Sets the anniversary date.
   * 
   *
   * @param anniversary An anniversary date.
   */
  public void setAnniversary(CardCustomProp anniversary) throws TelteTixException {
    try {
      // Passing null clears the value in the engine instead of raising an error.
      engine.a(anniversary != null ? anniversary.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * This property is used to access the authorization string sent to the server in the Authorization header key.
   */
  public String getAuthorization() {

    return engine.aK();
  }

  /**
   * This property is used to access the authorization string sent to the server in the Authorization header key.
   */
  public void setAuthorization(String authorization) throws TelteTixException {
    try {
      engine.ag(authorization);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Identifies the type of authentication that will be performed when the server requires authentication.
   */
  public int getAuthScheme() {

    return engine.aO();
  }

  /**
   * Identifies the type of authentication that will be performed when the server requires authentication.
   */
  public void setAuthScheme(int authScheme) throws TelteTixException {
    try {
      engine.t(authScheme);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the birthday, if one is currently set.
   */
  public CardCustomProp getBirthDay() {
    fc val = engine.B();
    return val != null ? new CardCustomProp(val) : null;
  }

  /**
   * Sets the birthday as a date value.
   * 
   *
   * @param birthDay The birthday, expressed as a date value.
   */
  public void setBirthDay(CardCustomProp birthDay) throws TelteTixException {
    try {
      engine.b(birthDay != null ? birthDay.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * This property shows the status of the connection.
   */
  public boolean isConnected() {

    return engine.au();
  }

  /**
   * This property contains the cookies in a list of key-value pairings.
   */
  public HTTPCookieList getCookies() {
    return new HTTPCookieList(engine.bb(), false);
  }

  /**
   * Contains a list of custom properties that must be updated.
   */
  public CardCustomPropList getCustomProperties() {
    return new CardCustomPropList(engine.y(), false);
  }

  /**
   * Returns a list of the contact emails that must be updated.
   */
  public CardCustomPropList getEMails() {
    return new CardCustomPropList(engine.Q(), false);
  }

  /**
   * This property contains the eTag for the contact.
   */
  public String getETag() {

    return engine.o_();
  }

  /**
   * This property contains the eTag for the contact.
   */
  public void setETag(String eTag) throws TelteTixException {
    try {
      engine.e(eTag);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns a reference to the firewall object which can be used to connect to a firewall host.
   * 
   * The Firewall object is used to connect through a firewall host.
   */
  public Firewall getFirewall() {
    gg val = engine.cC();
    return val != null ? new Firewall(val) : null;
  }

  /**
   * Returns a reference to the firewall object which can be used to connect to a firewall host.
   * 
   * The Firewall object is used to connect through a firewall host.
   */
  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      engine.a(firewall != null ? firewall.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Determines how redirects by the server are handled.
   */
  public int getFollowRedirects() {

    return engine.aZ();
  }

  /**
   * Determines how redirects by the server are handled.
   */
  public void setFollowRedirects(int followRedirects) throws TelteTixException {
    try {
      engine.u(followRedirects);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the formatted-name stored for the contact.
   */
  public String getFormattedName() {

    return engine.p_();
  }

  /**
   * Setting this updates or creates a formatted-name on the server.
   */
  public void setFormattedName(String formattedName) throws TelteTixException {
    try {
      engine.f(formattedName);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the set value of gender.
   */
  public String getGender() {

    return engine.E();
  }

  /**
   * Updates the contact gender.
   */
  public void setGender(String gender) throws TelteTixException {
    try {
      engine.g(gender);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Indicates whether the component is idle.
   */
  public boolean isIdle() {

    return engine.ax();
  }

  /**
   * Returns the kind property value, if one is currently set.
   */
  public String getKind() {

    return engine.F();
  }

  /**
   * Updates the contact kind.
   */
  public void setKind(String kind) throws TelteTixException {
    try {
      engine.h(kind);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns a list of the contact languages that must be updated.
   */
  public CardCustomPropList getLanguages() {
    return new CardCustomPropList(engine.R(), false);
  }

  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   */
  public String getLocalHost() {

    return engine.l_();
  }

  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   */
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      engine.f_(localHost);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns a multi-value property defining contact names.
   */
  public String getNames() {

    return engine.G();
  }

  /**
   * A multi-value property defining contact names.
   */
  public void setNames(String names) throws TelteTixException {
    try {
      engine.i(names);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the nickname of the contact.
   */
  public String getNickName() {

    return engine.H();
  }

  /**
   * The nickname of the contact.
   */
  public void setNickName(String nickname) throws TelteTixException {
    try {
      engine.j(nickname);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The note for the contact.
   */
  public String getNote() {

    return engine.I();
  }

  /**
   * The note for the contact.
   */
  public void setNote(String note) throws TelteTixException {
    try {
      engine.k(note);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the organization the contact is associated with.
   */
  public String getOrganization() {

    return engine.K();
  }

  /**
   * Setting this updates or creates the organization property on the server.
   */
  public void setOrganization(String organization) throws TelteTixException {
    try {
      engine.l(organization);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The other header fields to be sent to the server.
   */
  public String getOtherHeaders() {

    return engine.aV();
  }

  /**
   * The other header fields to be sent to the server.
   */
  public void setOtherHeaders(String otherHeaders) throws TelteTixException {
    try {
      engine.an(otherHeaders);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The headers received from the server.
   */
  public HeaderList getParsedHeaders() {
    // Unlike the other list views, this one is built with true as its second flag.
    return new HeaderList(engine.bc(), true);
  }

  /**
   * This property contains the password supplied to the server when authenticating. The AuthScheme property determines how the value in the Password property will be used.
   */
  public String getPassword() {

    return engine.aN();
  }

  /**
   * This property contains the password supplied to the server when authenticating. The AuthScheme property determines how the value in the Password property will be used.
   */
  public void setPassword(String password) throws TelteTixException {
    try {
      engine.af(password);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns a list of the contact phone numbers that must be updated.
   */
  public CardCustomPropList getPhoneNumbers() {
    return new CardCustomPropList(engine.S(), false);
  }

  /**
   * Returns the photo associated with the contact.
   */
  public CardCustomProp getPhoto() {
    fc val = engine.r_();
    return val != null ? new CardCustomProp(val) : null;
  }

  /**
   * Sets a photo for the contact.
   * 
   *
   * @param photo A photo.
   */
  public void setPhoto(CardCustomProp photo) throws TelteTixException {
    try {
      engine.c(photo != null ? photo.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * A reference to the Proxy object that is used to connect through a proxy host.
   * 
   * The Proxy object is used to connect through an HTTP, SOCKS5, or TUNNEL proxy host.
   */
  public Proxy getProxy() {
    kn val = engine.aC();
    return val != null ? new Proxy(val) : null;
  }

  /**
   * A reference to the Proxy object that is used to connect through a proxy host.
   * 
   * The Proxy object is used to connect through an HTTP, SOCKS5, or TUNNEL proxy host.
   */
  public void setProxy(Proxy proxy) throws TelteTixException {
    try {
      engine.a(proxy != null ? proxy.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Additional parameters for addressbook-query REPORT requests.
   */
  public CardReportFilter getReportFilter() {
    fe val = engine.x();
    return val != null ? new CardReportFilter(val) : null;
  }

  /**
   * Additional parameters for addressbook-query REPORT requests.
   */
  public void setReportFilter(CardReportFilter reportFilter) throws TelteTixException {
    try {
      engine.a(reportFilter != null ? reportFilter.delegate() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the role value.
   */
  public String getRole() {

    return engine.q_();
  }

  /**
   * Setting this updates or creates the role property on the server.
   */
  public void setRole(String role) throws TelteTixException {
    try {
      engine.m(role);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The certificate to be accepted from the server.
   */
  public Certificate getSSLAcceptServerCert() {
    fj val = engine.cs();
    return val != null ? new Certificate(val) : null;
  }

  /**
   * The certificate to be accepted from the server.
   */
  public void setSSLAcceptServerCert(Certificate SSLAcceptServerCert) throws TelteTixException {
    try {
      engine.a(SSLAcceptServerCert != null ? SSLAcceptServerCert.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The client certificate for SSL client authentication.
   */
  public Certificate getSSLCert() {
    fj val = engine.cu();
    return val != null ? new Certificate(val) : null;
  }

  /**
   * The client certificate for SSL client authentication.
   */
  public void setSSLCert(Certificate SSLCert) throws TelteTixException {
    try {
      engine.b(SSLCert != null ? SSLCert.a() : null);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Whether to use the SSL implementation provided by the operating system, or the internal SSL implementation.
   */
  public int getSSLProvider() {

    return engine.cv();
  }

  /**
   * Whether to use the SSL implementation provided by the operating system, or the internal SSL implementation.
   */
  public void setSSLProvider(int SSLProvider) throws TelteTixException {
    try {
      engine.F(SSLProvider);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The server certificate for the last established connection.
   */
  public Certificate getSSLServerCert() {
    fj val = engine.cr();
    return val != null ? new Certificate(val) : null;
  }

  /**
   * This property shows the timeout in seconds.
   * 
   * The default value is 60 seconds.
   */
  public int getTimeout() {

    return engine.k();
  }

  /**
   * This property shows the timeout in seconds.
   * 
   * The default value is 60 seconds.
   */
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.b(timeout);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Returns the title for the contact.
   */
  public String getTitle() {

    return engine.M();
  }

  /**
   * Setting this updates or creates the title property on the server.
   */
  public void setTitle(String title) throws TelteTixException {
    try {
      engine.n(title);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The last fetched or updated contact ID.
   */
  public String getUID() {

    return engine.N();
  }

  /**
   * The last fetched or updated contact ID.
   */
  public void setUID(String UID) throws TelteTixException {
    try {
      engine.o(UID);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The url corresponding to the last created or fetched contact.
   */
  public String getURL() {

    return engine.J();
  }

  /**
   * This property contains a user name supplied to the server when authenticating.
   */
  public String getUser() {

    return engine.aM();
  }

  /**
   * This property contains a user name supplied to the server when authenticating.
   */
  public void setUser(String user) throws TelteTixException {
    try {
      engine.ae(user);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * The version for the current contact.
   */
  public String getVCardVersion() {

    return engine.O();
  }

  /**
   * The version for the current contact.
   */
  public void setVCardVersion(String vcardversion) throws TelteTixException {
    try {
      engine.p(vcardversion);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  public String getRuntimeLicense() {
    // A stored non-empty key wins; otherwise a machine key is looked up, and an empty string,
    // never null, is returned when that lookup fails.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }

    try {
      runtimeLicense = zh.checkMachineKey(99, CardDAV.class, new int[1]);
    } catch (Exception ignored) {}
    // Guarantees callers get "" rather than null when no license is available.
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String key) {
    // Null or empty keys leave the current license unchanged.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    // "-" is a reset value: it is stored by the line above and then immediately cleared to null.
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }

  /**
   * Adds a name-value pair to the Cookies property.
   */
  public void addCookie(String name, String value) throws TelteTixException {
    try {
      // The runtime key is checked once per instance; after the first successful check,
      // runtimeChecked skips it for every later call. If the check throws, the flag stays false
      // and the next call checks again.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.f(name, value);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Adds a name-value pair to the custom proprieties being updated.
   * 
   *
   * @param propertyName The custom property.
   * @param propertyValue The custom property value.
   */
  public void addCustomProperty(String propertyName, String propertyValue) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.a(propertyName, propertyValue);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Sets or retrieves a configuration setting.
   */
  public String config(String configurationString) throws TelteTixException {
    // These informational queries are answered before the runtime key check, so they work even
    // without a valid license.
    try {
      if ("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(99, CardDAV.class, runtimeLicense, "");
      // A FIPS license check applies only when the string sets a value, for example
      // "UseFIPSCompliantAPI=true"; a plain read such as "UseFIPSCompliantAPI" skips it because
      // there is no '=' after position 0.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        zh.checkFIPSLicense(runtimeLicense);
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Any other string, including null, goes to the engine after the runtime key check.
      return engine.bl(configurationString);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Copies a contact between two URLs.
   * 
   *
   * @param sourceUri The source URI.
   * @param destinationUri The destination URI.
   */
  public void copyContact(String sourceUri, String destinationUri) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.c(sourceUri, destinationUri);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Creates a new addressbook given a path.
   * 
   *
   * @param addressbookPath The path to create the addressbook in.
   * @param addressbookName The new name of the addressbook.
   * @param addressbookDescription The new description of the addressbook.
   */
  public void createAddressbook(String addressbookPath, String addressbookName, String addressbookDescription) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.a(addressbookPath, addressbookName, addressbookDescription);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Creates a new contact.
   * 
   *
   * @param addressbookPath The path to the addressbook where the contact shall be created.
   */
  public void createContact(String addressbookPath) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.q(addressbookPath);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Deletes an addressbook.
   * 
   *
   * @param addressbookPath The addressbook path to be deleted.
   */
  public void deleteAddressbook(String addressbookPath) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.r(addressbookPath);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Deletes a contact.
   * 
   *
   * @param contactPath The contact to delete path.
   */
  public void deleteContact(String contactPath) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.s(contactPath);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.t();
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Runs the runtime key check on first use and returns the engine's vCard text for the current
   * contact.
   */
  public String exportVCF() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.U();
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Gets the options for an addressbook URL.
   * 
   *
   * @param requestURI The addressbook URL.
   */
  public void getAddressbookOptions(String requestURI) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.t(requestURI);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Gets an addressbook, applying the rules specified in ReportFilter.
   * 
   *
   * @param requestURI The addressbook URI.
   */
  public void getAddressbookReport(String requestURI) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.u(requestURI);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Gets a contact from an addressbook.
   * 
   *
   * @param contactURI The contact URI.
   */
  public void getContact(String contactURI) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.v(contactURI);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Runs the runtime key check on first use and passes the vCard text to the engine to load.
   */
  public void importVCF(String wxVCF) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.w(wxVCF);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Runs the runtime key check on first use, then asks the engine to stop the operation in
   * progress.
   */
  public void interrupt() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.q();
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Lists an addressbook.
   * 
   *
   * @param folderURI The folder to list.
   */
  public void listAddressbooks(String folderURI) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.y(folderURI);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Moves a contact between two URLs.
   * 
   *
   * @param sourceUri The source URI.
   * @param destinationUri The destination URI.
   */
  public void moveContact(String sourceUri, String destinationUri) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.d(sourceUri, destinationUri);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Resets the component.
   */
  public void reset() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.ag();
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Sends custom HTTP request.
   * 
   *
   * @param method HTTP method.
   * @param requestResource URI for HTTP request.
   * @param body The optional body.
   */
  public void sendCustomRequest(String method, String requestResource, String body) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.b(method, requestResource, body);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Updates an addressbook with new properties.
   * 
   *
   * @param addressbookPath The path to the addressbook to be updated.
   * @param updateType The type of addressbook update.
   */
  public void updateAddressbook(String addressbookPath, int updateType) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.a(addressbookPath, updateType);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Updates a contact with new properties.
   * 
   *
   * @param contactURI The URL corresponding to the contact to update.
   */
  public void updateContact(String contactURI) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(99, CardDAV.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.z(contactURI);
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Releases the resources held by the component.
   */
  public void dispose() throws TelteTixException {
    try {
      // Guards against an engine that was never created, so dispose is safe to call from finalize
      // after a failed construction.
      if (engine != null) {
        engine.eF();
      }
    } catch (rl __ex) {
      throw new TelteTixException(__ex, "CardDAV");
    }
  }

  /**
   * Releases engine resources when the object is collected, and still runs the superclass
   * finalizer if dispose throws.
   */
  protected void finalize()throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  // **********************************************************************
  // Event firing methods
  // **********************************************************************

  /* Fires the Connected event. */
  public void fireConnected(int statusCode, String description) {
    if (listener != null) {
      CardDAVConnectedEvent e = new CardDAVConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      } catch (Throwable t) {
        // A throwing handler is wrapped with code -1, reported to the Error event, then handed to
        // the engine, so a handler failure never escapes into the caller's thread from here.
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Connected event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        // If the Error handler itself throws here, that exception escapes fireConnected, since
        // this call sits outside the try.
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the ConnectionStatus event. */
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (listener != null) {
      CardDAVConnectionStatusEvent e = new CardDAVConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the ContactDetails event. */
  public void fireContactDetails(String resourceURI, String responseStatus, String ETag, String contactData) {
    if (listener != null) {
      CardDAVContactDetailsEvent e = new CardDAVContactDetailsEvent(this);
      e.resourceURI = resourceURI;
      e.responseStatus = responseStatus;
      e.ETag = ETag;
      e.contactData = contactData;
      try {
        listener.contactDetails(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the ContactDetails event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Disconnected event. */
  public void fireDisconnected(int statusCode, String description) {
    if (listener != null) {
      CardDAVDisconnectedEvent e = new CardDAVDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Disconnected event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the EndTransfer event. */
  public void fireEndTransfer(int direction) {
    if (listener != null) {
      CardDAVEndTransferEvent e = new CardDAVEndTransferEvent(this);
      e.direction = direction;
      try {
        listener.endTransfer(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Error event. */
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      CardDAVErrorEvent e = new CardDAVErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Error event handler: " + t.getMessage()
        );
        // The Error handler's own failure is not reported through listener.error again, which
        // would recurse; it goes straight to the engine instead.
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Header event. */
  public void fireHeader(String field, String value) {
    if (listener != null) {
      CardDAVHeaderEvent e = new CardDAVHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        listener.header(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Header event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Log event. */
  public void fireLog(int logLevel, String message, String logType) {
    if (listener != null) {
      CardDAVLogEvent e = new CardDAVLogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      e.logType = logType;
      try {
        listener.log(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Log event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Redirect event. */
  public void fireRedirect(String location, boolean[] accept) {
    if (listener != null) {
      CardDAVRedirectEvent e = new CardDAVRedirectEvent(this);
      e.location = location;
      // Only the first element of accept is read, so callers must pass an array of at least length
      // one.
      e.accept = accept[0];
      try {
        listener.redirect(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Redirect event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
      // The handler's choice is copied back into the caller's one-element array after the handler
      // runs, so a redirect decision made by the listener reaches the engine even when the handler
      // threw after setting it.
      accept[0] = e.accept;
    }
  }

  /* Fires the SetCookie event. */
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (listener != null) {
      CardDAVSetCookieEvent e = new CardDAVSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try {
        listener.setCookie(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the SetCookie event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the SSLServerAuthentication event. */
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      CardDAVSSLServerAuthenticationEvent e = new CardDAVSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // Seeds the event with the caller's current verdict so a handler that does not set accept
      // leaves that verdict as it was.
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
      // As with Redirect, the accept flag travels back to the caller through accept[0]; if the
      // handler never touches e.accept, the value the caller passed in is returned unchanged.
      accept[0] = e.accept;
    }
  }

  /* Fires the SSLStatus event. */
  public void fireSSLStatus(String message) {
    if (listener != null) {
      CardDAVSSLStatusEvent e = new CardDAVSSLStatusEvent(this);
      e.message = message;
      try {
        listener.SSLStatus(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the StartTransfer event. */
  public void fireStartTransfer(int direction) {
    if (listener != null) {
      CardDAVStartTransferEvent e = new CardDAVStartTransferEvent(this);
      e.direction = direction;
      try {
        listener.startTransfer(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Status event. */
  public void fireStatus(String httpVersion, int statusCode, String description) {
    if (listener != null) {
      CardDAVStatusEvent e = new CardDAVStatusEvent(this);
      e.HTTPVersion = httpVersion;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.status(e);
      } catch (Throwable t) {
        rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Status event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /* Fires the Transfer event. */
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (listener != null) {
      CardDAVTransferEvent e = new CardDAVTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      try {
        listener.transfer(e);
       } catch (Throwable t) {
         rl ex = new rl(t,
          -1,
          "An unhandled error occurred in the Transfer event handler: " + t.getMessage()
        );
        CardDAVErrorEvent ee = new CardDAVErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        listener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * Only one listener is kept: adding replaces any earlier listener rather than stacking it, and
   * TooManyListenersException is declared but never thrown here.
   */
  public synchronized void addCardDAVEventListener(CardDAVEventListener listener)
  throws TooManyListenersException {
    this.listener = listener;
  }

  public synchronized void removeCardDAVEventListener(CardDAVEventListener listener) {
    // The argument is ignored; whatever listener is registered is cleared, even if a different one
    // is passed.
    this.listener = null;
  }


}
