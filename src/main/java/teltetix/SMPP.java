package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.nq;
import GarvoVia.rl;
import GarvoVia.xr;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * The SMPP component communicates to SMS messaging centers over the SMPP or CIMD2 protocol.
 A SMPP message consists of a server address, a sender address, one or many recipients, and a message body.
 Messages are sent to one or many recipients by properly setting the <CODE>Recipients</CODE> property.
 The actual sending operation is performed by the <CODE>sendMessage()</CODE> method.</p>

 <p><b>Receiving Messages</b></p>
 Received messages are reported through the <CODE>messageIn()</CODE> event.

 <p><b>Recipients</b></p>

 <p>To add one or more recipients to a SMPP message, you add them to the <CODE>Recipients</CODE>
 member, or call <CODE>addRecipient()</CODE>. The list is then processed by the <CODE>sendMessage()</CODE> method.</p>
 *
 */
public class SMPP implements xr, Serializable
{


	/**
	 * This field is transient, so it is not written out when the object is serialized.
	 */
	private transient String cachedValue = null;
	
	//constants
	
	/**
	 * Indicates a low priority when sending a message.
	 */
	public static final int smppMessagePriorityLow     = 0;

	/**
	 * Indicates a normal priority when sending a message.
	 */
	public static final int smppMessagePriorityNormal  = 1;

	/**
	 * Indicates a high priority when sending a message.
	 */
	public static final int smppMessagePriorityHigh    = 2;

	/**
	 * Indicates an urgent priority when sending a message.
	 */
	public static final int smppMessagePriorityUrgent  = 3;

	/**
	 * SMPP protocol.
	 */
	public static final int smppSMPP      = 0;

	/**
	 * CIMD2 protocol.
	 */
	public static final int smppCIMD2     = 1;

	/**
	 * Default service mode.
	 */
	public static final int smppServiceDefault  = 0;

	/**
	 * Cellular messaging.
	 */
	public static final int smppServiceCMT      = 1;

	/**
	 * Cellular paging.
	 */
	public static final int smppServiceCPT      = 2;

	/**
	 * Voice mail notification.
	 */
	public static final int smppServiceVMN      = 3;

	/**
	 * Voice mail alerting.
	 */
	public static final int smppServiceVMA      = 4;

	/**
	 * Wireless applications protocol.
	 */
	public static final int smppServiceWAP      = 5;

	/**
	 * Unstructured supplementary service data.
	 */
	public static final int smppServiceUSSD     = 6;

	/**
	 * Cell broadcast service.
	 */
	public static final int smppServiceCBS      = 7;

	/**
	 * SMPP specification version 5.0.
	 */
	public static final int smppVersion50   = 0;

	/**
	 * SMPP specification version 3.4.
	 */
	public static final int smppVersion34   = 1;

	/**
	 * SMPP specification version 3.3.
	 */
	public static final int smppVersion33   = 2;

	/**
	 * Automatic (default behavior).
	 */
	public static final int sslpAutomatic = 0;

	/**
	 * The underlying platform implementation of SSL/TLS is used to handle SSL negotiation.
	 */
	public static final int sslpPlatform  = 1;

	/**
	 * TelteTix SSL implementation will be used to handle SSL negotiation.
	 */
	public static final int sslpInternal  = 2;

	/**
	 * Automatic (default behavior).
	 */
	public static final int sslAutomatic = 0;

	/**
	 * Start with server on SSL port (SSL is not negotiated).  Known also as Tunneled SSL or Implicit 
 SSL.
	 */
	public static final int sslImplicit = 1;

	/**
	 * Start clear and then go to SSL authentication.
	 */
	public static final int sslExplicit = 2;

	/**
	 * SSL is not used.
	 */
	public static final int sslNone = 3;


	// Class fields
	private nq client = null;
	
	/**
	 * This is the lock object shared with the client at construction.
	 */
	private Object lock = null;
	/**
	 * The listener is transient, so a deserialized instance has no listener until one is added
	 * again.
	 */
	private transient SMPPEventListener listener = null;
	private String runtimeLicense = null;
	private boolean runtimeChecked = false;
	
	
	/**
	 * Returns information about the component.
	 * @return A <CODE>String</CODE> containing information about this component.
	 */
    public String getAbout() {
		return AboutPropertyEditor.getAboutText();
	}

	/**
	 * Has no effect; the about text is read-only.
	 * @param about Ignored.
	 */
	public void setAbout(String about) {
	}

	/**
	 * Creates an instance of the SMPP class.
	 */
	public SMPP() {
		this(null);
	}
	
	/**
	 * Creates an instance of the SMPP class with the given runtime license.
	 * @param runtimeLicense A <CODE>String</CODE> containing the license key.
	 */
	public SMPP(String runtimeLicense) {
 		this.runtimeLicense = runtimeLicense;
		
		try {
			lock = new Object();
			client = new nq(this, lock);
			// bG stays true while the defaults below are applied and is set back to false once
			// construction ends.
			client.bG = true;
			
			// GUI availability is passed to the client only when client.s() reports true.
			if (client.s())
				client.f(Beans.isGuiAvailable());
			client.e_("TelteTix");
			client.bj("9249");
			client.j("");
			client.o(1);
			client.h("");
			client.X(0);
			client.k("");
			client.m("");
			client.p(0);
			// 2775 is the default SMPP port, which matches the getSMPPPort documentation.
			client.h(2775);
			client.i("");
			client.i(1);
			client.F(0);
			client.A(3);
			client.l("");
			client.b(60);
			client.f("");
		} catch (rl _ex) {
			if (client == null)
				throw _ex;
		}
		
		// This runs whether or not a default failed, so the flag never stays set after
		// construction.
		client.bG = false;
	}
	
	/**
	 * Determines whether the client is connected to the server.
	 * @return <CODE>true</CODE> if the client is connected to the server, and <CODE>false</CODE> otherwise.
	 */
	public boolean isConnected() {
		return client.au();
	}
	
	/**
	 * Get the current settings for the firewall.
	 * @return A <CODE>Firewall</CODE>, or <CODE>null</CODE> if none is set.
	 */
	public Firewall getFirewall() {
		gg _jCurrent;
		_jCurrent = client.cC();
		// A new wrapper is built on each call, so the returned Firewall is not the object held by
		// the client.
		return (_jCurrent != null) ? new Firewall(_jCurrent) : null;
	}
	
	/**
	 * Set the current settings for the firewall.
	 * @param firewall A valid <CODE>Firewall</CODE> instance, or <CODE>null</CODE> if
 you do not want to use a firewall.
	 */
	public void setFirewall(Firewall firewall) throws TelteTixException {
		try {
		// Passing null clears the firewall setting.
		client.a(firewall != null ? firewall.a() : null);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * Reports whether the client is currently idle.
	 */
	public boolean isIdle() {
		return client.x();
	}

	/**
	 * The local host name or IP address.
	 * @return A <CODE> String</CODE> representing the local host name or IP address.
	 */
	public String getLocalHost() {
		return client.l_();
	}
	
	/**
	 * The local host name or IP address.
	 * @param localHost A <CODE> String</CODE> representing the local host name or IP address.
	 */
	public void setLocalHost(String localHost) throws TelteTixException {
		try {
		client.f_(localHost);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property specifies how long the message is valid and kept in the message center.
	 This property applies globally to every recipient added to the component.  It does not need to be reset in order to
	 send the same value with multiple messages. See <CODE>scheduledDelivery</CODE> for the related
	 delivery start time.
	 * @return A <CODE> String</CODE> representing the message expiration date.
	 */
	public String getMessageExpiration() {
		return client.N();
	}
	
	/**
	 * This property specifies how long the message is valid and kept in the message center.
	 This property applies globally to every recipient added to the component.  It does not need to be reset in order to
	 send the same value with multiple messages. See <CODE>scheduledDelivery</CODE> for the related
	 delivery start time.
	 * @param messageExpiration A <CODE> String</CODE> representing the message expiration date.
	 */
	public void setMessageExpiration(String messageExpiration) throws TelteTixException {
		try {
		client.j(messageExpiration);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The id for the message, used during the <CODE>messageStatus()</CODE> event.
	 * @return A <CODE> String</CODE> representing internal message id.
	 */
	public String getMessageId() {
		return client.Q();
	}
	
	/**
	 * This property specifies how the message should be delivered.  An ordinary Short Message is valued
	 as <CODE>smppMessagePriorityNormal</CODE>. This property applies globally
	 to every recipient added to the component.  It does not need to be reset in order to send the same value with multiple
	 messages.
	 * @return A <CODE> int</CODE> representing the message priority.
	 */
	public int getMessagePriority() {
		return client.P();
	}
	
	/**
	 * This property specifies how the message should be delivered.  An ordinary Short Message is valued
	 as <CODE>smppMessagePriorityNormal</CODE>. This property applies globally
	 to every recipient added to the component.  It does not need to be reset in order to send the same value with multiple
	 messages.
	 * @param messagePriority A <CODE> int</CODE> representing the message priority.
	 */
	public void setMessagePriority(int messagePriority) throws TelteTixException {
		try {
		client.o(messagePriority);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * If required by the server, it should be supplied here.
	 * @return A <CODE> String</CODE> representing the password to use for authentication.
	 */
	public String getPassword() {
		return client.B();
	}
	
	/**
	 * If required by the server, it should be supplied here.
	 * @param password A <CODE> String</CODE> representing the password to use for authentication.
	 */
	public void setPassword(String password) throws TelteTixException {
		try {
		client.h(password);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property indicates which <CODE> enumerated</CODE> implementation to use to send the message.
	 * @return A int representing the protocol to be used to send messages.
	 */
	public int getProtocol() {
		return client.am();
	}
	
	/**
	 * This property indicates which <CODE> enumerated</CODE> implementation to use to send the message.
	 * @param protocol A int representing the protocol to be used to send messages.
	 */
	public void setProtocol(int protocol) throws TelteTixException {
		try {
		client.X(protocol);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The list of recipients that the message will be sent to.
	 * @return A SMPPRecipientList containing the list of recipients that the message will be sent
 to.
	 */
	public SMPPRecipientList getRecipients() {
		// A new list wrapper over the client's recipients is built on each call.
		return new SMPPRecipientList(client.U(), false);
	}
	
	/**
	 * This property specifies the date/time to start sending the message.
	 See <CODE>messageExpiration</CODE> for the related expiration time.
	 * @return A <CODE> String</CODE> representing the scheduled delivery date.
	 */
	public String getScheduledDelivery() {
		return client.O();
	}
	
	/**
	 * This property specifies the date/time to start sending the message.
	 See <CODE>messageExpiration</CODE> for the related expiration time.
	 * @param scheduledDelivery A <CODE> String</CODE> representing the scheduled delivery date.
	 */
	public void setScheduledDelivery(String scheduledDelivery) throws TelteTixException {
		try {
		client.k(scheduledDelivery);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property specifies the address of the sender of the message. This property applies
	 globally to every recipient added to the component.  It does not need to be reset in order to send
	 the same value with multiple messages.
	 * @return A <CODE> String</CODE> representing the sender's address.
	 */
	public String getSenderAddress() {
		return client.aa();
	}
	
	/**
	 * This property specifies the address of the sender of the message. This property applies
	 globally to every recipient added to the component.  It does not need to be reset in order to send
	 the same value with multiple messages.
	 * @param senderAddress A <CODE> String</CODE> representing the sender's address.
	 */
	public void setSenderAddress(String senderAddress) throws TelteTixException {
		try {
		client.m(senderAddress);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The service type is expressed as an <CODE>enumerated</CODE> constant.
	 * @return A int representing the service type.
	 */
	public int getServiceType() {
		return client.R();
	}
	
	/**
	 * The service type is expressed as an <CODE>enumerated</CODE> constant.
	 * @param serviceType A int representing the service type.
	 */
	public void setServiceType(int serviceType) throws TelteTixException {
		try {
		client.p(serviceType);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The port for the SMPP service.  The default value for this property is 2775.
	 * @return A int containing a TCP port number.
	 */
	public int getSMPPPort() {
		return client.F();
	}
	
	/**
	 * The port for the SMPP service.  The default value for this property is 2775.
	 * @param smppPort A int containing a TCP port number.
	 */
	public void setSMPPPort(int smppPort) throws TelteTixException {
		try {
		client.h(smppPort);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property specifies the specific server address.
	 * @return A <CODE> String</CODE> representing the server address.
	 */
	public String getSMPPServer() {
		return client.E();
	}
	
	/**
	 * This property specifies the specific server address.
	 * @param smppServer A <CODE> String</CODE> representing the server address.
	 */
	public void setSMPPServer(String smppServer) throws TelteTixException {
		try {
		client.i(smppServer);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The version of SMPP specification that must be used when sending the message. One of the 
	smppVersion enumerated constants should be selected.
	 * @return A int representing the SMPP protocol version.
	 */
	public int getSMPPVersion() {
		return client.I();
	}
	
	/**
	 * The version of SMPP specification that must be used when sending the message. One of the 
	smppVersion enumerated constants should be selected.
	 * @param smppVersion A int representing the SMPP protocol version.
	 */
	public void setSMPPVersion(int smppVersion) throws TelteTixException {
		try {
		client.i(smppVersion);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The server certificate to accept if received.
	 * @return A Certificate containing the certificate to accept if received.
	 */
	public Certificate getSSLAcceptServerCert() {
		fj _jCurrent;
		_jCurrent = client.cs();
		// A new wrapper is built on each call, and null is returned when no certificate is set.
		return (_jCurrent != null) ? new Certificate(_jCurrent) : null;
	}
	
	/**
	 * The server certificate to accept if received.
	 * @param sslAcceptServerCert A Certificate containing the certificate to accept if received.
	 */
	public void setSSLAcceptServerCert(Certificate sslAcceptServerCert) throws TelteTixException {
		try {
		// Passing null clears the accepted server certificate.
		client.a(sslAcceptServerCert != null ? sslAcceptServerCert.a() : null);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The certificate used in SSL client authentication.
	 * @return A Certificate containing the client certificate to use in an SSL/TLS connection.
	 */
	public Certificate getSSLCert() {
		fj _jCurrent;
		_jCurrent = client.cu();
		return (_jCurrent != null) ? new Certificate(_jCurrent) : null;
	}
	
	/**
	 * The certificate used in SSL client authentication.
	 * @param sslCert A Certificate containing the client certificate to use in an SSL/TLS connection.
	 */
	public void setSSLCert(Certificate sslCert) throws TelteTixException {
		try {
		// Passing null clears the client certificate.
		client.b(sslCert != null ? sslCert.a() : null);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * Whether SSL/TLS is enabled or disabled. If this property is set to <CODE>true</CODE>, SSL/TLS
	will be enabled.  If it is set to <CODE>false</CODE>, SSL will be disabled.
	 * @return A boolean.
	 */
	public boolean isSSLEnabled() {
		return client.bY();
	}
	
	/**
	 * Whether SSL/TLS is enabled or disabled. If this property is set to <CODE>true</CODE>, SSL/TLS
	will be enabled.  If it is set to <CODE>false</CODE>, SSL will be disabled.
	 * @param sslEnabled A boolean.
	 */
	public void setSSLEnabled(boolean sslEnabled) throws TelteTixException {
		try {
		client.a_(sslEnabled);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property specifies the underlying provider to use for SSL communications.
	 * @return A int.
	 */
	public int getSSLProvider() {
		return client.cv();
	}
	
	/**
	 * This property specifies the underlying provider to use for SSL communications.
	 * @param sslProvider A int.
	 */
	public void setSSLProvider(int sslProvider) throws TelteTixException {
		try {
		client.F(sslProvider);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * The certificate presented by the server.
	 * @return A Certificate containing the certificate presented by the SSL server.
	 */
	public Certificate getSSLServerCert() {
		fj _jCurrent;
		_jCurrent = client.cr();
		return (_jCurrent != null) ? new Certificate(_jCurrent) : null;
	}
	
	/**
	 * This property controls the SSL negotiation when <CODE>SSLEnabled</CODE> is set to <CODE>true</CODE>.
	 * @return A int.
	 */
	public int getSSLStartMode() {
		return client.bX();
	}
	
	/**
	 * This property controls the SSL negotiation when <CODE>SSLEnabled</CODE> is set to <CODE>true</CODE>.
	 * @param sslStartMode A int.
	 */
	public void setSSLStartMode(int sslStartMode) throws TelteTixException {
		try {
		client.A(sslStartMode);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This property specifies the type of the SMPP system which is sending the message. By default, this property is left blank. 
	 * @return A <CODE> String</CODE> representing the type of the SMPP system that is sending the message.
	 */
	public String getSystemType() {
		return client.S();
	}
	
	/**
	 * This property specifies the type of the SMPP system which is sending the message. By default, this property is left blank. 
	 * @param systemType A <CODE> String</CODE> representing the type of the SMPP system that is sending the
 message.
	 */
	public void setSystemType(String systemType) throws TelteTixException {
		try {
		client.l(systemType);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * Returns the timeout held by the client. The constructor sets it to 60.
	 */
	public int getTimeout() {
		return client.k();
	}
	
	/**
	 * Any failure reported by the client is rethrown as TelteTixException.
	 */
	public void setTimeout(int timeoutValue) throws TelteTixException {
		try {
		client.b(timeoutValue);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * If required by the server, it should be supplied here.
	 * @return A <CODE> String</CODE> representing the user name used for authentication.
	 */
	public String getUserId() {
		return client.A();
	}
	
	/**
	 * If required by the server, it should be supplied here.
	 * @param userId A <CODE> String</CODE> representing the user name used for authentication.
	 */
	public void setUserId(String userId) throws TelteTixException {
		try {
		client.f(userId);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * Returns the runtime license, falling back to the machine key when none is set.
	 * @return A <CODE> String</CODE> representing the license key.
	 */
	public String getRuntimeLicense() {
		
		// A non-empty license set explicitly always takes priority; the machine key is looked up
		// only when none is set.
		if ((this.runtimeLicense != null) && (this.runtimeLicense.length() > 0))
			return this.runtimeLicense;
		
		// Any failure of the machine key lookup is ignored, and the method then returns an empty
		// string rather than null.
		try {
			// A successful lookup is stored in runtimeLicense, so later calls return it without
			// looking it up again.
			this.runtimeLicense = zh.checkMachineKey(71, SMPP.class, new int[1]);
		} catch (Exception e) {}
		
		return (this.runtimeLicense == null) ? "" : this.runtimeLicense;
	}

	/**
	 * Sets the runtime license to be used at runtime.
	 * @param key A <CODE> String</CODE> representing the license key.
	 */
	public void setRuntimeLicense(String key) {
		
		// A null or empty key is ignored and leaves the current license unchanged.
		if ((key != null) && (key.length() > 0))
			this.runtimeLicense = key;
		
		// "-" is first stored, then cleared to null here, so it resets the license and the next
		// getRuntimeLicense falls back to the machine key.
		if ("-".equals(key))
			this.runtimeLicense = null;
	}

	/**
	 * Adds a recipient to the message.
	 This method must be called for each recipient added to the message.   Once all recipients have been
	 added, the message can be sent using <CODE>sendMessage()</CODE>.
	 * @param recipientType The type of recipient.
	 * @param recipientAddress The address of the recipient.
	 */
	public void addRecipient(int recipientType, String recipientAddress) throws TelteTixException {
		try {
			// The runtime key is checked on the first licensed call only. A failed check leaves
			// runtimeChecked false, so the next call checks again.
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.d(recipientType, recipientAddress);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * This method cancels a pending message that is still queued on the server.  The message
	is identified by the given <CODE>MessageId</CODE> value.
	 * @param messageId The id of the message to cancel.
	 */
	public void cancelMessage(String messageId) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.q(messageId);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Checks the link to the server.
	 */
	public void checkLink() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.aq();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * This method checks the status of a stored message.  The status of the message is reported
	 by the messageStatus event.
	 * @param messageId The id of the message to check on.
	 */
	public void checkMessageStatus(String messageId) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.p(messageId);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * The method enables you to set/retrieve internal class configuration data.
	 * @param configurationString The configuration string to process.
	 */
	public String config(String configurationString) throws TelteTixException {
		try {
            // These four names are answered locally, before the runtime key check, so they work
            // even without a valid license. Name matching ignores case.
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
				return zh.getLicenseInfo(71, SMPP.class, runtimeLicense, "");
			}

			// Only a setting of the form "usefipscompliantapi=..." with '=' after the first
			// character triggers the FIPS license check. A bare query name does not.
			if ((configurationString != null) && 
				configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") &&
				(configurationString.indexOf('=') > 0))
				zh.checkFIPSLicense(runtimeLicense);

			// Every other configuration string is passed to the client only after the runtime key
			// check.
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			return client.bl(configurationString);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * This method connects to the server.
	 */
	public void connect() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.T();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Connects to the server using the given arguments.
	 */
	public void connectTo(String smppServer, String smppPort) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			// The port is passed on as a string, exactly as given.
			client.a(smppServer, smppPort);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Disconnect from the server.
	 */
	public void disconnect() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.w_();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Lets the client process pending events; the licensed-call check applies here as well.
	 */
	public void doEvents() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.t();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

    /**
     * The method that interrupts the current blocking operation performed by the component.
     */
	public void interrupt() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.q();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * This method replaces a message stored on the server.   The message is identified by the given <CODE>MessageId</CODE> value.
	 * @param messageId A <CODE>String</CODE> representing the id of the message to replace.
	 * @param newMsgText A <CODE>String</CODE> representing the new content for the message.
	 */
	public void replaceMessage(String messageId, String newMsgText) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.b(messageId, newMsgText);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Resets the component.
	 */
	public void reset() throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			client.ag();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * This methods sends a command to the server. Passed is the integer value of the command to be sent and the arguments
	 if needed.
	 * @param commandCode The command code in integer value.
	 * @param commandData The arguments that the command takes if any.
	 */
	public byte[] sendCommand(int commandCode, byte[] commandData) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			// Returns the client's reply bytes for the given command.
			return client.b(commandCode, commandData);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This method sends the given binary data as a message.
	 * @param data A <CODE>byte[]</CODE> representing the body of the SMPP Message.
	 */
	public String sendData(byte[] data) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			// Returns the string produced by the client for the sent data.
			return client.c(data);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}
	
	/**
	 * This method sends the given text as a message.
	 * @param text The textual content of the message.
	 */
	public String sendMessage(String text) throws TelteTixException {
		try {
			if (!runtimeChecked) {
				zh.checkRuntimeKey(71, SMPP.class, runtimeLicense);
				runtimeChecked = true;
			}
			// Returns the string produced by the client for the sent text.
			return client.o(text);
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}


	public void dispose() throws TelteTixException {
		//dispose resources that need to be cleaned up immediately
		try {
			// The null check covers an instance whose client was never created.
			if (client != null)
				client.eF();
		} catch (rl _ex) {
			throw new TelteTixException(_ex, "SMPP");
		}
	}

	/**
	 * Disposal also runs on finalization; super.finalize runs even if dispose throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}


	// Internal event firing methods

	/**
	 *
	 *
	 Fired immediately after a connection completes (or fails).
	 *
 	 * @param statusCode
	 * @param description
	 */
	@Override
	public void fireConnected(int statusCode, String description) {
		if (listener != null) {
			SMPPConnectedEvent e = new SMPPConnectedEvent(this);
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.connected(e);
			} catch (Throwable err) {
				// A handler exception is wrapped with code -1, reported through the error event,
				// and then handed to the client. It is never rethrown to the code that fired the
				// event.
				rl _ex = new rl(err, -1, "An unhandled error occurred in the Connected event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 This event is fired when the connection status changes.
	 *
 	 * @param connectionEvent
	 * @param statusCode
	 * @param description
	 */
	@Override
	public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
		if (listener != null) {
			SMPPConnectionStatusEvent e = new SMPPConnectionStatusEvent(this);
			e.connectionEvent = connectionEvent;
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.connectionStatus(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 Fired immediately after a client disconnects from the server.
	 *
 	 * @param statusCode
	 * @param description
	 */
	@Override
	public void fireDisconnected(int statusCode, String description) {
		if (listener != null) {
			SMPPDisconnectedEvent e = new SMPPDisconnectedEvent(this);
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.disconnected(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the Disconnected event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 Information about errors during data delivery.
	 *
 	 * @param errorCode
	 * @param description
	 */
	@Override
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			SMPPErrorEvent e = new SMPPErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try {
				listener.error(e);
			} catch (Throwable err) {
				// An exception in the error handler is not fed back into the error event, which
				// avoids recursion; it goes to the client only.
				rl _ex = new rl(err, -1, "An unhandled error occurred in the Error event handler: " + err.getMessage());
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 This event is fired when a new message is received.
	 *
 	 * @param sourceAddress
	 * @param scheduleDeliveryTime
	 * @param validityPeriod
	 * @param message
	 * @param messagePart
	 * @param messagePartCount
	 * @param messagePartReference
	 * @param destinationAddress
	 * @param responseErrorCodes
	 */
	@Override
	public void fireMessageIn(String sourceAddress, String scheduleDeliveryTime, String validityPeriod, String message, int messagePart, int messagePartCount, int messagePartReference, String destinationAddress, int[] responseErrorCodes) {
		if (listener != null) {
			SMPPMessageInEvent e = new SMPPMessageInEvent(this);
			e.sourceAddress = sourceAddress;
			e.scheduleDeliveryTime = scheduleDeliveryTime;
			e.validityPeriod = validityPeriod;
			e.message = message;
			e.messagePart = messagePart;
			e.messagePartCount = messagePartCount;
			e.messagePartReference = messagePartReference;
			e.destinationAddress = destinationAddress;
			// The handler may change responseErrorCode, so the value is seeded from slot 0 of the
			// caller's array and written back to it afterwards; the array must hold at least one
			// element.
			e.responseErrorCode = responseErrorCodes[0];
			try {
				listener.messageIn(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the MessageIn event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
			// The write-back runs even when the handler threw, so the caller receives whatever
			// value the event held at that point.
			responseErrorCodes[0] = e.responseErrorCode;
		}
	}

	/**
	 *
	 *
	 Fired when a message's status is received.
 	 * @param messageId
	 * @param messageState
	 * @param messageError
	 * @param finalDate
	 */
	@Override
	public void fireMessageStatus(String messageId, int messageState, int messageError, String finalDate) {
		if (listener != null) {
			SMPPMessageStatusEvent e = new SMPPMessageStatusEvent(this);
			e.messageId = messageId;
			e.messageState = messageState;
			e.messageError = messageError;
			e.finalDate = finalDate;
			try {
				listener.messageStatus(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the MessageStatus event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 This event fires when a CIMD2 or SMPP message is sent or received.
	 *
 	 * @param direction
	 * @param pDU
	 * @param commandLength
	 * @param commandId
	 * @param commandDescription
	 * @param commandStatus
	 * @param sequenceNumber
	 */
	@Override
	public void firePITrail(int direction, byte[] pDU, int commandLength, int commandId, String commandDescription, String commandStatus, int sequenceNumber) {
		if (listener != null) {
			SMPPPITrailEvent e = new SMPPPITrailEvent(this);
			e.direction = direction;
			e.PDU = pDU;
			e.commandLength = commandLength;
			e.commandId = commandId;
			e.commandDescription = commandDescription;
			e.commandStatus = commandStatus;
			e.sequenceNumber = sequenceNumber;
			try {
				listener.PITrail(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the PITrail event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 Fired when the component is ready to accept more data to send.
	 */
	@Override
	public void fireReadyToSend() {
		if (listener != null) {
			SMPPReadyToSendEvent e = new SMPPReadyToSendEvent(this);
			try {
				listener.readyToSend(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the ReadyToSend event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}

	/**
	 *
	 *
	 Information about the server certificate is passed to the application in the certEncoded parameter of this event.
	<p>The value of accept set by the handler is passed back to the component.</p>
 	 * @param certEncoded
	 * @param certSubject
	 * @param certIssuer
	 * @param status
	 * @param accept
	 */
	@Override
	public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
		if (listener != null) {
			SMPPSSLServerAuthenticationEvent e = new SMPPSSLServerAuthenticationEvent(this);
			e.certEncoded = certEncoded;
			e.certSubject = certSubject;
			e.certIssuer = certIssuer;
			e.status = status;
			// The accept flag goes in and out through a one-element array: the caller's initial
			// value seeds the event, and the handler's decision is copied back below.
			e.accept = accept[0];
			try {
				listener.SSLServerAuthentication(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
			// The handler's choice is copied back even if the handler threw, so a partially run
			// handler can still have set it.
			accept[0] = e.accept;
		}
	}

	/**
	 *
	 *
	 This event is used for informational and logging requirements.
	 *
 	 * @param message
	 */
	@Override
	public void fireSSLStatus(String message) {
		if (listener != null) {
			SMPPSSLStatusEvent e = new SMPPSSLStatusEvent(this);
			e.message = message;
			try {
				listener.SSLStatus(e);
			} catch (Throwable err) {
				rl _ex = new rl(err, -1, "An unhandled error occurred in the SSLStatus event handler: " + err.getMessage());
				SMPPErrorEvent errorEvent = new SMPPErrorEvent(this);
				errorEvent.errorCode = _ex.a();
				errorEvent.description = _ex.getMessage();
				listener.error(errorEvent);
				client.a((Exception) _ex);
			}
		}
	}


	/**
	 * Only one listener is kept; adding another replaces the previous one.
	 */
	public synchronized void addSMPPEventListener(SMPPEventListener lis) throws TooManyListenersException {
		this.listener = lis;
	}

	/**
	 * The listener is cleared whatever argument is passed.
	 */
	public synchronized void removeSMPPEventListener(SMPPEventListener lis) {
		this.listener = null;
	}

}
