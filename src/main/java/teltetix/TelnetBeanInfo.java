/*
 * Describes the Telnet bean's properties to JavaBeans introspection and builder tools. Each call
 * to getPropertyDescriptors builds fresh descriptors that bind a property name to getter and
 * setter method names on Telnet. Each descriptor also gets a short description or a custom editor,
 * and some are marked hidden. The About, RuntimeLicense, SSLProvider and SSLStartMode properties
 * use the dedicated editor classes in this package, which convert between stored values and text.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so every BeanInfo query not overridden here, such as bean or method
 * descriptors, returns the default null.
 */
public class TelnetBeanInfo extends SimpleBeanInfo {
  
  /**
   * Every descriptor below is resolved against this class, so each named accessor must exist on
   * Telnet or construction fails.
   */
  Class beanClass = Telnet.class;
  
  /**
   * Returning null for every icon type means tools show no icon for the bean.
   */
  public Image getIcon(int iconType) {
    return null;
  }
  
  /**
   * Builds the descriptor set anew on each call; if any one constructor throws
   * IntrospectionException, the whole set is abandoned.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      
      // About is listed by its capitalised name and edited through TelnetAboutPropertyEditor
      // rather than a default text field.
      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pdAbout.setPropertyEditorClass(TelnetAboutPropertyEditor.class);
      
      PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pdRuntimeLicense.setPropertyEditorClass(TelnetRuntimeLicensePropertyEditor.class);
      
      // A null write method name makes the descriptor read-only; acceptData, bytesSent, connected
      // and SSLServerCert are declared this way.
      PropertyDescriptor pdAcceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", null);
      pdAcceptData.setShortDescription("This property indicates whether data reception is currently enabled.");
      // Hidden descriptors stay available to introspection but are meant to be left out of builder
      // property sheets.
      pdAcceptData.setHidden(true);
      
      PropertyDescriptor pdBytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
      pdBytesSent.setShortDescription("This property includes the number of bytes actually sent after a call to the SendBytes method.");
      pdBytesSent.setHidden(true);
      
      PropertyDescriptor pdConnected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pdConnected.setShortDescription("This property indicates whether the class is connected.");
      pdConnected.setHidden(true);
      
      PropertyDescriptor pdFirewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pdFirewall.setShortDescription("A set of properties related to firewall access.");
      
      PropertyDescriptor pdKeepAlive = new PropertyDescriptor("keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
      pdKeepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
      
      PropertyDescriptor pdLinger = new PropertyDescriptor("linger", beanClass, "isLinger", "setLinger");
      pdLinger.setShortDescription("When set to True, this property ensures that connections are terminated gracefully.");
      
      PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      
      PropertyDescriptor pdLocalPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pdLocalPort.setShortDescription("This property includes the Transmission Control Protocol (TCP) port in the local host where the TCPClient binds.");
      
      PropertyDescriptor pdRemoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      pdRemoteHost.setShortDescription("This property includes the address of the remote host. Domain names are resolved to IP addresses.");
      
      PropertyDescriptor pdRemotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      pdRemotePort.setShortDescription("This property includes the secure Telnet port in the remote host (default is 23).");
      // remotePort stays writable through setRemotePort even though it is hidden from property
      // sheets.
      pdRemotePort.setHidden(true);
      
      PropertyDescriptor pdSSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pdSSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      
      PropertyDescriptor pdSSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pdSSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      
      PropertyDescriptor pdSSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      pdSSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      pdSSLEnabled.setHidden(true);
      
      PropertyDescriptor pdSSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pdSSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // SSLProvider is edited as an Integer: the editor shows the tags sslpAutomatic, sslpPlatform
      // or sslpInternal and stores 0, 1 or 2.
      pdSSLProvider.setPropertyEditorClass(TelnetSSLProviderPropertyEditor.class);
      
      PropertyDescriptor pdSSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pdSSLServerCert.setShortDescription("The server certificate for the last established connection.");
      
      PropertyDescriptor pdSSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      pdSSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      // SSLStartMode uses the same scheme, with four tags mapping to 0 through 3.
      pdSSLStartMode.setPropertyEditorClass(TelnetSSLStartModePropertyEditor.class);
      
      PropertyDescriptor pdTimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pdTimeout.setShortDescription("This property specifies the timeout for the class.");
      
      PropertyDescriptor pdTransparent = new PropertyDescriptor("transparent", beanClass, "isTransparent", "setTransparent");
      pdTransparent.setShortDescription("When this property is True, Telnet command processing is disabled.");
      
      // The array order fixes the listing order, with About and RuntimeLicense placed last
      // although they are built first.
      return new PropertyDescriptor[]{
        pdAcceptData,
        pdBytesSent,
        pdConnected,
        pdFirewall,
        pdKeepAlive,
        pdLinger,
        pdLocalHost,
        pdLocalPort,
        pdRemoteHost,
        pdRemotePort,
        pdSSLAcceptServerCert,
        pdSSLCert,
        pdSSLEnabled,
        pdSSLProvider,
        pdSSLServerCert,
        pdSSLStartMode,
        pdTimeout,
        pdTransparent,
        pdAbout,
        pdRuntimeLicense,
      };
    }
    catch (IntrospectionException e) {
      // A null return tells the Introspector to fall back to automatic analysis of Telnet instead
      // of using these descriptors.
      e.printStackTrace();
      return null;
    }
    
  }
}
