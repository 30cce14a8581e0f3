/*
 * Tells JavaBeans builder tools which properties the REST bean has and how to edit them.
 * getPropertyDescriptors names each property's getter and setter on REST, leaves some without a
 * setter or marks them hidden, and attaches editor classes to the enumerated and licensing
 * properties. It returns everything in one fixed-order array. Editors such as
 * RESTFollowRedirectsPropertyEditor and RESTSSLProviderPropertyEditor then turn the stored
 * integers into tag names and back. A single failed accessor lookup makes the method return null
 * instead of a partial list.
 */
package teltetix;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RESTBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below looks up its accessor names on this class. If REST lacks a named getter
   * or setter, or the setter's parameter type differs from the getter's return type, the
   * PropertyDescriptor constructor throws IntrospectionException.
   */
  Class beanClass = REST.class;

  /**
   * No per-instance setup is needed, because each call to getPropertyDescriptors builds its
   * descriptors afresh from beanClass.
   */
  public RESTBeanInfo() {
    super();
  }

  /**
   * Returning null for every iconKind, whether colour or mono and 16x16 or 32x32, reports that
   * this bean supplies no icon of any kind.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  /**
   * A new array is built on every call instead of being cached. Each PropertyDescriptor
   * constructor finds the named methods by reflection: the getter must take no arguments and the
   * setter exactly one. The first lookup that fails throws, so the remaining descriptors are never
   * built and control jumps to the catch block below.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
    // About and RuntimeLicense are created first but placed last in the returned array, so tools
    // that list properties in array order show them after the feature properties. A tool creates
    // their editors through each editor class's no-argument constructor.
    PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
    pd_About.setPropertyEditorClass(teltetix.RESTAboutPropertyEditor.class);
    // RESTRuntimeLicensePropertyEditor may replace the edited value inside getAsText, so the text
    // a tool shows here can differ from what getRuntimeLicense returned.
    PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
    pd_RuntimeLicense.setPropertyEditorClass(teltetix.RESTRuntimeLicensePropertyEditor.class);

      // The feature descriptors are declared in case-insensitive alphabetical order, and the pds
      // array lists them in that same order.
      PropertyDescriptor pd_accept = new PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
      pd_accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
      PropertyDescriptor pd_authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      pd_authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor pd_authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      pd_authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      // Unlike accept and authorization, authScheme gets a dedicated editor class instead of
      // whatever editor a tool would pick for its type.
      pd_authScheme.setPropertyEditorClass(teltetix.RESTAuthSchemePropertyEditor.class);
      // Boolean properties are read through an is-prefixed getter. The method name is passed
      // explicitly, so nothing is inferred from the property name.
      PropertyDescriptor pd_buildDOM = new PropertyDescriptor("buildDOM", beanClass, "isBuildDOM", "setBuildDOM");
      pd_buildDOM.setShortDescription("When set to True, this property creates an internal object model of the XML document.");
      // A null write method makes connected read-only. setHidden then flags it for tool use only,
      // so property sheets meant for people leave it out.
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("Whether the class is connected.");
      pd_connected.setHidden(true);
      // contentType keeps its setter but is hidden, so code can still set it while ordinary
      // property sheets omit it. from, HTTPMethod, ifModifiedSince, otherHeaders, postData and
      // referer follow the same writable-but-hidden pattern.
      PropertyDescriptor pd_contentType = new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
      pd_contentType.setShortDescription("This property includes the content type for posts and puts.");
      pd_contentType.setHidden(true);
      // Read-only and hidden, like connected, namespaces, parsedHeaders, statusLine,
      // transferredData, transferredHeaders, XAttributes and XChildren.
      PropertyDescriptor pd_cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      pd_cookies.setShortDescription("A collection of cookies.");
      pd_cookies.setHidden(true);
      // No editor class is set for firewall, so a tool must find an editor for the getter's type
      // on its own, for example through PropertyEditorManager.
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pd_followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      pd_followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      // RESTFollowRedirectsPropertyEditor casts the edited value to Integer and maps 0, 1 and 2 to
      // frNever, frAlways and frSameScheme. For example, a stored 2 is shown as frSameScheme.
      pd_followRedirects.setPropertyEditorClass(teltetix.RESTFollowRedirectsPropertyEditor.class);
      PropertyDescriptor pd_from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
      pd_from.setShortDescription("This property includes the email address of the HTTP agent (optional).");
      pd_from.setHidden(true);
      // Names with leading capitals, such as HTTPMethod, URL, SSLCert and the X properties, are
      // passed verbatim together with explicit accessor names. The Introspector's decapitalisation
      // rules therefore never affect how they are matched.
      PropertyDescriptor pd_HTTPMethod = new PropertyDescriptor("HTTPMethod", beanClass, "getHTTPMethod", "setHTTPMethod");
      pd_HTTPMethod.setShortDescription("This property includes the HTTP method used for the request.");
      pd_HTTPMethod.setHidden(true);
      // Unlike connected, idle is read-only yet not hidden, so tools display it without allowing
      // edits. SSLServerCert, XElement, XNamespace, XParent, XPrefix, XSubTree and XText are
      // treated the same way.
      PropertyDescriptor pd_idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      pd_idle.setShortDescription("The current status of the class.");
      PropertyDescriptor pd_ifModifiedSince = new PropertyDescriptor("ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince");
      pd_ifModifiedSince.setShortDescription("This property includes a date determining the maximum age of the desired document.");
      pd_ifModifiedSince.setHidden(true);
      PropertyDescriptor pd_localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      pd_localFile.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_namespaces = new PropertyDescriptor("namespaces", beanClass, "getNamespaces", null);
      pd_namespaces.setShortDescription("This property includes a collection of namespaces in the current stack.");
      pd_namespaces.setHidden(true);
      PropertyDescriptor pd_otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      pd_otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      pd_otherHeaders.setHidden(true);
      PropertyDescriptor pd_parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      pd_parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      pd_parsedHeaders.setHidden(true);
      PropertyDescriptor pd_password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pd_password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor pd_postData = new PropertyDescriptor("postData", beanClass, "getPostData", "setPostData");
      pd_postData.setShortDescription("This property includes the data to post with the URL if the POST method is used.");
      pd_postData.setHidden(true);
      PropertyDescriptor pd_proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      pd_proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor pd_referer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
      pd_referer.setShortDescription("This property includes the referer URL/document (optional).");
      pd_referer.setHidden(true);
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // RESTSSLProviderPropertyEditor shows the stored values 0, 1 and 2 as sslpAutomatic,
      // sslpPlatform and sslpInternal. Any other integer is shown as an empty string.
      pd_SSLProvider.setPropertyEditorClass(teltetix.RESTSSLProviderPropertyEditor.class);
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_statusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
      pd_statusLine.setShortDescription("This property is the first line of the last server response.");
      pd_statusLine.setHidden(true);
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor pd_transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
      pd_transferredData.setShortDescription("This property includes the content of the last response from the server.");
      pd_transferredData.setHidden(true);
      PropertyDescriptor pd_transferredDataLimit = new PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
      pd_transferredDataLimit.setShortDescription("This property includes the maximum number of bytes of data to be transferred.");
      PropertyDescriptor pd_transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
      pd_transferredHeaders.setShortDescription("The full set of headers as received from the server.");
      pd_transferredHeaders.setHidden(true);
      PropertyDescriptor pd_URL = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
      pd_URL.setShortDescription("This property includes the URL to which the information is posted.");
      PropertyDescriptor pd_user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      pd_user.setShortDescription("This property includes a user name if authentication is to be used.");
      PropertyDescriptor pd_validate = new PropertyDescriptor("validate", beanClass, "isValidate", "setValidate");
      pd_validate.setShortDescription("This property controls whether documents are validated during parsing.");
      PropertyDescriptor pd_XAttributes = new PropertyDescriptor("XAttributes", beanClass, "getXAttributes", null);
      pd_XAttributes.setShortDescription("This property includes a collection of attributes of the current element.");
      pd_XAttributes.setHidden(true);
      PropertyDescriptor pd_XChildren = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
      pd_XChildren.setShortDescription("This property includes the collection of child elements for the current element.");
      pd_XChildren.setHidden(true);
      PropertyDescriptor pd_XElement = new PropertyDescriptor("XElement", beanClass, "getXElement", null);
      pd_XElement.setShortDescription("This property includes the name of the current element.");
      // XErrorPath and XPath are the only writable X properties; every other X descriptor has a
      // null write method.
      PropertyDescriptor pd_XErrorPath = new PropertyDescriptor("XErrorPath", beanClass, "getXErrorPath", "setXErrorPath");
      pd_XErrorPath.setShortDescription("This property includes the XPath to check the server response for errors.");
      PropertyDescriptor pd_XNamespace = new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", null);
      pd_XNamespace.setShortDescription("This property includes the namespace of the current element.");
      PropertyDescriptor pd_XParent = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
      pd_XParent.setShortDescription("This property includes the parent of the current element.");
      PropertyDescriptor pd_XPath = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
      pd_XPath.setShortDescription("This property provides a way to point to a specific element in the response.");
      PropertyDescriptor pd_XPrefix = new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", null);
      pd_XPrefix.setShortDescription("This property includes the prefix of the current element.");
      PropertyDescriptor pd_XSubTree = new PropertyDescriptor("XSubTree", beanClass, "getXSubTree", null);
      pd_XSubTree.setShortDescription("This property includes a snapshot of the current element in the document.");
      PropertyDescriptor pd_XText = new PropertyDescriptor("XText", beanClass, "getXText", null);
      pd_XText.setShortDescription("This property includes the text of the current element.");

      // Tools receive the properties in this order. It holds all 44 feature descriptors built
      // above plus About and RuntimeLicense, 46 in total. A descriptor built above but left out of
      // this array would never be reported.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        pd_accept,
        pd_authorization, 
        pd_authScheme,  
        pd_buildDOM,
        pd_connected, 
        pd_contentType, 
        pd_cookies, 
        pd_firewall, 
        pd_followRedirects, 
        pd_from, 
        pd_HTTPMethod, 
        pd_idle, 
        pd_ifModifiedSince, 
        pd_localFile, 
        pd_localHost, 
        pd_namespaces, 
        pd_otherHeaders, 
        pd_parsedHeaders, 
        pd_password, 
        pd_postData,
        pd_proxy, 
        pd_referer,
        pd_SSLAcceptServerCert, 
        pd_SSLCert, 
        pd_SSLProvider,
        pd_SSLServerCert,
        pd_statusLine,
        pd_timeout, 
        pd_transferredData, 
        pd_transferredDataLimit, 
        pd_transferredHeaders, 
        pd_URL, 
        pd_user, 
        pd_validate, 
        pd_XAttributes, 
        pd_XChildren, 
        pd_XElement, 
        pd_XErrorPath, 
        pd_XNamespace, 
        pd_XParent, 
        pd_XPath, 
        pd_XPrefix, 
        pd_XSubTree, 
        pd_XText,       
        pd_About,
        pd_RuntimeLicense,
      };
      return pds; 
    } catch (IntrospectionException e) {
      // Printing instead of rethrowing hides the failure from the caller, who only sees null. The
      // stack trace on standard error is the only record of which accessor could not be found.
      e.printStackTrace();
    }
    // Reached only after an IntrospectionException. A null result means no explicit descriptors,
    // and the Introspector then derives REST's properties from its methods by reflection.
    return null;  
  }
}
