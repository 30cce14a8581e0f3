/*
 * Supplies JavaBeans introspection metadata for the SMPP class so builder tools can list and edit
 * its properties. getPropertyDescriptors builds one PropertyDescriptor per property and binds each
 * to named accessor methods on beanClass. Where needed it also adds a short description, a hidden
 * flag or a custom editor class. A property given a null setter is read-only in tools. If any
 * named accessor cannot be found, the whole array is abandoned and null is returned, which the
 * Introspector takes as a signal to fall back on reflection over SMPP itself.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SMPPBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below is resolved against this class. If an accessor on SMPP is renamed
   * without updating the matching string here, the constructor throws IntrospectionException and
   * the entire descriptor array is lost, not just one entry.
   */
  Class beanClass = SMPP.class;

  /**
   * Returns null for every icon kind, which tools read as no icon being available.
   */
  public Image getIcon(int iconKind) {
  	return null;
  }

  /**
   * Builds all descriptors anew on each call, so every caller receives fresh objects it may
   * modify.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // About and RuntimeLicense carry custom editors but no short description; they are built
      // first here yet placed last in the returned array.
      PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pd_About.setPropertyEditorClass(SMPPAboutPropertyEditor.class);
      PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pd_RuntimeLicense.setPropertyEditorClass(SMPPRuntimeLicensePropertyEditor.class);
      // A null write method marks the property read-only, and setHidden asks tools to leave it out
      // of ordinary property sheets. connected, messageId and SSLEnabled are hidden, and
      // SSLEnabled stays writable despite that.
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("This property indicates whether the class is connected.");
      pd_connected.setHidden(true);
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pd_idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      pd_idle.setShortDescription("The current status of the class.");
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_messageExpiration = new PropertyDescriptor("messageExpiration", beanClass, "getMessageExpiration", "setMessageExpiration");
      pd_messageExpiration.setShortDescription("This property denotes the validity period of the current message.");
      PropertyDescriptor pd_messageId = new PropertyDescriptor("messageId", beanClass, "getMessageId", null);
      pd_messageId.setShortDescription("This property indicates the identifier of the most recently sent message.");
      pd_messageId.setHidden(true);
      PropertyDescriptor pd_messagePriority = new PropertyDescriptor("messagePriority", beanClass, "getMessagePriority", "setMessagePriority");
      pd_messagePriority.setShortDescription("This property indicates the priority level of the current message.");
      // Integer-coded properties get an editor whose getTags supplies symbolic names, so tools
      // offer a choice list instead of a raw number.
      pd_messagePriority.setPropertyEditorClass(SMPPMessagePriorityPropertyEditor.class);
      PropertyDescriptor pd_password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pd_password.setShortDescription("This property contains the user\'s password.");
      PropertyDescriptor pd_protocol = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
      pd_protocol.setShortDescription("This property defines the SMPP protocol to be used.");
      pd_protocol.setPropertyEditorClass(SMPPProtocolPropertyEditor.class);
      // recipients has only a getter, so tools can read the list but never assign a new one
      // through this descriptor.
      PropertyDescriptor pd_recipients = new PropertyDescriptor("recipients", beanClass, "getRecipients", null);
      pd_recipients.setShortDescription("This property includes the list of message recipients.");
      PropertyDescriptor pd_scheduledDelivery = new PropertyDescriptor("scheduledDelivery", beanClass, "getScheduledDelivery", "setScheduledDelivery");
      pd_scheduledDelivery.setShortDescription("This property tells the server when to deliver the current message.");
      PropertyDescriptor pd_senderAddress = new PropertyDescriptor("senderAddress", beanClass, "getSenderAddress", "setSenderAddress");
      pd_senderAddress.setShortDescription("This property contains the address of the External Short Messaging Entity (ESME).");
      PropertyDescriptor pd_serviceType = new PropertyDescriptor("serviceType", beanClass, "getServiceType", "setServiceType");
      pd_serviceType.setShortDescription("This property indicates the type of service for the current message.");
      pd_serviceType.setPropertyEditorClass(SMPPServiceTypePropertyEditor.class);
      PropertyDescriptor pd_SMPPPort = new PropertyDescriptor("SMPPPort", beanClass, "getSMPPPort", "setSMPPPort");
      pd_SMPPPort.setShortDescription("This property contains the server port for secure SMPP (default 2775).");
      PropertyDescriptor pd_SMPPServer = new PropertyDescriptor("SMPPServer", beanClass, "getSMPPServer", "setSMPPServer");
      pd_SMPPServer.setShortDescription("This property is the SMPP entity to which the class will connect.");
      PropertyDescriptor pd_SMPPVersion = new PropertyDescriptor("SMPPVersion", beanClass, "getSMPPVersion", "setSMPPVersion");
      pd_SMPPVersion.setShortDescription("This property indicates the SMPP version to be used throughout the connection.");
      pd_SMPPVersion.setPropertyEditorClass(SMPPSMPPVersionPropertyEditor.class);
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      pd_SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      pd_SSLEnabled.setHidden(true);
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      pd_SSLProvider.setPropertyEditorClass(SMPPSSLProviderPropertyEditor.class);
      // Passing null as the setter makes this one read-only, like connected, idle, messageId and
      // recipients.
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      pd_SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      pd_SSLStartMode.setPropertyEditorClass(SMPPSSLStartModePropertyEditor.class);
      PropertyDescriptor pd_systemType = new PropertyDescriptor("systemType", beanClass, "getSystemType", "setSystemType");
      pd_systemType.setShortDescription("This property contains a string representing the type of system during a connection.");
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor pd_userId = new PropertyDescriptor("userId", beanClass, "getUserId", "setUserId");
      pd_userId.setShortDescription("This property is used for identification with the SMPP service.");
      // This is the order tools receive: properties sorted alphabetically by name ignoring case,
      // with About and RuntimeLicense appended. A descriptor built above but left out of this list
      // is not reported to tools.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {pd_connected, pd_firewall, pd_idle, pd_localHost, pd_messageExpiration, pd_messageId, pd_messagePriority, pd_password, pd_protocol, pd_recipients, pd_scheduledDelivery, pd_senderAddress, pd_serviceType, pd_SMPPPort, pd_SMPPServer, pd_SMPPVersion, pd_SSLAcceptServerCert, pd_SSLCert, pd_SSLEnabled, pd_SSLProvider, pd_SSLServerCert, pd_SSLStartMode, pd_systemType, pd_timeout, pd_userId, pd_About, pd_RuntimeLicense};
      return pds;
    }
    catch (IntrospectionException e) { e.printStackTrace(); }
    // Null here means no explicit descriptors, so the Introspector derives properties by
    // reflection and the descriptions, hidden flags and editors above are all lost.
    return null;
  }

}
