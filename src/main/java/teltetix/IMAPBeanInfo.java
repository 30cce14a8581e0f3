/*
 * Supplies the JavaBeans metadata for the IMAP bean, so builder tools use this explicit list
 * instead of inferring properties from method names. The one real method builds a
 * PropertyDescriptor for each public property name, binding it to getter and setter names on the
 * class held in beanClass. It then tags the descriptor with a tooltip text, a hidden flag for
 * tool-only values, or a custom editor class. Construction is all or nothing: if any single
 * descriptor fails to resolve, the method returns null instead of a partial list.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Bean information describing the properties of IMAP. */
public class IMAPBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below is resolved against this class by reflection, so renaming a getter or
   * setter on IMAP without updating the matching string here makes that descriptor's constructor
   * throw. The field is package-private and not final.
   */
  Class beanClass = IMAP.class;

  /**
   * Returning null for every icon kind tells a builder tool that the bean offers no icon of any
   * size or colour depth.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  /**
   * A new array of new descriptors is built on each call, with nothing cached, so each caller may
   * change its copy freely. When this returns a list, the Introspector uses it for IMAP instead of
   * its own discovery, so a getter on IMAP that is not named here is not reported as a property.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // The four-argument constructor looks up the named read and write methods on beanClass and
      // checks that their types agree. A missing method or a type mismatch throws
      // IntrospectionException, which skips every later line and jumps to the catch below.
      PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // About and RuntimeLicense get custom editors but no short description, unlike the
      // properties that follow. The editor class is only recorded here; a tool creates an instance
      // of it when it shows the property.
      about.setPropertyEditorClass(IMAPAboutPropertyEditor.class);
      PropertyDescriptor runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      runtimeLicense.setPropertyEditorClass(IMAPRuntimeLicensePropertyEditor.class);
      PropertyDescriptor authMechanism = new PropertyDescriptor("authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism");
      // setShortDescription only stores text that a tool may show, for example as a tooltip; it
      // changes nothing in how the bean behaves at run time.
      authMechanism.setShortDescription("This property includes the authentication mechanism to be used when connecting to the mail server.");
      authMechanism.setPropertyEditorClass(IMAPAuthMechanismPropertyEditor.class);
      // Boolean properties here name an is-prefixed getter. Because the method names are passed
      // explicitly, the constructor looks for exactly that name and does not also try a
      // get-prefixed one.
      PropertyDescriptor autoDecodeParts = new PropertyDescriptor("autoDecodeParts", beanClass, "isAutoDecodeParts", "setAutoDecodeParts");
      autoDecodeParts.setShortDescription("This property determines whether or not to automatically decode message parts.");
      // A null write method name makes the property read-only: no setter is looked up, and tools
      // can display the value but not edit it.
      PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      connected.setShortDescription("Whether the class is connected.");
      // Hidden marks the property as meant for tool use only, so property sheets leave it out;
      // code can still call the getter directly.
      connected.setHidden(true);
      PropertyDescriptor endByte = new PropertyDescriptor("endByte", beanClass, "getEndByte", "setEndByte");
      endByte.setShortDescription("This property includes the byte index of the position where the transfer should end.");
      // The hidden flag does not depend on writability: endByte keeps its setter but is left off
      // property sheets, so it can only be set from code.
      endByte.setHidden(true);
      PropertyDescriptor firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      firewall.setShortDescription("A set of properties related to firewall access.");
      // idle is read-only but not hidden, so unlike connected it still appears on a property
      // sheet, where its value is shown but cannot be changed.
      PropertyDescriptor idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      idle.setShortDescription("The current status of the class.");
      PropertyDescriptor lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
      lastReply.setShortDescription("This property indicates the last reply received from the server.");
      PropertyDescriptor localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      localFile.setShortDescription("This property includes the path to a local file for downloading the message body.");
      PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor mailbox = new PropertyDescriptor("mailbox", beanClass, "getMailbox", "setMailbox");
      mailbox.setShortDescription("This property includes the name of the mailbox selected on the server.");
      PropertyDescriptor mailboxFlags = new PropertyDescriptor("mailboxFlags", beanClass, "getMailboxFlags", null);
      mailboxFlags.setShortDescription("This property defines flags in the selected mailbox.");
      mailboxFlags.setHidden(true);
      PropertyDescriptor mailboxList = new PropertyDescriptor("mailboxList", beanClass, "getMailboxList", null);
      mailboxList.setShortDescription("The property includes the collection of mailboxes listed by the server.");
      mailboxList.setHidden(true);
      PropertyDescriptor mailPort = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort");
      // The default of 143 in this text is only a description; this descriptor sets no value, so
      // any default port comes from IMAP itself.
      mailPort.setShortDescription("This property includes the port of the IMAP server (default is 143).");
      mailPort.setHidden(true);
      PropertyDescriptor mailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer");
      mailServer.setShortDescription("This property includes the name or address of the mail server (IMAP server).");
      PropertyDescriptor message = new PropertyDescriptor("message", beanClass, "getMessage", "setMessage");
      message.setShortDescription("This property provides the raw message content.");
      message.setHidden(true);
      PropertyDescriptor messageContentEncoding = new PropertyDescriptor("messageContentEncoding", beanClass, "getMessageContentEncoding", null);
      messageContentEncoding.setShortDescription("This property includes the ContentEncoding of the selected message.");
      messageContentEncoding.setHidden(true);
      PropertyDescriptor messageContentType = new PropertyDescriptor("messageContentType", beanClass, "getMessageContentType", null);
      messageContentType.setShortDescription("This property includes the ContentType of the message.");
      messageContentType.setHidden(true);
      PropertyDescriptor messageCount = new PropertyDescriptor("messageCount", beanClass, "getMessageCount", null);
      messageCount.setShortDescription("This property includes the total number of messages on the Mailbox .");
      PropertyDescriptor messageDate = new PropertyDescriptor("messageDate", beanClass, "getMessageDate", null);
      messageDate.setShortDescription("The property includes the time the message was created.");
      messageDate.setHidden(true);
      PropertyDescriptor messageDeliveryTime = new PropertyDescriptor("messageDeliveryTime", beanClass, "getMessageDeliveryTime", null);
      messageDeliveryTime.setShortDescription("This property includes the time the message was delivered to the mail server.");
      messageDeliveryTime.setHidden(true);
      PropertyDescriptor messageFlags = new PropertyDescriptor("messageFlags", beanClass, "getMessageFlags", "setMessageFlags");
      messageFlags.setShortDescription("This property contains the flags of the current message.");
      messageFlags.setHidden(true);
      PropertyDescriptor messageFrom = new PropertyDescriptor("messageFrom", beanClass, "getMessageFrom", null);
      messageFrom.setShortDescription("This property includes the address of the author of the message.");
      messageFrom.setHidden(true);
      PropertyDescriptor messageHeaders = new PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", null);
      messageHeaders.setShortDescription("This property includes the collection of RFC 822-encoded headers of the message.");
      messageHeaders.setHidden(true);
      PropertyDescriptor messageHeadersString = new PropertyDescriptor("messageHeadersString", beanClass, "getMessageHeadersString", "setMessageHeadersString");
      messageHeadersString.setShortDescription("This property includes the string version of the RFC 822-encoded headers in the message.");
      messageHeadersString.setHidden(true);
      PropertyDescriptor messageId = new PropertyDescriptor("messageId", beanClass, "getMessageId", null);
      messageId.setShortDescription("This property includes the message identifier of the current message.");
      messageId.setHidden(true);
      PropertyDescriptor messageInfo = new PropertyDescriptor("messageInfo", beanClass, "getMessageInfo", null);
      messageInfo.setShortDescription("This property includes the collection of messages retrieved by RetrieveMessageInfo .");
      messageInfo.setHidden(true);
      PropertyDescriptor messageInReplyTo = new PropertyDescriptor("messageInReplyTo", beanClass, "getMessageInReplyTo", null);
      messageInReplyTo.setShortDescription("This property includes the unique message identifier of the message being replied to.");
      messageInReplyTo.setHidden(true);
      PropertyDescriptor messageNetId = new PropertyDescriptor("messageNetId", beanClass, "getMessageNetId", null);
      messageNetId.setShortDescription("This property includes the globally unique identifier of the message.");
      messageNetId.setHidden(true);
      PropertyDescriptor messageParts = new PropertyDescriptor("messageParts", beanClass, "getMessageParts", null);
      messageParts.setShortDescription("This property includes a collection of message parts collected by RetrieveMessageInfo .");
      messageParts.setHidden(true);
      PropertyDescriptor messageRecipients = new PropertyDescriptor("messageRecipients", beanClass, "getMessageRecipients", null);
      messageRecipients.setShortDescription("This property includes a collection of recipients for the current message.");
      messageRecipients.setHidden(true);
      PropertyDescriptor messageReplyTo = new PropertyDescriptor("messageReplyTo", beanClass, "getMessageReplyTo", null);
      messageReplyTo.setShortDescription("This property includes the email addresses to which replies to the message should be sent.");
      messageReplyTo.setHidden(true);
      PropertyDescriptor messageSender = new PropertyDescriptor("messageSender", beanClass, "getMessageSender", null);
      messageSender.setShortDescription("This property includes the address of the sender of the message.");
      messageSender.setHidden(true);
      PropertyDescriptor messageSet = new PropertyDescriptor("messageSet", beanClass, "getMessageSet", "setMessageSet");
      messageSet.setShortDescription("This property includes the set of messages to operate on.");
      PropertyDescriptor messageSize = new PropertyDescriptor("messageSize", beanClass, "getMessageSize", null);
      messageSize.setShortDescription("This property includes the size of the selected message.");
      messageSize.setHidden(true);
      PropertyDescriptor messageSubject = new PropertyDescriptor("messageSubject", beanClass, "getMessageSubject", null);
      messageSubject.setShortDescription("This property includes the subject of the message.");
      messageSubject.setHidden(true);
      PropertyDescriptor messageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText");
      messageText.setShortDescription("This property includes the body of the retrieved message.");
      messageText.setHidden(true);
      PropertyDescriptor overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite.setShortDescription("This property indicates whether or not the class should overwrite files during transfer.");
      PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      password.setShortDescription("This property includes the password to be used to authenticate to the MailServer .");
      PropertyDescriptor peekMode = new PropertyDescriptor("peekMode", beanClass, "isPeekMode", "setPeekMode");
      peekMode.setShortDescription("When set to True, the message Seen flag is not changed during reading.");
      peekMode.setHidden(true);
      PropertyDescriptor recentMessageCount = new PropertyDescriptor("recentMessageCount", beanClass, "getRecentMessageCount", null);
      recentMessageCount.setShortDescription("This property includes the number of new messages in the Mailbox .");
      PropertyDescriptor sortCriteria = new PropertyDescriptor("sortCriteria", beanClass, "getSortCriteria", "setSortCriteria");
      sortCriteria.setShortDescription("This property sorts criteria to use for message retrieval operations.");
      // Names that begin with several capitals, such as SSLAcceptServerCert, are used exactly as
      // written because they are given explicitly rather than derived from getter names.
      PropertyDescriptor SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      SSLEnabled.setHidden(true);
      PropertyDescriptor SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // SSLProvider and SSLStartMode point at the two tag editors in this package, which map the
      // stored int to a name; for example, 0 becomes sslpAutomatic. Those editors cast the value
      // to Integer, so these properties have to stay int-typed for the editors to work.
      SSLProvider.setPropertyEditorClass(IMAPSSLProviderPropertyEditor.class);
      PropertyDescriptor SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      SSLStartMode.setPropertyEditorClass(IMAPSSLStartModePropertyEditor.class);
      PropertyDescriptor startByte = new PropertyDescriptor("startByte", beanClass, "getStartByte", "setStartByte");
      startByte.setShortDescription("This property includes the byte index of the position where the transfer should start.");
      startByte.setHidden(true);
      PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor UIDMode = new PropertyDescriptor("UIDMode", beanClass, "isUIDMode", "setUIDMode");
      UIDMode.setShortDescription("If True, this property indicates whether permanent message identifiers are used instead of the default temporary identifiers.");
      UIDMode.setHidden(true);
      PropertyDescriptor UIDValidity = new PropertyDescriptor("UIDValidity", beanClass, "getUIDValidity", null);
      UIDValidity.setShortDescription("This property includes the UIDValidity parameter sent from the server in response to SelectMailbox command.");
      UIDValidity.setHidden(true);
      PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      user.setShortDescription("This property includes the username used to authenticate to the MailServer .");
    
      // Every descriptor built above appears here once; one left out would still be checked by its
      // constructor but never reported. About and RuntimeLicense are placed after the alphabetical
      // run rather than inside it. The trailing comma after the last entry is legal in a Java
      // array initializer.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        authMechanism, 
        autoDecodeParts, 
        connected, 
        endByte, 
        firewall, 
        idle, 
        lastReply, 
        localFile, 
        localHost, 
        mailbox, 
        mailboxFlags, 
        mailboxList, 
        mailPort, 
        mailServer, 
        message, 
        messageContentEncoding, 
        messageContentType, 
        messageCount, 
        messageDate, 
        messageDeliveryTime, 
        messageFlags, 
        messageFrom, 
        messageHeaders, 
        messageHeadersString, 
        messageId, 
        messageInfo, 
        messageInReplyTo, 
        messageNetId, 
        messageParts, 
        messageRecipients, 
        messageReplyTo, 
        messageSender, 
        messageSet, 
        messageSize, 
        messageSubject, 
        messageText, 
        overwrite, 
        password, 
        peekMode, 
        recentMessageCount, 
        sortCriteria, 
        SSLAcceptServerCert, 
        SSLCert, 
        SSLEnabled, 
        SSLProvider, 
        SSLServerCert, 
        SSLStartMode, 
        startByte, 
        timeout, 
        UIDMode, 
        UIDValidity, 
        user, 
        about,
        runtimeLicense,
      };
      return pds;
    
    } catch (IntrospectionException ex) {
      // The exception is only printed, so the caller gets no error apart from the null result.
      ex.printStackTrace();
      // A null result from a BeanInfo means it supplies no descriptors, so the Introspector falls
      // back to analysing IMAP's methods by reflection. In that case every description, hidden
      // flag and custom editor is lost, not just the one that failed.
      return null;
    }
  }


}
