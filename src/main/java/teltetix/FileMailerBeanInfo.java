/*
 * Describes FileMailer's properties to JavaBeans builder tools. getPropertyDescriptors builds one
 * PropertyDescriptor per property and binds it by name to FileMailer accessors. Where set, it adds
 * a short description, a hidden flag or a custom editor class, then returns all the descriptors in
 * one array. getIcon reports no icon. A descriptor with a null write method name is read-only to
 * the Introspector, and any accessor name that FileMailer lacks makes the whole method return
 * null.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so every BeanInfo query not overridden here keeps that class's default
 * answer, which leaves the Introspector to work those details out by reflection.
 */
public class FileMailerBeanInfo extends SimpleBeanInfo {
	/**
	 * The class on which each PropertyDescriptor below looks up its getter and setter. It is
	 * package-visible and not final, so it must still hold FileMailer when getPropertyDescriptors
	 * runs.
	 */
	Class beanClass = FileMailer.class;

	/**
	 * Returning null for every iconType means builder tools show no icon for FileMailer.
	 */
	public Image getIcon(int iconType) {
		return null;
	}

/**
 * Each PropertyDescriptor constructor looks up the named read and write methods on beanClass at
 * once. Renaming an accessor in FileMailer without changing the string here therefore lands in the
 * catch block. Editing a property means changing both its construction and its slot in the
 * returned array.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
   try {
	   // About and RuntimeLicense keep their capitalized names because the name is passed
	   // explicitly, and they get custom editors but no description.
	   PropertyDescriptor _About = new PropertyDescriptor( "About", beanClass, "getAbout", "setAbout" );
	   _About.setPropertyEditorClass( FileMailerAboutPropertyEditor.class );
	   // RuntimeLicense is edited through FileMailerRuntimeLicensePropertyEditor, which refreshes
	   // its value each time its text is read.
	   PropertyDescriptor _RuntimeLicense = new PropertyDescriptor( "RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense" );
	   _RuntimeLicense.setPropertyEditorClass( FileMailerRuntimeLicensePropertyEditor.class );
	   // Passing null as the write method makes attachments read-only. connected, idle, lastReply,
	   // messageRecipients and SSLServerCert are built the same way.
	   PropertyDescriptor _attachments = new PropertyDescriptor( "attachments", beanClass, "getAttachments", null );
	   _attachments.setShortDescription( "This property contains paths of the files to attach to the message." );
	   // setHidden marks a property as meant for tool use only, so builders normally leave it off
	   // their property sheets. The same flag is set on connected, mailPort, messageDate,
	   // messageId, otherHeaders, password, SSLEnabled and user.
	   _attachments.setHidden( true );
	   PropertyDescriptor _authMechanism = new PropertyDescriptor( "authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism" );
	   _authMechanism.setShortDescription( "This property is used when connecting to the mail server." );
	   // authMechanism, importance, priority, sensitivity, SSLProvider and SSLStartMode are given
	   // an editor class here. They are edited through that editor, such as a tag list, instead of
	   // the default editor for their type.
	   _authMechanism.setPropertyEditorClass( FileMailerAuthMechanismPropertyEditor.class );
	   PropertyDescriptor _BCc = new PropertyDescriptor( "BCc", beanClass, "getBCc", "setBCc" );
	   _BCc.setShortDescription( "This property includes a comma-separated list of addresses for blind carbon copies (optional)." );
	   PropertyDescriptor _cc = new PropertyDescriptor( "cc", beanClass, "getCc", "setCc" );
	   _cc.setShortDescription( "This property includes a comma-separated list of addresses for carbon copies (optional)." );
	   // Boolean properties name an is-prefixed getter as their read method, here isConnected.
	   // SSLEnabled does the same with isSSLEnabled.
	   PropertyDescriptor _connected = new PropertyDescriptor( "connected", beanClass, "isConnected", null );
	   _connected.setShortDescription( "Whether the class is connected." );
	   _connected.setHidden( true );
	   PropertyDescriptor _deliveryNotificationTo = new PropertyDescriptor( "deliveryNotificationTo", beanClass, "getDeliveryNotificationTo", "setDeliveryNotificationTo" );
	   _deliveryNotificationTo.setShortDescription( "This property includes the email address to which to send a delivery notification." );
	   PropertyDescriptor _firewall = new PropertyDescriptor( "firewall", beanClass, "getFirewall", "setFirewall" );
	   _firewall.setShortDescription( "A set of properties related to firewall access." );
	   PropertyDescriptor _from = new PropertyDescriptor( "from", beanClass, "getFrom", "setFrom" );
	   _from.setShortDescription( "This property includes the  email address of the sender (required)." );
	   PropertyDescriptor _idle = new PropertyDescriptor( "idle", beanClass, "isIdle", null );
	   _idle.setShortDescription( "The current status of the class." );
	   PropertyDescriptor _importance = new PropertyDescriptor( "importance", beanClass, "getImportance", "setImportance" );
	   _importance.setShortDescription( "This property indicates the importance of the mail message (optional)." );
	   _importance.setPropertyEditorClass( FileMailerImportancePropertyEditor.class );
	   PropertyDescriptor _lastReply = new PropertyDescriptor( "lastReply", beanClass, "getLastReply", null );
	   _lastReply.setShortDescription( "This property indicates the last reply received from the server." );
	   PropertyDescriptor _localHost = new PropertyDescriptor( "localHost", beanClass, "getLocalHost", "setLocalHost" );
	   _localHost.setShortDescription( "The name of the local host or user-assigned IP interface through which connections are initiated or accepted." );
	   PropertyDescriptor _mailPort = new PropertyDescriptor( "mailPort", beanClass, "getMailPort", "setMailPort" );
	   _mailPort.setShortDescription( "This property includes the server port for SMTP (default 25)." );
	   _mailPort.setHidden( true );
	   PropertyDescriptor _mailServer = new PropertyDescriptor( "mailServer", beanClass, "getMailServer", "setMailServer" );
	   _mailServer.setShortDescription( "This property includes the name or address of a mail server (mail relay)." );
	   PropertyDescriptor _messageDate = new PropertyDescriptor( "messageDate", beanClass, "getMessageDate", "setMessageDate" );
	   _messageDate.setShortDescription( "This property includes the date of the mail message (optional)." );
  	 _messageDate.setHidden( true );
	   PropertyDescriptor _messageId = new PropertyDescriptor( "messageId", beanClass, "getMessageId", "setMessageId" );
	   _messageId.setShortDescription( "This property includes the message identifier for the message." );
	   _messageId.setHidden( true );
	   PropertyDescriptor _messageRecipients = new PropertyDescriptor( "messageRecipients", beanClass, "getMessageRecipients", null );
	   _messageRecipients.setShortDescription( "This property includes the collection of recipients of the message." );
	   PropertyDescriptor _messageText = new PropertyDescriptor( "messageText", beanClass, "getMessageText", "setMessageText" );
	   _messageText.setShortDescription( "This is the full text of the message to send (without headers)." );
	   PropertyDescriptor _otherHeaders = new PropertyDescriptor( "otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders" );
	   _otherHeaders.setShortDescription( "This property includes an RFC 822-compliant string consisting of extra headers." );
  	 _otherHeaders.setHidden( true );
	   PropertyDescriptor _password = new PropertyDescriptor( "password", beanClass, "getPassword", "setPassword" );
	   _password.setShortDescription( "This property includes a password for logon to the MailServer ." );
  	 _password.setHidden( true );
	   PropertyDescriptor _priority = new PropertyDescriptor( "priority", beanClass, "getPriority", "setPriority" );
	   _priority.setShortDescription( "This property includes the priority of the mail message (optional)." );
	   _priority.setPropertyEditorClass( FileMailerPriorityPropertyEditor.class );
	   PropertyDescriptor _readReceiptTo = new PropertyDescriptor( "readReceiptTo", beanClass, "getReadReceiptTo", "setReadReceiptTo" );
	   _readReceiptTo.setShortDescription( "This property includes the email address to send a read-receipt to." );
	   PropertyDescriptor _replyTo = new PropertyDescriptor( "replyTo", beanClass, "getReplyTo", "setReplyTo" );
	   _replyTo.setShortDescription( "This property includes a mail address to which to reply (optional)." );
	   PropertyDescriptor _sendTo = new PropertyDescriptor( "sendTo", beanClass, "getSendTo", "setSendTo" );
	   _sendTo.setShortDescription( "This property includes a comma-separated list of addresses for destinations (required)." );
	   PropertyDescriptor _sensitivity = new PropertyDescriptor( "sensitivity", beanClass, "getSensitivity", "setSensitivity" );
	   _sensitivity.setShortDescription( "This property indicates the sensitivity of the mail message (optional)." );
	   _sensitivity.setPropertyEditorClass( FileMailerSensitivityPropertyEditor.class );
	   // Names that start with two capitals, such as SSLAcceptServerCert and BCc, match what the
	   // Introspector would derive from the accessors, since it leaves such names uncapitalized.
	   PropertyDescriptor _sslAcceptServerCert = new PropertyDescriptor( "SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert" );
	   _sslAcceptServerCert.setShortDescription( "Instructs the class to unconditionally accept the server certificate that matches the supplied certificate." );
	   PropertyDescriptor _sslCert = new PropertyDescriptor( "SSLCert", beanClass, "getSSLCert", "setSSLCert" );
	   _sslCert.setShortDescription( "The certificate to be used during Secure Sockets Layer (SSL) negotiation." );
	   PropertyDescriptor _sslEnabled = new PropertyDescriptor( "SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled" );
	   _sslEnabled.setShortDescription( "This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled." );
  	 _sslEnabled.setHidden( true );
	   PropertyDescriptor _sslProvider = new PropertyDescriptor( "SSLProvider", beanClass, "getSSLProvider", "setSSLProvider" );
	   _sslProvider.setShortDescription( "The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use." );
	   _sslProvider.setPropertyEditorClass( FileMailerSSLProviderPropertyEditor.class );
	   PropertyDescriptor _sslServerCert = new PropertyDescriptor( "SSLServerCert", beanClass, "getSSLServerCert", null );
	   _sslServerCert.setShortDescription( "The server certificate for the last established connection." );
	   PropertyDescriptor _sslStartMode = new PropertyDescriptor( "SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode" );
	   _sslStartMode.setShortDescription( "This property determines how the class starts the Secure Sockets Layer (SSL) negotiation." );
	   _sslStartMode.setPropertyEditorClass( FileMailerSSLStartModePropertyEditor.class );
	   PropertyDescriptor _subject = new PropertyDescriptor( "subject", beanClass, "getSubject", "setSubject" );
	   _subject.setShortDescription( "This property includes the subject of the mail message (optional)." );
	   PropertyDescriptor _timeout = new PropertyDescriptor( "timeout", beanClass, "getTimeout", "setTimeout" );
	   _timeout.setShortDescription( "The timeout for the class." );
	   PropertyDescriptor _user = new PropertyDescriptor( "user", beanClass, "getUser", "setUser" );
	   _user.setShortDescription( "This property includes the user identifier needed to log in as in the MailServer ." );
  	 _user.setHidden( true );
		// About and RuntimeLicense are listed last although they are built first, and the rest are
		// in case-insensitive alphabetical order. Builder tools may show the properties in this
		// order.
		return new PropertyDescriptor [] {  _attachments, _authMechanism, _BCc, _cc, _connected, _deliveryNotificationTo, _firewall, _from, _idle, _importance, _lastReply, _localHost, _mailPort, _mailServer, _messageDate, _messageId, _messageRecipients, _messageText, _otherHeaders, _password, _priority, _readReceiptTo, _replyTo, _sendTo, _sensitivity, _sslAcceptServerCert, _sslCert, _sslEnabled, _sslProvider, _sslServerCert, _sslStartMode, _subject, _timeout, _user, _About, _RuntimeLicense};
	}catch (IntrospectionException e) {
		// If any descriptor fails, the trace is printed and null is returned. That tells the
		// Introspector to fall back to reflection, so none of the descriptions, hidden flags or
		// editors above take effect.
		e.printStackTrace();
		return null;
	}
}
}
