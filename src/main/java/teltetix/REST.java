/*
 * Wraps one engine object of type mu behind JavaBean properties, the request methods get, post,
 * put and delete, and XML query methods; the engine is built in the constructor from this instance
 * and a private lock. Getters return engine values directly. Setters and action methods pass their
 * arguments to an engine method and rethrow any rl as TelteTixException tagged "REST". Each action
 * method except dispose runs zh.checkRuntimeKey with the stored runtimeLicense before it first
 * reaches the engine, and a per-instance flag then skips that check. Each fire* method builds a
 * typed event for the one registered RESTEventListener and, if the handler throws, reports the
 * failure through that listener's error method and engine.a.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.mu;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xk;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean-style wrapper that forwards each property and method to the engine field and relays engine
 * callbacks to one registered RESTEventListener as typed events. Setter and method failures of
 * type rl come back as TelteTixException tagged "REST".
 */
public class REST implements xk, Serializable {
  private transient String cache = null;
  /**
   * Values accepted by setAuthScheme; the constructor starts the engine at authBasic (0).
   */
  public static final int authBasic = 0;
  public static final int authDigest = 1;
  public static final int authProprietary = 2;
  public static final int authNone = 3;
  public static final int authNtlm = 4;
  public static final int authNegotiate = 5;
  public static final int authOAuth = 6;
  /**
   * Values accepted by setFollowRedirects; the constructor starts the engine at frNever (0).
   */
  public static final int frNever = 0;
  public static final int frAlways = 1;
  public static final int frSameScheme = 2;
  /**
   * Values accepted by setSSLProvider; the constructor starts the engine at sslpAutomatic (0).
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  /**
   * Every property, action and fire method reaches the engine through this field. A successful
   * constructor always leaves it non-null, because an rl from the mu constructor is rethrown while
   * engine is still null.
   */
  private mu engine = null;
  /**
   * A fresh object for each instance, handed to the mu constructor; this class does not use it
   * anywhere else.
   */
  private Object lock = null;
  /**
   * Transient, so a deserialized instance has no listener until one is added again. While it is
   * null, every fire* method returns without building an event.
   */
  private transient RESTEventListener eventListener = null;

    /**
     * The runtime license key for this component.
     */
  private String runtimeLicense = null;
  /**
   * Becomes true only after a zh.checkRuntimeKey call returns without throwing, and nothing in
   * this class sets it back to false. A later setRuntimeLicense or reset therefore does not cause
   * another check on this instance.
   */
  private boolean runtimeKeyChecked = false; //verify the runtime license once per instance
      
  /**
   * Returns the text from AboutPropertyEditor; setAbout is a no-op, so the value cannot be changed
   * through the bean.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String s) { ; } //does nothing
 

  /**
   * Stores no key, so the first getRuntimeLicense call falls through to zh.checkMachineKey, and
   * action methods pass null to zh.checkRuntimeKey unless a key is set first.
   */
  public REST() {
    this(null);
  }

  /**
   * Creates an instance of the REST class.
   */
  public REST(String runtimeLicense) {
  	 // Stored as given, even when null or empty, which differs from setRuntimeLicense, where such
  	 // values are ignored.
  	 this.runtimeLicense = runtimeLicense;
  	  
    try {
      // Must exist before the engine, because the mu constructor receives it.
      lock = new Object();
      engine = new mu(this, lock);

      engine.bG = true;
      // engine.f receives the java.beans GUI-availability flag, but only when engine.s() returns
      // true.
      if (engine.s()) engine.f(Beans.isGuiAvailable());
      engine.e_("TelteTix");
      engine.bj("9249");
      // From here on, each call uses the same engine method as a public setter, so the defaults
      // are: Accept, Authorization, LocalFile, Password, URL, User, XErrorPath and XPath empty;
      // AuthScheme authBasic; BuildDOM true; FollowRedirects frNever; SSLProvider sslpAutomatic;
      // Timeout 60; TransferredDataLimit 0; Validate true.
      engine.ah("" );
      engine.ag("" );
      engine.t(authBasic );
      engine.r(true );
      engine.u(frNever );
      engine.b_("" );
      engine.af("" );
      engine.F(sslpAutomatic );
      engine.b(60 );
      engine.d(0L );
      engine.x("");
      engine.ae("" );
      engine.h(true );
      engine.k("" );

      
      engine.j("" );
    }
    catch(rl e) {
      // If mu's constructor threw, no engine exists, so the rl is rethrown. If one of the later
      // defaults threw instead, the error is swallowed and every default after it is skipped,
      // leaving the engine's own values for those properties.
      if (engine == null) throw e;
     
    }
    // Reached after the catch as well, so later setter calls always run with bG false.
    engine.bG = false;
  }

  public String getAccept() {
    String value = engine.aP();
    
    return (value);
  }
  /**
   * Every setter below follows this pattern: the argument goes unchanged to one engine method, and
   * an rl from it becomes TelteTixException(e, "REST"). Setters never run the runtime-key check,
   * so properties can be set before any key is verified.
   */
  public void setAccept(String value) throws TelteTixException {
    try {
      engine.ah(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getAuthorization() {
    String value = engine.aK();
    
    return (value);
  }
  public void setAuthorization(String value) throws TelteTixException {
    try {
      engine.ag(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Returns one of the auth* constants above when the engine holds one of them.
   */
  public int getAuthScheme() {
    int value = engine.aO();
    
    return (value);
  }
  public void setAuthScheme(int value) throws TelteTixException {
    try {
      engine.t(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public boolean isBuildDOM() {
    boolean value = engine.E();
    
    return (value);
  }
  public void setBuildDOM(boolean value) throws TelteTixException {
    try {
      engine.r(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Read-only here, like isIdle, getStatusLine and the transferred-data getters; there is no
   * matching setter.
   */
  public boolean isConnected() {
    boolean value = engine.au();
    
    return (value);
  }
  public String getContentType() {
    String value = engine.aE();
    
    return (value);
  }
  public void setContentType(String value) throws TelteTixException {
    try {
      engine.ad(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Builds a new HTTPCookieList around engine.bb() on each call, with false as the second
   * argument. The header and XML list getters below pass true instead.
   */
  public HTTPCookieList getCookies() {
    return new HTTPCookieList(engine.bb(), false);
  }
  /**
   * Returns null when the engine holds no gg object; otherwise each call wraps it in a new
   * Firewall, so two calls give two different wrapper objects.
   */
  public Firewall getFirewall() {
    gg value = engine.cC();
    if (value == null) return null;
    return new Firewall(value);
  }
  public void setFirewall(Firewall value) throws TelteTixException {
    try {
      // engine.a is overloaded here and in setProxy and setSSLAcceptServerCert. A "null :
      // value.a()" conditional has the static type of value.a(), so a null Firewall still selects
      // the gg overload.
      engine.a((value == null) ? null : value.a());
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Returns one of the fr* constants above when the engine holds one of them.
   */
  public int getFollowRedirects() {
    int value = engine.aZ();
    
    return (value);
  }
  public void setFollowRedirects(int value) throws TelteTixException {
    try {
      engine.u(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getFrom() {
    String value = engine.aQ();
    
    return (value);
  }
  public void setFrom(String value) throws TelteTixException {
    try {
      engine.ai(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getHTTPMethod() {
    String value = engine.bd();
    
    return (value);
  }
  public void setHTTPMethod(String value) throws TelteTixException {
    try {
      engine.aq(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public boolean isIdle() {
    boolean value = engine.ax();
    
    return (value);
  }
  public String getIfModifiedSince() {
    String value = engine.aS();
    
    return (value);
  }
  public void setIfModifiedSince(String value) throws TelteTixException {
    try {
      engine.ak(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getLocalFile() {
    String value = engine.bk();
    
    return (value);
  }
  public void setLocalFile(String value) throws TelteTixException {
    try {
      engine.b_(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getLocalHost() {
    String value = engine.l_();
    
    return (value);
  }
  public void setLocalHost(String value) throws TelteTixException {
    try {
      engine.f_(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Each call builds a new XMLNamespaceList around engine.G(), with true as the second argument.
   */
  public XMLNamespaceList getNamespaces() {
    return new XMLNamespaceList(engine.G(), true);
  }
  public String getOtherHeaders() {
    String value = engine.aV();
    
    return (value);
  }
  public void setOtherHeaders(String value) throws TelteTixException {
    try {
      engine.an(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Each call builds a new HeaderList around engine.bc(), with true as the second argument.
   */
  public HeaderList getParsedHeaders() {
    return new HeaderList(engine.bc(), true);
  }
  public String getPassword() {
    String value = engine.aN();
    
    return (value);
  }
  public void setPassword(String value) throws TelteTixException {
    try {
      engine.af(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public byte[] getPostData() {
    // The engine's array is returned here without a copy, unlike setPostData(byte[]), which clones
    // its argument.
    byte[] value = engine.aD();
    
    return (value);
  }
  public void setPostData(byte[] value) throws TelteTixException {
    try {
      // The clone means that later changes the caller makes to its own array do not reach the
      // engine through this call. A null argument is passed on as null.
      engine.f((value == null) ? null : value.clone());
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Returns null when the engine holds no kn object; otherwise each call wraps it in a new Proxy.
   */
  public Proxy getProxy() {
    kn value = engine.aC();
    if (value == null) return null;
    return new Proxy(value);
  }
  public void setProxy(Proxy value) throws TelteTixException {
    try {
      // Uses the kn overload of engine.a, chosen by the static type of value.a(), even when value
      // is null.
      engine.a((value == null) ? null : value.a());
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getReferer() {
    String value = engine.aT();
    
    return (value);
  }
  public void setReferer(String value) throws TelteTixException {
    try {
      engine.al(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Returns null when the engine holds no fj object; otherwise each call wraps it in a new
   * Certificate, as do getSSLCert and getSSLServerCert.
   */
  public Certificate getSSLAcceptServerCert() {
    fj value = engine.cs();
    if (value == null) return null;
    return new Certificate(value);
  }
  public void setSSLAcceptServerCert(Certificate value) throws TelteTixException {
    try {
      // The fj overload of engine.a. setSSLCert passes the same fj type but to engine.b, so the
      // two certificate properties stay separate.
      engine.a((value == null) ? null : value.a());
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public Certificate getSSLCert() {
    fj value = engine.cu();
    if (value == null) return null;
    return new Certificate(value);
  }
  public void setSSLCert(Certificate value) throws TelteTixException {
    try {
      engine.b((value == null) ? null : value.a());
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Returns one of the sslp* constants above when the engine holds one of them.
   */
  public int getSSLProvider() {
    int value = engine.cv();
    
    return (value);
  }
  public void setSSLProvider(int value) throws TelteTixException {
    try {
      engine.F(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Has no setter; the value comes only from the engine.
   */
  public Certificate getSSLServerCert() {
    fj value = engine.cr();
    if (value == null) return null;
    return new Certificate(value);
  }
  public String getStatusLine() {
    String value = engine.aW();
    
    return (value);
  }
  /**
   * Starts at 60, the value the constructor passes through the same engine.b call that setTimeout
   * uses.
   */
  public int getTimeout() {
    int value = engine.k();
    
    return (value);
  }
  public void setTimeout(int value) throws TelteTixException {
    try {
      engine.b(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public byte[] getTransferredData() {
    // The engine's array is returned without a copy made here.
    byte[] value = engine.be();
    
    return (value);
  }
  public long getTransferredDataLimit() {
    // Starts at 0L, the value the constructor passes through engine.d.
    long value = engine.ba();
    
    return (value);
  }
  public void setTransferredDataLimit(long value) throws TelteTixException {
    try {
      engine.d(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getTransferredHeaders() {
    String value = engine.bf();
    
    return (value);
  }
  public String getURL() {
    String value = engine.J();
    
    return (value);
  }
  public void setURL(String value) throws TelteTixException {
    try {
      engine.x(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getUser() {
    String value = engine.aM();
    
    return (value);
  }
  public void setUser(String value) throws TelteTixException {
    try {
      engine.ae(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public boolean isValidate() {
    boolean value = engine.B();
    
    return (value);
  }
  public void setValidate(boolean value) throws TelteTixException {
    try {
      engine.h(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Each call builds a new XMLAttributeList around engine.R(), with true as the second argument,
   * like getXChildren with engine.H().
   */
  public XMLAttributeList getXAttributes() {
    return new XMLAttributeList(engine.R(), true);
  }
  public XMLElementList getXChildren() {
    return new XMLElementList(engine.H(), true);
  }
  public String getXElement() {
    String value = engine.I();
    
    return (value);
  }
  public String getXErrorPath() {
    String value = engine.S();
    
    return (value);
  }
  public void setXErrorPath(String value) throws TelteTixException {
    try {
      engine.k(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getXNamespace() {
    String value = engine.K();
    
    return (value);
  }
  public String getXParent() {
    String value = engine.M();
    
    return (value);
  }
  public String getXPath() {
    String value = engine.N();
    
    return (value);
  }
  public void setXPath(String value) throws TelteTixException {
    try {
      // The constructor starts XPath empty through this same engine.j call.
      engine.j(value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String getXPrefix() {
    String value = engine.O();
    
    return (value);
  }
  public String getXSubTree() {
    String value = engine.P();
    
    return (value);
  }
  public String getXText() {
    String value = engine.Q();
    
    return (value);
  }
  /**
   * The data to be posted.
   */
  public void setPostData(byte[] value, int offset, int length) throws TelteTixException {
    try {
      // The array, offset and length go straight to rj.a with no checks or cloning in this method.
      // The result reaches the same engine.f as the other setPostData overloads.
      engine.f(rj.a(value, offset, length));
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * The data to be posted.
   */
  public void setPostData(String value) throws TelteTixException {
    try {
      // rj.b turns the string into the byte array for engine.f, using engine.A_() as its second
      // argument, so the bytes depend on what the engine returns at the time of the call.
      engine.f(rj.b(value, engine.A_()));
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
    /**
     * A runtime license key for this component.
     */
    public String getRuntimeLicense() {
        // A stored non-empty key is returned unchanged. Only a null or empty key leads to a
        // zh.checkMachineKey call, whose result is stored and, if non-empty, returned by later
        // calls without asking again.
        if(runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
        
        try {
        	// If checkMachineKey throws, the assignment never happens and the previous null or
        	// empty value stays in place.
        	runtimeLicense = zh.checkMachineKey(34, REST.class, new int[1]);
        } catch (Exception e) {
        } //ignore any machine-key error
        // Never returns null; a missing key comes back as an empty string.
        return runtimeLicense == null ? "" : runtimeLicense;
    }

    /**
     * A runtime license key for this component.
     */
    public void setRuntimeLicense(String runtimeLicense) {
    	// Null and empty values are ignored, so they cannot clear a stored key. For example, with
    	// "abc" stored, setRuntimeLicense("") keeps "abc", while setRuntimeLicense("-") first
    	// stores "-" here and the next line then sets it to null.
    	if(runtimeLicense != null && runtimeLicense.length() > 0) this.runtimeLicense = runtimeLicense;
        if("-".equals(runtimeLicense)) this.runtimeLicense = null; //resets runtime license for this type   	
    }
  public void addCookie(String name, String value) throws TelteTixException {
    try {
    	// This check-once block appears in each action method. If zh.checkRuntimeKey throws, the
    	// flag stays false and the next action call checks again; an rl becomes TelteTixException.
    	// After one success, no action method on this instance checks again.
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // engine.f is overloaded. This two-String form is distinct from the one-String form used by
      // attr and from the byte-array form used by setPostData.
      engine.f(name, value);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String attr(String localName) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // Returns whatever engine.f gives for the name, after the same one-time runtime-key check.
      return engine.f(localName);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public String config(String configurationString) throws TelteTixException {
    try {      
    	// Four keys are answered here, compared case-insensitively and before any runtime-key
    	// check or engine call. For example, config("buildinfo") returns the fixed build string
    	// without reaching the engine. equalsIgnoreCase(null) is false, so a null string moves
    	// past these tests.
    	if ("NodeID".equalsIgnoreCase(configurationString)) {return zi.LIC_GETNODEID();} 
    	if ("BuildInfo".equalsIgnoreCase(configurationString)) {return "24.0.9249";}
    	if ("MajorVersion".equalsIgnoreCase(configurationString)) {return "24";} 
    	if ("LicenseInfo".equalsIgnoreCase(configurationString)) {return zh.getLicenseInfo(34, REST.class, runtimeLicense, "");}

    	// After trimming and lowercasing, a string must start with usefipscompliantapi and contain
    	// '=' after its first character. For example, "UseFIPSCompliantAPI=true" leads to
    	// zh.checkFIPSLicense, while a bare "UseFIPSCompliantAPI" does not.
    	if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
            zh.checkFIPSLicense(runtimeLicense);

    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
    	// Every other string, including a FIPS setting that passed its check, goes whole to
    	// engine.bl, and its result is returned.
    	return engine.bl(configurationString);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void delete(String URL) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // delete, get, post and put differ only in the engine method that receives the URL: N, O, Q
      // or R.
      engine.N(URL);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void doEvents() throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // Runs the same one-time runtime-key check as the request methods before calling engine.t.
      engine.t();
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void get(String URL) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      engine.O(URL);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public boolean hasXPath(String XPath) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // Passes the expression to engine.h. tryXPath passes it to engine.i instead, and both
      // results come back unchanged.
      return engine.h(XPath);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void interrupt() throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // Can be called on an instance that has never made a request; it still runs the runtime-key
      // check first.
      engine.q();
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void post(String URL) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      engine.Q(URL);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void put(String URL) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      engine.R(URL);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public void reset() throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      // Uses the runtime-key check like the other action methods, but leaves runtimeKeyChecked and
      // runtimeLicense unchanged.
      engine.ag();
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  public boolean tryXPath(String XPath) throws TelteTixException {
    try {
    	if (!runtimeKeyChecked){
            zh.checkRuntimeKey(34, REST.class, runtimeLicense);
            runtimeKeyChecked = true;
        }
      return engine.i(XPath);
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * Unlike the action methods, this skips the runtime-key check, so it works on an instance whose
   * key was never verified. It calls engine.eF only when engine is set.
   */
  public void dispose() throws TelteTixException {
      
    try {
      if (engine != null) engine.eF();
    }
    catch(rl e) {
      throw new TelteTixException(e, "REST");
    }
  }
  /**
   * The finally block makes sure super.finalize runs even when dispose throws TelteTixException.
   */
  protected void finalize() throws Throwable {
    
    try {
      dispose();
    }
    finally {
      super.finalize();
    }
  }
  /**
   * Every fire* method follows this pattern. A Throwable from the handler becomes an rl with -1
   * and a message naming the handler. It goes to the same listener's error method as a
   * RESTErrorEvent, then to engine.a. If the handler throws new RuntimeException(), the
   * description ends in ": null", because getMessage() is null.
   */
  public void fireCharacters(String text) {
    if (eventListener != null) {
      RESTCharactersEvent event = new RESTCharactersEvent(this);
      event.text = text;
    
      try {
        eventListener.characters(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Characters event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        // If the error handler throws here, that exception leaves fireCharacters uncaught and
        // engine.a is never reached; the same holds in each fire method that reports through
        // error.
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireComment(String text) {
    if (eventListener != null) {
      RESTCommentEvent event = new RESTCommentEvent(this);
      event.text = text;
    
      try {
        eventListener.comment(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Comment event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * statusCode and description are copied into the event unchanged, as in fireDisconnected and
   * fireStatus.
   */
  public void fireConnected(int statusCode, String description) {
    if (eventListener != null) {
      RESTConnectedEvent event = new RESTConnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
    
      try {
        eventListener.connected(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * connectionEvent, statusCode and description are copied into the event unchanged.
   */
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      RESTConnectionStatusEvent event = new RESTConnectionStatusEvent(this);
      event.connectionEvent = connectionEvent;
      event.statusCode = statusCode;
      event.description = description;
    
      try {
        eventListener.connectionStatus(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      RESTDisconnectedEvent event = new RESTDisconnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
    
      try {
        eventListener.disconnected(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * The empty argument is stored as event.isEmpty; fireStartElement fills its event the same way.
   */
  public void fireEndElement(String namespace, String element, String QName, boolean empty) {
    if (eventListener != null) {
      RESTEndElementEvent event = new RESTEndElementEvent(this);
      event.namespace = namespace;
      event.element = element;
      event.QName = QName;
      event.isEmpty = empty;
    
      try {
        eventListener.endElement(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the EndElement event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireEndPrefixMapping(String prefix) {
    if (eventListener != null) {
      RESTEndPrefixMappingEvent event = new RESTEndPrefixMappingEvent(this);
      event.prefix = prefix;
    
      try {
        eventListener.endPrefixMapping(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the EndPrefixMapping event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * The direction passes through unchanged, as in fireStartTransfer and fireTransfer.
   */
  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      RESTEndTransferEvent event = new RESTEndTransferEvent(this);
      event.direction = direction;
    
      try {
        eventListener.endTransfer(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * Differs from the other fire methods on failure: the handler that just threw is not called
   * again, and the wrapped rl goes straight to engine.a.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      RESTErrorEvent event = new RESTErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
    
      try {
        eventListener.error(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        
        engine.a((Exception)e);
      }
    }
  }
  /**
   * value is an in-out array of at least one element. value[0] seeds event.value, and after the
   * handler it receives event.value back. For example, value[0] "abc" changed by the handler to
   * "xyz" leaves "xyz". An empty array throws ArrayIndexOutOfBoundsException before any handler
   * runs.
   */
  public void fireEvalEntity(String entity, String[] value) {
    if (eventListener != null) {
      RESTEvalEntityEvent event = new RESTEvalEntityEvent(this);
      event.entity = entity;
      event.value = value[0];
    
      try {
        eventListener.evalEntity(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the EvalEntity event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
      // This runs after the catch, so a value the handler set before it threw is still copied
      // back. The copy is skipped only if the error handler itself throws.
      value[0] = event.value;
    }
  }
  /**
   * field and value are copied unchanged into the RESTHeaderEvent.
   */
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      RESTHeaderEvent event = new RESTHeaderEvent(this);
      event.field = field;
      event.value = value;
    
      try {
        eventListener.header(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireIgnorableWhitespace(String text) {
    if (eventListener != null) {
      RESTIgnorableWhitespaceEvent event = new RESTIgnorableWhitespaceEvent(this);
      event.text = text;
    
      try {
        eventListener.ignorableWhitespace(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the IgnorableWhitespace event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * logLevel, message and logType are copied into the event unchanged.
   */
  public void fireLog(int logLevel, String message, String logType) {
    if (eventListener != null) {
      RESTLogEvent event = new RESTLogEvent(this);
      event.logLevel = logLevel;
      event.message = message;
      event.logType = logType;
    
      try {
        eventListener.log(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireMeta(String text) {
    if (eventListener != null) {
      RESTMetaEvent event = new RESTMetaEvent(this);
      event.text = text;
    
      try {
        eventListener.meta(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Meta event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void firePI(String text) {
    if (eventListener != null) {
      RESTPIEvent event = new RESTPIEvent(this);
      event.text = text;
    
      try {
        eventListener.PI(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the PI event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireRedirect(String location, boolean[] accept) {
    if (eventListener != null) {
      RESTRedirectEvent event = new RESTRedirectEvent(this);
      event.location = location;
      event.accept = accept[0];
    
      try {
        eventListener.redirect(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
      accept[0] = event.accept;
    }
  }
  /**
   * All six cookie fields are copied into the event unchanged; no return path exists, so the
   * handler's changes to the event are not read back.
   */
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (eventListener != null) {
      RESTSetCookieEvent event = new RESTSetCookieEvent(this);
      event.name = name;
      event.value = value;
      event.expires = expires;
      event.domain = domain;
      event.path = path;
      event.secure = secure;
    
      try {
        eventListener.setCookie(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireSpecialSection(String sectionId, String text) {
    if (eventListener != null) {
      RESTSpecialSectionEvent event = new RESTSpecialSectionEvent(this);
      event.sectionId = sectionId;
      event.text = text;
    
      try {
        eventListener.specialSection(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SpecialSection event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * The certEncoded array is passed to the listener without a copy made here. accept[0] goes in
   * and out as in fireRedirect, so the handler's choice reaches the caller through the same array.
   */
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (eventListener != null) {
      RESTSSLServerAuthenticationEvent event = new RESTSSLServerAuthenticationEvent(this);
      event.certEncoded = certEncoded;
      event.certSubject = certSubject;
      event.certIssuer = certIssuer;
      event.status = status;
      event.accept = accept[0];
    
      try {
        eventListener.SSLServerAuthentication(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
      accept[0] = event.accept;
    }
  }
  public void fireSSLStatus(String message) {
    if (eventListener != null) {
      RESTSSLStatusEvent event = new RESTSSLStatusEvent(this);
      event.message = message;
    
      try {
        eventListener.SSLStatus(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireStartElement(String namespace, String element, String QName, boolean empty) {
    if (eventListener != null) {
      RESTStartElementEvent event = new RESTStartElementEvent(this);
      event.namespace = namespace;
      event.element = element;
      event.QName = QName;
      event.isEmpty = empty;
    
      try {
        eventListener.startElement(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the StartElement event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * prefix and URI are copied into the event unchanged; fireEndPrefixMapping carries only the
   * prefix.
   */
  public void fireStartPrefixMapping(String prefix, String URI) {
    if (eventListener != null) {
      RESTStartPrefixMappingEvent event = new RESTStartPrefixMappingEvent(this);
      event.prefix = prefix;
      event.URI = URI;
    
      try {
        eventListener.startPrefixMapping(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the StartPrefixMapping event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  public void fireStartTransfer(int direction) {
    if (eventListener != null) {
      RESTStartTransferEvent event = new RESTStartTransferEvent(this);
      event.direction = direction;
    
      try {
        eventListener.startTransfer(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * HTTPVersion, statusCode and description are copied into the event unchanged.
   */
  public void fireStatus(String HTTPVersion, int statusCode, String description) {
    if (eventListener != null) {
      RESTStatusEvent event = new RESTStatusEvent(this);
      event.HTTPVersion = HTTPVersion;
      event.statusCode = statusCode;
      event.description = description;
    
      try {
        eventListener.status(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * The text array is placed on the event without a copy made here, so the handler sees the
   * caller's bytes directly.
   */
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (eventListener != null) {
      RESTTransferEvent event = new RESTTransferEvent(this);
      event.direction = direction;
      event.bytesTransferred = bytesTransferred;
      event.percentDone = percentDone;
      event.text = text;
    
      try {
        eventListener.transfer(event);
      }
      catch(Throwable t) {
        rl e = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        
        RESTErrorEvent ee = new RESTErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        eventListener.error(ee);
        engine.a((Exception)e);
      }
    }
  }
  /**
   * Replaces any listener already set, so at most one listener receives events. Passing null has
   * the same effect as removeRESTEventListener.
   */
  public synchronized void addRESTEventListener(RESTEventListener listener) throws TooManyListenersException {
    this.eventListener = listener;
  }
  /**
   * Clears the current listener whatever argument is given, including one that was never added.
   */
  public synchronized void removeRESTEventListener(RESTEventListener listener) {
    eventListener = null;
  }
}
