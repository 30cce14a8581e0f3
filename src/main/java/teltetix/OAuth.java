/*
 * Wraps one jt engine behind JavaBean-style properties, action methods and event callbacks. The
 * constructor builds the engine with this object and a private lock, then pushes a fixed set of
 * starting values into it through the same engine setters the public setters use. After that, each
 * getter reads straight from the engine, and each setter or action forwards to it and rethrows any
 * rl failure as TelteTixException tagged "OAuth". Action methods other than dispose first pass a
 * one-time runtime key check recorded in runtimeKeyChecked. The public fire methods give a filled
 * event object to the single registered listener and copy any handler changes in array arguments
 * back to the caller.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.jt;
import GarvoVia.kn;
import GarvoVia.rl;
import GarvoVia.xd;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean-style wrapper around a jt engine. Every property getter and setter forwards to the engine,
 * and setters rethrow engine rl failures as TelteTixException tagged "OAuth".
 */
public class OAuth implements xd, Serializable {

   private transient String   cachedValue   = null;
  

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * The argument is discarded, so getAbout returns the same text whatever is set.
   */
  public void setAbout( String _about ) {
  }

  /**
   * Passes a null license, so getRuntimeLicense falls back to the machine key lookup until a key
   * is set.
   */
  public   OAuth () {
    this( null );	 
  }

  public   OAuth (String runtimeLicense ) {
    // Stored as given; getRuntimeLicense and setRuntimeLicense treat null and empty the same way.
    this.runtimeLicense = runtimeLicense;

    try {
      // Each instance gets its own lock object, which is handed only to its own engine.
      lock = new Object();
      engine =
        new jt(this, lock);
      // bG stays true for the whole setup block and is cleared after it, whether or not a setup
      // call threw.
      engine.bG = true;
    	// engine.f(boolean) runs only when engine.s() returns true, and its argument is
    	// Beans.isGuiAvailable().
    	if (engine.s())
    		{
    			engine.f(Beans.isGuiAvailable());
    		}
      engine.e_( "TelteTix" );
      engine.bj( "9249" );
  		// Each of the following calls uses the same overload as a public setter: f, i and j with
  		// "" match setAccessToken, setAuthorizationScope and setClientId. The int and String
  		// overloads of m, n and o match the int and String properties further down.
  		engine.f( "" );
  		engine.i( "" );
  		engine.j( "" );
  		engine.m( 0 );
  		engine.m( "" );
  		// FollowRedirects starts at frNever (0), through the same u(int) that setFollowRedirects
  		// uses.
  		engine.u( 0 );
  		// GrantType starts at ogtAuthorizationCode (0); n("") on the next line clears RefreshToken
  		// instead.
  		engine.n( 0 );
  		engine.n( "" );
  		engine.o( "" );
  		engine.p( "" );
  		engine.q( "" );
  		// SSLProvider starts at sslpAutomatic (0).
  		engine.F( 0 );
  		// Timeout starts at 60, through the same b(int) that setTimeout uses.
  		engine.b( 60 );
  		engine.r(  false );
  		// o(0) sets WebServerPort and h(false) sets WebServerSSLEnabled; the String overloads o
  		// and h belong to ReturnURL and AuthorizationCode.
  		engine.o( 0 );
  		engine.h(  false );
    } catch (rl ex) {
      // An rl from any setup call made after the engine exists is swallowed, so the object is
      // still built with the defaults applied before the failure; only a failure inside the jt
      // constructor, which leaves engine null, reaches the caller.
      if (engine == null) throw ex; // for constructor error.
    }
    engine.bG = false;
  }

  

  /*
   * Getters and setters for the properties of OAuth.
   */
  public String getAccessToken() {
    // Getters skip the runtime key check and do no exception translation; the value comes directly
    // from the engine.
    return engine.A( );
  }
  public void setAccessToken(String _accessToken) throws TelteTixException {
    // Setters follow one pattern: forward the value unchanged, and turn an engine rl into
    // TelteTixException tagged "OAuth".
    try{engine.f( _accessToken );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public int getAccessTokenExp() {
    return engine.B( );
  }
  

  public String getAuthorizationCode() {
    return engine.E( );
  }
  public void setAuthorizationCode(String _authorizationCode) throws TelteTixException {
    try{engine.h( _authorizationCode );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getAuthorizationScope() {
    return engine.F( );
  }
  public void setAuthorizationScope(String _authorizationScope) throws TelteTixException {
    try{engine.i( _authorizationScope );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getClientId() {
    return engine.G( );
  }
  public void setClientId(String _clientId) throws TelteTixException {
    try{engine.j( _clientId );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  
  /**
   * ClientProfile codes; setClientProfile passes the int unchanged and does no range check of its
   * own, so setClientProfile(ocpWeb) sends 1 to engine.m.
   */
  public static final int ocpApplication = 0;
  public static final int ocpWeb = 1;
  public static final int ocpDevice = 2;
  public static final int ocpMobile = 3;
  public static final int ocpJWT = 4;

  public int getClientProfile() {
    return engine.H( );
  }
  public void setClientProfile(int _clientProfile) throws TelteTixException {
    try{engine.m( _clientProfile );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getClientSecret() {
    return engine.K( );
  }
  public void setClientSecret(String _clientSecret) throws TelteTixException {
    try{engine.m( _clientSecret );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public boolean isConnected() {
    return engine.au( );
  }
  

  public HTTPCookieList getCookies() {
    // A new HTTPCookieList wrapper is built around engine.bb() on every call, so two calls return
    // distinct wrapper objects.
    return new HTTPCookieList(engine.bb(),false);
  }

  public Firewall getFirewall() {
    gg impl = engine.cC( );
    // A null engine value yields null rather than an empty Firewall.
    return (impl != null) ? new Firewall( impl ) : null;
  }

  public void setFirewall(Firewall _firewall) throws TelteTixException {
    // Null passes through as null; otherwise the wrapper is unwrapped with a() before the call.
    // engine.a is overloaded, and the argument's static type picks the Firewall, Proxy or
    // certificate variant.
    try{engine.a( _firewall != null ? _firewall.a() : null );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  
  /**
   * FollowRedirects codes, passed unchanged to engine.u.
   */
  public static final int frNever = 0;
  public static final int frAlways = 1;
  public static final int frSameScheme = 2;

  public int getFollowRedirects() {
    return engine.aZ( );
  }
  public void setFollowRedirects(int _followRedirects) throws TelteTixException {
    try{engine.u( _followRedirects );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  
  /**
   * GrantType codes, passed unchanged to engine.n(int).
   */
  public static final int ogtAuthorizationCode = 0;
  public static final int ogtImplicit = 1;
  public static final int ogtPassword = 2;
  public static final int ogtClientCredentials = 3;
  public static final int ogtAdminConsent = 4;

  public int getGrantType() {
    return engine.M( );
  }
  public void setGrantType(int _grantType) throws TelteTixException {
    try{engine.n( _grantType );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public boolean isIdle() {
    return engine.ax( );
  }
  

  public String getLocalHost() {
    return engine.l_( );
  }
  public void setLocalHost(String _localHost) throws TelteTixException {
    try{engine.f_( _localHost );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getOtherHeaders() {
    return engine.aV( );
  }
  public void setOtherHeaders(String _otherHeaders) throws TelteTixException {
    try{engine.an( _otherHeaders );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public OAuthParamList getParams() {
    // As with getCookies, each call builds a new OAuthParamList wrapper.
    return new OAuthParamList(engine.N(),false);
  }

  public Proxy getProxy() {
    kn impl = engine.aC( );
    return (impl != null) ? new Proxy( impl ) : null;
  }

  public void setProxy(Proxy _proxy) throws TelteTixException {
    try{engine.a( _proxy != null ? _proxy.a() : null );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getRefreshToken() {
    return engine.O( );
  }
  public void setRefreshToken(String _refreshToken) throws TelteTixException {
    try{engine.n( _refreshToken );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getReturnURL() {
    return engine.P( );
  }
  public void setReturnURL(String _returnURL) throws TelteTixException {
    try{engine.o( _returnURL );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getServerAuthURL() {
    return engine.Q( );
  }
  public void setServerAuthURL(String _serverAuthURL) throws TelteTixException {
    try{engine.p( _serverAuthURL );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getServerTokenURL() {
    return engine.R( );
  }
  public void setServerTokenURL(String _serverTokenURL) throws TelteTixException {
    try{engine.q( _serverTokenURL );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public Certificate getSSLAcceptServerCert() {
    fj impl = engine.cs( );
    return (impl != null) ? new Certificate( impl ) : null;
  }

  public void setSSLAcceptServerCert(Certificate _sslAcceptServerCert) throws TelteTixException {
    // Same a() unwrap and null pass-through as setFirewall, but the certificate type selects a
    // different engine.a overload.
    try{engine.a( _sslAcceptServerCert != null ? _sslAcceptServerCert.a() : null );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public Certificate getSSLCert() {
    fj impl = engine.cu( );
    return (impl != null) ? new Certificate( impl ) : null;
  }

  public void setSSLCert(Certificate _sslCert) throws TelteTixException {
    // engine.b here takes a certificate; the int overload b is the one setTimeout uses.
    try{engine.b( _sslCert != null ? _sslCert.a() : null );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  
  /**
   * SSLProvider codes, passed unchanged to engine.F(int).
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;

  public int getSSLProvider() {
    return engine.cv( );
  }
  public void setSSLProvider(int _sslProvider) throws TelteTixException {
    try{engine.F( _sslProvider );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  /**
   * Read-only: there is no setter, only this getter over engine.cr().
   */
  public Certificate getSSLServerCert() {
    fj impl = engine.cr( );
    return (impl != null) ? new Certificate( impl ) : null;
  }

  

  public int getTimeout() {
    return engine.k( );
  }
  public void setTimeout(int _timeout) throws TelteTixException {
    try{engine.b( _timeout );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public byte[] getTransferredData() {
    return engine.be( );
  }

  public String getTransferredHeaders() {
    return engine.bf( );
  }
  

  public boolean isUsePKCE() {
    return engine.dm( );
  }
  public void setUsePKCE(boolean _usePKCE) throws TelteTixException {
    try{engine.r( _usePKCE );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public int getWebServerPort() {
    return engine.Y( );
  }
  public void setWebServerPort(int _webServerPort) throws TelteTixException {
    try{engine.o( _webServerPort );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public Certificate getWebServerSSLCert() {
    fj impl = engine.Z( );
    return (impl != null) ? new Certificate( impl ) : null;
  }

  public void setWebServerSSLCert(Certificate _webServerSSLCert) throws TelteTixException {
    // engine.c with one certificate argument; the two-String overload c is the one addParam uses.
    try{engine.c( _webServerSSLCert != null ? _webServerSSLCert.a() : null );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public boolean isWebServerSSLEnabled() {
    return engine.X( );
  }
  public void setWebServerSSLEnabled(boolean _webServerSSLEnabled) throws TelteTixException {
    try{engine.h( _webServerSSLEnabled );} catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  
  public String getRuntimeLicense() {
    // A non-empty stored license is returned as is and the machine key is never consulted.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      // The looked-up value is stored, so a later call that finds it non-empty returns it
      // directly. Any exception is swallowed and leaves the field unchanged.
      runtimeLicense = zh.checkMachineKey(75, OAuth.class, new int[1]);
    } catch (Exception e) {
    }
    // Never returns null: a failed or null lookup gives "".
    return (runtimeLicense == null ? "" : runtimeLicense);
  }

  public void setRuntimeLicense(String key) {
    // Null or empty keys leave the stored license unchanged.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    // Example: setRuntimeLicense("-") first stores "-" above, then this clears it to null, so the
    // next getRuntimeLicense goes back to the machine key lookup.
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }
  

  /*
   * Methods of OAuth.
   */
  public void addCookie(String _name, String _value) throws TelteTixException {
    try { 
      // Each action method runs this check only until it succeeds once per instance, since the
      // flag is shared. If the check throws, the flag stays false and the next action checks
      // again.
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.f( _name, _value ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void addParam(String _param, String _value) throws TelteTixException {
    try { 
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.c( _param, _value ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String config(String configurationString) throws TelteTixException {
    try {
      // These four keys are matched case-insensitively and answered before the runtime key check,
      // so they work even when that check would fail.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        // Fixed strings returned without consulting the engine.
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return zh.getLicenseInfo(75, OAuth.class, runtimeLicense, "");
      }
      // Only a setting that starts with usefipscompliantapi after trimming and lowercasing, and
      // has '=' past index 0, triggers the FIPS license check. A bare "UseFIPSCompliantAPI" query
      // skips it and goes to the engine unchanged.
      if (configurationString != null 
          && configurationString.trim().toLowerCase()
          .startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
        zh.checkFIPSLicense(runtimeLicense);
      }
      if (!runtimeKeyChecked) {
          zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
          runtimeKeyChecked=true;
      }
      // All other strings, including null, are forwarded unchanged to engine.bl after the key
      // check.
      return engine.bl(configurationString);
    } catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }
 
 

  
  
  /**
   * Like the other action methods below, this runs the one-time key check, then makes a single
   * engine call.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.t( ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getAuthorization() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } return engine.dp( );
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getAuthorizationURL() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } return engine.dq( );
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public String getParam(String _param) throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } return engine.z( _param );
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void interrupt() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.q( ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void reset() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.ag( ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void startWebServer() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.ds( ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void stopWebServer() throws TelteTixException {
    try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(75, OAuth.class, runtimeLicense);
        runtimeKeyChecked=true;
      } engine.dt( ); 
    }
    catch (rl _ex) {
      throw new TelteTixException(_ex,"OAuth");
    }
  }

  public void dispose() throws TelteTixException {
    // dispose skips the key check and tolerates a null engine.
    try { if (engine != null) engine.eF(); }
    catch (rl _ex) {
      throw new TelteTixException(_ex, "OAuth");
    }	
  }
	 
  protected void finalize() throws Throwable {
    try {
      // super.finalize still runs through the finally block even if dispose throws
      // TelteTixException.
      dispose();
    } finally {
      super.finalize();
    }
  }

  /*
   * Internal implementation methods
   */
  private           jt engine   = null;
  /**
   * Passed to the engine in the constructor; this class makes no further use of it.
   */
  private           Object      lock     = null;

  /**
   * transient, so a deserialized instance has no listener and fires no events until one is added
   * again.
   */
  private transient OAuthEventListener eventListener = null;

  private String runtimeLicense = null;
  /**
   * Shared by all action methods, so one successful check covers every later call on this
   * instance.
   */
  private boolean runtimeKeyChecked = false;

  public synchronized void addOAuthEventListener(OAuthEventListener listener) throws TooManyListenersException {
    // A single field holds the listener, so each call replaces the previous listener.
    eventListener = listener;
  }

  public synchronized void removeOAuthEventListener(OAuthEventListener listener) {
    // Sets the field to null, whichever listener is passed.
    eventListener = null;
  }
 

  /**
   * Each fire method does nothing without a listener. Otherwise it builds an event sourced from
   * this object, copies in the arguments and calls the matching handler method.
   */
  public void fireConnected(int statusCode, String description){
    if (eventListener != null) {
      OAuthConnectedEvent e = new OAuthConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connected(e);
      }
      catch(Throwable t) {
        // Any Throwable from the handler is wrapped in rl with code -1 and a message naming the
        // event. That rl is first reported to the listener's error handler, then passed to
        // engine.a.
        rl ex = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        // An exception thrown by error() here is not caught, so it leaves this method before
        // engine.a runs.
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description){
    if (eventListener != null) {
      OAuthConnectionStatusEvent e = new OAuthConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connectionStatus(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireDisconnected(int statusCode, String description){
    if (eventListener != null) {
      OAuthDisconnectedEvent e = new OAuthDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.disconnected(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireEndTransfer(int direction){
    if (eventListener != null) {
      OAuthEndTransferEvent e = new OAuthEndTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.endTransfer(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * The failing handler here is error() itself, so the wrapped rl goes only to engine.a, without
   * calling error() again.
   */
  public void fireError(int errorCode, String description){
    if (eventListener != null) {
      OAuthErrorEvent e = new OAuthErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a((Exception) ex);
      }
    }
  }

  public void fireHeader(String field, String value){
    if (eventListener != null) {
      OAuthHeaderEvent e = new OAuthHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        eventListener.header(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  /**
   * URL and command are one-element in/out arrays: element 0 seeds the event and gets back the
   * handler's value. An empty array throws ArrayIndexOutOfBoundsException before the handler is
   * called.
   */
  public void fireLaunchBrowser(String[] URL, String[] command){
    if (eventListener != null) {
      OAuthLaunchBrowserEvent e = new OAuthLaunchBrowserEvent(this);
      e.URL = URL[0];
      e.command = command[0];
      try {
        eventListener.launchBrowser(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the LaunchBrowser event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
      // The copy-back runs even after a handler failure, so element 0 gets whatever the event held
      // when the handler stopped.
      URL[0] = e.URL;
      command[0] = e.command;
    }
  }

  public void fireLog(int logLevel, String message, String logType){
    if (eventListener != null) {
      OAuthLogEvent e = new OAuthLogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      e.logType = logType;
      try {
        eventListener.log(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireRedirect(String location, boolean[] accept){
    if (eventListener != null) {
      OAuthRedirectEvent e = new OAuthRedirectEvent(this);
      e.location = location;
      // accept[0] seeds the event and, after the handler, receives e.accept, so a handler can flip
      // the caller's decision by setting the field.
      e.accept = accept[0];
      try {
        eventListener.redirect(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
      accept[0] = e.accept;
    }
  }

  public void fireReturnURL(String URLPath, String queryString, String[] responseHeaders, String[] responseBody){
    if (eventListener != null) {
      OAuthReturnURLEvent e = new OAuthReturnURLEvent(this);
      e.URLPath = URLPath;
      e.queryString = queryString;
      // responseHeaders and responseBody work like the LaunchBrowser arrays: element 0 goes in,
      // and the handler's values come back out.
      e.responseHeaders = responseHeaders[0];
      e.responseBody = responseBody[0];
      try {
        eventListener.returnURL(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the ReturnURL event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
      responseHeaders[0] = e.responseHeaders;
      responseBody[0] = e.responseBody;
    }
  }

  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure){
    if (eventListener != null) {
      OAuthSetCookieEvent e = new OAuthSetCookieEvent(this);
      e.name = name;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try {
        eventListener.setCookie(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept){
    if (eventListener != null) {
      OAuthSSLServerAuthenticationEvent e = new OAuthSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // Same in/out use of accept[0] as fireRedirect; certEncoded is given to the handler as the
      // same array reference.
      e.accept = accept[0];
      try {
        eventListener.SSLServerAuthentication(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
      accept[0] = e.accept;
    }
  }

  public void fireSSLStatus(String message){
    if (eventListener != null) {
      OAuthSSLStatusEvent e = new OAuthSSLStatusEvent(this);
      e.message = message;
      try {
        eventListener.SSLStatus(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireStartTransfer(int direction){
    if (eventListener != null) {
      OAuthStartTransferEvent e = new OAuthStartTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.startTransfer(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireStatus(String HTTPVersion, int statusCode, String description){
    if (eventListener != null) {
      OAuthStatusEvent e = new OAuthStatusEvent(this);
      e.HTTPVersion = HTTPVersion;
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.status(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text){
    if (eventListener != null) {
      OAuthTransferEvent e = new OAuthTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      // text is given to the handler as the same array reference, with no copy made here.
      e.text = text;
      try {
        eventListener.transfer(e);
      }
      catch(Throwable t) {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        OAuthErrorEvent ee = new OAuthErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a((Exception) ex);
      }
    }
  }

}
