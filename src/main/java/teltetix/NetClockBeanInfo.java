/*
 * Describes NetClock's bean properties to builder tools: eight core properties plus About and
 * RuntimeLicense, each tied to its getter and, when writable, to its setter. Protocol, About and
 * RuntimeLicense get custom editors, and localTime, serverTime and timePort are marked hidden.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetClockBeanInfo extends SimpleBeanInfo {
  Class beanClass = NetClock.class;

  /**
   * Null means no icon is supplied for any icon kind.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor [] props = null;
    try {
      PropertyDescriptor about = new PropertyDescriptor("About",beanClass,"getAbout","setAbout");
      about.setPropertyEditorClass(NetClockAboutPropertyEditor.class);
      PropertyDescriptor runtimeLicense = new PropertyDescriptor("RuntimeLicense",beanClass,"getRuntimeLicense","setRuntimeLicense");
      runtimeLicense.setPropertyEditorClass(NetClockRuntimeLicensePropertyEditor.class);
      PropertyDescriptor idle,localHost,localTime,protocol,serverTime,timeout,timePort,timeServer;

      // A null setter name makes the property read-only, as for idle, localTime and serverTime.
      idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      idle.setShortDescription("The current status of the class."); 

      localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted."); 

      localTime = new PropertyDescriptor("localTime", beanClass, "getLocalTime", null);
      localTime.setShortDescription("This property includes the time returned by the TimeServer converted to local time."); 
      localTime.setHidden(true);

      protocol = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
      protocol.setShortDescription("This property is the protocol used by the class."); 
      protocol.setPropertyEditorClass(NetClockProtocolPropertyEditor.class);

      serverTime = new PropertyDescriptor("serverTime", beanClass, "getServerTime", null);
      serverTime.setShortDescription("This property includes the time returned by the TimeServer ."); 
      serverTime.setHidden(true);

      timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      timeout.setShortDescription("The timeout for the class."); 

      timePort = new PropertyDescriptor("timePort", beanClass, "getTimePort", "setTimePort");
      timePort.setShortDescription("This property includes the User Datagram Protocol (UDP) port where the remote time server is listening."); 
      timePort.setHidden(true);

      timeServer = new PropertyDescriptor("timeServer", beanClass, "getTimeServer", "setTimeServer");
      timeServer.setShortDescription("This property includes the time server from which to request the time."); 

      props = new PropertyDescriptor[] {
        idle,
        localHost,
        localTime,
        protocol,
        serverTime,
        timeout,
        timePort,
        timeServer,
        about,
        runtimeLicense, 
      };
    }
    catch (IntrospectionException e) {
      // If any descriptor fails to build, props is never assigned and null is returned. Under the
      // BeanInfo contract, that tells the Introspector to fall back to reflection.
      e.printStackTrace();
    }
    return props;
  }
}
