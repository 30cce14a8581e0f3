/*
 * Wraps a WSClientCore engine as a serializable bean. The constructor builds the engine with this
 * object as its event sink and applies defaults. Every property accessor then forwards to the
 * engine, wrapping core certificate, firewall and proxy objects on the way out and unwrapping them
 * on the way in. Operation methods run a runtime license check before delegating, and a shared
 * flag stops that check once it has passed. The engine calls back through the fire methods, which
 * pack their arguments into event objects for the one registered listener and turn a handler
 * failure into an error event and an engine error report.
 */
package teltetix;

import GarvoVia.CoreCertificate;
import GarvoVia.CoreFirewall;
import GarvoVia.CoreProxy;
import GarvoVia.WSClientCore;
import GarvoVia.CoreException;
import GarvoVia.WSClientEvents;
import GarvoVia.LicenseManager;
import GarvoVia.LicenseNode;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean-style wrapper over WSClientCore. Each setter and method rethrows CoreException as
 * TelteTixException tagged "WSClient", and engine events are forwarded to a single listener.
 */
public class WSClient implements WSClientEvents, Serializable {

	transient private String unusedText = null;
	/**
	 * Values for setAuthScheme; the constructor starts with 0, which is authBasic.
	 */
	public static final int authBasic = 0;
	public static final int authDigest = 1;
	public static final int authProprietary = 2;
	public static final int authNone = 3;
	public static final int authNtlm = 4;
	public static final int authNegotiate = 5;
	public static final int authOAuth = 6;

	/**
	 * Values for setCompressionMethod and then setDataFormat; the constructor sets both to 0,
	 * which means cmtdNone and dfAutomatic.
	 */
	public static final int cmtdNone = 0;
	public static final int cmtdDeflate = 1;
	public static final int dfAutomatic = 0;
	public static final int dfText = 1;
	public static final int dfBinary = 2;
	public static final int dfPing = 9;
	public static final int dfPong = 10;
	/**
	 * Values for setFollowRedirects; the default 0 is frNever.
	 */
	public static final int frNever = 0;
	public static final int frAlways = 1;
	public static final int frSameScheme = 2;

	/**
	 * Values for setSSLProvider; the default 0 is sslpAutomatic.
	 */
	public static final int sslpAutomatic = 0;
	public static final int sslpPlatform = 1;
	public static final int sslpInternal = 2;

	/**
	 * Every property and operation delegates here. It is assigned only in the constructor, which
	 * throws if the engine cannot be created, so the accessors use it without a null check.
	 */
	private WSClientCore engine = null;
	/**
	 * Object handed to the engine along with this instance; it is created first because the engine
	 * constructor takes it.
	 */
	private Object lock = null;
	/**
	 * The single listener. It is transient, so a deserialized instance has none until one is added
	 * again, and until then every fire method does nothing.
	 */
	private transient WSClientEventListener eventListener = null;

	/**
	 * Retrieves a textual description of the component.
	 * @return Text description of the component.
	 */
	public String getAbout() {
		// The text comes from the shared AboutPropertyEditor, not from the engine.
		return AboutPropertyEditor.getAboutText();
	}

	/**
	 * Takes a textual description of the component.
	 * This will not update the components about text -- it takes the about text
	 * as a parameter and is here so that the component about text can be
	 * displayed in a property sheet.
	 * @param dm      A string to the about text.
	 */	

	public void setAbout(String dm) {}

	// Default constructor
	public WSClient() {
		// No runtime license is stored, so the key checks receive null unless setRuntimeLicense
		// supplies one first.
		this(null);
	}

	// Constructor taking a runtime license.
	public WSClient(String lic) {
		// Stored before the engine exists, so a license given here is in place before any
		// operation runs the runtime key check.
		runtimeLicense = lic;
		try {
			
			// An empty array serves as a plain object to share with the engine.
			lock = new Object[0];
			engine = new WSClientCore(this, lock);
			// Held true while the defaults below are applied, and set false again after the try
			// block whether or not a default failed.
			engine.initializing = true;
			
			// The GUI flag is set only when the engine asks for it, using java.beans to see
			// whether a GUI is present.
			if (engine.needsGuiCheck())
				engine.setGuiAvailable(Beans.isGuiAvailable());
			
			// Blank strings go to authorization, password, URL and user, and 0 goes to auth
			// scheme, compression, data format, redirects, local port and SSL provider. The
			// timeout starts at 60.
			engine.setProductName("TelteTix");
			engine.setBuildNumber("9249");
			engine.setAuthorization("");
			engine.setAuthScheme(0);
			engine.setCompressionMethod(0);
			engine.setDataFormat(0);
			engine.setFollowRedirects(0);
			engine.setLocalPort(0);
			engine.setPassword("");
			engine.setSSLProvider(0);
			engine.setTimeout(60);
			engine.setURL("");
			engine.setUser("");
			
		} catch (CoreException ex) {
			// A failure before the engine exists is rethrown. Once it exists, a failing default is
			// swallowed and construction finishes with the defaults applied so far.
			if (engine == null) {			
				throw ex;
			}
		}
		engine.initializing = false;
	}
	
	public boolean isAcceptData() {
		return engine.isAcceptData();
	}
	
	public String getAuthorization() {
		return engine.getAuthorization();
	}
	/**
	 * Setters and getters skip the runtime key check; only the operation methods further down run
	 * it.
	 */
	public void setAuthorization(String sAuthorization) throws TelteTixException {
		try {
			engine.setAuthorization(sAuthorization);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getAuthScheme() {
		return engine.getAuthScheme();
	}
	/**
	 * Any int is forwarded unchanged; the auth constants above are the named values.
	 */
	public void setAuthScheme(int iAuthScheme) throws TelteTixException {
		try {
			engine.setAuthScheme(iAuthScheme);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getBytesSent() {
		return engine.getBytesSent();
	}
	
	public int getCompressionMethod() {
		return engine.getCompressionMethod();
	}
	public void setCompressionMethod(int iCompressionMethod) throws TelteTixException {
		try {
			engine.setCompressionMethod(iCompressionMethod);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public boolean isConnected() {
		return engine.isConnected();
	}
	
	/**
	 * A new HTTPCookieList is built around the engine's cookies on every call, with false as its
	 * second argument, while getParsedHeaders passes true.
	 */
	public HTTPCookieList getCookies() {
		return new HTTPCookieList(engine.getCookies(), false);
	}
	
	public int getDataFormat() {
		return engine.getDataFormat();
	}
	public void setDataFormat(int iDataFormat) throws TelteTixException {
		try {
			engine.setDataFormat(iDataFormat);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	/**
	 * Returns null when the engine has no firewall. Otherwise it builds a new wrapper on each
	 * call, so two calls never return the same object.
	 */
	public Firewall getFirewall() {
		CoreFirewall ret = engine.getFirewall();
		return (ret == null ? null : new Firewall(ret));
	}
	public void setFirewall(Firewall child) throws TelteTixException {
		try {
			// A null argument passes null to the engine; otherwise the core object is taken from
			// the wrapper through a().
			engine.setFirewall(child == null ? null : child.a());
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getFollowRedirects() {
		return engine.getFollowRedirects();
	}
	public void setFollowRedirects(int iFollowRedirects) throws TelteTixException {
		try {
			engine.setFollowRedirects(iFollowRedirects);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public boolean isLineMode() {
		return engine.isLineMode();
	}
	
	public String getLocalHost() {
		return engine.getLocalHost();
	}
	public void setLocalHost(String sLocalHost) throws TelteTixException {
		try {
			engine.setLocalHost(sLocalHost);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getLocalPort() {
		return engine.getLocalPort();
	}
	public void setLocalPort(int iLocalPort) throws TelteTixException {
		try {
			engine.setLocalPort(iLocalPort);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public String getOrigin() {
		return engine.getOrigin();
	}
	public void setOrigin(String sOrigin) throws TelteTixException {
		try {
			engine.setOrigin(sOrigin);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public String getOtherHeaders() {
		return engine.getOtherHeaders();
	}
	public void setOtherHeaders(String sOtherHeaders) throws TelteTixException {
		try {
			engine.setOtherHeaders(sOtherHeaders);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public HeaderList getParsedHeaders() {
		return new HeaderList(engine.getParsedHeaders(), true);
	}
	
	public String getPassword() {
		return engine.getPassword();
	}
	public void setPassword(String sPassword) throws TelteTixException {
		try {
			engine.setPassword(sPassword);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public Proxy getProxy() {
		CoreProxy ret = engine.getProxy();
		return (ret == null ? null : new Proxy(ret));
	}
	public void setProxy(Proxy child) throws TelteTixException {
		try {
			engine.setProxy(child == null ? null : child.a());
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public boolean isReadyToSend() {
		return engine.isReadyToSend();
	}
	
	/**
	 * Same null-or-new-wrapper pattern as getFirewall, here for certificates; the matching setters
	 * unwrap through toCore().
	 */
	public Certificate getSSLAcceptServerCert() {
		CoreCertificate ret = engine.getSSLAcceptServerCert();
		return (ret == null ? null : new Certificate(ret));
	}
	public void setSSLAcceptServerCert(Certificate child) throws TelteTixException {
		try {
			engine.setSSLAcceptServerCert(child == null ? null : child.toCore());
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public Certificate getSSLCert() {
		CoreCertificate ret = engine.getSSLCert();
		return (ret == null ? null : new Certificate(ret));
	}
	public void setSSLCert(Certificate child) throws TelteTixException {
		try {
			engine.setSSLCert(child == null ? null : child.toCore());
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getSSLProvider() {
		return engine.getSSLProvider();
	}
	public void setSSLProvider(int iSSLProvider) throws TelteTixException {
		try {
			engine.setSSLProvider(iSSLProvider);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	/**
	 * Read-only: no setter exists for the server certificate.
	 */
	public Certificate getSSLServerCert() {
		CoreCertificate ret = engine.getSSLServerCert();
		return (ret == null ? null : new Certificate(ret));
	}
	
	public String getSubProtocols() {
		return engine.getSubProtocols();
	}
	public void setSubProtocols(String sSubProtocols) throws TelteTixException {
		try {
			engine.setSubProtocols(sSubProtocols);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public int getTimeout() {
		return engine.getTimeout();
	}
	public void setTimeout(int iTimeout) throws TelteTixException {
		try {
			engine.setTimeout(iTimeout);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public String getTransferredHeaders() {
		return engine.getTransferredHeaders();
	}
	
	public String getURL() {
		return engine.getURL();
	}
	public void setURL(String sURL) throws TelteTixException {
		try {
			engine.setURL(sURL);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	
	public String getUser() {
		return engine.getUser();
	}
	public void setUser(String sUser) throws TelteTixException {
		try {
			engine.setUser(sUser);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}
	private String runtimeLicense;
    public String getRuntimeLicense() {
		// A non-empty stored license is returned as is; a null or empty one falls through to a
		// machine key lookup.
		if (runtimeLicense != null && runtimeLicense.length() > 0)
			return runtimeLicense;
		
		try {	
		    // The result is cached in runtimeLicense, so a non-empty key found here is returned
		    // directly next time. If the lookup throws, the field keeps its previous value.
		    runtimeLicense = LicenseManager.checkMachineKey(20, WSClient.class, new int[1]);
		    } catch (Exception e) { 
			}
		
	  	// Never returns null: a missing license reads as an empty string.
	  	if (runtimeLicense == null)
		    	return "";
		else
			return runtimeLicense;
    }
	
	public void setRuntimeLicense(String lic) {
	    // Null or empty input is ignored, so neither can clear a stored license.
	    if (lic != null && lic.length() > 0)
	    	runtimeLicense = lic;
	
		// The dash is first stored by the branch above and then replaced with null. That clears
		// the license, so the next getRuntimeLicense call looks for a machine key again.
		if ("-".equals(lic)) 
	      	runtimeLicense = null;
	}
	
	/**
	 * Set once a runtime key check passes, and shared by all operation methods, so later calls
	 * skip the check. If the check throws, the flag stays false and the next operation tries
	 * again. A license changed after a passing check is not checked again.
	 */
	private boolean runtimeKeyChecked = false;
	// methods
	public void addCookie(String sName , String sValue) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				// The check reads runtimeLicense as it stands at this first operation.
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.addCookie(sName, sValue);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void changeLineMode(boolean bLineMode) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.changeLineMode(bLineMode);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	/**
	 * A null string matches none of the special keys, skips the FIPS test and still goes through
	 * the key check to the engine.
	 */
	public String config(String sConfigurationString) throws TelteTixException {
		try {
			// These informational keys are matched ignoring case and answered without the runtime
			// key check or the engine.
			if ("NodeID".equalsIgnoreCase(sConfigurationString))
				return LicenseNode.LIC_GETNODEID();
			if ("BuildInfo".equalsIgnoreCase(sConfigurationString))
				return "24.0.9249";
			if ("MajorVersion".equalsIgnoreCase(sConfigurationString))
				return "24";

			// License details come from the license manager with the current runtimeLicense, also
			// before any key check.
			if ("LicenseInfo".equalsIgnoreCase(sConfigurationString)) 
			    return LicenseManager.getLicenseInfo(20, WSClient.class, runtimeLicense, "");
			
			// For a setting such as "UseFIPSCompliantAPI=true", the string is trimmed and
			// lowercased for the prefix test, and an equals sign after the first character is
			// required before the FIPS license check runs. The setting then goes through the key
			// check and on to the engine like any other.
			if (sConfigurationString != null && sConfigurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && (sConfigurationString.indexOf('=') > 0)) 
			    LicenseManager.checkFIPSLicense(runtimeLicense);

			// Every string that is not one of the informational keys needs the runtime key before
			// the engine sees it.
			if (!runtimeKeyChecked) {
			    LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
		    }
			
			return engine.config(sConfigurationString);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void connect() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.connect();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void connectTo(String sURL) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// The URL goes straight to the engine, with no check or change in the wrapper.
			engine.connectTo(sURL);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void disconnect() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.disconnect();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void doEvents() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.doEvents();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void interrupt() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.interrupt();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void ping() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.ping();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void reset() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.reset();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void resetHeaders() throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.resetHeaders();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void send(byte[] bData) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.send(bData);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void sendBytes(byte[] bytes) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.sendBytes(bytes);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void sendBytes(byte[] bytes, int len, int frame) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// The byte count and frame type are passed through unchanged; the wrapper itself does
			// no range check on len.
			engine.sendBytes(bytes, len, frame);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void sendFile(String sFileName) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.sendFile(sFileName);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void sendText(String sText) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.sendText(sText);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void setReceiveStream(OutputStream stream) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// The stream is handed to the engine as is, and the wrapper keeps no reference of its
			// own.
			engine.setReceiveStream(stream);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	public void setSendStream(InputStream stream) throws TelteTixException {
		try {
			if (!runtimeKeyChecked) {
				LicenseManager.checkRuntimeKey(20, WSClient.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Same as setReceiveStream, for the outgoing stream.
			engine.setSendStream(stream);
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	/**
	 * Disposes of the component.
	 * This should be invoked when the component is no longer needed.
	 * This will release all resources.
	 * @throws TelteTixException The exception thrown on error.
	 */
	public void dispose() throws TelteTixException {
		try {
			// Skips the engine call when no engine exists. It is also reached from finalize, so it
			// can run more than once on the same instance.
			if (engine != null)
				engine.dispose();
		} catch (CoreException ex) {
			throw new TelteTixException(ex, "WSClient");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// super.finalize() sits in finally, so it still runs when dispose throws.
			dispose();
		} finally {
			super.finalize();
		}
	}
	 
	// events

	/**
	This event is fired when the client is connected or fails to connect.
	*/
	@Override
	public void fireConnected(int statusCode , String description) {
		// Nothing is built or called without a listener. Any Throwable from the handler becomes a
		// CoreException with code -1, which is sent to the same listener's error handler and then
		// reported to the engine.
		if (eventListener != null) {
			WSClientConnectedEvent event = new WSClientConnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.connected(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Fired to indicate changes in the connection.
	*/
	@Override
	public void fireConnectionStatus(String connectionEvent , int statusCode , String description) {
		// Same pattern as fireConnected, with the connection event name passed through as text.
		if (eventListener != null) {
			WSClientConnectionStatusEvent event = new WSClientConnectionStatusEvent(this);
			event.connectionEvent = connectionEvent;
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.connectionStatus(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Fires when data frame has been received.
	*/
	@Override
	public void fireDataIn(int dataFormat , byte[] text , boolean EOM , boolean EOL) {
		if (eventListener != null) {
			// The received byte array goes into the event unchanged, and EOM and EOL are copied as
			// the engine gave them.
			WSClientDataInEvent event = new WSClientDataInEvent(this);
			event.dataFormat = dataFormat;
			event.text = text;
			event.EOM = EOM;
			event.EOL = EOL;
			try {
				eventListener.dataIn(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the DataIn event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	This event is fired when the component disconnects.
	*/
	@Override
	public void fireDisconnected(int statusCode , String description) {
		// Same handler-failure path as fireConnected.
		if (eventListener != null) {
			WSClientDisconnectedEvent event = new WSClientDisconnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.disconnected(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Information about errors during data delivery.
	*/
	@Override
	public void fireError(int errorCode , String description) {
		if (eventListener != null) {
			WSClientErrorEvent event = new WSClientErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				eventListener.error(event);
			} catch (Throwable t) {
				// A failing error handler is only reported to the engine. Sending it back to
				// error() would call the same failing handler again with its own failure.
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
				engine.reportError(ex);
			}
		}
	}
	/**
	This event is fired every time a header line comes in.
	*/
	@Override
	public void fireHeader(String field , String value) {
		if (eventListener != null) {
			// One event is built for each header field and value pair the engine passes in.
			WSClientHeaderEvent event = new WSClientHeaderEvent(this);
			event.field = field;
			event.value = value;
			try {
				eventListener.header(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	This event fires when log info is produced by the internal classes.
	*/
	@Override
	public void fireLog(int logLevel , String message , String logType) {
		// Same pattern as fireConnected; the level and log type are copied as given.
		if (eventListener != null) {
			WSClientLogEvent event = new WSClientLogEvent(this);
			event.logLevel = logLevel;
			event.message = message;
			event.logType = logType;
			try {
				eventListener.log(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Ping is received from the server.
	*/
	@Override
	public void firePing(byte[] payload , boolean response) {
		if (eventListener != null) {
			WSClientPingEvent event = new WSClientPingEvent(this);
			// The payload array is shared with the event rather than copied.
			event.payload = payload;
			event.response = response;
			try {
				eventListener.ping(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Ping event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Fires when data can be sent.
	*/
	@Override
	public void fireReadyToSend() {
		if (eventListener != null) {
			// The event carries nothing beyond its source.
			WSClientReadyToSendEvent event = new WSClientReadyToSendEvent(this);
			try {
				eventListener.readyToSend(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the ReadyToSend event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Fires when a redirect occurs.
	*/
	@Override
	public void fireRedirect(String location , boolean[] accept) {
		// accept is an in/out flag whose element 0 seeds event.accept and receives the handler's
		// choice back. For example, the engine passes {false}, the handler sets event.accept to
		// true, and accept[0] becomes true. Without a listener the array is left untouched.
		if (eventListener != null) {
			WSClientRedirectEvent event = new WSClientRedirectEvent(this);
			event.location = location;
			event.accept = accept[0];
			try {
				eventListener.redirect(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
			// This line is outside the try, so a value the handler set before throwing is still
			// written back.
			accept[0] = event.accept;
		}
	}
	/**
	This event is fired for each "Set-Cookie:" header that is received.
	*/
	@Override
	public void fireSetCookie(String name , String value , String expires , String domain , String path , boolean secure) {
		if (eventListener != null) {
			// Each cookie attribute is copied into the event as given, with no parsing.
			WSClientSetCookieEvent event = new WSClientSetCookieEvent(this);
			event.name = name;
			event.value = value;
			event.expires = expires;
			event.domain = domain;
			event.path = path;
			event.secure = secure;
			try {
				eventListener.setCookie(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}
	/**
	Fired after the server presents its certificate to the client.
	*/
	@Override
	public void fireSSLServerAuthentication(byte[] certEncoded , String certSubject , String certIssuer , String status , boolean[] accept) {
		if (eventListener != null) {
			// Same in/out handling of accept as fireRedirect: the handler's decision on the server
			// certificate returns through accept[0].
			WSClientSSLServerAuthenticationEvent event = new WSClientSSLServerAuthenticationEvent(this);
			event.certEncoded = certEncoded;
			event.certSubject = certSubject;
			event.certIssuer = certIssuer;
			event.status = status;
			event.accept = accept[0];
			try {
				eventListener.SSLServerAuthentication(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
			accept[0] = event.accept;
		}
	}
	/**
	Shows the progress of the secure connection.
	*/
	@Override
	public void fireSSLStatus(String message) {
		if (eventListener != null) {
			// Same handler-failure path as fireConnected.
			WSClientSSLStatusEvent event = new WSClientSSLStatusEvent(this);
			event.message = message;
			try {
				eventListener.SSLStatus(event);
			} catch (Throwable t) {
				CoreException ex = new CoreException(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
				WSClientErrorEvent err = new WSClientErrorEvent(this);
				err.errorCode = ex.getCode();
				err.description = ex.getMessage();
				eventListener.error(err);
				engine.reportError(ex);
			}
		}
	}


	public synchronized void addWSClientEventListener(WSClientEventListener l) throws TooManyListenersException {
		// Never throws TooManyListenersException. A second listener replaces the first, so only
		// the last one added receives events.
		eventListener = l;
	}
	public synchronized void removeWSClientEventListener(WSClientEventListener l) {
		// Clears the listener whatever argument is passed, even one that was never added.
		eventListener = null;
	}

	
}
