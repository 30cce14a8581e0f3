/*
 * Supplies JavaBeans introspection metadata for WebUpload so builder tools see a chosen property
 * list instead of one derived by reflection. getPropertyDescriptors binds each property to
 * explicitly named accessor methods and attaches short descriptions. It also hides internal or
 * per-request state from property sheets and routes some properties to dedicated editor classes.
 * getIcon offers no icon, and the descriptors are rebuilt on every call rather than cached.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extending SimpleBeanInfo means every BeanInfo query not overridden here, such as the bean
 * descriptor, events and methods, keeps the base behaviour of returning null, which leaves those
 * answers to the Introspector's own reflection.
 */
public class WebUploadBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below is resolved against this class, so renaming or removing any named
   * accessor on WebUpload makes its constructor throw and the whole property list fall back to
   * null.
   */
  Class beanClass = WebUpload.class;
  
  /**
   * Returns null for every iconKind, so no icon is offered in any of the colour or mono sizes.
   */
  public Image getIcon(int iconKind) {
    return null;
  }
  
  /**
   * Builds all 32 descriptors afresh on each call, so each caller gets a new array that later
   * calls do not share.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {      
      // Naming the accessors explicitly ties the capitalized property names About and
      // RuntimeLicense to these exact methods, and both get their own editor class rather than the
      // default editor for their type.
      PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pd_About.setPropertyEditorClass(WebUploadAboutPropertyEditor.class);

      PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pd_RuntimeLicense.setPropertyEditorClass(WebUploadRuntimeLicensePropertyEditor.class);
      
      // From here on each descriptor carries a short description that property sheets can show
      // beside the entry.
      PropertyDescriptor pd_Accept = new PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
      pd_Accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
      PropertyDescriptor pd_Authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      pd_Authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor pd_AuthScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      pd_AuthScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      // A property editor class set on a descriptor is used by tools in place of the default
      // editor for the property's type.
      pd_AuthScheme.setPropertyEditorClass(WebUploadAuthSchemePropertyEditor.class);
      // A null write method makes the property read-only, and the constructor then only checks
      // that isConnected exists.
      PropertyDescriptor pd_Connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_Connected.setShortDescription("Whether the class is connected.");
      // Hidden marks the property for tool use, keeping it off ordinary property sheets while
      // still listing it to code that inspects descriptors.
      pd_Connected.setHidden(true);
      PropertyDescriptor pd_ContentType = new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
      pd_ContentType.setShortDescription("This property includes the content type for posts and puts.");
      pd_ContentType.setHidden(true);
      // Cookies, file variables, form variables and parsed headers pass a null setter, so tools
      // can read these collections but cannot assign new ones.
      PropertyDescriptor pd_Cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      pd_Cookies.setShortDescription("A collection of cookies.");
      pd_Cookies.setHidden(true);
      PropertyDescriptor pd_FileVars = new PropertyDescriptor("fileVars", beanClass, "getFileVars", null);
      pd_FileVars.setShortDescription("This property includes file variables for the current request.");
      pd_FileVars.setHidden(true);
      PropertyDescriptor pd_Firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_Firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor pd_FollowRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      pd_FollowRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      pd_FollowRedirects.setPropertyEditorClass(WebUploadFollowRedirectsPropertyEditor.class);
      PropertyDescriptor pd_FormVars = new PropertyDescriptor("formVars", beanClass, "getFormVars", null);
      pd_FormVars.setShortDescription("This property includes the form variables for the current request.");
      pd_FormVars.setHidden(true);
      PropertyDescriptor pd_From = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
      pd_From.setShortDescription("This property includes the email address of the HTTP agent (optional).");
      pd_From.setHidden(true);
      // Unlike connected, idle is read-only yet left visible.
      PropertyDescriptor pd_Idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      pd_Idle.setShortDescription("The current status of the class.");
      PropertyDescriptor pd_LocalFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      pd_LocalFile.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
      PropertyDescriptor pd_LocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_OtherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      pd_OtherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      pd_OtherHeaders.setHidden(true);
      PropertyDescriptor pd_ParsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      pd_ParsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      pd_ParsedHeaders.setHidden(true);
      PropertyDescriptor pd_Password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pd_Password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor pd_Proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      pd_Proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor pd_Referer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
      pd_Referer.setShortDescription("This property includes the referer URL/document (optional).");
      pd_Referer.setHidden(true);
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      pd_SSLProvider.setPropertyEditorClass(WebUploadSSLProviderPropertyEditor.class);
      // The server certificate of the last connection is read-only, while the accepted server
      // certificate and the client certificate above can both be set.
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_StatusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
      pd_StatusLine.setShortDescription("This property is the first line of the last server response.");
      pd_StatusLine.setHidden(true);
      PropertyDescriptor pd_Timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_Timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor pd_TransferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
      pd_TransferredData.setShortDescription("This property includes the contents of the last response from the server.");
      pd_TransferredData.setHidden(true);
      // The limit stays visible and writable even though the transferred data it bounds is hidden
      // and read-only.
      PropertyDescriptor pd_TransferredDataLimit = new PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
      pd_TransferredDataLimit.setShortDescription("This property specifies the maximum amount of data to be transferred.");
      PropertyDescriptor pd_TransferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
      pd_TransferredHeaders.setShortDescription("The full set of headers as received from the server.");
      pd_TransferredHeaders.setHidden(true);
      // The name URL is given explicitly; default introspection of getURL would keep it as URL
      // too, because names starting with two capitals are not decapitalized.
      PropertyDescriptor pd_URL = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
      pd_URL.setShortDescription("This property specifies the URL to post information to.");
      PropertyDescriptor pd_User = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      pd_User.setShortDescription("This property includes a user name if authentication is to be used.");
      
      // The array lists all 32 descriptors built above, each once, with About and RuntimeLicense
      // placed after the 30 request properties.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {pd_Accept, pd_Authorization, pd_AuthScheme, pd_Connected, pd_ContentType, pd_Cookies, pd_FileVars, pd_Firewall, pd_FollowRedirects, pd_FormVars, pd_From, pd_Idle, pd_LocalFile, pd_LocalHost, pd_OtherHeaders, pd_ParsedHeaders, pd_Password, pd_Proxy, pd_Referer, pd_SSLAcceptServerCert, pd_SSLCert, pd_SSLProvider, pd_SSLServerCert, pd_StatusLine, pd_Timeout, pd_TransferredData, pd_TransferredDataLimit, pd_TransferredHeaders, pd_URL, pd_User, pd_About, pd_RuntimeLicense};

      return pds;
    }
    catch (IntrospectionException e) {
		  // Any missing or mismatched accessor lands here, and returning null makes the
		  // Introspector derive properties by reflection instead, so all descriptions, hidden
		  // flags and editors are lost, not just the failing one.
		  e.printStackTrace();
		  return null;
	  }
  }  
}
