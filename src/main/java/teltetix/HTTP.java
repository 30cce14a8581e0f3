/*
 * Presents HTTP request features as a bean with properties, operations and events, all delegating
 * to the single object held in engine. Each property getter returns the engine's value, and each
 * setter forwards to it, rewrapping an rl failure in the component's exception type labelled
 * "HTTP". Operation methods such as get, post, connect and config first pass a one-time key check
 * through zh, tracked by runtimeKeyChecked, and only then call the engine. The constructor hands
 * this instance and a lock object to the engine and pushes a fixed sequence of defaults. The
 * public fire methods turn argument lists into event objects for the one registered listener and
 * route handler failures back to the engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.gn;
import GarvoVia.kn;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.wn;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Serializable, but listener is transient, so a deserialized instance has no listener and every
 * fire method does nothing until one is added again.
 */
public class HTTP implements wn, Serializable {
	// Returns the about text for the component.
	public String getAbout() {
		return AboutPropertyEditor.getAboutText();
	}

	// The about text is read-only; this setter does nothing.
	public void setAbout(String value) {}

	private transient String pendingValue = null;

	/**
	 * Int codes grouped by prefix (auth, fr, sslp), each group counting up from 0 with no gaps;
	 * this class does no range check of its own before forwarding an int to the engine.
	 */
	public static final int authBasic = 0;
	public static final int authDigest = 1;
	public static final int authProprietary = 2;
	public static final int authNone = 3;
	public static final int authNtlm = 4;
	public static final int authNegotiate = 5;
	public static final int authOAuth = 6;
	public static final int frNever = 0;
	public static final int frAlways = 1;
	public static final int frSameScheme = 2;
	public static final int sslpAutomatic = 0;
	public static final int sslpPlatform = 1;
	public static final int sslpInternal = 2;

    /**
     * After a constructor returns normally this is non-null, because a failure before the
     * assignment is rethrown; it is never reassigned afterwards.
     */
    private gn engine = null;

	/**
	 * Created in the constructor and handed to the engine; no method in this class synchronizes on
	 * it itself.
	 */
	private Object lock = null;

	/**
	 * Holds at most one listener; while it is null, every fire method returns without building an
	 * event.
	 */
	private transient HTTPEventListener listener = null;
	/**
	 * Starts as the constructor key, and is read by every key check and by config's LicenseInfo
	 * and FIPS branches.
	 */
	private String runtimeLicense = null;
	/**
	 * Becomes true only after zh.checkRuntimeKey returns without throwing, so a failed check is
	 * repeated on the next operation call; setRuntimeLicense does not clear it, so a key set after
	 * a successful check is not checked again.
	 */
	private boolean runtimeKeyChecked = false;
	// Creates an instance
	public HTTP() {
		// Passes a null key, leaving runtimeLicense null until setRuntimeLicense or
		// getRuntimeLicense fills it.
		this(null);
	}

	// Creates an instance with a run-time license key.
	public HTTP(String key) {
		runtimeLicense = key;
		
		try {			
			// The lock has to exist before the engine is built, because both this instance and the
			// lock are passed to the gn constructor.
			lock = new Object();
			engine = new gn(this, lock);
			// bG is raised for the default sequence below and lowered after the try block, whether
			// or not a step failed.
			engine.bG = true;
			// Beans.isGuiAvailable reports whether the JavaBeans runtime considers a GUI present;
			// it is passed on only when engine.s() returns true.
			if (engine.s() ) engine.f(Beans.isGuiAvailable());

			// Fixed defaults pushed in order on every new instance; they run before any setter can
			// be called, so values a caller sets later replace them.
			engine.e_("TelteTix");
			engine.bj("9249");
			engine.ah("");
			engine.m(true);
			engine.ag("");
			engine.t(0);
			engine.u(0);
			engine.b_("");
			engine.af("");
			engine.L("");
			engine.F(0);
			engine.b(60);
			engine.d(0L);
			engine.x("");
			engine.ae("");
		} catch (rl ex) {
			// An rl from the gn constructor leaves engine null and is rethrown; an rl from a later
			// default step is swallowed, so construction still succeeds but the defaults after the
			// failing step are skipped.
			if (engine == null) {
				throw ex;
			}
		}
		// Reached only with engine non-null, since the null case rethrew above.
		engine.bG = false;
	}

	public String getAccept() {
		return engine.aP();
	}

	/**
	 * Property setters all share this shape and run no key check, unlike the operation methods
	 * further down.
	 */
	public void setAccept(String value) throws TelteTixException {
		try {
		    engine.ah(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public boolean isAllowHTTPCompression() {
		return engine.aI();
	}

	public void setAllowHTTPCompression(boolean value) throws TelteTixException {
		try {
		    engine.m(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getAttachedFile() {
		return engine.bm();
	}

	public void setAttachedFile(String value) throws TelteTixException {
		try {
		    engine.as(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getAuthorization() {
		return engine.aK();
	}

	public void setAuthorization(String value) throws TelteTixException {
		try {
		    engine.ag(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public int getAuthScheme() {
		return engine.aO();
	}

	public void setAuthScheme(int value) throws TelteTixException {
		try {
		    engine.t(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public boolean isConnected() {
		return engine.au();
	}

	public String getContentType() {
		return engine.aE();
	}

	public void setContentType(String value) throws TelteTixException {
		try {
		    engine.ad(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	 * Builds a fresh wrapper on every call, so two calls return distinct objects; the false flag
	 * here differs from the true passed in getParsedHeaders.
	 */
	public HTTPCookieList getCookies() {
		return new HTTPCookieList(engine.bb(), false);
	}
 	
	public Firewall getFirewall() {
		gg iObj = engine.cC();
		// Null when the engine holds no value; otherwise a new wrapper per call, so compare
		// contents rather than identity.
		return (iObj != null) ? new Firewall(iObj) : null;
	}
 	
	/**
	* The firewall the component will connect through. Can be null.
	*/
	public void setFirewall(Firewall value) throws TelteTixException {
		try {
		    // engine.a is overloaded, and Java picks the overload from the compile-time type of
		    // the argument, which lets one name serve firewall, proxy, certificate and stream
		    // values; a null Firewall is forwarded as null.
		    engine.a((value != null) ? value.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}
 	
	public int getFollowRedirects() {
		return engine.aZ();
	}

	public void setFollowRedirects(int value) throws TelteTixException {
		try {
		    engine.u(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getFrom() {
		return engine.aQ();
	}

	public void setFrom(String value) throws TelteTixException {
		try {
		    engine.ai(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getHTTPMethod() {
		return engine.bd();
	}

	public void setHTTPMethod(String value) throws TelteTixException {
		try {
		    engine.aq(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getHTTPVersion() {
		return engine.aY();
	}

	public void setHTTPVersion(String value) throws TelteTixException {
		try {
		    engine.ap(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public boolean isIdle() {
		return engine.ax();
	}

	public String getIfModifiedSince() {
		return engine.aS();
	}

	public void setIfModifiedSince(String value) throws TelteTixException {
		try {
		    engine.ak(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getLocalFile() {
		return engine.bk();
	}

	public void setLocalFile(String value) throws TelteTixException {
		try {
		    engine.b_(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getLocalHost() {
		return engine.l_();
	}

	public void setLocalHost(String value) throws TelteTixException {
		try {
		    engine.f_(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getOtherHeaders() {
		return engine.aV();
	}

	public void setOtherHeaders(String value) throws TelteTixException {
		try {
		    engine.an(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public HeaderList getParsedHeaders() {
		// Same fresh-wrapper pattern as getCookies, with the flag set to true.
		return new HeaderList(engine.bc(), true);
	}

	public String getPassword() {
		return engine.aN();
	}

	public void setPassword(String value) throws TelteTixException {
		try {
		    engine.af(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public byte[] getPostData() {
		return engine.aD();
	}

	public void setPostData(byte[] value) throws TelteTixException {
		try {
		    // The array is cloned before it is handed on, so later writes to the caller's own
		    // array do not change the stored post data; null is forwarded as null.
		    engine.f(value != null ? (byte[]) value.clone() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getPragma() {
		return engine.aU();
	}

	public void setPragma(String value) throws TelteTixException {
		try {
		    engine.am(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public Proxy getProxy() {
		kn iObj = engine.aC();
		return (iObj != null) ? new Proxy(iObj) : null;
	}
 	
	/**
	* The proxy the component will connect through. Can be null.
	*/
	public void setProxy(Proxy value) throws TelteTixException {
		try {
		    // Same overload selection as setFirewall; a null Proxy is forwarded as null.
		    engine.a((value != null) ? value.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}
 	
	public String getRange() {
		return engine.al();
	}

	public void setRange(String value) throws TelteTixException {
		try {
		    engine.L(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getReferer() {
		return engine.aT();
	}

	public void setReferer(String value) throws TelteTixException {
		try {
		    engine.al(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public Certificate getSSLAcceptServerCert() {
		fj iObj = engine.cs();
		return (iObj != null) ? new Certificate(iObj) : null;
	}
 	
	/**
	* The certificate to be accepted from the server. 
	*/
	public void setSSLAcceptServerCert(Certificate value) throws TelteTixException {
		try {
		    // Also goes through the overloaded engine.a, whereas setSSLCert below uses engine.b.
		    engine.a((value != null) ? value.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}
 	
	public Certificate getSSLCert() {
		fj iObj = engine.cu();
		return (iObj != null) ? new Certificate(iObj) : null;
	}
 	
	/**
	* The client certificate for SSL client authentication. 
	*/
	public void setSSLCert(Certificate value) throws TelteTixException {
		try {
		    engine.b((value != null) ? value.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}
 	
	public int getSSLProvider() {
		return engine.cv();
	}

	public void setSSLProvider(int value) throws TelteTixException {
		try {
		    engine.F(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public Certificate getSSLServerCert() {
		fj iObj = engine.cr();
		return (iObj != null) ? new Certificate(iObj) : null;
	}
 	

	public String getStatusLine() {
		return engine.aW();
	}

	public int getTimeout() {
		return engine.k();
	}

	public void setTimeout(int value) throws TelteTixException {
		try {
		    engine.b(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public byte[] getTransferredData() {
		return engine.be();
	}

	public long getTransferredDataLimit() {
		return engine.ba();
	}

	public void setTransferredDataLimit(long value) throws TelteTixException {
		try {
		    engine.d(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getTransferredHeaders() {
		return engine.bf();
	}

	public String getURL() {
		return engine.J();
	}

	public void setURL(String value) throws TelteTixException {
		try {
		    engine.x(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getURLPath() {
		return engine.aB();
	}

	public void setURLPath(String value) throws TelteTixException {
		try {
		    engine.ac(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public int getURLPort() {
		return engine.aA();
	}

	public void setURLPort(int value) throws TelteTixException {
		try {
		    engine.s(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getURLScheme() {
		return engine.ay();
	}

	public void setURLScheme(String value) throws TelteTixException {
		try {
		    engine.aa(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getURLServer() {
		return engine.az();
	}

	public void setURLServer(String value) throws TelteTixException {
		try {
		    engine.ab(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getUser() {
		return engine.aM();
	}

	public void setUser(String value) throws TelteTixException {
		try {
		    engine.ae(value);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sets the post data from a range of the given array.
	*/
	public void setPostData(byte[] b, int off, int len) throws TelteTixException {
		try {
		    // No clone happens in this overload; the array, offset and length go to rj.a and its
		    // result is forwarded.
		    engine.f(rj.a(b, off, len));
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sets the post data from the given string.
	*/
	public void setPostData(String text) throws TelteTixException {
		try {
		    // rj.b receives the text together with the value engine.A_() returns at call time, so
		    // the engine's state at this moment decides what is stored.
		    engine.f(rj.b(text, engine.A_()));
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	public String getRuntimeLicense() {
		// Null and empty both trigger a lookup. Example: after new HTTP(), a call runs
		// zh.checkMachineKey; if that throws, the exception is swallowed, the field stays null, ""
		// is returned, and the next call tries again.
		if (runtimeLicense == null || runtimeLicense.length() <= 0) {
			try {
				// The result is stored, so later key checks and config's license queries use it.
				runtimeLicense = zh.checkMachineKey(18, HTTP.class, new int[1]);
			} catch (Exception ex) {
			}
		}
		return (runtimeLicense == null) ? "" : runtimeLicense;
	}

	public void setRuntimeLicense(String key) {
		// Null or empty keys are ignored. "-" first passes this line and is stored, then the next
		// line resets the field, so setRuntimeLicense("-") leaves runtimeLicense null.
		if (key  != null && key.length() > 0) runtimeLicense = key;
		if ("-".equals(key)) runtimeLicense = null;
	}

	/**
	* Adds a cookie.
	*/
	public void addCookie(String cookieName, String cookieValue) throws TelteTixException {
		try {
			// Guard shared by every operation method: the key check runs before the engine call
			// until it has once succeeded, and an rl from the check is rewrapped exactly like an
			// engine failure.
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.f(cookieName, cookieValue);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Computes the authorization string.
	*/
	public void calcAuthorization() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.ap();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Use this method to get or set extra configuration options.
	*/
	public String config(String configurationString) throws TelteTixException {
		try {
			// The four queries below return before any key check or engine call and match
			// case-insensitively; a null argument matches none of them and falls through.
			if ("NodeID".equalsIgnoreCase(configurationString))
			    return zi.LIC_GETNODEID();
			// These are fixed strings from this class, not values from the engine.
			if ("BuildInfo".equalsIgnoreCase(configurationString))
			    return "24.0.9249";
			if ("MajorVersion".equalsIgnoreCase(configurationString))
			    return "24";
			if ("LicenseInfo".equalsIgnoreCase(configurationString))
			    return zh.getLicenseInfo(18, HTTP.class, runtimeLicense, "");
			// Example: "UseFIPSCompliantAPI=true" trims and lowercases to a string with that
			// prefix, and '=' sits at index 19, so zh.checkFIPSLicense runs before the normal key
			// check; a bare "UseFIPSCompliantAPI" has no '=' and skips it.
			if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
			    zh.checkFIPSLicense(runtimeLicense);
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Every other string, null included, reaches engine.bl only after the key check
			// passes.
			return engine.bl(configurationString);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Connects to the server without sending a request.
	*/
	public void connect() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Takes no URL, unlike the request methods below, which each pass their URL argument
			// straight through.
			engine.T();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a DELETE request for the given URL.
	*/
	public void delete(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// delete, get, head, patch, post and put differ only in which engine method receives
			// the URL: N, O, P, S, Q and R respectively.
			engine.N(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Closes any open connection.
	*/
	public void disconnect() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Runs the same key check as the request methods, so disconnect throws if the key has
			// never been accepted.
			engine.w_();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Processes pending events.
	*/
	public void doEvents() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Delegates to the no-argument t(), distinct from t(int) that setAuthScheme and the
			// constructor use; Java selects by argument count.
			engine.t();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a GET request for the given URL.
	*/
	public void get(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.O(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a HEAD request for the given URL.
	*/
	public void head(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.P(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Interrupts the current request.
	*/
	public void interrupt() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Like every operation method, the call reaches engine.q only after the key check.
			engine.q();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a PATCH request for the given URL.
	*/
	public void patch(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.S(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a POST request for the given URL.
	*/
	public void post(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.Q(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sends a PUT request for the given URL.
	*/
	public void put(String URL) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.R(URL);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Resets the component.
	*/
	public void reset() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// ag() with no argument is a different overload from ag(String) used by
			// setAuthorization and the constructor.
			engine.ag();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Resets the request headers.
	*/
	public void resetHeaders() throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Likewise aq() here differs from aq(String) used by setHTTPMethod.
			engine.aq();
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sets the stream that receives downloaded data.
	*/
	public void setDownloadStream(OutputStream stream) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Unlike property setters, the stream setters run the key check; the OutputStream
			// parameter type selects this overload of engine.a.
			engine.a(stream);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Sets the stream that supplies data to upload.
	*/
	public void setUploadStream(InputStream stream) throws TelteTixException {
		try {
			if (runtimeKeyChecked == false) {
				zh.checkRuntimeKey(18, HTTP.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// The InputStream parameter type selects a different engine.a overload from
			// setDownloadStream.
			engine.a(stream);
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	/**
	* Releases the component's engine.
	*/
	public void dispose() throws TelteTixException {
		try {
			// No key check here, so dispose works even if the key was never accepted; finalize
			// calls it again, so eF can be reached twice for one instance.
			if (engine != null) {
				engine.eF();
			}
		} catch (rl ex) {
			throw new TelteTixException(ex, "HTTP");
		}
	}

	// Disposes the engine when the component is collected.
	protected void finalize() throws Throwable {
		try {
			this.dispose();
		} finally {
			// In finally, so super.finalize runs even when dispose throws the rewrapped exception.
			super.finalize();
		}
	}

	/**
	 * Each fire method copies its arguments onto a new event and hands it to the listener. A
	 * Throwable from the handler is wrapped in an rl with code -1 and a message naming the
	 * handler, sent to the listener's error handler, then passed to engine.a; the constructor gave
	 * the engine this instance.
	 */
	public void fireConnected(int statusCode, String description) {
		if (listener != null) {
			HTTPConnectedEvent event = new HTTPConnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;

			try {
				listener.connected(event);
			} catch (Throwable e) {
				// The handler's message is concatenated, so a Throwable whose getMessage returns
				// null yields text ending in "null".
				rl ex = new rl(e, -1, "An unhandled error occurred in the Connected event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireConnectionStatus(String connectionEvent, int statusCode, 
			String description) {
		if (listener != null) {
			// Three values are copied onto the event; handler failures follow the same route as in
			// fireConnected.
			HTTPConnectionStatusEvent event = new HTTPConnectionStatusEvent(this);
			event.connectionEvent = connectionEvent;
			event.statusCode = statusCode;
			event.description = description;

			try {
				listener.connectionStatus(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, 
						"An unhandled error occurred in the ConnectionStatus event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireDisconnected(int statusCode, String description)  {
		if (listener != null) {
			// Same pattern, carrying a status code and description.
			HTTPDisconnectedEvent event = new HTTPDisconnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;

			try {
				listener.disconnected(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Disconnected event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireEndTransfer(int direction)  {
		if (listener != null) {
			// Only the direction value is carried; failure routing matches fireConnected.
			HTTPEndTransferEvent event = new HTTPEndTransferEvent(this);
			event.direction = direction;

			try {
				listener.endTransfer(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the EndTransfer event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	/**
	 * Unlike the other fire methods, a throwing error handler is not reported through
	 * listener.error again; the wrapped rl goes only to engine.a, so the error handler runs once
	 * per call.
	 */
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			HTTPErrorEvent event = new HTTPErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;

			try {
				listener.error(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Error event handler: " + e.getMessage());
				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireHeader(String field, String value) {
		if (listener != null) {
			// Carries one header field and its value per call.
			HTTPHeaderEvent event = new HTTPHeaderEvent(this);
			event.field = field;
			event.value = value;

			try {
				listener.header(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Header event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireLog(int logLevel, String message, String logType) {
		if (listener != null) {
			// Carries level, message and type; failure routing matches fireConnected.
			HTTPLogEvent event = new HTTPLogEvent(this);
			event.logLevel = logLevel;
			event.message = message;
			event.logType = logType;

			try {
				listener.log(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Log event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	/**
	 * doAccept is an in-out one-element array: its first slot seeds event.accept and then receives
	 * the handler's final choice. Example: doAccept {true}, the handler sets accept to false, the
	 * slot becomes false. With no listener the slot is neither read nor written.
	 */
	public void fireRedirect(String location, boolean[] doAccept)  {
		if (listener != null) {
			HTTPRedirectEvent event = new HTTPRedirectEvent(this);
			event.location = location;
			event.accept = doAccept[0];

			try {
				listener.redirect(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Redirect event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}
			// Runs after the catch, so a value the handler set before throwing is still copied
			// back.
			doAccept[0] = event.accept;
		}
	}

	public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		if (listener != null) {
			// Copies all six cookie attributes onto the event before the handler runs.
			HTTPSetCookieEvent event = new HTTPSetCookieEvent(this);
			event.name = name;
			event.value = value;
			event.expires = expires;
			event.domain = domain;
			event.path = path;
			event.secure = secure;

			try {
				listener.setCookie(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the SetCookie event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] doAccept)  {
		if (listener != null) {
			HTTPSSLServerAuthenticationEvent event = new HTTPSSLServerAuthenticationEvent(this);
			// The event receives the same array, not a copy, so a handler that writes into
			// certEncoded changes the caller's bytes; doAccept follows the same in-out contract as
			// fireRedirect.
			event.certEncoded = certEncoded;
			event.certSubject = certSubject;
			event.certIssuer = certIssuer;
			event.status = status;
			event.accept = doAccept[0];

			try {
				listener.SSLServerAuthentication(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}
			// Copied back after the catch, as in fireRedirect.
			doAccept[0] = event.accept;
		}
	}

	public void fireSSLStatus(String message) {
		if (listener != null) {
			// Carries a single message string; failure routing matches fireConnected.
			HTTPSSLStatusEvent event = new HTTPSSLStatusEvent(this);
			event.message = message;

			try {
				listener.SSLStatus(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the SSLStatus event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireStartTransfer(int direction)  {
		if (listener != null) {
			// Carries only the direction; failure routing matches fireConnected.
			HTTPStartTransferEvent event = new HTTPStartTransferEvent(this);
			event.direction = direction;

			try {
				listener.startTransfer(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the StartTransfer event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireStatus(String HTTPVersion, int statusCode, String description) {
		if (listener != null) {
			// Carries version, code and description; failure routing matches fireConnected.
			HTTPStatusEvent event = new HTTPStatusEvent(this);
			event.HTTPVersion = HTTPVersion;
			event.statusCode = statusCode;
			event.description = description;

			try {
				listener.status(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Status event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	public void fireTransfer(int direction, long bytesTransferred, 
			int percentDone, byte[] text) {
		if (listener != null) {
			HTTPTransferEvent event = new HTTPTransferEvent(this);
			event.direction = direction;
			event.bytesTransferred = bytesTransferred;
			event.percentDone = percentDone;
			// text is passed by reference, so the handler sees the caller's array rather than a
			// copy.
			event.text = text;

			try {
				listener.transfer(event);
			} catch (Throwable e) {
				rl ex = new rl(e, -1, "An unhandled error occurred in the Transfer event handler: " + e.getMessage());
				HTTPErrorEvent errorEvent = new HTTPErrorEvent(this);
				errorEvent.errorCode = ex.a();
				errorEvent.description = ex.getMessage();
				listener.error(errorEvent);

				// Fire an error to the Engine.
				engine.a((Exception) ex);
			}

		}
	}

	/**
	 * Keeps a single listener: a second call replaces the first silently, and the declared
	 * TooManyListenersException is never thrown here.
	 */
	public synchronized void addHTTPEventListener(HTTPEventListener l) throws TooManyListenersException {
		listener = l;
	}

	/**
	 * Clears the slot whatever l is, even when l is not the current listener.
	 */
	public synchronized void removeHTTPEventListener(HTTPEventListener l) {
		listener = null;
	}
}
