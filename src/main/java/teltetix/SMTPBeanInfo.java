/*
 * Describes the SMTP bean's properties to java.beans introspection and builder tools, naming each
 * getter and setter explicitly and attaching short descriptions, hidden flags and custom editors.
 * getPropertyDescriptors resolves every descriptor against beanClass, so each named method must
 * exist on SMTP with a matching signature. Integer-coded properties are linked to the companion
 * editor classes that translate codes to tag names, and About and RuntimeLicense get their own
 * editors. If any lookup fails, the method returns null, which leaves the Introspector to derive
 * properties by reflection.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SMTPBeanInfo extends SimpleBeanInfo {

  /**
   * Class every descriptor below is resolved against; the read and write method names are looked
   * up on it when each PropertyDescriptor is constructed.
   */
  Class beanClass = teltetix.SMTP.class;

  /**
   * No icon of any kind is supplied for the bean, whatever iconKind is asked for.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {

    // All descriptors are built in one try block, so a single failing method lookup discards the
    // whole set rather than yielding a partial array.
    try {

      // About and RuntimeLicense are created first but placed last in the returned array; callers
      // see the array order, not the creation order.
      PropertyDescriptor About = new PropertyDescriptor("About",beanClass, "getAbout", "setAbout");
      // The SMTP-specific editor passes its data to zh.checkMachineKey with SMTP.class.
      About.setPropertyEditorClass(SMTPAboutPropertyEditor.class);

      PropertyDescriptor RuntimeLicense = new PropertyDescriptor("RuntimeLicense",beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense.setPropertyEditorClass(teltetix.SMTPRuntimeLicensePropertyEditor.class);

      // Boolean properties name an is-prefixed getter explicitly, because this constructor uses
      // the given method names rather than deriving them from the property name.
      PropertyDescriptor allowExtensions = new PropertyDescriptor("allowExtensions",beanClass, "isAllowExtensions","setAllowExtensions");
      allowExtensions.setShortDescription("This property is a switch allowing the class to use ESMTP features (Extended SMTP).");
      // A hidden property is meant for tool use only, so property sheets normally leave it out;
      // the getter and setter stay fully usable from code.
      allowExtensions.setHidden(true);

      // authMechanism holds an integer code that its editor shows as a tag, for example 2 as
      // "amNTLM".
      PropertyDescriptor authMechanism = new PropertyDescriptor("authMechanism",beanClass, "getAuthMechanism","setAuthMechanism");
      authMechanism.setShortDescription("This property is used when connecting to the mail server.");
      authMechanism.setPropertyEditorClass(SMTPAuthMechanismPropertyEditor.class);

      // Because accessor names are given explicitly, the capitalised name BCc maps directly onto
      // getBCc and setBCc.
      PropertyDescriptor BCc = new PropertyDescriptor("BCc",beanClass, "getBCc","setBCc");
      BCc.setShortDescription("This property includes a comma-separated list of addresses for blind carbon copies (optional).");

      PropertyDescriptor cc = new PropertyDescriptor("cc",beanClass, "getCc","setCc");
      cc.setShortDescription("This property includes a comma-separated list of addresses for carbon copies (optional).");

      // A null write method name makes the property read-only; connected, idle, lastReply,
      // messageHeaders, messageHeadersString, messageRecipients and SSLServerCert are all declared
      // this way.
      PropertyDescriptor connected = new PropertyDescriptor("connected",beanClass, "isConnected",null);
      connected.setShortDescription("Whether the class is connected.");
      connected.setHidden(true);

      PropertyDescriptor deliveryNotificationTo = new PropertyDescriptor("deliveryNotificationTo",beanClass, "getDeliveryNotificationTo","setDeliveryNotificationTo");
      deliveryNotificationTo.setShortDescription("This property includes the email address to which to send a delivery notification.");

      // No editor class is attached to firewall here, unlike the integer-coded properties.
      PropertyDescriptor firewall = new PropertyDescriptor("firewall",beanClass, "getFirewall","setFirewall");
      firewall.setShortDescription("A set of properties related to firewall access.");

      PropertyDescriptor from = new PropertyDescriptor("from",beanClass, "getFrom","setFrom");
      from.setShortDescription("This property includes the  email address of the sender (required).");

      PropertyDescriptor idle = new PropertyDescriptor("idle",beanClass, "isIdle",null);
      idle.setShortDescription("The current status of the class.");

      PropertyDescriptor importance = new PropertyDescriptor("importance",beanClass, "getImportance","setImportance");
      importance.setShortDescription("This property indicates the importance of the mail message (optional).");
      // importance, priority and sensitivity each hold codes 0 to 3 named by their own editor, so
      // importance 1 shows as "miHigh" while priority 1 shows as "epNormal".
      importance.setPropertyEditorClass(SMTPImportancePropertyEditor.class);

      PropertyDescriptor lastReply = new PropertyDescriptor("lastReply",beanClass, "getLastReply",null);
      lastReply.setShortDescription("This property indicates the last reply received from the server.");

      PropertyDescriptor localHost = new PropertyDescriptor("localHost",beanClass, "getLocalHost","setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      // mailPort is hidden but still writable; hiding changes only how tools present it, not
      // whether it can be set.
      PropertyDescriptor mailPort = new PropertyDescriptor("mailPort",beanClass, "getMailPort","setMailPort");
      mailPort.setShortDescription("This property includes the server port for SMTP (default 25).");
      mailPort.setHidden(true);

      PropertyDescriptor mailServer = new PropertyDescriptor("mailServer",beanClass, "getMailServer","setMailServer");
      mailServer.setShortDescription("This property includes the name or address of a mail server (mail relay).");

      PropertyDescriptor message = new PropertyDescriptor("message",beanClass, "getMessage","setMessage");
      message.setShortDescription("This property provides a way to set the raw message content.");
      message.setHidden(true);

      PropertyDescriptor messageDate = new PropertyDescriptor("messageDate",beanClass, "getMessageDate","setMessageDate");
      messageDate.setShortDescription("This property includes the date of the mail message (optional).");
      messageDate.setHidden(true);

      // messageHeaders is both hidden and read-only, while messageHeadersString below is read-only
      // but stays visible.
      PropertyDescriptor messageHeaders = new PropertyDescriptor("messageHeaders",beanClass, "getMessageHeaders",null);
      messageHeaders.setShortDescription("This property includes a collection of RFC 822-encoded headers of the message.");
      messageHeaders.setHidden(true);

      PropertyDescriptor messageHeadersString = new PropertyDescriptor("messageHeadersString",beanClass, "getMessageHeadersString",null);
      messageHeadersString.setShortDescription("This property includes the string representation of RFC 822-encoded headers of the message.");

      PropertyDescriptor messageId = new PropertyDescriptor("messageId",beanClass, "getMessageId","setMessageId");
      messageId.setShortDescription("This property includes the message identifier for the message.");
      messageId.setHidden(true);

      PropertyDescriptor messageRecipients = new PropertyDescriptor("messageRecipients",beanClass, "getMessageRecipients",null);
      messageRecipients.setShortDescription("This property includes the collection of recipients of the message.");

      PropertyDescriptor messageText = new PropertyDescriptor("messageText",beanClass, "getMessageText","setMessageText");
      messageText.setShortDescription("This property includes the full text of the message to send (without headers).");

      PropertyDescriptor otherHeaders = new PropertyDescriptor("otherHeaders",beanClass, "getOtherHeaders","setOtherHeaders");
      otherHeaders.setShortDescription("This property includes an RFC 822-compliant string consisting of extra headers.");
      otherHeaders.setHidden(true);

      // password and user are both hidden, so neither is shown on a default property sheet.
      PropertyDescriptor password = new PropertyDescriptor("password",beanClass, "getPassword","setPassword");
      password.setShortDescription("This property includes a password for logon to the MailServer .");
      password.setHidden(true);

      PropertyDescriptor priority = new PropertyDescriptor("priority",beanClass, "getPriority","setPriority");
      priority.setShortDescription("This property includes the priority of the mail message (optional).");
      priority.setPropertyEditorClass(SMTPPriorityPropertyEditor.class);

      PropertyDescriptor readReceiptTo = new PropertyDescriptor("readReceiptTo",beanClass, "getReadReceiptTo","setReadReceiptTo");
      readReceiptTo.setShortDescription("This property includes the email address to send a read-receipt to.");

      PropertyDescriptor replyTo = new PropertyDescriptor("replyTo",beanClass, "getReplyTo","setReplyTo");
      replyTo.setShortDescription("This property includes a mail address to which to reply (optional).");

      PropertyDescriptor returnPath = new PropertyDescriptor("returnPath",beanClass, "getReturnPath","setReturnPath");
      returnPath.setShortDescription("This property sets the Return-Path to be used for sending email.");

      PropertyDescriptor sendTo = new PropertyDescriptor("sendTo",beanClass, "getSendTo","setSendTo");
      sendTo.setShortDescription("This property includes a comma-separated list of addresses for destinations (required).");

      PropertyDescriptor sensitivity = new PropertyDescriptor("sensitivity",beanClass, "getSensitivity","setSensitivity");
      sensitivity.setShortDescription("This property indicates the sensitivity of the mail message (optional).");
      sensitivity.setPropertyEditorClass(SMTPSensitivityPropertyEditor.class);

      PropertyDescriptor SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert",beanClass, "getSSLAcceptServerCert","setSSLAcceptServerCert");
      SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");

      PropertyDescriptor SSLCert = new PropertyDescriptor("SSLCert",beanClass, "getSSLCert","setSSLCert");
      SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");

      PropertyDescriptor SSLEnabled = new PropertyDescriptor("SSLEnabled",beanClass, "isSSLEnabled","setSSLEnabled");
      SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      SSLEnabled.setHidden(true);

      PropertyDescriptor SSLProvider = new PropertyDescriptor("SSLProvider",beanClass, "getSSLProvider","setSSLProvider");
      SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // SSLProvider accepts codes 0 to 2 through its tag list, for example 2 as "sslpInternal".
      SSLProvider.setPropertyEditorClass(SMTPSSLProviderPropertyEditor.class);

      PropertyDescriptor SSLServerCert = new PropertyDescriptor("SSLServerCert",beanClass, "getSSLServerCert",null);
      SSLServerCert.setShortDescription("The server certificate for the last established connection.");

      PropertyDescriptor SSLStartMode = new PropertyDescriptor("SSLStartMode",beanClass, "getSSLStartMode","setSSLStartMode");
      SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      // SSLStartMode accepts codes 0 to 3, for example 2 as "sslExplicit".
      SSLStartMode.setPropertyEditorClass(SMTPSSLStartModePropertyEditor.class);

      PropertyDescriptor subject = new PropertyDescriptor("subject",beanClass, "getSubject","setSubject");
      subject.setShortDescription("This property includes the subject of the mail message (optional).");

      PropertyDescriptor timeout = new PropertyDescriptor("timeout",beanClass, "getTimeout","setTimeout");
      timeout.setShortDescription("The timeout for the class.");

      PropertyDescriptor user = new PropertyDescriptor("user",beanClass, "getUser","setUser");
      user.setShortDescription("This property includes the user identifier needed to log in as in the MailServer .");
      user.setHidden(true);


      // Returns 40 descriptors; a descriptor built above but left out of this array would not be
      // reported to tools at all.
      PropertyDescriptor rtn[] = { allowExtensions, authMechanism, BCc, cc, connected, deliveryNotificationTo, firewall, from, idle, importance, lastReply, localHost, mailPort, mailServer, message, messageDate, messageHeaders, messageHeadersString, messageId, messageRecipients, messageText, otherHeaders, password, priority, readReceiptTo, replyTo, returnPath, sendTo, sensitivity, SSLAcceptServerCert, SSLCert, SSLEnabled, SSLProvider, SSLServerCert, SSLStartMode, subject, timeout, user, About, RuntimeLicense};
      return rtn;
    }
    catch (IntrospectionException ex) {
      // The failure is only printed; returning null tells the Introspector that no explicit
      // descriptors exist, so it falls back to reflecting on SMTP's methods.
      ex.printStackTrace();
      return null;
    }
  }

}
