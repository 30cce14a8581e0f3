/*
 * Describes the MX bean to JavaBeans introspection. getPropertyDescriptors builds one descriptor
 * per exposed property and attaches custom editors to About and RuntimeLicense. It marks DNSPort,
 * DNSServer and RequestId hidden so design tools can leave them out.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/*
* BeanInfo for the TelteTix MX class.
*
*/

public class MXBeanInfo extends SimpleBeanInfo {
  /**
   * Each descriptor resolves its getter and setter names against this class, so renaming an MX
   * accessor makes construction throw IntrospectionException.
   */
  Class beanClass = MX.class;

  /**
   * Returning null for every icon kind gives the bean no icon in builder tools.
   */
  public Image getIcon(int iconKind) {
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // MX.setAbout does nothing, so edits made through this editor never change the bean.
      PropertyDescriptor pAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pAbout.setPropertyEditorClass(MXAboutPropertyEditor.class);
      PropertyDescriptor pRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pRuntimeLicense.setPropertyEditorClass(MXRuntimeLicensePropertyEditor.class);
      
      PropertyDescriptor DNSPort = new PropertyDescriptor("DNSPort", beanClass, "getDNSPort", "setDNSPort");
      DNSPort.setShortDescription("This property includes the port where the DNS server is listening.");
      DNSPort.setHidden(true);
      PropertyDescriptor DNSServer = new PropertyDescriptor("DNSServer", beanClass, "getDNSServer", "setDNSServer");
      DNSServer.setShortDescription("This is the address of the DNS server.");
      DNSServer.setHidden(true);
      // A null write method makes idle, mailServer and status read-only in property sheets.
      PropertyDescriptor idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      idle.setShortDescription("The current status of the class.");
      PropertyDescriptor LocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor MailServer = new PropertyDescriptor("mailServer", beanClass, "getMailServer", null);
      MailServer.setShortDescription("This property includes the mail server with the lowest precedence value (lowest cost to reach).");
      PropertyDescriptor RequestId = new PropertyDescriptor("requestId", beanClass, "getRequestId", "setRequestId");
      RequestId.setShortDescription("This property identifies each request.");
      RequestId.setHidden(true);
      PropertyDescriptor Status = new PropertyDescriptor("status", beanClass, "getStatus", null);
      Status.setShortDescription("The status of the request is empty while in progress. This property is set to OK or to an error message upon completion.");
      PropertyDescriptor Timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      Timeout.setShortDescription("This property includes the timeout for the class.");
      return new PropertyDescriptor[] {
        DNSPort, 
        DNSServer, 
        idle, 
        LocalHost, 
        MailServer, 
        RequestId, 
        Status, 
        Timeout, 
        pAbout,
        pRuntimeLicense,
      };
    }
    catch (IntrospectionException ex) {
      // One bad accessor name loses the whole array, and null tells the Introspector to fall back
      // to its own reflection-based analysis.
      ex.printStackTrace();
      return null;
    }
  }


}
