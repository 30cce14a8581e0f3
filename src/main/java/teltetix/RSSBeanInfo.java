/*
 * Tells JavaBeans builder tools which properties the RSS bean has. getPropertyDescriptors names
 * each property's accessors on RSS, leaves some without a setter or marks them hidden, and
 * attaches editor classes such as RSSAuthSchemePropertyEditor and RSSAboutPropertyEditor. It
 * returns them in one fixed-order array. Compared with the REST descriptors, it adds channel,
 * items, RSSData and RSSVersion, and it has no buildDOM, contentType, from, HTTPMethod, postData,
 * statusLine, URL, validate or X properties. As with REST, one failed accessor lookup makes the
 * whole method return null.
 */
package teltetix;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RSSBeanInfo extends SimpleBeanInfo {

  /**
   * All descriptors resolve their getter and setter names against RSS. If any name is missing
   * there, or has mismatched types, the constructor throws IntrospectionException.
   */
  Class beanClass = RSS.class;

  /**
   * Nothing is cached in this object; every call to getPropertyDescriptors rebuilds its
   * descriptors.
   */
  public RSSBeanInfo() {
    super();
  }

  /**
   * A null result for every iconKind reports that no icon of any size or colour depth is supplied.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Builds fresh descriptors on every call. The first accessor that reflection cannot find aborts
   * the rest of the method, so a caller gets either all 32 descriptors or null.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
    // Built first but listed last in pds, so tools that follow array order show About and
    // RuntimeLicense after the feed properties.
    PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
    pd_About.setPropertyEditorClass(teltetix.RSSAboutPropertyEditor.class);
    PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
    pd_RuntimeLicense.setPropertyEditorClass(teltetix.RSSRuntimeLicensePropertyEditor.class);

      // The feature descriptors are declared in case-insensitive alphabetical order, and pds
      // repeats that order.
      PropertyDescriptor pd_accept = new PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
      pd_accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
      PropertyDescriptor pd_authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      pd_authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor pd_authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      pd_authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      // RSSAuthSchemePropertyEditor shows stored values 0 to 6 by name, for example 5 as
      // authNegotiate. Any other integer is shown as an empty string.
      pd_authScheme.setPropertyEditorClass(teltetix.RSSAuthSchemePropertyEditor.class);
      // channel has both accessors and is not hidden, so tools show it and can write it.
      PropertyDescriptor pd_channel = new PropertyDescriptor("channel", beanClass, "getChannel", "setChannel");
      pd_channel.setShortDescription("This property includes the channel data for the feed.");
      // No setter and hidden. cookies, namespaces, parsedHeaders, transferredData and
      // transferredHeaders share this read-only, tool-only treatment.
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("Whether the class is connected.");
      pd_connected.setHidden(true);
      PropertyDescriptor pd_cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      pd_cookies.setShortDescription("A collection of cookies.");
      pd_cookies.setHidden(true);
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pd_followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      pd_followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      pd_followRedirects.setPropertyEditorClass(teltetix.RSSFollowRedirectsPropertyEditor.class);
      // Read-only but not hidden, so tools display it without allowing edits. items and
      // SSLServerCert are treated the same way.
      PropertyDescriptor pd_idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      pd_idle.setShortDescription("The current status of the class.");
      // Writable but hidden, like otherHeaders, referer and RSSData: code can still set it while
      // ordinary property sheets leave it out.
      PropertyDescriptor pd_ifModifiedSince = new PropertyDescriptor("ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince");
      pd_ifModifiedSince.setShortDescription("This property includes a date determining the maximum age of the desired document.");
      pd_ifModifiedSince.setHidden(true);
      // A null write method leaves items without a setter on the descriptor.
      PropertyDescriptor pd_items = new PropertyDescriptor("items", beanClass, "getItems", null);
      pd_items.setShortDescription("This property includes a collection of items in the current RSS feed.");
      PropertyDescriptor pd_localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      pd_localFile.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_namespaces = new PropertyDescriptor("namespaces", beanClass, "getNamespaces", null);
      pd_namespaces.setShortDescription("This property includes a collection of namespaces in the current namespace stack.");
      pd_namespaces.setHidden(true);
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
      PropertyDescriptor pd_referer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
      pd_referer.setShortDescription("This property includes the referer URL/document (optional).");
      pd_referer.setHidden(true);
      // Both the name and the accessors begin with RSS in capitals. They are given verbatim, so
      // the Introspector's decapitalisation rules do not apply.
      PropertyDescriptor pd_RSSData = new PropertyDescriptor("RSSData", beanClass, "getRSSData", "setRSSData");
      pd_RSSData.setShortDescription("This property includes the complete text of the RSS XML file.");
      pd_RSSData.setHidden(true);
      // RSSVersion is the only descriptor here that uses RSSRSSVersionPropertyEditor.
      PropertyDescriptor pd_RSSVersion = new PropertyDescriptor("RSSVersion", beanClass, "getRSSVersion", "setRSSVersion");
      pd_RSSVersion.setShortDescription("This property includes the RSS protocol version of the current RSS feed.");
      pd_RSSVersion.setPropertyEditorClass(teltetix.RSSRSSVersionPropertyEditor.class);
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // Each enumerated property is tied to an RSS-specific editor class, not to the REST ones.
      pd_SSLProvider.setPropertyEditorClass(teltetix.RSSSSLProviderPropertyEditor.class);
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor pd_transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
      pd_transferredData.setShortDescription("This property includes the contents of the last response from the server.");
      pd_transferredData.setHidden(true);
      PropertyDescriptor pd_transferredDataLimit = new PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
      pd_transferredDataLimit.setShortDescription("This property includes the maximum number of bytes of data to be transferred.");
      PropertyDescriptor pd_transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
      pd_transferredHeaders.setShortDescription("The full set of headers as received from the server.");
      pd_transferredHeaders.setHidden(true);
      PropertyDescriptor pd_user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      pd_user.setShortDescription("This property includes a user name if authentication is to be used.");

      // Tools receive the properties in this order. The array holds all 30 feature descriptors
      // plus About and RuntimeLicense, 32 in total, and anything built above but missing here
      // would go unreported.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        pd_accept, 
        pd_authorization, 
        pd_authScheme, 
        pd_channel, 
        pd_connected, 
        pd_cookies, 
        pd_firewall, 
        pd_followRedirects, 
        pd_idle, 
        pd_ifModifiedSince, 
        pd_items, 
        pd_localFile, 
        pd_localHost, 
        pd_namespaces, 
        pd_otherHeaders, 
        pd_parsedHeaders, 
        pd_password, 
        pd_proxy, 
        pd_referer, 
        pd_RSSData, 
        pd_RSSVersion, 
        pd_SSLAcceptServerCert, 
        pd_SSLCert, 
        pd_SSLProvider,
        pd_SSLServerCert, 
        pd_timeout, 
        pd_transferredData, 
        pd_transferredDataLimit, 
        pd_transferredHeaders, 
        pd_user, 
        pd_About,
        pd_RuntimeLicense,
      };
      return pds; 
    } catch (IntrospectionException e) {
      // The caller only sees null, so this stack trace on standard error is the only record of
      // which accessor failed.
      e.printStackTrace();
    }
    // Reached only after an IntrospectionException. Null tells the Introspector to derive RSS's
    // properties by reflection instead.
    return null;
  }
}
