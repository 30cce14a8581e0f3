/*
 * Presents a WebDAV client as a serializable bean whose state and operations all live in one
 * engine object, created in the constructor with this instance and a private lock object. Property
 * getters return engine values directly, and the engine-backed setters forward their value and
 * turn any rl into a TelteTixException tagged "WebDAV". Nearly every operation method first runs a
 * one-time runtime license check that depends on runtimeLicense and licenseChecked. Going the
 * other way, the public fire methods pack raw values into event objects for the single registered
 * listener, and they report handler failures back through the listener's error callback and the
 * engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.pt;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.yd;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * The listener field is transient, so a deserialized instance has no listener until
 * addWebDAVEventListener is called again.
 */
public class WebDAV implements yd, Serializable {
    private transient String unused = null;

	/**
	 * Values for setAuthScheme. The constructor passes 0 to the same engine method, so a new
	 * instance starts at authBasic.
	 */
	public static final int authBasic = 0;
	public static final int authDigest = 1;
	public static final int authProprietary = 2;
	public static final int authNone = 3;
	public static final int authNtlm = 4;
	public static final int authNegotiate = 5;
	public static final int authOAuth = 6;
	/**
	 * Values for setDepth. The constructor starts depth at 0, which is dpUnspecified.
	 */
	public static final int dpUnspecified = 0;
	public static final int dpResourceOnly = 1;
	public static final int dpImmediateChildren = 2;
	public static final int dpInfinity = 3;
	/**
	 * Values for setFollowRedirects. The constructor starts at 0, which is frNever.
	 */
	public static final int frNever = 0;
	public static final int frAlways = 1;
	public static final int frSameScheme = 2;
	/**
	 * Values for setSSLProvider. The constructor starts at 0, which is sslpAutomatic.
	 */
	public static final int sslpAutomatic = 0;
	public static final int sslpPlatform = 1;
	public static final int sslpInternal = 2;

	/**
	 * All property and operation calls go through this engine. Each rl it throws is rewrapped as
	 * TelteTixException tagged "WebDAV".
	 */
	private pt engine = null;
	/**
	 * Created just before the engine and passed to its constructor. Nothing else in this class
	 * reads it.
	 */
	private Object lock = null; 
	/**
	 * Holds one listener at most. Every fire method checks it for null first, so with no listener
	 * no event object is built.
	 */
	private transient WebDAVEventListener listener = null;
	/**
	 * Given to the constructor or to setRuntimeLicense. Otherwise getRuntimeLicense fills it
	 * lazily. The license checks read it.
	 */
	private String runtimeLicense = null;
	/**
	 * Set only after zh.checkRuntimeKey returns normally. If the check throws, the flag stays
	 * false and the next operation checks again. Changing runtimeLicense after a passing check
	 * does not start a new check.
	 */
	private boolean licenseChecked = false;
	
	public String getAbout() {
		return AboutPropertyEditor.getAboutText();
	}
	
	/**
	 * Ignores its argument, so About stays the fixed text from AboutPropertyEditor however it is
	 * set.
	 */
	public void setAbout(String s) { }

	/**
	 * Passes a null license, so getRuntimeLicense falls back to the machine key lookup the first
	 * time it is read.
	 */
	public WebDAV() {
		this(null);
	}

	public WebDAV(String runtimeLicense) {
		super();
		this.runtimeLicense = runtimeLicense;

		try {
			// The lock must exist before the engine, because the engine constructor takes it.
			lock = new Object();
			engine = new pt(this, lock);
			// bG is true only while the constructor initializes properties. It is cleared again
			// after the try block.
			engine.bG = true;
			// try to add true Java
			// beans object lifecycle support.
			if (engine.s()) engine.f(Beans.isGuiAvailable());
			
			// Both fixed strings go straight to the engine. Nothing in this class reads them back.
			engine.e_("TelteTix");
			engine.bj("9249");
			

			// initialize properties.

			engine.ah("");
			engine.ag("");
			engine.t(0);
			engine.m(0);
			engine.u(0);
			engine.b_("");
			engine.aU("");
			engine.aS("");
			engine.n(0);
			engine.aR("");
			engine.aT("write");
			engine.af("");
			engine.F(0);
			engine.b(60);
			engine.ae("");
			
		} catch (rl e) {
			// A null engine means its construction failed, and that error is rethrown. Once the
			// engine exists, an rl from any later initialization step is dropped, and the
			// properties after that step keep the engine's own values.
			if (engine == null) throw e;
		}
		// Reached whenever the constructor completes, whether or not every initialization call
		// succeeded.
		engine.bG = false; 
	}

	
	
	
		
	public String getAccept() {
		return engine.aP();
	}
	/**
	 * The same shape is used by every engine-backed setter here: forward the value, and turn an rl
	 * into TelteTixException with source "WebDAV". Unlike the operation methods, setters run no
	 * license check.
	 */
	public void setAccept(String s) throws TelteTixException {
		try {
			engine.ah(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getAuthorization() {
		return engine.aK();
	}
	public void setAuthorization(String s) throws TelteTixException {
		try {
			engine.ag(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public int getAuthScheme() {
		return engine.aO();
	}
	public void setAuthScheme(int n) throws TelteTixException {
		try {
			engine.t(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	/**
	 * Forwards the engine's answer. The class keeps no connection state of its own.
	 */
	public boolean isConnected() {
		return engine.au();
	}
	
	
	
	/**
	 * Each call builds a new HTTPCookieList around the engine's collection, with the flag false.
	 * getParsedHeaders and getResources pass true, while getNamespaces and getProperties pass
	 * false.
	 */
	public HTTPCookieList getCookies() {
		return new HTTPCookieList(engine.bb(), false);
	}
	
	
	
	public int getDepth() {
		return engine.dm();
	}
	public void setDepth(int n) throws TelteTixException {
		try {
			engine.m(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	/**
	 * Each call wraps the engine's gg in a new Firewall. The result is null when the engine holds
	 * none.
	 */
	public Firewall getFirewall() {
		gg entryObject = engine.cC();
		if (entryObject != null) return new Firewall(entryObject);
		return null;
	}
	public void setFirewall(Firewall firewall) throws TelteTixException {
		try {
			// A null firewall sends null to the engine instead of calling a() on it.
			engine.a((firewall != null) ? firewall.a() : null);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public int getFollowRedirects() {
		return engine.aZ();
	}
	public void setFollowRedirects(int n) throws TelteTixException {
		try {
			engine.u(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public boolean isIdle() {
		return engine.ax();
	}
	
	
	
	public String getLocalFile() {
		return engine.bk();
	}
	public void setLocalFile(String s) throws TelteTixException {
		try {
			engine.b_(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getLocalHost() {
		return engine.l_();
	}
	/**
	 * The constructor never sets LocalHost, so until this runs the getter returns the engine's
	 * starting value.
	 */
	public void setLocalHost(String s) throws TelteTixException {
		try {
			engine.f_(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getLockOwner() {
		return engine.dr();
	}
	public void setLockOwner(String s) throws TelteTixException {
		try {
			engine.aU(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getLockScope() {
		return engine.dp();
	}
	public void setLockScope(String s) throws TelteTixException {
		try {
			engine.aS(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public int getLockTimeout() {
		return engine.ds();
	}
	/**
	 * The constructor starts the lock timeout at 0 through the same engine method.
	 */
	public void setLockTimeout(int n) throws TelteTixException {
		try {
			engine.n(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getLockToken() {
		return engine.do__2();
	}
	public void setLockToken(String s) throws TelteTixException {
		try {
			engine.aR(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getLockType() {
		return engine.dq();
	}
	/**
	 * The constructor starts the lock type at "write".
	 */
	public void setLockType(String s) throws TelteTixException {
		try {
			engine.aT(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public XMLNamespaceList getNamespaces() {
		return new XMLNamespaceList(engine.dt(), false);
	}
	
	
	
	public String getOtherHeaders() {
		return engine.aV();
	}
	public void setOtherHeaders(String s) throws TelteTixException {
		try {
			engine.an(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public HeaderList getParsedHeaders() {
		return new HeaderList(engine.bc(), true);
	}
	
	
	
	public String getPassword() {
		return engine.aN();
	}
	public void setPassword(String s) throws TelteTixException {
		try {
			engine.af(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public DAVPropertyList getProperties() {
		return new DAVPropertyList(engine.dw(), false);
	}
	
	
	
	/**
	 * Returns a new Proxy around the engine's kn on each call, or null when the engine has none.
	 */
	public Proxy getProxy() {
		kn entryObject = engine.aC();
		if (entryObject != null) return new Proxy(entryObject);
		return null;
	}
	public void setProxy(Proxy proxy) throws TelteTixException {
		try {
			// Passing null sends null, which the engine receives through the same overload name
			// a() that setFirewall and setSSLAcceptServerCert use.
			engine.a((proxy != null) ? proxy.a() : null);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public String getReferer() {
		return engine.aT();
	}
	public void setReferer(String s) throws TelteTixException {
		try {
			engine.al(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	/**
	 * Returns the engine's array as given. Only the setters below copy or rebuild their input.
	 */
	public byte[] getResourceData() {
		return engine.dn();
	}
	public void setResourceData(byte[] b) throws TelteTixException {
		try {
			// The clone means that changing the caller's array later does not reach the data held
			// by the engine. A null argument is passed on as null.
			engine.c((b != null) ? (byte[]) b.clone() : null);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public DAVResourceList getResources() {
		return new DAVResourceList(engine.dy(), true);
	}
	
	
	
	/**
	 * Reads and writes a different certificate slot from SSLCert: the setters call engine.a and
	 * engine.b, and the getters call cs and cu.
	 */
	public Certificate getSSLAcceptServerCert() {
		fj entryObject = engine.cs();
		if (entryObject != null) return new Certificate(entryObject);
		return null;
	}
	public void setSSLAcceptServerCert(Certificate certificate) throws TelteTixException {
		try {
			engine.a((certificate != null) ? certificate.a() : null);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public Certificate getSSLCert() {
		fj entryObject = engine.cu();
		if (entryObject != null) return new Certificate(entryObject);
		return null;
	}
	public void setSSLCert(Certificate certificate) throws TelteTixException {
		try {
			engine.b((certificate != null) ? certificate.a() : null);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public int getSSLProvider() {
		return engine.cv();
	}
	public void setSSLProvider(int n) throws TelteTixException {
		try {
			engine.F(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	/**
	 * Read-only: there is no matching setter. A new Certificate wrapper is built on each call, or
	 * null is returned.
	 */
	public Certificate getSSLServerCert() {
		fj entryObject = engine.cr();
		if (entryObject != null) return new Certificate(entryObject);
		return null;
	}
		
	
	
	/**
	 * StatusLine, TransferredData and TransferredHeaders have getters only, and their values come
	 * straight from the engine.
	 */
	public String getStatusLine() {
		return engine.aW();
	}
	
	
	
	public int getTimeout() {
		return engine.k();
	}
	/**
	 * The constructor starts the timeout at 60 through engine.b.
	 */
	public void setTimeout(int n) throws TelteTixException {
		try {
			engine.b(n);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	
	
	public byte[] getTransferredData() {
		return engine.be();
	}
		
	
	
	public String getTransferredHeaders() {
		return engine.bf();
	}
		
	
	
	public String getUser() {
		return engine.aM();
	}
	public void setUser(String s) throws TelteTixException {
		try {
			engine.ae(s);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	/**
	 * Passes value, ofs and len through rj.a, then hands the result to the same engine setter that
	 * setResourceData(byte[]) uses.
	 */
	public void setResourceData(byte[] value, int ofs, int len) throws TelteTixException {
		try {
			engine.c(rj.a(value, ofs, len));
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	/**
	 * Passes the string through rj.b together with the engine's A_() value before storing it.
	 */
	public void setResourceData(String str) throws TelteTixException {
		try {
			engine.c(rj.b(str, engine.A_()));
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
	}
	
	//runtimeLicense

    public String getRuntimeLicense() {
		if (runtimeLicense != null && runtimeLicense.length() > 0)
			return runtimeLicense;
		try {
			runtimeLicense = zh.checkMachineKey(61, WebDAV.class, new int[1]);
		} catch (Exception ex) { }
		return (runtimeLicense == null ? "" : runtimeLicense);
	}
	
	/**
	 * Null or empty input keeps the current value. "-" clears it: the first test stores "-", then
	 * the second sets the field to null. licenseChecked is not reset, so a license that has
	 * already passed keeps working.
	 */
	public void setRuntimeLicense(String license) {
		if (license != null && license.length() > 0)
			runtimeLicense = license;
		if ("-".equals(license))
			runtimeLicense = null;
    }
	
	
	
	public void addCookie(String name, String value) throws TelteTixException {
		try {
			// This is the one-time license gate that addCookie and the other operation methods
			// share. It runs before the engine call, so a failed check stops the operation and
			// surfaces as TelteTixException.
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.f(name, value);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void addNamespace(String prefix, String namespace) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.n(prefix, namespace);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * retval's default is never returned on failure, because an rl is always rethrown. Callers get
	 * the engine's answer or an exception.
	 */
	public boolean checkFileExists(String fileName) throws TelteTixException {
		boolean retval = false;
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			retval = engine.bi(fileName);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
		return retval;

	}
	
	public String config(String configurationString) throws TelteTixException {
		String retval = "";
		try {
			// These four keys are matched case-insensitively and answered here without reaching
			// the engine. They return before the license gate, so they work even with no valid
			// license.
			if ("NodeID".equalsIgnoreCase(configurationString)) {
				return zi.LIC_GETNODEID();
			}
			else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
				return "24.0.9249";
			}
			else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
				return "24";
			}

			else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
				return zh.getLicenseInfo(61, WebDAV.class, runtimeLicense, "");
			}


			// The FIPS check runs only for a setting, not a query. " UseFIPSCompliantAPI=true"
			// trims and lowercases to a match and has '=' past index 0, so the check runs.
			// "UseFIPSCompliantAPI" alone skips it. A null string skips every branch and reaches
			// the engine as null.
			if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
				zh.checkFIPSLicense(runtimeLicense);
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			retval = engine.bl(configurationString);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
		return retval;

	}
	
	public void copyResource(String sourceURI, String destinationURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.o(sourceURI, destinationURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void deleteResource(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bd(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * It goes through the license gate like the request methods, so the first call can fail on a
	 * license error.
	 */
	public void doEvents() throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.t();
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void findProperties(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bf(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void findPropertyNames(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.be(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public String getProperty(String name) throws TelteTixException {
		String retval = "";
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			retval = engine.aW(name);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}
		return retval;

	}
	
	public void getResource(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.ba(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * It is also behind the license gate, so on an unchecked instance it can throw a license error
	 * before reaching the engine.
	 */
	public void interrupt() throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.q();
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void listDirectory(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bh(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void lockResource(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.aX(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void makeDirectory(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.aZ(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void moveResource(String sourceURI, String destinationURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.p(sourceURI, destinationURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void patchProperties(String propertyXml) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bg(propertyXml);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void postToResource(String options) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bb(options);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void putResource(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.bc(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * Like the other operations, the first call on a fresh instance runs the license check before
	 * the engine is reached.
	 */
	public void reset() throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.ag();
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void sendCustomRequest(String verb, String resourceURI, String other) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.b(verb, resourceURI, other);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * Unlike the property setters, the stream setters pass through the license gate first.
	 */
	public void setDownloadStream(OutputStream os) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.a(os);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void setProperty(String name, String value) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.m(name, value);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void setUploadStream(InputStream is) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.a(is);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	public void unLockResource(String resourceURI) throws TelteTixException {
		try {
			if (!licenseChecked) {
				zh.checkRuntimeKey(61, WebDAV.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.aY(resourceURI);
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}
	
	/**
	 * No license check runs here. engine is not cleared afterwards, so a second dispose calls eF
	 * again.
	 */
	public void dispose() throws TelteTixException {
		try {
		   if (engine != null)
			  engine.eF();
		}
		catch (rl __ex) {
			throw new TelteTixException(__ex, "WebDAV");
		}

	}

	/**
	 * Calls dispose when the object is finalized. The finally block calls super.finalize even if
	 * dispose throws.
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
	 * The fire methods share this pattern. Fill an event, call the handler, and on any Throwable
	 * wrap it in an rl with code -1 and a message naming the event. That rl is reported to
	 * listener.error and then passed to engine.a.
	 */
	public void fireConnected(int statusCode, String description) {
		if (listener != null) {
			WebDAVConnectedEvent e = new WebDAVConnectedEvent(this);  
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.connected(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Connected event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				// A throw from this error handler is not caught, so it leaves fireConnected and
				// engine.a is skipped.
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
		if (listener != null) {
			WebDAVConnectionStatusEvent e = new WebDAVConnectionStatusEvent(this);  
			e.connectionEvent = connectionEvent;
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.connectionStatus(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the ConnectionStatus event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireDirList(String resourceURI, String displayName, String contentLanguage, long contentLength, String contentType, String lastModified) {
		if (listener != null) {
			WebDAVDirListEvent e = new WebDAVDirListEvent(this);  
			e.resourceURI = resourceURI;
			e.displayName = displayName;
			e.contentLanguage = contentLanguage;
			e.contentLength = contentLength;
			e.contentType = contentType;
			e.lastModified = lastModified;
			try {
				listener.dirList(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the DirList event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireDisconnected(int statusCode, String description) {
		if (listener != null) {
			WebDAVDisconnectedEvent e = new WebDAVDisconnectedEvent(this);  
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.disconnected(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Disconnected event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireEndTransfer(int direction) {
		if (listener != null) {
			WebDAVEndTransferEvent e = new WebDAVEndTransferEvent(this);  
			e.direction = direction;
			try {
				listener.endTransfer(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the EndTransfer event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	/**
	 * On failure this method does not call listener.error again, because that would re-enter the
	 * handler that just threw. The wrapped exception goes only to the engine.
	 */
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			WebDAVErrorEvent e = new WebDAVErrorEvent(this);  
			e.errorCode = errorCode;
			e.description = description;
			try {
				listener.error(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Error event handler: " + e_.getMessage()
						);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireHeader(String field, String value) {
		if (listener != null) {
			WebDAVHeaderEvent e = new WebDAVHeaderEvent(this);  
			e.field = field;
			e.value = value;
			try {
				listener.header(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Header event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireLog(int logLevel, String message, String logType) {
		if (listener != null) {
			WebDAVLogEvent e = new WebDAVLogEvent(this);  
			e.logLevel = logLevel;
			e.message = message;
			e.logType = logType;
			try {
				listener.log(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Log event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	/**
	 * accept works as an in/out slot and must be non-null with at least one element. Its value
	 * goes into the event, the handler may change e.accept, and the result is copied back.
	 * Example: accept[0]=false and the handler sets true gives accept[0]=true. With no listener,
	 * accept[0] is left as it was.
	 */
	public void fireRedirect(String location, boolean[] accept) {
		if (listener != null) {
			WebDAVRedirectEvent e = new WebDAVRedirectEvent(this);  
			e.location = location;
			e.accept = accept[0];
			try {
				listener.redirect(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Redirect event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
			// Copied back even when the handler threw, so any change it made before failing is
			// kept.
			accept[0] = e.accept;
			
		}
	}

	public void fireResourceProperties(String resourceURI, String resourceProperties) {
		if (listener != null) {
			WebDAVResourcePropertiesEvent e = new WebDAVResourcePropertiesEvent(this);  
			e.resourceURI = resourceURI;
			e.resourceProperties = resourceProperties;
			try {
				listener.resourceProperties(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the ResourceProperties event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		if (listener != null) {
			WebDAVSetCookieEvent e = new WebDAVSetCookieEvent(this);  
			e.name = name;
			e.value = value;
			e.expires = expires;
			e.domain = domain;
			e.path = path;
			e.secure = secure;
			try {
				listener.setCookie(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the SetCookie event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	/**
	 * Uses the same in/out accept array as fireRedirect. certEncoded goes into the event uncopied,
	 * so a handler that changes it changes the caller's array.
	 */
	public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
		if (listener != null) {
			WebDAVSSLServerAuthenticationEvent e = new WebDAVSSLServerAuthenticationEvent(this);  
			e.certEncoded = certEncoded;
			e.certSubject = certSubject;
			e.certIssuer = certIssuer;
			e.status = status;
			e.accept = accept[0];
			try {
				listener.SSLServerAuthentication(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the SSLServerAuthentication event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
			// Written back whether or not the handler completed, unless listener.error itself
			// threw.
			accept[0] = e.accept;
			
		}
	}

	public void fireSSLStatus(String message) {
		if (listener != null) {
			WebDAVSSLStatusEvent e = new WebDAVSSLStatusEvent(this);  
			e.message = message;
			try {
				listener.SSLStatus(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the SSLStatus event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireStartTransfer(int direction) {
		if (listener != null) {
			WebDAVStartTransferEvent e = new WebDAVStartTransferEvent(this);  
			e.direction = direction;
			try {
				listener.startTransfer(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the StartTransfer event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	public void fireStatus(String httpVersion, int statusCode, String description) {
		if (listener != null) {
			WebDAVStatusEvent e = new WebDAVStatusEvent(this);  
			e.HTTPVersion = httpVersion;
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.status(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Status event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	/**
	 * text is handed to the listener as the same array the caller passed, not a copy.
	 */
	public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
		if (listener != null) {
			WebDAVTransferEvent e = new WebDAVTransferEvent(this);  
			e.direction = direction;
			e.bytesTransferred = bytesTransferred;
			e.percentDone = percentDone;
			e.text = text;
			try {
				listener.transfer(e);
			}			
			catch (Throwable e_) {
				rl ex_ =
						new rl(e_, -1
						, "An unhandled error occurred in the Transfer event handler: " + e_.getMessage()
						);
				WebDAVErrorEvent err = new WebDAVErrorEvent(this);
				err.errorCode = ex_.a();
				err.description = ex_.getMessage();
				listener.error(err);
				engine.a((Exception) ex_);
			}			
		}
	}

	/**
	 * Replaces any existing listener without notice. TooManyListenersException is declared but
	 * this body never throws it. The fire methods read the field without synchronizing.
	 */
	public synchronized void addWebDAVEventListener(WebDAVEventListener listener)
			throws TooManyListenersException {
		this.listener = listener;
	}

	/**
	 * Clears the single slot whatever listener is passed, even one that was never added.
	 */
	public synchronized void removeWebDAVEventListener(WebDAVEventListener listener) {
		this.listener = null;
	}

}
