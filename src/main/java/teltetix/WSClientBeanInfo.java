/*
 * Describes WSClient's bean properties to the java.beans Introspector, so a visual builder can
 * list, label and edit them. getPropertyDescriptors binds each property name to its getter and,
 * where present, its setter on WSClient, adds a short description, hides runtime-only properties,
 * and attaches the package's tag-based editors to the integer choice properties. getIcon supplies
 * no image, and any introspection failure makes the whole descriptor set null.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WSClientBeanInfo extends SimpleBeanInfo {
  
  /**
   * Every descriptor is resolved against this class, so the target must declare each getter and
   * setter named below.
   */
  Class beanClass = WSClient.class;
  
  /**
   * Returns null for every iconType, so builders show no icon for this bean.
   */
  public Image getIcon(int iconType){
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Each PropertyDescriptor constructor looks up the named methods on beanClass by reflection
      // and throws IntrospectionException if one is missing or has the wrong signature, which
      // sends control to the catch block.
      PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // About and RuntimeLicense get custom editors but no short description, and they are neither
      // hidden nor placed in alphabetical position in the returned array.
      pd_About.setPropertyEditorClass(WSClientAboutPropertyEditor.class);
      // RuntimeLicense's editor sets its value from a machine-key check each time the builder
      // reads its text.
      PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pd_RuntimeLicense.setPropertyEditorClass(WSClientRuntimeLicensePropertyEditor.class);
      
      
      // A null write method name makes acceptData read-only, as with the other status properties
      // below that pass null.
      PropertyDescriptor pd_acceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", null);
      pd_acceptData.setShortDescription("This property indicates whether data reception is currently enabled.");
      // Hidden properties stay usable from code but are meant to be left off a builder's property
      // sheet; most of the hidden ones here are read-only status values.
      pd_acceptData.setHidden(true);
      PropertyDescriptor pd_authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      pd_authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor pd_authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      pd_authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      // The attached editor converts between Integer values and tag names such as authNtlm, so the
      // builder offers a fixed choice list.
      pd_authScheme.setPropertyEditorClass(WSClientAuthSchemePropertyEditor.class);
      PropertyDescriptor pd_bytesSent = new PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
      pd_bytesSent.setShortDescription("This property includes the number of bytes actually sent after a call to the SendBytes method.");
      pd_bytesSent.setHidden(true);
      // The editor limits builder choices to cmtdNone (0) and cmtdDeflate (1).
      PropertyDescriptor pd_compressionMethod = new PropertyDescriptor("compressionMethod", beanClass, "getCompressionMethod", "setCompressionMethod");
      pd_compressionMethod.setShortDescription("This property determines whether the class will request that data in the connection be compressed.");
      pd_compressionMethod.setPropertyEditorClass(WSClientCompressionMethodPropertyEditor.class);
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("Whether the class is connected.");
      pd_connected.setHidden(true);
      PropertyDescriptor pd_cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      pd_cookies.setShortDescription("A collection of cookies.");
      pd_cookies.setHidden(true);
      // Uses WSClientDataFormatPropertyEditor, whose values 0, 1, 2, 9 and 10 equal the dfX
      // constants WSConnection declares.
      PropertyDescriptor pd_dataFormat = new PropertyDescriptor("dataFormat", beanClass, "getDataFormat", "setDataFormat");
      pd_dataFormat.setShortDescription("This property includes the format of the data being sent.");
      pd_dataFormat.setPropertyEditorClass(WSClientDataFormatPropertyEditor.class);
      // firewall and proxy have read and write methods but no editor, so the builder uses whatever
      // default editor applies to their type.
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      // The editor maps frNever, frAlways and frSameScheme to 0, 1 and 2.
      PropertyDescriptor pd_followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      pd_followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      pd_followRedirects.setPropertyEditorClass(WSClientFollowRedirectsPropertyEditor.class);
      PropertyDescriptor pd_lineMode = new PropertyDescriptor("lineMode", beanClass, "isLineMode", null);
      pd_lineMode.setShortDescription("This property indicates whether the class will fire DataIn for each line received.");
      pd_lineMode.setHidden(true);
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pd_localPort.setShortDescription("The TCP port in the local host where the class binds.");
      PropertyDescriptor pd_origin = new PropertyDescriptor("origin", beanClass, "getOrigin", "setOrigin");
      pd_origin.setShortDescription("This property includes the Origin header field value.");
      pd_origin.setHidden(true);
      PropertyDescriptor pd_otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      pd_otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      pd_otherHeaders.setHidden(true);
      PropertyDescriptor pd_parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      pd_parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      pd_parsedHeaders.setHidden(true);
      PropertyDescriptor pd_password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pd_password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor pd_proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      pd_proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor pd_readyToSend = new PropertyDescriptor("readyToSend", beanClass, "isReadyToSend", null);
      pd_readyToSend.setShortDescription("This property indicates whether the class is ready to send data.");
      pd_readyToSend.setHidden(true);
      // Among the SSL properties only SSLProvider takes a custom editor; SSLServerCert is
      // read-only but, unlike the other read-only properties, not hidden.
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // The editor offers sslpAutomatic, sslpPlatform and sslpInternal as 0, 1 and 2.
      pd_SSLProvider.setPropertyEditorClass(WSClientSSLProviderPropertyEditor.class);
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_subProtocols = new PropertyDescriptor("subProtocols", beanClass, "getSubProtocols", "setSubProtocols");
      pd_subProtocols.setShortDescription("This property includes optional subprotocols supported by the client.");
      pd_subProtocols.setHidden(true);
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("This property includes the timeout for the class.");
      PropertyDescriptor pd_transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
      pd_transferredHeaders.setShortDescription("The full set of headers as received from the server.");
      pd_transferredHeaders.setHidden(true);
      PropertyDescriptor pd_URL = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
      pd_URL.setShortDescription("This property specifies the URL that the Connect method will connect to.");
      PropertyDescriptor pd_user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      pd_user.setShortDescription("This property includes a user name if authentication is to be used.");
      
      // The array lists properties in case-insensitive alphabetical order, with About and
      // RuntimeLicense appended last; a descriptor built above but missing from this list is not
      // published.
      return new PropertyDescriptor[] {
        pd_acceptData, pd_authorization, pd_authScheme, pd_bytesSent, pd_compressionMethod, pd_connected, pd_cookies, pd_dataFormat, pd_firewall, pd_followRedirects, pd_lineMode, pd_localHost, pd_localPort, pd_origin, pd_otherHeaders, pd_parsedHeaders, pd_password, pd_proxy, pd_readyToSend, pd_SSLAcceptServerCert, pd_SSLCert, pd_SSLProvider, pd_SSLServerCert, pd_subProtocols, pd_timeout, pd_transferredHeaders, pd_URL, pd_user,
        pd_About, pd_RuntimeLicense,
      };
    }
    catch (IntrospectionException e) {
      // One bad name anywhere above discards all descriptors; the trace is printed, and a null
      // result makes the Introspector fall back to its own reflection over WSClient.
      e.printStackTrace();
      return null;
    }
  }
  
}
