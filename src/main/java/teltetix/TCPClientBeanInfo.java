/*
 * Describes TCPClient's properties to JavaBeans introspection so that a visual builder can list
 * and edit them. Each descriptor ties a property name to its getter and, where given, setter on
 * TCPClient, and adds a short description, a hidden flag or a custom editor. The editors for
 * SSLProvider and SSLStartMode turn stored integer codes into named choices, and About and
 * RuntimeLicense also get their own editors. No icon is supplied.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The Introspector finds this class by the BeanInfo naming convention, being named after TCPClient
 * in the same package.
 */
public class TCPClientBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor looks its accessor methods up on this class, so renaming or retyping an
   * accessor there makes descriptor construction throw IntrospectionException.
   */
  Class beanClass = TCPClient.class;

  /**
   * Builds a new array on each call; a single failing descriptor discards all of them, because the
   * catch lies outside the whole sequence.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Passing null as the write method name, as acceptData does next, gives a read-only
      // property; built that way here are acceptData, bytesSent, connected, readyToSend,
      // recordLength and SSLServerCert.
      PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");      // the property descriptors
      // The editor class decides how the About value is shown and typed in a property sheet,
      // instead of the default editor for its type.
      pd_About.setPropertyEditorClass(TCPClientAboutPropertyEditor.class);
      PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pd_RuntimeLicense.setPropertyEditorClass(TCPClientRuntimeLicensePropertyEditor.class);
      PropertyDescriptor pd_acceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", null);
      pd_acceptData.setShortDescription("This property indicates whether data reception is currently enabled.");
      // A hidden property is flagged as not meant for display to people in a builder; its getter
      // still works for code.
      pd_acceptData.setHidden(true);
      PropertyDescriptor pd_bytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
      pd_bytesSent.setShortDescription("This property includes the number of bytes actually sent after a call to the SendBytes method.");
      pd_bytesSent.setHidden(true);
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("This property indicates whether the class is connected.");
      pd_connected.setHidden(true);
      PropertyDescriptor pd_EOL = new PropertyDescriptor("EOL", beanClass, "getEOL", "setEOL");
      pd_EOL.setShortDescription("This property is used to break the incoming data stream into chunks separated by EOL .");
      // EOL is hidden but, unlike the other hidden properties apart from singleLineMode and
      // SSLEnabled, it keeps a setter, so it stays writable.
      pd_EOL.setHidden(true);
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pd_keepAlive = new PropertyDescriptor("keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
      pd_keepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
      PropertyDescriptor pd_linger = new PropertyDescriptor("linger", beanClass, "isLinger", "setLinger");
      pd_linger.setShortDescription("When set to True, this property ensures that connections are terminated gracefully.");
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pd_localPort.setShortDescription("The TCP port in the local host where the class binds.");
      PropertyDescriptor pd_readyToSend = new PropertyDescriptor("readyToSend", beanClass, "isReadyToSend", null);
      pd_readyToSend.setShortDescription("This property indicates whether the class is ready to send data.");
      pd_readyToSend.setHidden(true);
      PropertyDescriptor pd_recordLength = new PropertyDescriptor("recordLength", beanClass, "getRecordLength", null);
      pd_recordLength.setShortDescription("This property indicates the length of received data records.");
      pd_recordLength.setHidden(true);
      PropertyDescriptor pd_remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      pd_remoteHost.setShortDescription("This property includes the address of the remote host. Domain names are resolved to IP addresses.");
      PropertyDescriptor pd_remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      pd_remotePort.setShortDescription("This property includes the Transmission Control Protocol (TCP) port in the remote host.");
      PropertyDescriptor pd_singleLineMode = new PropertyDescriptor("singleLineMode", beanClass, "isSingleLineMode", "setSingleLineMode");
      pd_singleLineMode.setShortDescription("This property includes a special mode for line-oriented protocols.");
      pd_singleLineMode.setHidden(true);
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      pd_SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      pd_SSLEnabled.setHidden(true);
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // With this editor a builder shows the integer code as one of the sslp tag names, for
      // example 1 as sslpPlatform.
      pd_SSLProvider.setPropertyEditorClass(TCPClientSSLProviderPropertyEditor.class);
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      pd_SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      // Shows the start mode code as a tag name, for example 2 as sslExplicit, and rejects any
      // text that is not one of the four tags.
      pd_SSLStartMode.setPropertyEditorClass(TCPClientSSLStartModePropertyEditor.class);
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("This property includes the timeout for the class.");

      // About and RuntimeLicense are built first but are placed at the end of the returned array.
      return new PropertyDescriptor[] { pd_acceptData, pd_bytesSent, pd_connected, pd_EOL, pd_firewall, pd_keepAlive, pd_linger, pd_localHost, pd_localPort, pd_readyToSend, pd_recordLength, pd_remoteHost, pd_remotePort, pd_singleLineMode, pd_SSLAcceptServerCert, pd_SSLCert, pd_SSLEnabled, pd_SSLProvider, pd_SSLServerCert, pd_SSLStartMode, pd_timeout, pd_About, pd_RuntimeLicense };

    }
    catch (IntrospectionException e) { e.printStackTrace(); }
    // Reached only after an IntrospectionException; a null result from a SimpleBeanInfo makes the
    // Introspector derive the properties by reflection instead.
    return null;   
  }
 
  /**
   * Returns null for every icon type, so tools fall back to showing no icon.
   */
  public Image getIcon(int iconType) { return null;  }
}
