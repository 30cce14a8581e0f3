/*
 * Wraps an ns engine in a bean-style SMTP client: most public properties and methods delegate to a
 * single engine call, while this class keeps the listener, the runtime license key and the
 * license-checked flag. The constructor builds the engine around this object and a shared lock,
 * then seeds default property values. Setters and action methods turn the engine's rl into
 * TelteTixException. Action methods other than dispose, and config, first run a one-time
 * runtime-license check. The fire methods build event objects for one SMTPEventListener and send
 * any exception its handler throws back through the error event and engine.a.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.ns;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xs;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
	The class used to send e-mail messages through an SMTP server.
**/
public class SMTP implements xs, Serializable {
	private transient String tag = null;

	/**
	User/password authentication.
	**/
	public static final int amUserPassword = 0;
	/**
	CRAM-MD5 authentication.
	**/
	public static final int amCRAMMD5 = 1;
	/**
	NTLM authentication.
	**/
	public static final int amNTLM = 2;
	/**
	APOP authentication.
	**/
	public static final int amAPOP = 3;
	/**
	SASL Plain authentication.
	**/
	public static final int amSASLPlain = 4;
	/**
	SASL Digest-MD5 authentication.
	**/
	public static final int amSASLDigestMD5 = 5;
	/**
	Kerberos authentication.
	**/
	public static final int amKerberos = 6;
	/**
	SASL XOauth2 authentication.
	**/
	public static final int amXOAUTH2 = 7;
	/**
	Unspecified.
	**/
	public static final int miUnspecified = 0;
	/**
	High importance.
	**/
	public static final int miHigh = 1;
	/**
	Normal importance.
	**/
	public static final int miNormal = 2;
	/**
	Low importance.
	**/
	public static final int miLow = 3;
	/**
	Unspecified.
	**/
	public static final int epUnspecified = 0;
	/**
	Normal priority.
	**/
	public static final int epNormal = 1;
	/**
	Urgent priority.
	**/
	public static final int epUrgent = 2;
	/**
	Non-urgent priority.
	**/
	public static final int epNonUrgent = 3;
	/**
	Unspecified.
	**/
	public static final int esUnspecified = 0;
	/**
	Personal sensitivity.
	**/
	public static final int esPersonal = 1;
	/**
	Private sensitivity.
	**/
	public static final int esPrivate = 2;
	/**
	Company Confidential sensitivity.
	**/
	public static final int esCompanyConfidential = 3;
	/**
	Automatic.
	**/
	public static final int sslpAutomatic = 0;
	/**
	The platform SSL/TLS implementation is used.
	**/
	public static final int sslpPlatform = 1;
	/**
	An SSL/TLS implementation built into the component is used.
	**/
	public static final int sslpInternal = 2;
	/**
	The component decides when to start SSL.
	**/
	public static final int sslAutomatic = 0;
	/**
	The component will automatically begin SSL negotiations when the connection is established.
	**/
	public static final int sslImplicit = 1;
	/**
	The component will issue the STARTTLS command to switch the connection to SSL.
	**/
	public static final int sslExplicit = 2;
	/**
	SSL is disabled.
	**/
	public static final int sslNone = 3;

	/**
	 * Holds all message, connection and SSL state; getters read straight from it, so this class
	 * keeps no copy of those values.
	 */
	private ns engine = null;

	/**
	 * Created in the constructor and handed to the engine; this class itself never synchronizes on
	 * it, since its synchronized methods lock on this instance.
	 */
	private Object lock = null;	
	/**
	 * Only one listener is held. Being transient, it is not serialized, so a deserialized instance
	 * fires no events until a listener is added again.
	 */
	private transient SMTPEventListener listener = null;
	private String runtimeLicense = null;
	/**
	 * Set to true only after zh.checkRuntimeKey returns, so a check that throws rl leaves it false
	 * and is repeated on the next call; runtimeLicense is the key given to every zh check.
	 */
	private boolean licenseChecked = false;

	public String getAbout() {
		return AboutPropertyEditor.getAboutText();
	}

	/**
	 * Discards its argument; the about text comes only from AboutPropertyEditor.
	 */
	public void setAbout(String x) {}  



	/**
	 * Delegates with a null key, which getRuntimeLicense later treats as absent and fills from
	 * zh.checkMachineKey.
	 */
	public SMTP() {
		this(null);
	}
	
	public SMTP(String runtimeLicense) {
		this.runtimeLicense = runtimeLicense;
		try {
			lock = new Object();
			
			// The engine receives this object as its xs callback target, together with the shared
			// lock.
			engine = new ns(this, lock);
			// bG stays true while defaults are seeded and is cleared at the end, including when
			// the catch below swallows an rl.
			engine.bG = true;
			if (engine.s()) {
				engine.f(Beans.isGuiAvailable());
			}
			engine.e_("TelteTix");
			
			engine.bj("9249");
			// The defaults mirror the public setters: f_(int) sets the auth mechanism, and G, F, O
			// and D set BCc, Cc, DeliveryNotificationTo and From to empty strings.
			engine.f_(SMTP.amUserPassword);
			engine.G("");
			engine.F("");
			engine.O("");
			engine.D("");
			// w(0), u(0) and v(0) leave importance, priority and sensitivity at their unspecified
			// values, and F(0) selects the automatic SSL provider.
			engine.w(0);
			// C, g, Q, I, H, E and K empty the mail server, message text, read-receipt, reply-to,
			// return-path, send-to and subject values.
			engine.C("");
			engine.g("");
			engine.u(0);
			engine.Q("");
			engine.I("");
			engine.H("");
			engine.E("");
			engine.v(0);
			engine.F(0);
			// The SSL start mode begins at sslNone, and b(60) sets the timeout that getTimeout
			// then reports as 60.
			engine.A(SMTP.sslNone);
			engine.K("");
			engine.b(60);
		} catch (rl ex) {
			// An rl raised while seeding is rethrown only if the engine was never built. Otherwise
			// construction completes with whatever defaults were applied before the failure.
			if (engine == null) {
				throw ex;
			}
		} 
		engine.bG = false;
	} 

	
	public boolean isAllowExtensions() {
		return engine.aA();
	}
	
	public void setAllowExtensions(boolean allowExtensions) throws TelteTixException {
		try {
			engine.m(allowExtensions);
		} catch (rl ex) {
			// Each setter turns the engine's rl into an TelteTixException tagged "SMTP". Getters
			// pass the engine's value through without wrapping it.
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getAuthMechanism() {
		return engine.bi();
	}
	
	public void setAuthMechanism(int authMechanism) throws TelteTixException {
		try {
			engine.f_(authMechanism);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getBCc() {
		return engine.ap();
	}
	
	public void setBCc(String BCc) throws TelteTixException {
		try {
			engine.G(BCc);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getCc() {
		return engine.an();
	}
	
	public void setCc(String Cc) throws TelteTixException {
		try {
			engine.F(Cc);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public boolean isConnected() {
		return engine.au();
	}

	public String getDeliveryNotificationTo() {
		return engine.aD();
	}
	
	public void setDeliveryNotificationTo(String deliveryNotificationTo) throws TelteTixException {
		try {
			engine.O(deliveryNotificationTo);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	/**
	 * A null engine firewall yields null rather than an empty wrapper, and a new Firewall is built
	 * on every call.
	 */
	public Firewall getFirewall() {
		gg retVal = engine.cC();
		return (retVal != null) ? new Firewall(retVal) : null;
	}
	
	/**
	 * Passing null hands null to engine.a instead of unwrapping, which clears the engine's
	 * firewall setting.
	 */
	public void setFirewall(Firewall firewall) throws TelteTixException {
		try {
			engine.a((firewall != null) ? firewall.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}

	public String getFrom() {
		return engine.al();
	}
	
	public void setFrom(String from) throws TelteTixException {
		try {
			engine.D(from);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public boolean isIdle() {
		return engine.z();
	}

	public int getImportance() {
		return engine.aE();
	}
	
	public void setImportance(int importance) throws TelteTixException {
		try {
			engine.w(importance);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getLastReply() {
		return engine.bj();
	}

	public String getLocalHost() {
		return engine.l_();
	}
	
	public void setLocalHost(String localHost) throws TelteTixException {
		try {
			engine.f_(localHost);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getMailPort() {
		return engine.aj();
	}
	
	public void setMailPort(int mailPort) throws TelteTixException {
		try {
			engine.s(mailPort);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getMailServer() {
		return engine.ai();
	}
	
	public void setMailServer(String mailServer) throws TelteTixException {
		try {
			engine.C(mailServer);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public byte[] getMessage() {
		return engine.aw();
	}
	
	/**
	 * The array is cloned before it reaches the engine, so changes the caller makes to its array
	 * afterwards do not reach the stored message; null is passed through.
	 */
	public void setMessage(byte[] message) throws TelteTixException {
		try {
			engine.c(message != null ? (byte[]) message.clone() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}

	public String getMessageDate() {
		return engine.as();
	}
	
	public void setMessageDate(String messageDate) throws TelteTixException {
		try {
			engine.J(messageDate);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	/**
	 * A new HeaderList over engine.aa() is built on every call; getMessageRecipients follows the
	 * same pattern but passes false as the second argument.
	 */
	public HeaderList getMessageHeaders() {
		return new HeaderList(engine.aa(), true);
	}

	public String getMessageHeadersString() {
		return engine.ab();
	}

	public String getMessageId() {
		return engine.aF();
	}
	
	public void setMessageId(String messageId) throws TelteTixException {
		try {
			engine.P(messageId);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public MessageRecipientList getMessageRecipients() {
		return new MessageRecipientList(engine.ac(), false);
	}

	public String getMessageText() {
		return engine.J();
	}
	
	public void setMessageText(String messageText) throws TelteTixException {
		try {
			engine.g(messageText);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getOtherHeaders() {
		return engine.F();
	}
	
	public void setOtherHeaders(String otherHeaders) throws TelteTixException {
		try {
			engine.L(otherHeaders);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getPassword() {
		return engine.ae();
	}
	
	public void setPassword(String password) throws TelteTixException {
		try {
			engine.B(password);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getPriority() {
		return engine.aB();
	}
	
	public void setPriority(int priority) throws TelteTixException {
		try {
			engine.u(priority);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getReadReceiptTo() {
		return engine.aG();
	}
	
	public void setReadReceiptTo(String readReceiptTo) throws TelteTixException {
		try {
			engine.Q(readReceiptTo);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getReplyTo() {
		return engine.ar();
	}
	
	public void setReplyTo(String replyTo) throws TelteTixException {
		try {
			engine.I(replyTo);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getReturnPath() {
		return engine.aq();
	}
	
	public void setReturnPath(String returnPath) throws TelteTixException {
		try {
			engine.H(returnPath);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getSendTo() {
		return engine.am();
	}
	
	public void setSendTo(String sendTo) throws TelteTixException {
		try {
			engine.E(sendTo);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getSensitivity() {
		return engine.aC();
	}
	
	public void setSensitivity(int sensitivity) throws TelteTixException {
		try {
			engine.v(sensitivity);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	/**
	 * Wraps the engine's certificate, or returns null when it has none; getSSLCert and
	 * getSSLServerCert work the same way.
	 */
	public Certificate getSSLAcceptServerCert() {
		fj retVal = engine.cs();
		return (retVal != null) ? new Certificate(retVal) : null;
	}
	
	public void setSSLAcceptServerCert(Certificate sSLAcceptServerCert) throws TelteTixException {
		try {
			engine.a((sSLAcceptServerCert != null) ? sSLAcceptServerCert.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}

	public Certificate getSSLCert() {
		fj retVal = engine.cu();
		return (retVal != null) ? new Certificate(retVal) : null;
	}
	
	public void setSSLCert(Certificate sSLCert) throws TelteTixException {
		try {
			engine.b((sSLCert != null) ? sSLCert.a() : null);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}

	public boolean isSSLEnabled() {
		return engine.bY();
	}
	
	public void setSSLEnabled(boolean sSLEnabled) throws TelteTixException {
		try {
			engine.a_(sSLEnabled);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getSSLProvider() {
		return engine.cv();
	}
	
	public void setSSLProvider(int SSLProvider) throws TelteTixException {
		try {
			engine.F(SSLProvider);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	/**
	 * There is no matching setter, so this value can only be read.
	 */
	public Certificate getSSLServerCert() {
		fj retVal = engine.cr();
		return (retVal != null) ? new Certificate(retVal) : null;
	}

	public int getSSLStartMode() {
		return engine.bX();
	}
	
	public void setSSLStartMode(int SSLStartMode) throws TelteTixException {
		try {
			engine.A(SSLStartMode);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getSubject() {
		return engine.av();
	}
	
	public void setSubject(String subject) throws TelteTixException {
		try {
			engine.K(subject);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public int getTimeout() {
		return engine.k();
	}
	
	public void setTimeout(int timeout) throws TelteTixException {
		try {
			engine.b(timeout);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		

	public String getUser() {
		return engine.ad();
	}
	
	public void setUser(String user) throws TelteTixException {
		try {
			engine.A(user);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		


		
	/**
	 * Replaces the message with the result of rj.a(message, dataLength, dataPos); any checks on
	 * the length and position happen there.
	 */
	public void setMessage(byte[] message, int dataLength, int dataPos) throws TelteTixException {
		try {
			engine.c(rj.a(message, dataLength, dataPos));
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}		
	
	/**
	 * Converts the string with rj.b, using engine.A_() as its second argument, and stores the
	 * result through the same engine.c call the byte-array overloads use.
	 */
	public void setMessage(String message) throws TelteTixException {
		try {
			engine.c(rj.b(message, engine.A_()));
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}		
	
	/**
	* Retrieves the runtime license key.
	*/
	public String getRuntimeLicense() {
		// A stored non-empty key wins; an empty string counts as absent and triggers a machine-key
		// lookup.
		if (runtimeLicense != null && runtimeLicense.length() > 0) {
			return runtimeLicense;
		}

		try {
			// Any exception from the lookup is ignored and leaves runtimeLicense as it was; a key
			// that is found is cached for later calls.
			runtimeLicense = zh.checkMachineKey(23, SMTP.class, new int[1]);
		} catch (Exception e) { }

		// Callers never receive null: an absent key becomes an empty string.
		return (runtimeLicense == null) ? "" : runtimeLicense;
	}

	/**
	* Sets the runtime license key.
	*/
	public void setRuntimeLicense(String key) {
		// Null and empty keys leave the current key in place. A dash is stored by the first branch
		// and then cleared to null by the second, so setRuntimeLicense("-") makes the next
		// getRuntimeLicense look up a machine key.
		if (key != null && key.length() > 0) {
			runtimeLicense = key;
		}
		
		if ("-".equals(key)) {
			runtimeLicense = null;
		}
	}
	
	public String config(String configurationString) throws TelteTixException {
		try {
			// The NodeID, BuildInfo, MajorVersion and LicenseInfo queries match case-insensitively
			// and return before the license check, without the engine ever seeing the string.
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
				return zh.getLicenseInfo(23, SMTP.class, runtimeLicense, "");
			}
			
			// A setting such as "UseFIPSCompliantAPI=true" matches after trimming and lowercasing,
			// and its '=' must not be the first character of the raw string. It runs the FIPS
			// license check and then still continues to the engine.
			if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
				zh.checkFIPSLicense(runtimeLicense);
			}

			// The runtime license is checked once, on the first call that reaches the engine.
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			// A null string passes both guards above and reaches engine.bl unchanged.
			return engine.bl(configurationString);
		}
		catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}

	/**
	 * Like the methods that follow it, except dispose, this runs the one-time runtime-license
	 * check before its engine call; an rl from either step surfaces as TelteTixException.
	 */
	public void connect() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.T();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	public void disconnect() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.w_();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	public void doEvents() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.t();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Asks the server for expansion of the specified recipient.
	Matching addresses are reported through the Expand event.
	*/ 
	public void expand(String recipient) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.t(recipient);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	public void interrupt() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.q();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Instructs the server to process any queued messages.
	*/ 
	public void processQueue(String host) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.v(host);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Queues the current message and returns the result reported by the engine.
	*/ 
	public String queue(String queueFile) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			// Returns the engine's string unchanged.
			return engine.w(queueFile);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Resets the state of the component to default.
	*/ 
	public void reset() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.ag();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Resets the current message headers to their default values.
	*/ 
	public void resetHeaders() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.W();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Sends the mail message using the current property values.
	*/ 
	public void send() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.x();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	 * The command text is passed to engine.y without any check here.
	 */
	public void sendCommand(String command) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.y(command);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	public void sendToTerminalAndEmail() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.X();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Instructs the server to send a message to a mail terminal; as opposed to a mailbox.
	*/ 
	public void sendToTerminalOnly() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.Y();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	public void sendToTerminalOrEmail() throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.Z();
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Sets a stream that will be used to read the message body to send.
	*/ 
	public void setMessageStream(InputStream inputStream) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			// The stream is handed to the engine as it is; this class neither reads nor closes it.
			engine.d(inputStream);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
		
	/**
	  Asks the server for verification of the specified recipient.
	*/ 
	public void verify(String recipient) throws TelteTixException {
		try { 
			if (!licenseChecked) {
				zh.checkRuntimeKey(23, SMTP.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.x(recipient);
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		} 
	}
			
	/**
	 * Skips the engine call when engine is null. Unlike the action methods it runs no license
	 * check, so it can be called from finalize on an instance that was never licensed.
	 */
	public void dispose() throws TelteTixException {
		try { 
			if (engine != null) {
				engine.eF();
			}
		} catch (rl ex) {
			throw new TelteTixException(ex, "SMTP");
		}
	}
	
	/**
	 * The finally block makes super.finalize run even when dispose throws.
	 */
	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Nothing happens when no listener is set. A Throwable from the handler is wrapped as an rl
	 * with code -1, reported to the listener's error handler and then passed to engine.a; the
	 * other fire methods, except fireError, follow the same path.
	 */
	public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
		if (listener != null) {
			SMTPConnectionStatusEvent event = new SMTPConnectionStatusEvent(this);
			event.connectionEvent = connectionEvent;
			event.statusCode = statusCode;
			event.description = description;
			try {
				listener.connectionStatus(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	public void fireEndTransfer(int direction) {
		if (listener != null) {
			SMTPEndTransferEvent event = new SMTPEndTransferEvent(this);
			event.direction = direction;
			try {
				listener.endTransfer(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	/**
	 * A failure here goes only to engine.a, because reporting it through listener.error again
	 * would call the handler that has just failed.
	 */
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			SMTPErrorEvent event = new SMTPErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				listener.error(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
					"An unhandled error occurred in the Error event handler: " + t.getMessage()
				);
				engine.a((Exception) ex);
			}
		}
	}
	
	public void fireExpand(String address) {
		if (listener != null) {
			SMTPExpandEvent event = new SMTPExpandEvent(this);
			event.address = address;
			try {
				listener.expand(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the Expand event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	public void firePITrail(int direction, String message) {
		if (listener != null) {
			SMTPPITrailEvent event = new SMTPPITrailEvent(this);
			event.direction = direction;
			event.message = message;
			try {
				listener.PITrail(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the PITrail event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	/**
	 * accept carries the decision both ways: accept[0] seeds event.accept, and the handler's final
	 * value is copied back even if the handler threw. For example, a {false} array comes back as
	 * {true} when the handler sets event.accept to true. When a listener is set, accept must be
	 * non-null with at least one element.
	 */
	public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
		if (listener != null) {
			SMTPSSLServerAuthenticationEvent event = new SMTPSSLServerAuthenticationEvent(this);
			event.certEncoded = certEncoded;
			event.certSubject = certSubject;
			event.certIssuer = certIssuer;
			event.status = status;
			event.accept = accept[0];
			try {
				listener.SSLServerAuthentication(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
			accept[0] = event.accept;
		}
	}
	
	public void fireSSLStatus(String message) {
		if (listener != null) {
			SMTPSSLStatusEvent event = new SMTPSSLStatusEvent(this);
			event.message = message;
			try {
				listener.SSLStatus(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	public void fireStartTransfer(int direction) {
		if (listener != null) {
			SMTPStartTransferEvent event = new SMTPStartTransferEvent(this);
			event.direction = direction;
			try {
				listener.startTransfer(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
						"An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	/**
	 * text is handed to the listener as the same array, not a copy.
	 */
	public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
		if (listener != null) {
			SMTPTransferEvent event = new SMTPTransferEvent(this);
			event.direction = direction;
			event.bytesTransferred = bytesTransferred;
			event.percentDone = percentDone;
			event.text = text;
			try {
				listener.transfer(event);
			} catch (Throwable t) {
				rl ex = new rl(t, -1, 
					"An unhandled error occurred in the Transfer event handler: " + t.getMessage()
				);
				SMTPErrorEvent err = new SMTPErrorEvent(this);
				err.errorCode = ex.a();
				err.description = ex.getMessage();
				listener.error(err);
				engine.a((Exception) ex);
			}
		}
	}
	
	/**
	 * Replaces any current listener rather than adding to a list.
	 */
	public synchronized void addSMTPEventListener(SMTPEventListener listener) throws TooManyListenersException {
		this.listener = listener;
	}
	
	/**
	 * Clears the single listener slot whatever argument is passed.
	 */
	public synchronized void removeSMTPEventListener(SMTPEventListener listener) {
		this.listener = null;
	}
}
