/*
 * Describes HTMLMailer to JavaBeans introspection and builder tools. getPropertyDescriptors binds
 * each property name to its getter and setter by method name and attaches a short description. It
 * also marks some properties hidden and assigns custom editors to the enumerated and
 * license-related properties. A property whose setter name is null is read-only. If any named
 * accessor cannot be resolved, the method returns null rather than a partial list.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class HTMLMailerBeanInfo extends SimpleBeanInfo {

	/**
	 * Every descriptor is resolved against this class. Each PropertyDescriptor constructor looks
	 * up the named accessors here by reflection, so renaming a getter or setter in HTMLMailer
	 * without updating the matching string makes that constructor throw.
	 */
	Class beanClass = HTMLMailer.class;	

	/**
	 * Returning null for every iconKind tells the Introspector and tools that no icon is supplied
	 * at any size or colour depth.
	 */
	public Image getIcon(int iconKind) {
		return null;	
	}
	
	/**
	 * Builds a fresh set of descriptors on each call. All of them are created inside a single try,
	 * so one unresolved accessor discards every descriptor already built.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
	// BEGIN ADDITIONAL BEANINFO MEMBERS 
			PropertyDescriptor runtimeLicense = new PropertyDescriptor("RuntimeLicense",  beanClass, "getRuntimeLicense", "setRuntimeLicense");
  			// RuntimeLicense and About use capitalised property names and editors defined
  			// elsewhere in this package. They are created first but placed at the end of the
  			// returned array.
  			runtimeLicense.setPropertyEditorClass(HTMLMailerRuntimeLicensePropertyEditor.class);


			PropertyDescriptor about = new PropertyDescriptor("About",  beanClass, "getAbout", "setAbout");
  			about.setPropertyEditorClass(HTMLMailerAboutPropertyEditor.class);

	// END ADDITIONAL BEANINFO MEMBERS 

			PropertyDescriptor attachments = new PropertyDescriptor("attachments", beanClass, "getAttachments", null );
			// Passing null as the write method name makes attachments read-only. The same form is
			// used for connected, idle, images, lastReply, messageRecipients and SSLServerCert.
			attachments.setShortDescription("This property contains paths of the files to attach to the message.");
			// Hidden properties stay reachable through their accessor methods. The flag only tells
			// tools that they may leave the property out of a property sheet.
			attachments.setHidden( true );

			PropertyDescriptor authMechanism = new PropertyDescriptor("authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism" );
			authMechanism.setShortDescription("This property is used when connecting to the mail server.");
  			// The editor casts the edited value to Integer and shows codes 0 to 7 as names such as
  			// amCRAMMD5. The property's getter and setter therefore have to exchange an
  			// int-compatible value.
  			authMechanism.setPropertyEditorClass(HTMLMailerAuthMechanismPropertyEditor.class);

			PropertyDescriptor BCc = new PropertyDescriptor("BCc", beanClass, "getBCc", "setBCc" );
			BCc.setShortDescription("This property includes a comma-separated list of addresses for blind carbon copies (optional).");

			PropertyDescriptor cc = new PropertyDescriptor("cc", beanClass, "getCc", "setCc" );
			cc.setShortDescription("This property includes a comma-separated list of addresses for carbon copies (optional).");

			// Boolean properties name an is-prefixed getter, as the JavaBeans convention allows;
			// idle, parseHTML and SSLEnabled follow the same form.
			PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null );
			connected.setShortDescription("Whether the class is connected.");
			connected.setHidden( true );

			PropertyDescriptor deliveryNotificationTo = new PropertyDescriptor("deliveryNotificationTo", beanClass, "getDeliveryNotificationTo", "setDeliveryNotificationTo" );
			deliveryNotificationTo.setShortDescription("This property includes the email address to which to send a delivery notification.");

			PropertyDescriptor firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall" );
			firewall.setShortDescription("A set of properties related to firewall access.");

			PropertyDescriptor from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom" );
			from.setShortDescription("This property includes the  email address of the sender (required).");

			PropertyDescriptor HTMLFile = new PropertyDescriptor("HTMLFile", beanClass, "getHTMLFile", "setHTMLFile" );
			HTMLFile.setShortDescription("This property includes the path to a local HTML file.");
			HTMLFile.setHidden( true );

			PropertyDescriptor idle = new PropertyDescriptor("idle", beanClass, "isIdle", null );
			idle.setShortDescription("The current status of the class.");

			PropertyDescriptor images = new PropertyDescriptor("images", beanClass, "getImages", null );
			images.setShortDescription("This property includes the embedded images in the HTML message.");

			PropertyDescriptor importance = new PropertyDescriptor("importance", beanClass, "getImportance", "setImportance" );
			importance.setShortDescription("This property indicates the importance of the mail message (optional).");
  			// Importance, priority and sensitivity each get their own editor because the same code
  			// reads differently in each. For example, 1 shows as miHigh for importance, epNormal
  			// for priority and esPersonal for sensitivity.
  			importance.setPropertyEditorClass(HTMLMailerImportancePropertyEditor.class);

			PropertyDescriptor lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null );
			lastReply.setShortDescription("This property indicates the last reply received from the server.");

			PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost" );
			localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

			PropertyDescriptor mailPort = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort" );
			mailPort.setShortDescription("This property includes the server port for SMTP (default 25).");
			mailPort.setHidden( true );

			PropertyDescriptor mailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer" );
			mailServer.setShortDescription("This property includes the name or address of a mail server (mail relay).");

			PropertyDescriptor messageDate = new PropertyDescriptor("messageDate", beanClass, "getMessageDate", "setMessageDate" );
			messageDate.setShortDescription("This property includes the date of the mail message (optional).");
			messageDate.setHidden( true );

			PropertyDescriptor messageHTML = new PropertyDescriptor("messageHTML", beanClass, "getMessageHTML", "setMessageHTML" );
			messageHTML.setShortDescription("This property includes the HTML version of the message.");

			PropertyDescriptor messageId = new PropertyDescriptor("messageId", beanClass, "getMessageId", "setMessageId" );
			messageId.setShortDescription("This property includes the message identifier for the message.");
			messageId.setHidden( true );

			PropertyDescriptor messageRecipients = new PropertyDescriptor("messageRecipients", beanClass, "getMessageRecipients", null );
			messageRecipients.setShortDescription("This property includes the collection of recipients of the message.");

			PropertyDescriptor messageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText" );
			messageText.setShortDescription("This property includes the plaintext version of the message.");

			PropertyDescriptor otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders" );
			otherHeaders.setShortDescription("This property includes an RFC 822-compliant string consisting of extra headers.");
			otherHeaders.setHidden( true );

			PropertyDescriptor parseHTML = new PropertyDescriptor("parseHTML", beanClass, "isParseHTML", "setParseHTML" );
			parseHTML.setShortDescription("This property controls the behavior of the MessageHTML property.");

			PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword" );
			password.setShortDescription("This property includes a password for logon to the MailServer .");
			// Hidden like user, so tools that honour the flag do not show the logon credentials in
			// a property sheet.
			password.setHidden( true );

			PropertyDescriptor priority = new PropertyDescriptor("priority", beanClass, "getPriority", "setPriority" );
			priority.setShortDescription("This property includes the priority of the mail message (optional).");
  			priority.setPropertyEditorClass(HTMLMailerPriorityPropertyEditor.class);

			PropertyDescriptor readReceiptTo = new PropertyDescriptor("readReceiptTo", beanClass, "getReadReceiptTo", "setReadReceiptTo" );
			readReceiptTo.setShortDescription("This property includes the email address to send a read-receipt to.");

			PropertyDescriptor replyTo = new PropertyDescriptor("replyTo", beanClass, "getReplyTo", "setReplyTo" );
			replyTo.setShortDescription("This property includes a mail address to which to reply (optional).");

			PropertyDescriptor sendTo = new PropertyDescriptor("sendTo", beanClass, "getSendTo", "setSendTo" );
			sendTo.setShortDescription("This property includes a comma-separated list of addresses for destinations (required).");

			PropertyDescriptor sensitivity = new PropertyDescriptor("sensitivity", beanClass, "getSensitivity", "setSensitivity" );
			sensitivity.setShortDescription("This property indicates the sensitivity of the mail message (optional).");
  			sensitivity.setPropertyEditorClass(HTMLMailerSensitivityPropertyEditor.class);

			PropertyDescriptor SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert" );
			SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");

			PropertyDescriptor SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert" );
			SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");

			PropertyDescriptor SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled" );
			SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
			SSLEnabled.setHidden( true );

			PropertyDescriptor SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider" );
			SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
  			// Through this editor, codes 0 to 2 appear as sslpAutomatic, sslpPlatform and
  			// sslpInternal. Any other stored code displays as an empty string.
  			SSLProvider.setPropertyEditorClass(HTMLMailerSSLProviderPropertyEditor.class);

			PropertyDescriptor SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null );
			SSLServerCert.setShortDescription("The server certificate for the last established connection.");

			PropertyDescriptor SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode" );
			SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
  			// SSLStartMode has its own table for codes 0 to 3, ending with sslNone, even though
  			// its value range overlaps with SSLProvider's.
  			SSLStartMode.setPropertyEditorClass(HTMLMailerSSLStartModePropertyEditor.class);

			PropertyDescriptor subject = new PropertyDescriptor("subject", beanClass, "getSubject", "setSubject" );
			subject.setShortDescription("This property includes the subject of the mail message (optional).");

			PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout" );
			timeout.setShortDescription("The timeout for the class.");

			PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser" );
			user.setShortDescription("This property includes the user identifier needed to log in as in the MailServer .");
			user.setHidden( true );

			// The generated properties appear in case-insensitive alphabetical order, with about
			// and runtimeLicense appended last. Tools that list properties in array order show
			// them this way.
			return new PropertyDescriptor[] { attachments, authMechanism, BCc, cc, connected, deliveryNotificationTo, firewall, from, HTMLFile, idle, images, importance, lastReply, localHost, mailPort, mailServer, messageDate, messageHTML, messageId, messageRecipients, messageText, otherHeaders, parseHTML, password, priority, readReceiptTo, replyTo, sendTo, sensitivity, SSLAcceptServerCert, SSLCert, SSLEnabled, SSLProvider, SSLServerCert, SSLStartMode, subject, timeout, user, about, runtimeLicense };

		}
		catch( IntrospectionException e ) {
			// Any single failed accessor lookup lands here. The stack trace goes to standard
			// error, and returning null makes the Introspector fall back to analysing HTMLMailer's
			// methods itself.
			e.printStackTrace();		
			return null;
		}
	}
}
