/*
 * Describes the UDP bean to JavaBeans introspection by binding ten property names to UDP
 * accessors. Each descriptor carries a short description or a hidden flag, and About and
 * RuntimeLicense get custom editors. The descriptors are rebuilt on every call, and any missing
 * accessor aborts the whole set.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class UDPBeanInfo extends SimpleBeanInfo {

  /**
   * All descriptors resolve their getter and setter names against UDP, for example isDontRoute and
   * setDontRoute.
   */
  Class beanClass = UDP.class;

  /**
   * No icon is supplied for any requested icon type.
   */
  public Image getIcon(int iconType) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pdAbout.setPropertyEditorClass(UDPAboutPropertyEditor.class);

      PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pdRuntimeLicense.setPropertyEditorClass(UDPRuntimeLicensePropertyEditor.class);

      // acceptData and active have no setter name, so they are read-only, and both are hidden from
      // property sheets.
      PropertyDescriptor pdAcceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", null);
      pdAcceptData.setShortDescription("This property indicates whether data reception is currently enabled.");
      pdAcceptData.setHidden(true);

      PropertyDescriptor pdActive = new PropertyDescriptor("active", beanClass, "isActive", null);
      pdActive.setShortDescription("This property indicates whether the class is active.");
      pdActive.setHidden(true);

      // dontRoute is hidden yet writable, since setDontRoute is still bound.
      PropertyDescriptor pdDontRoute = new PropertyDescriptor("dontRoute", beanClass, "isDontRoute", "setDontRoute");
      pdDontRoute.setShortDescription("If this property is set to True, it forces the socket to send data directly to the interface (no routing).");
      pdDontRoute.setHidden(true);

      PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      // localPort, remoteHost, remotePort and timeToLive are visible read-write properties whose
      // setters can throw TelteTixException.
      PropertyDescriptor pdLocalPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pdLocalPort.setShortDescription("This property includes the User Datagram Protocol (UDP) port in the local host where UDP binds.");

      PropertyDescriptor pdRemoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      pdRemoteHost.setShortDescription("This property includes the address of the remote host. Domain names are resolved to IP addresses.");

      PropertyDescriptor pdRemotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      pdRemotePort.setShortDescription("This property specifies the User Datagram Protocol (UDP) port in the remote host.");

      PropertyDescriptor pdTimeToLive = new PropertyDescriptor("timeToLive", beanClass, "getTimeToLive", "setTimeToLive");
      pdTimeToLive.setShortDescription("This property specifies the maximum number of subnets that a datagram can traverse.");

      // Listing order follows this array, which leaves About and RuntimeLicense at the end.
      return new PropertyDescriptor[]{
          pdAcceptData,
          pdActive,
          pdDontRoute,
          pdLocalHost,
          pdLocalPort,
          pdRemoteHost,
          pdRemotePort,
          pdTimeToLive,
          pdAbout,
          pdRuntimeLicense,
      };
    }
    catch (IntrospectionException e) {
      // Returning null makes the Introspector derive UDP's properties automatically instead.
      e.printStackTrace();
      return null;
    }

  }
}
