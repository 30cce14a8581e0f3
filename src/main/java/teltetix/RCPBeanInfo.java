/*
 * Describes RCP's bean properties to builder tools. Each PropertyDescriptor binds a property name
 * to RCP's getter and setter by method name and adds a short description. Some properties also get
 * a custom editor or are hidden. Tools read this array instead of introspecting RCP on their own.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *	BeanInfo for the RCP class.
 *
 */
public class RCPBeanInfo extends SimpleBeanInfo  {
  /**
   * Every descriptor looks its accessor names up on this class by reflection, so renaming a getter
   * or setter in RCP makes the constructor throw IntrospectionException.
   */
  Class beanClass = RCP.class;

  /**
   * Returning null means no icon is offered for any icon kind.
   */
  public Image getIcon(int iconKind) {
        return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Any IntrospectionException prints its stack trace and yields null, which by the BeanInfo
    // contract tells tools to fall back to automatic introspection.
    try {
      PropertyDescriptor p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p15;
      
      
      // RCP.setAbout ignores its argument, so this property only displays what its editor shows.
      p0 = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      p0.setPropertyEditorClass(RCPAboutPropertyEditor.class);    
      
      p15 = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      p15.setPropertyEditorClass(RCPRuntimeLicensePropertyEditor.class);
      
      
      p1 = new PropertyDescriptor("fileMode", beanClass, "getFileMode", "setFileMode");
      p1.setShortDescription("This property includes the file mode for the RemoteFile .");
      
      p2 = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      p2.setShortDescription("A set of properties related to firewall access.");
      
      // A null write method makes idle read-only, matching RCP, which has isIdle but no setter.
      p3 = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      p3.setShortDescription("The current status of the class.");
      
      p4 = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      p4.setShortDescription("This property includes the file on the local host.");
      
      p5 = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      p5.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      
      p6 = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      p6.setShortDescription("This property includes the Transmission Control Protocol (TCP) port in the local host where the class binds.");
      // Hidden properties are left out of builder property sheets, but code can still call
      // setLocalPort.
      p6.setHidden(true);
      
      p7 = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      p7.setShortDescription("This property includes the password associated with User .");
      
      p8 = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
      p8.setShortDescription("This property sets the protocol to use for the transfer.");
      // The tag editor lets tools show protRexec and protRshell instead of the raw 0 and 1.
      p8.setPropertyEditorClass(RCPProtocolPropertyEditor.class);
      
      
      p9 = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
      p9.setShortDescription("This property includes the file on the remote host.");
      
      p10 = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      p10.setShortDescription("This property includes the remote host to which to connect.");
      
      p11 = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      p11.setShortDescription("This property includes the port for the service (REXEC or RSHELL).");
      p11.setHidden(true);
      
      p12 = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      p12.setShortDescription("The timeout for the class.");
      
      p13 = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      p13.setShortDescription("This property includes identification of the remote user for a transfer.");
      
      
      // About and RuntimeLicense are placed after the transfer properties, and tools receive the
      // properties in this array's order.
      return new PropertyDescriptor[] {p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p0, p15};
      
    } catch (IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }

}
