/*
 * Describes the properties of POP to JavaBeans introspection so that builder tools can show and
 * edit them. getPropertyDescriptors builds one PropertyDescriptor per property, each bound by name
 * to a getter and an optional setter on POP. It attaches a short description to most of them,
 * marks five as hidden and gives four of them custom editor classes. All 35 descriptors are built
 * inside one try block, so the method returns either the full array or null. getIcon offers no
 * icon.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class POPBeanInfo extends SimpleBeanInfo {
    /**
     * Every descriptor below introspects this class, so each getter and setter name passed with it
     * must match a public method on POP with a compatible signature. Otherwise the
     * PropertyDescriptor constructor throws IntrospectionException.
     */
    Class beanClass = teltetix.POP.class;
    public POPBeanInfo() { }
    /**
     * Returns null for every iconType, the same result SimpleBeanInfo gives by default, so tools
     * show no icon for the bean.
     */
    public Image getIcon(int iconType) { return null; }
    /**
     * Property order in the returned array follows the order of construction, except that About
     * and RuntimeLicense, built first, are appended at the end.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // About and RuntimeLicense keep capitalized names and get no short description; their
            // display comes only from their custom editor classes.
            PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            pd_About.setPropertyEditorClass(POPAboutPropertyEditor.class);
            PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
            pd_RuntimeLicense.setPropertyEditorClass(POPRuntimeLicensePropertyEditor.class);
            // authMechanism is exposed through POPAuthMechanismPropertyEditor, so tools present it
            // through that editor rather than as a raw value.
            PropertyDescriptor pd_AuthMechanism = new PropertyDescriptor("authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism");
            pd_AuthMechanism.setShortDescription("This property includes the authentication mechanism to be used when connecting to the mail server.");
            pd_AuthMechanism.setPropertyEditorClass(POPAuthMechanismPropertyEditor.class);
            // A null write method makes the property read-only, and setHidden(true) flags it for
            // tools to keep out of ordinary views. connected is both.
            PropertyDescriptor pd_Connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
            pd_Connected.setShortDescription("Whether the class is connected.");
            pd_Connected.setHidden(true);
            PropertyDescriptor pd_Firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
            pd_Firewall.setShortDescription("A set of properties related to firewall access.");
            // idle is read-only but, unlike connected, stays visible.
            PropertyDescriptor pd_Idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
            pd_Idle.setShortDescription("The current status of the class.");
            // Boolean properties name an "is" read method, as here, rather than a "get" one;
            // renaming either accessor on POP breaks this descriptor.
            PropertyDescriptor pd_IncludeHeaders = new PropertyDescriptor("includeHeaders", beanClass, "isIncludeHeaders", "setIncludeHeaders");
            pd_IncludeHeaders.setShortDescription("This property instructs the class to include the headers in the MessageText and LocalFile.");
            PropertyDescriptor pd_LastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
            pd_LastReply.setShortDescription("This property indicates the last reply received from the server.");
            // localFile keeps both accessors, so a tool can set the target path before a message
            // is retrieved.
            PropertyDescriptor pd_LocalFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
            pd_LocalFile.setShortDescription("This property includes the path to a local file to download the message body. If the file exists, it is overwritten (optional).");
            PropertyDescriptor pd_LocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
            pd_LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            // mailPort is hidden but still has a setter, so code can change the port even though
            // tools do not list it.
            PropertyDescriptor pd_MailPort = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort");
            pd_MailPort.setShortDescription("This property includes the server port for POP (default 110).");
            pd_MailPort.setHidden(true);
            PropertyDescriptor pd_MailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer");
            pd_MailServer.setShortDescription("This property includes the name or address of a mail server (internet post office server).");
            PropertyDescriptor pd_MaxLines = new PropertyDescriptor("maxLines", beanClass, "getMaxLines", "setMaxLines");
            pd_MaxLines.setShortDescription("This property includes the maximum number of message lines other than headers to retrieve.");
            // message is both read-only and hidden.
            PropertyDescriptor pd_Message = new PropertyDescriptor("message", beanClass, "getMessage", null);
            pd_Message.setShortDescription("This property provides the raw message content.");
            pd_Message.setHidden(true);
            // The message* descriptors that follow have no setter, except messageNumber, which
            // selects the message the others report on.
            PropertyDescriptor pd_MessageCc = new PropertyDescriptor("messageCc", beanClass, "getMessageCc", null);
            pd_MessageCc.setShortDescription("This property includes the value of the CC header of the last retrieved message.");
            PropertyDescriptor pd_MessageCount = new PropertyDescriptor("messageCount", beanClass, "getMessageCount", null);
            pd_MessageCount.setShortDescription("This property includes the number of messages in the mailbox.");
            PropertyDescriptor pd_MessageDate = new PropertyDescriptor("messageDate", beanClass, "getMessageDate", null);
            pd_MessageDate.setShortDescription("This property includes the value of the date header of the last retrieved message.");
            PropertyDescriptor pd_MessageFrom = new PropertyDescriptor("messageFrom", beanClass, "getMessageFrom", null);
            pd_MessageFrom.setShortDescription("This property includes the value of the from header of the last retrieved message.");
            PropertyDescriptor pd_MessageHeaders = new PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", null);
            pd_MessageHeaders.setShortDescription("This property includes a collection of the message headers as retrieved from the server.");
            PropertyDescriptor pd_MessageHeadersString = new PropertyDescriptor("messageHeadersString", beanClass, "getMessageHeadersString", null);
            pd_MessageHeadersString.setShortDescription("This property includes a string representation of the full headers of the message as retrieved from the server.");
            // messageNumber is writable.
            PropertyDescriptor pd_MessageNumber = new PropertyDescriptor("messageNumber", beanClass, "getMessageNumber", "setMessageNumber");
            pd_MessageNumber.setShortDescription("This property includes the current (selected) message.");
            // messageRecipients is the only hidden one among the read-only message descriptors.
            PropertyDescriptor pd_MessageRecipients = new PropertyDescriptor("messageRecipients", beanClass, "getMessageRecipients", null);
            pd_MessageRecipients.setShortDescription("This property includes a collection of recipients for the current message.");
            pd_MessageRecipients.setHidden(true);
            PropertyDescriptor pd_MessageReplyTo = new PropertyDescriptor("messageReplyTo", beanClass, "getMessageReplyTo", null);
            pd_MessageReplyTo.setShortDescription("This property includes the value of the Reply-To header of the last retrieved message.");
            PropertyDescriptor pd_MessageSubject = new PropertyDescriptor("messageSubject", beanClass, "getMessageSubject", null);
            pd_MessageSubject.setShortDescription("This property includes the value of the Subject header of the last retrieved message.");
            PropertyDescriptor pd_MessageText = new PropertyDescriptor("messageText", beanClass, "getMessageText", null);
            pd_MessageText.setShortDescription("This property includes the full text of the message as retrieved from the server.");
            PropertyDescriptor pd_MessageTo = new PropertyDescriptor("messageTo", beanClass, "getMessageTo", null);
            pd_MessageTo.setShortDescription("This property includes the value of the To header of the last retrieved message.");
            // The password has both a getter and a setter, so tools that show all properties can
            // read it back.
            PropertyDescriptor pd_Password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
            pd_Password.setShortDescription("This property includes the password for the mailbox user.");
            // The SSL* descriptors keep capitalized names, so the accessor names on POP must keep
            // the same capitalization.
            PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
            pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
            PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
            pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
            // SSLEnabled is hidden while still writable, like mailPort.
            PropertyDescriptor pd_SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
            pd_SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
            pd_SSLEnabled.setHidden(true);
            PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
            pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
            // SSLProvider values are shown as the tag names defined by
            // POPSSLProviderPropertyEditor, codes 0 to 2.
            pd_SSLProvider.setPropertyEditorClass(POPSSLProviderPropertyEditor.class);
            // SSLServerCert is read-only; it reports on the last connection rather than
            // configuring the next one.
            PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
            pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
            PropertyDescriptor pd_SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
            pd_SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
            // SSLStartMode values are shown as the tag names defined by
            // POPSSLStartModePropertyEditor, codes 0 to 3.
            pd_SSLStartMode.setPropertyEditorClass(POPSSLStartModePropertyEditor.class);
            PropertyDescriptor pd_Timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
            pd_Timeout.setShortDescription("The timeout for the class.");
            PropertyDescriptor pd_User = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
            pd_User.setShortDescription("This property includes the user identifier for the mailbox.");
            // Holds 33 named descriptors followed by About and RuntimeLicense. A descriptor built
            // above but left out of this array would not reach tools.
            return new PropertyDescriptor[] {
            pd_AuthMechanism,
            pd_Connected,
            pd_Firewall,
            pd_Idle,
            pd_IncludeHeaders,
            pd_LastReply,
            pd_LocalFile,
            pd_LocalHost,
            pd_MailPort,
            pd_MailServer,
            pd_MaxLines,
            pd_Message,
            pd_MessageCc,
            pd_MessageCount,
            pd_MessageDate,
            pd_MessageFrom,
            pd_MessageHeaders,
            pd_MessageHeadersString,
            pd_MessageNumber,
            pd_MessageRecipients,
            pd_MessageReplyTo,
            pd_MessageSubject,
            pd_MessageText,
            pd_MessageTo,
            pd_Password,
            pd_SSLAcceptServerCert,
            pd_SSLCert,
            pd_SSLEnabled,
            pd_SSLProvider,
            pd_SSLServerCert,
            pd_SSLStartMode,
            pd_Timeout,
            pd_User,
            pd_About, 
            pd_RuntimeLicense
        };
        } catch(IntrospectionException ex) {
            // One bad accessor name aborts the whole method: the trace is printed, and the null
            // result tells the Introspector to fall back to automatic analysis of POP.
            ex.printStackTrace();
            return null;
        }
    }
}
