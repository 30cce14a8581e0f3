/*
 * Describes the WebDAV bean's properties to JavaBeans introspection and visual builders.
 * getPropertyDescriptors binds each property name to its getter and, where writable, its setter,
 * then adds tooltip text, hides runtime-only properties and links enum-like or special properties
 * to this package's editor classes. The returned array sets the order in which properties are
 * listed, with About and RuntimeLicense placed last. If any name fails to resolve, the whole
 * method returns null.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WebDAVBeanInfo extends SimpleBeanInfo {
/**
 * Every descriptor is resolved against this class by reflection, so a renamed or missing bean
 * method shows up as an IntrospectionException below.
 */
Class beanClass = WebDAV.class;
/**
 * Returning null for every iconKind tells tools that no icon is available, so they use their
 * default.
 */
public java.awt.Image getIcon(int iconKind){
  return null;
}

public PropertyDescriptor[] getPropertyDescriptors() {
  try {
    // About and RuntimeLicense get custom editors but no short description. The RuntimeLicense
    // editor refreshes its value from zh.checkMachineKey each time its text is read.
    PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
    _about.setPropertyEditorClass(WebDAVAboutPropertyEditor.class);
    PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
    _runtimeLicense.setPropertyEditorClass(WebDAVRuntimeLicensePropertyEditor.class);
		// Method names are passed explicitly rather than derived from the property name, so names
		// that start with a capital, such as About or SSLCert, still bind to getAbout or
		// getSSLCert.
		PropertyDescriptor _accept = new PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
    _accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
		PropertyDescriptor _authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
    _authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
		PropertyDescriptor _authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
    _authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
    // The bean stores this as an Integer. The editor shows names in its place, so builders offer a
    // choice list; for example, authDigest means 1.
    _authScheme.setPropertyEditorClass(WebDAVAuthSchemePropertyEditor.class);
		// Passing null as the setter makes the property read-only. The boolean getter uses the
		// is-prefix, so isConnected is named here.
		PropertyDescriptor _connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
    _connected.setShortDescription("Whether the class is connected.");
    // setHidden(true) keeps the property usable from code but asks builders to leave it off the
    // property sheet.
    _connected.setHidden(true);
		PropertyDescriptor _cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
    _cookies.setShortDescription("A collection of cookies.");
    _cookies.setHidden(true);
		PropertyDescriptor _depth = new PropertyDescriptor("depth", beanClass, "getDepth", "setDepth");
    _depth.setShortDescription("This property specifies the depth associated with the current operation.");
    // Shown through the depth editor, so dpResourceOnly stands for 1 and dpInfinity for 3.
    _depth.setPropertyEditorClass(WebDAVDepthPropertyEditor.class);
    PropertyDescriptor _firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
    _firewall.setShortDescription("A set of properties related to firewall access.");
		PropertyDescriptor _followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
    _followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
    // Shown through the redirect editor: frNever is 0, frAlways is 1 and frSameScheme is 2.
    _followRedirects.setPropertyEditorClass(WebDAVFollowRedirectsPropertyEditor.class);
    // Unlike connected, idle is read-only but stays visible on the sheet.
    PropertyDescriptor _idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
    _idle.setShortDescription("The current status of the class.");
		PropertyDescriptor _localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
    _localFile.setShortDescription("This property includes the path to a local file used for DAV operations.");
		PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
    _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
		PropertyDescriptor _lockOwner = new PropertyDescriptor("lockOwner", beanClass, "getLockOwner", "setLockOwner");
    _lockOwner.setShortDescription("This property specifies the principle that owns the current resource lock.");
		PropertyDescriptor _lockScope = new PropertyDescriptor("lockScope", beanClass, "getLockScope", "setLockScope");
    _lockScope.setShortDescription("This property specifies the scope of the current resource lock.");
    PropertyDescriptor _lockTimeout = new PropertyDescriptor("lockTimeout", beanClass, "getLockTimeout", "setLockTimeout");
    _lockTimeout.setShortDescription("This property includes the time to live for the current resource lock.");
		PropertyDescriptor _lockToken = new PropertyDescriptor("lockToken", beanClass, "getLockToken", "setLockToken");
    _lockToken.setShortDescription("The lock string to be used when submitting operations on a locked resource.");
		PropertyDescriptor _lockType = new PropertyDescriptor("lockType", beanClass, "getLockType", "setLockType");
    _lockType.setShortDescription("This property specifies the type of the current resource lock.");
		PropertyDescriptor _namespaces = new PropertyDescriptor("namespaces", beanClass, "getNamespaces", null);
    _namespaces.setShortDescription("This property includes the collection of namespaces in the current stack.");
    _namespaces.setHidden(true);
    PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
    _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
    // otherHeaders, referer and resourceData have setters yet are hidden, so they can be set from
    // code while builders do not list them.
    _otherHeaders.setHidden(true);
    PropertyDescriptor _parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
    _parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
    _parsedHeaders.setHidden(true);
		PropertyDescriptor _password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
    _password.setShortDescription("This property includes a password if authentication is to be used.");
		// Read-only and visible, as are resources and SSLServerCert; builders can show these but
		// not edit them.
		PropertyDescriptor _properties = new PropertyDescriptor("properties", beanClass, "getProperties", null);
    _properties.setShortDescription("This property includes a collection of WebDAV properties.");
		PropertyDescriptor _proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
    _proxy.setShortDescription("A set of properties related to proxy access.");
    PropertyDescriptor _referer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
    _referer.setShortDescription("This property includes the referer URL/document (optional).");
    _referer.setHidden(true);
		PropertyDescriptor _resourceData = new PropertyDescriptor("resourceData", beanClass, "getResourceData", "setResourceData");
    _resourceData.setShortDescription("Specifies the data to be uploaded to the webDAV server.");
    _resourceData.setHidden(true);
		PropertyDescriptor _resources = new PropertyDescriptor("resources", beanClass, "getResources", null);
    _resources.setShortDescription("This property includes a collection of resources resulting from the last directory listing.");
	  PropertyDescriptor _SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
    _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
    PropertyDescriptor _SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
    _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
    PropertyDescriptor _SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
    _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
    // Shown through the WebDAV SSL provider editor, where sslpAutomatic is 0, sslpPlatform is 1
    // and sslpInternal is 2.
    _SSLProvider.setPropertyEditorClass(WebDAVSSLProviderPropertyEditor.class);
    PropertyDescriptor _SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
    _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
		PropertyDescriptor _statusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
    _statusLine.setShortDescription("This property is the first line of the last server response.");
    _statusLine.setHidden(true);
		PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
    _timeout.setShortDescription("The timeout for the class.");
    PropertyDescriptor _transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
    _transferredData.setShortDescription("This property includes the contents of the last response from the server.");
    _transferredData.setHidden(true);
		PropertyDescriptor _transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
    _transferredHeaders.setShortDescription("The full set of headers as received from the server.");
    _transferredHeaders.setHidden(true);
		PropertyDescriptor _user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
    _user.setShortDescription("This property includes a user name if authentication is to be used.");
		// The order of this array is the order tools show properties. All 36 descriptors built
		// above appear here; one left out would not be exposed at all.
		PropertyDescriptor rv[] = {_accept, _authorization, _authScheme, _connected, _cookies, _depth, _firewall, _followRedirects, _idle, _localFile, _localHost, _lockOwner, _lockScope, _lockTimeout, _lockToken, _lockType, _namespaces, _otherHeaders, _parsedHeaders, _password, _properties, _proxy, _referer, _resourceData, _resources, _SSLAcceptServerCert, _SSLCert, _SSLProvider, _SSLServerCert, _statusLine, _timeout, _transferredData, _transferredHeaders, _user, _about, _runtimeLicense};
	  return rv;
		}
  catch (IntrospectionException e) {
    // A single bad descriptor loses the whole array. The stack trace is printed, and the null
    // return makes the Introspector fall back to examining the bean's methods by itself.
    e.printStackTrace();
    return null;
    }
  }
}
