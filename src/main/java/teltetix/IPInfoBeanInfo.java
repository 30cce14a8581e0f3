/*
 * Describes IPInfo to JavaBeans tools: getPropertyDescriptors binds each property name to IPInfo
 * accessor methods given as strings, adds a short description, hides two properties and gives
 * About and RuntimeLicense their own property editors. A missing or mismatched accessor makes
 * PropertyDescriptor throw IntrospectionException, which turns the whole result into null. The
 * returned array lists the engine-backed properties first and the two editor-backed ones last.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IPInfoBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor is resolved against this class, so renaming an IPInfo accessor without
   * updating its string here breaks introspection for all properties.
   */
  Class beanClass = IPInfo.class;

  /**
   * Returning null for every icon type tells tools that no icon is supplied.
   */
  public Image getIcon(int iconType) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // About is shown through IPInfoAboutPropertyEditor; its write method setAbout discards
      // values, so edits to it have no effect.
      PropertyDescriptor _about = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");
      _about.setPropertyEditorClass(teltetix.IPInfoAboutPropertyEditor.class);
      // RuntimeLicense gets IPInfoRuntimeLicensePropertyEditor, whose text is refreshed from the
      // machine key lookup each time it is read.
      PropertyDescriptor _runtimeLicense = new PropertyDescriptor ("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _runtimeLicense.setPropertyEditorClass(teltetix.IPInfoRuntimeLicensePropertyEditor.class);

    // A null write-method name makes a property read-only; this holds for all but adapterIndex,
    // hostAddress, hostName, pendingRequests, About and RuntimeLicense.
    PropertyDescriptor _AdapterBroadcastAddress = new PropertyDescriptor("adapterBroadcastAddress", beanClass, "getAdapterBroadcastAddress", null);
    _AdapterBroadcastAddress.setShortDescription("This property includes the broadcast address of the adapter.");  
    
    
    // Primitive int and boolean properties work because PropertyDescriptor takes the property type
    // from the return type of the named read method.
    PropertyDescriptor _AdapterCount = new PropertyDescriptor("adapterCount", beanClass, "getAdapterCount", null);
    _AdapterCount.setShortDescription("This property includes the number of adapters in the system.");  
    
    
    PropertyDescriptor _AdapterDescription = new PropertyDescriptor("adapterDescription", beanClass, "getAdapterDescription", null);
    _AdapterDescription.setShortDescription("This property includes the description of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterDeviceIndex = new PropertyDescriptor("adapterDeviceIndex", beanClass, "getAdapterDeviceIndex", null);
    _AdapterDeviceIndex.setShortDescription("This property includes the system index of the adapter identified by AdapterIndex .");  
    
    
    // Boolean properties name an is-prefixed getter explicitly; naming a get-prefixed one would
    // throw IntrospectionException, since IPInfo declares none.
    PropertyDescriptor _AdapterDHCPEnabled = new PropertyDescriptor("adapterDHCPEnabled", beanClass, "isAdapterDHCPEnabled", null);
    _AdapterDHCPEnabled.setShortDescription("This property shows whether or not the adapter identified by AdapterIndex has been DHCP enabled.");  
    
    
    PropertyDescriptor _AdapterDHCPServer = new PropertyDescriptor("adapterDHCPServer", beanClass, "getAdapterDHCPServer", null);
    _AdapterDHCPServer.setShortDescription("This property includes the DHCP server of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterGateway = new PropertyDescriptor("adapterGateway", beanClass, "getAdapterGateway", null);
    _AdapterGateway.setShortDescription("This property includes the default gateway of the adapter identified by AdapterIndex .");  
    
    
    // Writable; setAdapterIndex throws TelteTixException on engine errors, which a tool calling
    // the setter by reflection receives wrapped in InvocationTargetException.
    PropertyDescriptor _AdapterIndex = new PropertyDescriptor("adapterIndex", beanClass, "getAdapterIndex", "setAdapterIndex");
    _AdapterIndex.setShortDescription("This property sets the current adapter.");  
    
    
    PropertyDescriptor _AdapterIPAddress = new PropertyDescriptor("adapterIPAddress", beanClass, "getAdapterIPAddress", null);
    _AdapterIPAddress.setShortDescription("This property includes the IP address of the adapter identified by AdapterIndex .");  
    
    
    // Lease times are String properties, carrying whatever text the engine's S and T methods
    // return.
    PropertyDescriptor _AdapterLeaseExpires = new PropertyDescriptor("adapterLeaseExpires", beanClass, "getAdapterLeaseExpires", null);
    _AdapterLeaseExpires.setShortDescription("This property includes the expiration date and time of the lease obtained by the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterLeaseObtained = new PropertyDescriptor("adapterLeaseObtained", beanClass, "getAdapterLeaseObtained", null);
    _AdapterLeaseObtained.setShortDescription("This property includes the date and time when the current lease was obtained by the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterName = new PropertyDescriptor("adapterName", beanClass, "getAdapterName", null);
    _AdapterName.setShortDescription("This property includes the name of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterOtherIPAddresses = new PropertyDescriptor("adapterOtherIPAddresses", beanClass, "getAdapterOtherIPAddresses", null);
    _AdapterOtherIPAddresses.setShortDescription("This property includes the other IP addresses leased by the adapter specified by AdapterIndex , if any.");  
    
    
    PropertyDescriptor _AdapterPhysicalAddress = new PropertyDescriptor("adapterPhysicalAddress", beanClass, "getAdapterPhysicalAddress", null);
    _AdapterPhysicalAddress.setShortDescription("This property includes the physical address of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterPrimaryWINSServer = new PropertyDescriptor("adapterPrimaryWINSServer", beanClass, "getAdapterPrimaryWINSServer", null);
    _AdapterPrimaryWINSServer.setShortDescription("This property includes the primary WINS server of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterSecondaryWINSServer = new PropertyDescriptor("adapterSecondaryWINSServer", beanClass, "getAdapterSecondaryWINSServer", null);
    _AdapterSecondaryWINSServer.setShortDescription("This property includes the secondary WINS server of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterStatus = new PropertyDescriptor("adapterStatus", beanClass, "getAdapterStatus", null);
    _AdapterStatus.setShortDescription("This property returns the current status of the adapter.");  
    
    
    PropertyDescriptor _AdapterSubnetMask = new PropertyDescriptor("adapterSubnetMask", beanClass, "getAdapterSubnetMask", null);
    _AdapterSubnetMask.setShortDescription("This property includes the subnet of the adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterType = new PropertyDescriptor("adapterType", beanClass, "getAdapterType", null);
    _AdapterType.setShortDescription("This property includes the type of adapter identified by AdapterIndex .");  
    
    
    PropertyDescriptor _AdapterUsesWINS = new PropertyDescriptor("adapterUsesWINS", beanClass, "isAdapterUsesWINS", null);
    _AdapterUsesWINS.setShortDescription("This property includes the shows whether or not the adapter identified by AdapterIndex uses WINS.");  
    
    
    // ARPProxy, DHCPScope, DNSEnabled and DNSServer keep a leading capital;
    // Introspector.decapitalize leaves names whose first two letters are capitals unchanged, so
    // these names match what automatic analysis would derive.
    PropertyDescriptor _ARPProxy = new PropertyDescriptor("ARPProxy", beanClass, "isARPProxy", null);
    _ARPProxy.setShortDescription("This property shows whether the local computer is acting as an Address Resolution Protocol (ARP) proxy.");  
    
    
    PropertyDescriptor _DHCPScope = new PropertyDescriptor("DHCPScope", beanClass, "getDHCPScope", null);
    _DHCPScope.setShortDescription("This property includes the DHCP scope of the DHCP server.");  
    
    
    PropertyDescriptor _DNSEnabled = new PropertyDescriptor("DNSEnabled", beanClass, "isDNSEnabled", null);
    _DNSEnabled.setShortDescription("This property shows whether DNS is enabled on the local computer.");  
    
    
    PropertyDescriptor _DNSServer = new PropertyDescriptor("DNSServer", beanClass, "getDNSServer", null);
    _DNSServer.setShortDescription("This property includes the address of the DNS server.");  
    
    
    PropertyDescriptor _DomainName = new PropertyDescriptor("domainName", beanClass, "getDomainName", null);
    _DomainName.setShortDescription("This property includes the current network domain on which the system resides.");  
    
    
    // hostAddress and hostName form the writable pair whose setters call the engine's String
    // overloads h and i.
    PropertyDescriptor _HostAddress = new PropertyDescriptor("hostAddress", beanClass, "getHostAddress", "setHostAddress");
    _HostAddress.setShortDescription("This property includes an internet address in dotted format. When set, it initiates a search for the corresponding host name.");  
    
    
    PropertyDescriptor _HostAliases = new PropertyDescriptor("hostAliases", beanClass, "getHostAliases", null);
    _HostAliases.setShortDescription("This property includes other names corresponding to the host with the name HostName.");  
    
    
    PropertyDescriptor _HostName = new PropertyDescriptor("hostName", beanClass, "getHostName", "setHostName");
    _HostName.setShortDescription("This property includes the domain name of an internet host. When set, it initiates a search for the corresponding address(es).");  
    
    
    PropertyDescriptor _LocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", null);
    _LocalHost.setShortDescription("This property includes the name of the local host.");  
    
    
    PropertyDescriptor _NodeType = new PropertyDescriptor("nodeType", beanClass, "getNodeType", null);
    _NodeType.setShortDescription("This property includes the type of node for the system.");  
    
    
    PropertyDescriptor _OtherAddresses = new PropertyDescriptor("otherAddresses", beanClass, "getOtherAddresses", null);
    _OtherAddresses.setShortDescription("This property includes other addresses for the host identified by HostName (for multihomed hosts).");  
    
    
    PropertyDescriptor _OtherDNSServers = new PropertyDescriptor("otherDNSServers", beanClass, "getOtherDNSServers", null);
    _OtherDNSServers.setShortDescription("This property includes other DNS servers configured for the host machine.");  
    
    // Hidden descriptors are meant for tool use and are usually left off property sheets, while
    // the getter itself stays public.
    _OtherDNSServers.setHidden(true);
    
    
    // Writable; setPendingRequests forwards to engine.h(int), the same call the IPInfo constructor
    // makes with 0.
    PropertyDescriptor _PendingRequests = new PropertyDescriptor("pendingRequests", beanClass, "getPendingRequests", "setPendingRequests");
    _PendingRequests.setShortDescription("This property includes the number of requests awaiting completion.");  
    
    
    // Read-only int; IPInfo offers no setter for it.
    PropertyDescriptor _RequestId = new PropertyDescriptor("requestId", beanClass, "getRequestId", null);
    _RequestId.setShortDescription("This property includes the handle of the last request.");  
    
    
    PropertyDescriptor _RoutingEnabled = new PropertyDescriptor("routingEnabled", beanClass, "isRoutingEnabled", null);
    _RoutingEnabled.setShortDescription("This property shows whether routing is enabled on the local computer.");  
    
    // routingEnabled is the second of the two hidden properties, alongside otherDNSServers.
    _RoutingEnabled.setHidden(true);
    

      // A descriptor built above but left out of this array would be invisible to tools; all 37
      // are included, with About and RuntimeLicense last.
      return new PropertyDescriptor[] {_AdapterBroadcastAddress, _AdapterCount, _AdapterDescription, _AdapterDeviceIndex, _AdapterDHCPEnabled, _AdapterDHCPServer, _AdapterGateway, _AdapterIndex, _AdapterIPAddress, _AdapterLeaseExpires, _AdapterLeaseObtained, _AdapterName, _AdapterOtherIPAddresses, _AdapterPhysicalAddress, _AdapterPrimaryWINSServer, _AdapterSecondaryWINSServer, _AdapterStatus, _AdapterSubnetMask, _AdapterType, _AdapterUsesWINS, _ARPProxy, _DHCPScope, _DNSEnabled, _DNSServer, _DomainName, _HostAddress, _HostAliases, _HostName, _LocalHost, _NodeType, _OtherAddresses, _OtherDNSServers, _PendingRequests, _RequestId, _RoutingEnabled, _about, _runtimeLicense};
    }
    catch (IntrospectionException ex) {
      // Returning null tells the Introspector to fall back to automatic analysis of IPInfo instead
      // of using this property list.
      ex.printStackTrace();
      return null;
    }
  }

}
