/*
 * Gives JavaBeans introspection an explicit description of MCast. getPropertyDescriptors binds
 * each property name to MCast's accessor methods, adds short descriptions, hides the less common
 * properties and attaches custom editors to About and RuntimeLicense. If any named accessor cannot
 * be found, the whole list becomes null, which lets the Introspector fall back to automatic
 * analysis.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MCastBeanInfo extends SimpleBeanInfo
{
  /**
   * Target of every descriptor. The getter and setter names below must exist on this class, or the
   * descriptor constructor throws IntrospectionException.
   */
  Class beanClass = MCast.class;
  @Override
  public Image getIcon(int iconKind)
  {
    // Null for every iconKind, so tools show no bean icon.
    return null;
  }
  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      PropertyDescriptor about = new PropertyDescriptor(
        "About",
        beanClass,
        "getAbout",
        "setAbout"
      );
      // About is edited with MCastAboutPropertyEditor rather than a default text editor.
      about.setPropertyEditorClass(MCastAboutPropertyEditor.class);
      PropertyDescriptor runtimeLicense = new PropertyDescriptor(
        "RuntimeLicense",
        beanClass,
        "getRuntimeLicense",
        "setRuntimeLicense"
      );
      runtimeLicense.setPropertyEditorClass(MCastRuntimeLicensePropertyEditor.class);
      // A null setter name makes acceptData and active read-only, matching MCast's is-getters with
      // no setters.
      PropertyDescriptor acceptDataDesc = new PropertyDescriptor(
        "acceptData",
        beanClass,
        "isAcceptData",
        null
      );
      acceptDataDesc.setShortDescription("This property indicates whether data reception is currently enabled.");
      // Hidden descriptors remain listed, but tools may leave them out of normal views. Five are
      // hidden: acceptData, active, loopback, receiveInterface and sendInterface.
      acceptDataDesc.setHidden(true);
      PropertyDescriptor activeDesc = new PropertyDescriptor(
        "active",
        beanClass,
        "isActive",
        null
      );
      activeDesc.setShortDescription("This property indicates whether the class is active.");
      activeDesc.setHidden(true);
      PropertyDescriptor localHostDesc = new PropertyDescriptor(
        "localHost",
        beanClass,
        "getLocalHost",
        "setLocalHost"
      );
      localHostDesc.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor localPortDesc = new PropertyDescriptor(
        "localPort",
        beanClass,
        "getLocalPort",
        "setLocalPort"
      );
      localPortDesc.setShortDescription("This property includes the User Datagram Protocol (UDP) port in the local host where MCast binds.");
      PropertyDescriptor loopbackDesc = new PropertyDescriptor(
        "loopback",
        beanClass,
        "isLoopback",
        "setLoopback"
      );
      loopbackDesc.setShortDescription("This property enables or disables loopback of data sent to the multicast group.");
      loopbackDesc.setHidden(true);
      PropertyDescriptor multicastGroupDesc = new PropertyDescriptor(
        "multicastGroup",
        beanClass,
        "getMulticastGroup",
        "setMulticastGroup"
      );
      multicastGroupDesc.setShortDescription("This property includes the multicast group to join or leave.");
      PropertyDescriptor receiveInterfaceDesc = new PropertyDescriptor(
        "receiveInterface",
        beanClass,
        "getReceiveInterface",
        "setReceiveInterface"
      );
      receiveInterfaceDesc.setShortDescription("This property includes the interface with which to receive multicast packets. If empty, the default is used.");
      receiveInterfaceDesc.setHidden(true);
      PropertyDescriptor remoteHostDesc = new PropertyDescriptor(
        "remoteHost",
        beanClass,
        "getRemoteHost",
        "setRemoteHost"
      );
      remoteHostDesc.setShortDescription("This property includes the address of the remote host (multicast group).");
      PropertyDescriptor remotePortDesc = new PropertyDescriptor(
        "remotePort",
        beanClass,
        "getRemotePort",
        "setRemotePort"
      );
      remotePortDesc.setShortDescription("This property includes the User Datagram Protocol (UDP) port on the remote host.");
      PropertyDescriptor sendInterfaceDesc = new PropertyDescriptor(
        "sendInterface",
        beanClass,
        "getSendInterface",
        "setSendInterface"
      );
      sendInterfaceDesc.setShortDescription("This property includes the interface from which multicast packets are sent. If empty, the default is used.");
      sendInterfaceDesc.setHidden(true);
      PropertyDescriptor timeToLiveDesc = new PropertyDescriptor(
        "timeToLive",
        beanClass,
        "getTimeToLive",
        "setTimeToLive"
      );
      timeToLiveDesc.setShortDescription("This property includes the maximum number of subnets that a multicast datagram can traverse.");

      // Returns thirteen descriptors: the eleven socket properties in alphabetical order, then
      // About and RuntimeLicense. Those last two get no short description and are not hidden.
      return new PropertyDescriptor []
        {
        acceptDataDesc, 
        activeDesc, 
        localHostDesc, 
        localPortDesc, 
        loopbackDesc, 
        multicastGroupDesc, 
        receiveInterfaceDesc, 
        remoteHostDesc, 
        remotePortDesc, 
        sendInterfaceDesc, 
        timeToLiveDesc, 
        about, 
        runtimeLicense 
        };
    }
    catch(IntrospectionException intEx)
    {
      // Returning null means one bad name drops all explicit descriptors, not just the one that
      // failed.
      intEx.printStackTrace();
      return null;
    }
  }
}
