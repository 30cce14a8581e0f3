/*
 * Exposes an engine object as a JavaBean-style component: bean-style properties, action methods,
 * and event callbacks to one registered listener. Property getters forward directly to the engine.
 * Setters forward too, and rethrow any rl as the package's checked exception tagged "RSS".
 * Object-typed properties are wrapped and unwrapped through companion classes, and null passes
 * through in both directions. Action methods run a one-time runtime key check before forwarding.
 * The fire methods copy their arguments into event objects for the listener and send handler
 * failures back through the error event and the engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.mv;
import GarvoVia.mw;
import GarvoVia.rl;
import GarvoVia.xl;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Implements xl and Serializable; the listener field is transient, so a deserialized instance has
 * no listener until one is added again.
 */
public class RSS implements xl, Serializable {

  private transient String placeholder= null;

 /* Constants */
  public static final int authBasic                                  = 0;
  /**
   * Codes passed through setAuthScheme and returned by getAuthScheme, starting from authBasic = 0
   * above; the constructor selects 0.
   */
  public static final int authDigest                                 = 1;
  public static final int authProprietary                            = 2;
  public static final int authNone                                   = 3;
  public static final int authNtlm                                   = 4;
  public static final int authNegotiate                              = 5;
  public static final int authOAuth                                  = 6;

  /**
   * Codes for setFollowRedirects and getFollowRedirects; the constructor selects frNever.
   */
  public static final int frNever                                    = 0;
  public static final int frAlways                                   = 1;
  public static final int frSameScheme                               = 2;

  /**
   * Codes for setRSSVersion and getRSSVersion; the constructor selects 3, rssVersion200.
   */
  public static final int rssVersionUndefined                        = 0;
  public static final int rssVersion091                              = 1;
  public static final int rssVersion092                              = 2;
  public static final int rssVersion200                              = 3;

  /**
   * Codes for setSSLProvider and getSSLProvider; the constructor selects sslpAutomatic.
   */
  public static final int sslpAutomatic                              = 0;
  public static final int sslpPlatform                               = 1;
  public static final int sslpInternal                               = 2;

  /**
   * Every property and action forwards to this object. It is created once in the constructor with
   * this instance and the lock, and dispose checks it for null before use.
   */
  private mv engine = null;
  /**
   * A fresh monitor object handed to the engine at construction; nothing in this class
   * synchronizes on it.
   */
  private Object lock = null;
  /**
   * Single listener slot read by every fire method; while it is null, each fire method returns
   * without building an event.
   */
  private transient RSSEventListener eventListener = null;
  /**
   * License string used by the runtime key, license info and FIPS checks; while it is null or
   * empty, getRuntimeLicense falls back to a machine key lookup.
   */
  private String runtimeLicense = null;
  /**
   * Set after the first runtime key check returns, so later action calls skip it. Nothing resets
   * it, so changing the license afterwards does not cause a new check.
   */
  private boolean runtimeKeyChecked = false;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String value) {
  }

  /**
   * Equivalent to passing a null license, which leaves getRuntimeLicense to try the machine key
   * lookup.
   */
  public RSS() {
    this(null);
  }

  /**
   * Stores the license before building the engine, then applies defaults through the same engine
   * calls the public setters use.
   */
  public RSS(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;

    try {
      lock = new Object();
      engine = new mv(this, lock);
      // bG is raised for the whole default setup and lowered after the try block, both on success
      // and after a swallowed failure.
      engine.bG = true;
      // The GUI availability reported by java.beans.Beans is handed to the engine only when s()
      // returns true.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable()); 
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      // Mapped through the matching setters, the defaults are: accept, authorization, local file,
      // password and user empty; auth scheme 0 (authBasic); follow redirects 0 (frNever); RSS
      // version 3 (rssVersion200); SSL provider 0 (sslpAutomatic); timeout 60; transferred data
      // limit 0.
      engine.ah("");
      engine.ag("");
      engine.t(0);
      engine.u(0);
      engine.b_("");
      engine.af("");
      engine.m(3);
      engine.F(0);
      engine.b(60);
      engine.d(0L);
      engine.ae("");

    } catch (rl e) {
      // Only a failure before the engine exists is rethrown. A failure from a later default call
      // is swallowed, so the remaining defaults are not applied, yet construction still completes.
      if (engine == null) {
        throw e;
      }
    }

    engine.bG = false;
  }

  public String getAccept() {
    return engine.aP();
  }


  /**
   * Like every setter in this class, forwards the value unchanged and rewraps any rl from the
   * engine in the package's checked exception tagged "RSS", so engine failures reach callers as
   * that one checked type.
   */
  public void setAccept(String accept) throws TelteTixException {
    try {
      engine.ah(accept);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public String getAuthorization() {
    return engine.aK();
  }


  public void setAuthorization(String authorization) throws TelteTixException {
    try {
      engine.ag(authorization);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public int getAuthScheme() {
    return engine.aO();
  }


  public void setAuthScheme(int auth_scheme) throws TelteTixException {
    try {
      engine.t(auth_scheme);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  /**
   * Wraps the engine's channel object; a null result stays null instead of becoming an empty
   * wrapper, as with the firewall, proxy and certificate getters.
   */
  public RSSChannel getChannel() {
    mw retVal = engine.F();
    return (retVal == null) ? null : new RSSChannel(retVal);
  }

  /**
   * Unwraps the channel with a(); passing null hands null to the engine without calling a().
   */
  public void setChannel(RSSChannel channel) throws TelteTixException {
    try {
      engine.a((channel == null) ? null : channel.a());
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public boolean isConnected() {
    return engine.au();
  }


  /**
   * Builds a new list wrapper around the engine's cookie collection on each call, so two calls
   * return distinct wrapper objects over the same engine data.
   */
  public HTTPCookieList getCookies() {
    return new HTTPCookieList(engine.bb(), false);
  }

  public Firewall getFirewall() {
    gg retVal = engine.cC();
    return (retVal == null) ? null : new Firewall(retVal);
  }

  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      engine.a((firewall == null) ? null : firewall.a());
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public int getFollowRedirects() {
    return engine.aZ();
  }


  public void setFollowRedirects(int follow_redirects) throws TelteTixException {
    try {
      engine.u(follow_redirects);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public boolean isIdle() {
    return engine.ax();
  }


  public String getIfModifiedSince() {
    return engine.aS();
  }


  public void setIfModifiedSince(String if_modified_since) throws TelteTixException {
    try {
      engine.ak(if_modified_since);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }


  /**
   * Same new-wrapper-per-call pattern as getCookies, also with false as the second argument.
   */
  public RSSItemList getItems() {
    return new RSSItemList(engine.G(), false);
  }


  public String getLocalFile() {
    return engine.bk();
  }

  public void setLocalFile(String local_file) throws TelteTixException {
    try {
      engine.b_(local_file);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public String getLocalHost() {
    return engine.l_();
  }


  public void setLocalHost(String local_host) throws TelteTixException {
    try {
      engine.f_(local_host);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public XMLNamespaceList getNamespaces() {
    return new XMLNamespaceList(engine.E(), false);
  }


  public String getOtherHeaders() {
    return engine.aV();
  }


  public void setOtherHeaders(String other_headers) throws TelteTixException {
    try {
      engine.an(other_headers);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  /**
   * Also a new wrapper per call, but built with true as its second argument, unlike the cookie,
   * item and namespace lists.
   */
  public HeaderList getParsedHeaders() {
    return new HeaderList(engine.bc(), true);
  }


  public String getPassword() {
    return engine.aN();
  }

  public void setPassword(String password) throws TelteTixException {
    try {
      engine.af(password);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }


  public Proxy getProxy() {
    kn retVal = engine.aC();
    return (retVal == null) ? null : new Proxy(retVal);
  }

  public void setProxy(Proxy proxy) throws TelteTixException {
    try {
      engine.a((proxy == null) ? null : proxy.a());
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }


  public String getReferer() {
    return engine.aT();
  }


  public void setReferer(String referer) throws TelteTixException {
    try {
      engine.al(referer);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }


  public String getRSSData() {
    return engine.A();
  }


  public void setRSSData(String rss_data) throws TelteTixException {
    try {
      engine.f(rss_data);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public int getRSSVersion() {
    return engine.B();
  }


  public void setRSSVersion(int rss_version) throws TelteTixException {
    try {
      engine.m(rss_version);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public Certificate getSSLAcceptServerCert() {
    fj retVal = engine.cs();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public void setSSLAcceptServerCert(Certificate ssl_accept_server_cert) throws TelteTixException {
    try {
      engine.a((ssl_accept_server_cert == null) ? null : ssl_accept_server_cert.a());
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public Certificate getSSLCert() {
    fj retVal = engine.cu();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public void setSSLCert(Certificate ssl_cert) throws TelteTixException {
    try {
      // Uses b rather than the a overload taken by setSSLAcceptServerCert: both unwrap a
      // Certificate through the same a() method, so the argument types match and overloading could
      // not tell the two properties apart.
      engine.b((ssl_cert == null) ? null : ssl_cert.a());
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public int getSSLProvider() {
    return engine.cv();
  }


  public void setSSLProvider(int ssl_provider) throws TelteTixException {
    try {
      engine.F(ssl_provider);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }
  /**
   * Exposed read-only here, wrapped like the other certificates with null passed through.
   */
  public Certificate getSSLServerCert() {
    fj retVal = engine.cr();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public int getTimeout() {
    return engine.k();
  }


  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.b(timeout);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public byte[] getTransferredData() {
    return engine.be();
  }

  public long getTransferredDataLimit() {
    return engine.ba();
  }


  public void setTransferredDataLimit(long transferred_data_limit) throws TelteTixException {
    try {
      engine.d(transferred_data_limit);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public String getTransferredHeaders() {
    return engine.bf();
  }

  public String getUser() {
    return engine.aM();
  }


  public void setUser(String user) throws TelteTixException {
    try {
      engine.ae(user);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  public String getRuntimeLicense() {
    // A non-empty stored license is returned as is, with no lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    // Otherwise a machine key lookup is tried, and any exception from it is ignored. Its result is
    // stored in the field, so a later call that finds a non-empty value returns early.
    try {
        runtimeLicense = zh.checkMachineKey(59, teltetix.RSS.class, new int[1]);
    } catch (Exception e) {
    }
    // Never returns null: a failed or null lookup yields an empty string.
    return (runtimeLicense == null) ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input leaves the current license untouched.
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      this.runtimeLicense = runtimeLicense; 
    // "-" clears the license. The non-empty branch above first stores it, then this check replaces
    // it with null, so getRuntimeLicense falls back to the machine key lookup.
    if ("-".equals(runtimeLicense))
      this.runtimeLicense = null;
  }


  /**
   * Like every action method from here through writeFile, the first call runs the runtime key
   * check, and runtimeKeyChecked is set only after the check returns, so a check that throws runs
   * again on the next call. The engine call follows in the same try, so an rl from either step
   * becomes the package's checked exception.
   */
  public void addCookie(String name, String value) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.f(name, value);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void addItem(String name, String value, String ns) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.a(name, value, ns);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void addNamespace(String name, String value) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.d(name, value);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public String config(String configurationString) throws TelteTixException { 
     try {
      // These four queries are matched case-insensitively and return before the runtime key check
      // runs.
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
        return zh.getLicenseInfo(59, teltetix.RSS.class, runtimeLicense, "");
      }
      // A setting such as "UseFIPSCompliantAPI=true" matches after trimming and lower-casing, and
      // its '=' sits at index 19, so the FIPS license check runs; a bare "UseFIPSCompliantAPI"
      // query has no '=' and skips it. There is no early return, so the string still reaches the
      // engine below.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
        zh.checkFIPSLicense(runtimeLicense);
      }
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      // A null argument matches none of the local keys and fails the null test for the FIPS check,
      // so it reaches the engine unchanged.
      return engine.bl(configurationString);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void doEvents() throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.t();
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void getFeed(String localFile) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.j(localFile);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public String getProperty(String propertyID) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return this.engine.h(propertyID);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void getURL(String localFile) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.i(localFile);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void interrupt() throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.q();
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public String OPMLAttr(String attr) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return this.engine.k(attr);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void put(String value) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.R(value);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void readFile(String src) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.t(src);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void readOPML(String opmlFile) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.m(opmlFile);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  /**
   * Passes the runtime key check like the other actions; it changes neither runtimeKeyChecked nor
   * the stored license.
   */
  public void reset() throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.ag();
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void setProperty(String propertyID, String value) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.c(propertyID, value);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  public void writeFile(String dst) throws TelteTixException { 
     try {
      if (!runtimeKeyChecked) {
        zh.checkRuntimeKey(59, teltetix.RSS.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      this.engine.v(dst);
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
     }
  }

  /**
   * Runs no runtime key check, and skips the engine call when engine is null; an rl from the
   * engine is rewrapped like in the setters.
   */
  public void dispose() throws TelteTixException {
    try {
      if (engine != null) {
        engine.eF();
      }
    } catch (rl e) {
      throw new TelteTixException(e, "RSS");
    }
  }

  /**
   * dispose runs first, and super.finalize sits in the finally block so it runs even if dispose
   * throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }


  /**
   * Like each fire method, does nothing without a listener. A Throwable from the handler is
   * wrapped in an rl with code -1 and a message naming the event. It is reported to the same
   * listener as an error event that takes its code and message from that rl, then handed to the
   * engine.
   */
  public void fireConnected(int statusCode, String description) {
    if (eventListener != null) {
      RSSConnectedEvent ev = new RSSConnectedEvent(this);
      ev.statusCode = statusCode;
      ev.description = description;
      try {
        eventListener.connected(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        // The cast selects the a overload that takes an Exception.
        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      RSSConnectionStatusEvent ev = new RSSConnectionStatusEvent(this);
      ev.connectionEvent = connectionEvent;
      ev.statusCode = statusCode;
      ev.description = description;
      try {
        eventListener.connectionStatus(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      RSSDisconnectedEvent ev = new RSSDisconnectedEvent(this);
      ev.statusCode = statusCode;
      ev.description = description;
      try {
        eventListener.disconnected(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      RSSEndTransferEvent ev = new RSSEndTransferEvent(this);
      ev.direction = direction;
      try {
        eventListener.endTransfer(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      RSSErrorEvent ev = new RSSErrorEvent(this);
      ev.errorCode = errorCode;
      ev.description = description;
      try {
        eventListener.error(ev);
      } catch (Throwable t) {
        // Raises no second error event, since the failing handler is error itself; the wrapped
        // failure goes straight to the engine.
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        
        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      RSSHeaderEvent ev = new RSSHeaderEvent(this);
      ev.field = field;
      ev.value = value;
      try {
        eventListener.header(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireLog(int logLevel, String message, String logType) {
    if (eventListener != null) {
      RSSLogEvent ev = new RSSLogEvent(this);
      ev.logLevel = logLevel;
      ev.message = message;
      ev.logType = logType;
      try {
        eventListener.log(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireOPMLHeader(String field, String value) {
    if (eventListener != null) {
      RSSOPMLHeaderEvent ev = new RSSOPMLHeaderEvent(this);
      ev.field = field;
      ev.value = value;
      try {
        eventListener.OPMLHeader(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the OPMLHeader event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireOPMLOutline(int level, String text, String typeName, String title, String URL, String XMLURL, String HTMLURL, String created, String description, String otherAttrs) {
    if (eventListener != null) {
      RSSOPMLOutlineEvent ev = new RSSOPMLOutlineEvent(this);
      // All ten arguments are copied onto the event field by field without checks, so nulls reach
      // the handler as null.
      ev.level = level;
      ev.text = text;
      ev.typeName = typeName;
      ev.title = title;
      ev.URL = URL;
      ev.XMLURL = XMLURL;
      ev.HTMLURL = HTMLURL;
      ev.created = created;
      ev.description = description;
      ev.otherAttrs = otherAttrs;
      try {
        eventListener.OPMLOutline(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the OPMLOutline event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireRedirect(String location, boolean[] acceptRef) {
    if (eventListener != null) {
      RSSRedirectEvent ev = new RSSRedirectEvent(this);
      ev.location = location;
      // acceptRef is a one-element in/out slot: its value seeds ev.accept, and whatever the
      // handler leaves there is copied back. Example: the engine passes {false}, the handler sets
      // accept to true, and the array ends as {true}.
      ev.accept = acceptRef[0];
      try {
        eventListener.redirect(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
      // Placed after the try/catch, so the value is copied back even when the handler throws; with
      // no listener the array is left exactly as passed.
      acceptRef[0] = ev.accept;
    }
  }

  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (eventListener != null) {
      RSSSetCookieEvent ev = new RSSSetCookieEvent(this);
      ev.name = name;
      ev.value = value;
      ev.expires = expires;
      ev.domain = domain;
      ev.path = path;
      ev.secure = secure;
      try {
        eventListener.setCookie(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] acceptRef) {
    if (eventListener != null) {
      RSSSSLServerAuthenticationEvent ev = new RSSSSLServerAuthenticationEvent(this);
      ev.certEncoded = certEncoded;
      ev.certSubject = certSubject;
      ev.certIssuer = certIssuer;
      ev.status = status;
      // Same in/out handling of acceptRef as fireRedirect: the accept value the handler leaves on
      // the event is what the caller reads back from the array.
      ev.accept = acceptRef[0];
      try {
        eventListener.SSLServerAuthentication(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
      acceptRef[0] = ev.accept;
    }
  }

  public void fireSSLStatus(String message) {
    if (eventListener != null) {
      RSSSSLStatusEvent ev = new RSSSSLStatusEvent(this);
      ev.message = message;
      try {
        eventListener.SSLStatus(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireStartTransfer(int direction) {
    if (eventListener != null) {
      RSSStartTransferEvent ev = new RSSStartTransferEvent(this);
      ev.direction = direction;
      try {
        eventListener.startTransfer(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireStatus(String HTTPVersion, int statusCode, String description) {
    if (eventListener != null) {
      RSSStatusEvent ev = new RSSStatusEvent(this);
      ev.HTTPVersion = HTTPVersion;
      ev.statusCode = statusCode;
      ev.description = description;
      try {
        eventListener.status(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (eventListener != null) {
      RSSTransferEvent ev = new RSSTransferEvent(this);
      ev.direction = direction;
      ev.bytesTransferred = bytesTransferred;
      ev.percentDone = percentDone;
      // The byte array is handed over as the same reference, so a handler that changes its
      // contents changes the caller's bytes.
      ev.text = text;
      try {
        eventListener.transfer(ev);
      } catch (Throwable t) {
        rl ipwe = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        
        // Create an error event and fire it
        RSSErrorEvent errevent = new RSSErrorEvent(this);
        errevent.errorCode = ipwe.a();
        errevent.description = ipwe.getMessage();
        eventListener.error(errevent);

        engine.a((Exception) ipwe);
      }
    }
  }

  /**
   * Holds one listener: a second call replaces the first one instead of adding to it.
   */
  public synchronized void addRSSEventListener(RSSEventListener listener) throws TooManyListenersException {
    this.eventListener = listener;
  }

  public synchronized void removeRSSEventListener(RSSEventListener listener) {
    this.eventListener = null;
  }

}
