/*
 * Describes SysLog to JavaBeans introspection. It binds each property name to its getter and
 * setter, gives About and RuntimeLicense custom editors, gives the other properties short
 * descriptions, and marks active and SSLEnabled hidden. getIcon returns null, so no icon is
 * offered.
 */
package teltetix;

public class SysLogBeanInfo extends java.beans.SimpleBeanInfo {
  /**
   * Every descriptor resolves its method names against this class, so a renamed SysLog accessor
   * shows up as an IntrospectionException below.
   */
  Class beanClass = teltetix.SysLog.class;

  public java.awt.Image getIcon(int iconType) {
    return null;
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {

     // Its write method is setAbout, which ignores its value, so edits made through the custom
     // editor leave the bean unchanged.
     java.beans.PropertyDescriptor About = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About.setPropertyEditorClass(SysLogAboutPropertyEditor.class);  

      java.beans.PropertyDescriptor RuntimeLicense = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      // This editor fills its value from the machine-key lookup whenever its text is read.
      RuntimeLicense.setPropertyEditorClass(SysLogRuntimeLicensePropertyEditor.class);  

      // A null setter name makes the property read-only; SSLServerCert below is registered the
      // same way because SysLog has no setter for it.
      java.beans.PropertyDescriptor active = new java.beans.PropertyDescriptor("active", beanClass, "isActive", null);
      active.setShortDescription("This property indicates whether the class is active.");
      // Hidden properties are still described but are meant to be left out of ordinary property
      // sheets; SSLEnabled is hidden the same way further down.
      active.setHidden(true);
      java.beans.PropertyDescriptor localHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      java.beans.PropertyDescriptor localPort = new java.beans.PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      localPort.setShortDescription("This property indicates the port in the local host where Syslog binds.");
      java.beans.PropertyDescriptor remoteHost = new java.beans.PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      remoteHost.setShortDescription("This property sets a specific host for outgoing log packets.");
      java.beans.PropertyDescriptor remotePort = new java.beans.PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      remotePort.setShortDescription("This property sets a specific port for outgoing log packets.");
      java.beans.PropertyDescriptor SSLAcceptServerCert = new java.beans.PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      java.beans.PropertyDescriptor SSLAuthenticateClients = new java.beans.PropertyDescriptor("SSLAuthenticateClients", beanClass, "isSSLAuthenticateClients", "setSSLAuthenticateClients");
      SSLAuthenticateClients.setShortDescription("If set to True, the server asks the client(s) for a certificate.");
      java.beans.PropertyDescriptor SSLCert = new java.beans.PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      java.beans.PropertyDescriptor SSLEnabled = new java.beans.PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      SSLEnabled.setShortDescription("This property indicates whether Secure Sockets Layer/Transport Layer Security (TLS/SSL) is enabled.");
      SSLEnabled.setHidden(true);
      java.beans.PropertyDescriptor SSLServerCert = new java.beans.PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      java.beans.PropertyDescriptor useTCP = new java.beans.PropertyDescriptor("useTCP", beanClass, "isUseTCP", "setUseTCP");
      useTCP.setShortDescription("This property specifies whether Transmission Control Protocol (TCP) is used.");

      // Returns all thirteen descriptors, with About and RuntimeLicense placed after the SysLog
      // properties.
      return new java.beans.PropertyDescriptor[] {active, localHost, localPort, remoteHost, remotePort, SSLAcceptServerCert, SSLAuthenticateClients, SSLCert, SSLEnabled, SSLServerCert, useTCP, About, RuntimeLicense};
    }
    catch (java.beans.IntrospectionException ex) {
      ex.printStackTrace();
      // If any one descriptor fails, the whole method returns null, which the BeanInfo contract
      // treats as a request for automatic introspection of SysLog instead.
      return null;
    }
  }
}
