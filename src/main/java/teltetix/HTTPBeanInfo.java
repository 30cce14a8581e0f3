/*
 * Describes the HTTP bean's properties to JavaBeans introspection. getPropertyDescriptors builds
 * one PropertyDescriptor per property, binding it by explicit getter and setter names to the class
 * held in beanClass. Each descriptor may also get a tooltip, a hidden flag or a custom editor
 * class. Builder tools read the returned array instead of deriving properties from method names.
 * getIcon supplies no image, and the other BeanInfo queries keep what SimpleBeanInfo inherits.
 */
package teltetix;

public class HTTPBeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * Every descriptor resolves its accessor names against this class. The PropertyDescriptor
   * constructor looks each named method up on it and throws IntrospectionException if one is
   * missing or has the wrong signature.
   */
  Class beanClass = teltetix.HTTP.class;

  /**
   * No icon is provided for the HTTP bean.
   * @param iconKind An int indicating the requested image type.
   * @return always null
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Builds fresh descriptor objects on every call, so changes a caller makes to the returned
   * descriptors do not carry over to later calls.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // About and RuntimeLicense keep their capitalised names because this constructor takes the
      // property name as given rather than deriving it from getAbout. Both get a custom editor but
      // no short description.
      java.beans.PropertyDescriptor _About = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
  _About.setPropertyEditorClass(HTTPAboutPropertyEditor.class);
  java.beans.PropertyDescriptor _RuntimeLicense = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
  _RuntimeLicense.setPropertyEditorClass(HTTPRuntimeLicensePropertyEditor.class);
  java.beans.PropertyDescriptor _Accept = new java.beans.PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
  // Short descriptions are display text that builder tools show next to the property; they do not
  // change how the bean behaves.
  _Accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
  // Boolean properties are read through an is-prefixed getter, so the read method name must be
  // isAllowHTTPCompression exactly or the constructor throws.
  java.beans.PropertyDescriptor _AllowHTTPCompression = new java.beans.PropertyDescriptor("allowHTTPCompression", beanClass, "isAllowHTTPCompression", "setAllowHTTPCompression");
  _AllowHTTPCompression.setShortDescription("This property enables HTTP compression for receiving data.");
  java.beans.PropertyDescriptor _AttachedFile = new java.beans.PropertyDescriptor("attachedFile", beanClass, "getAttachedFile", "setAttachedFile");
  _AttachedFile.setShortDescription("This property includes a file to append to PostData if the POST or PUT methods are used.");
        // A hidden feature is meant for tool use only, so property sheets normally leave it out;
        // the property still works from code as usual.
        _AttachedFile.setHidden(true);
        java.beans.PropertyDescriptor _Authorization = new java.beans.PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
  _Authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
  java.beans.PropertyDescriptor _AuthScheme = new java.beans.PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
  _AuthScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
  // A custom editor class replaces the default editor that tools would pick for this property's
  // type.
  _AuthScheme.setPropertyEditorClass(HTTPAuthSchemePropertyEditor.class);
  // Passing null as the write method makes the property read-only. Cookies, idle, parsedHeaders,
  // SSLServerCert, statusLine, transferredData and transferredHeaders are built the same way.
  java.beans.PropertyDescriptor _Connected = new java.beans.PropertyDescriptor("connected", beanClass, "isConnected", null);
  _Connected.setShortDescription("Whether the class is connected.");
        _Connected.setHidden(true);
        java.beans.PropertyDescriptor _ContentType = new java.beans.PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
  _ContentType.setShortDescription("This property includes the content type for posts and puts.");
        _ContentType.setHidden(true);
        java.beans.PropertyDescriptor _Cookies = new java.beans.PropertyDescriptor("cookies", beanClass, "getCookies", null);
  _Cookies.setShortDescription("A collection of cookies.");
        _Cookies.setHidden(true);
        java.beans.PropertyDescriptor _Firewall = new java.beans.PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
  _Firewall.setShortDescription("A set of properties related to firewall access.");
  java.beans.PropertyDescriptor _FollowRedirects = new java.beans.PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
  _FollowRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
  // The FollowRedirects editor maps the int values 0, 1 and 2 to frNever, frAlways and
  // frSameScheme, so a property sheet offers names instead of a bare number.
  _FollowRedirects.setPropertyEditorClass(HTTPFollowRedirectsPropertyEditor.class);
  java.beans.PropertyDescriptor _From = new java.beans.PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
  _From.setShortDescription("This property includes the email address of the HTTP agent (optional).");
        _From.setHidden(true);
        java.beans.PropertyDescriptor _HTTPMethod = new java.beans.PropertyDescriptor("HTTPMethod", beanClass, "getHTTPMethod", "setHTTPMethod");
  _HTTPMethod.setShortDescription("This property includes the HTTP method used for the request.");
        _HTTPMethod.setHidden(true);
        java.beans.PropertyDescriptor _HTTPVersion = new java.beans.PropertyDescriptor("HTTPVersion", beanClass, "getHTTPVersion", "setHTTPVersion");
  _HTTPVersion.setShortDescription("This property includes the HTTP Version used by the class.");
        _HTTPVersion.setHidden(true);
        // Read-only but not hidden, so property sheets show it as a field that cannot be edited,
        // unlike connected, which is hidden.
        java.beans.PropertyDescriptor _Idle = new java.beans.PropertyDescriptor("idle", beanClass, "isIdle", null);
  _Idle.setShortDescription("The current status of the class.");
  java.beans.PropertyDescriptor _IfModifiedSince = new java.beans.PropertyDescriptor("ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince");
  _IfModifiedSince.setShortDescription("This property includes a date determining the maximum age of the desired document.");
        _IfModifiedSince.setHidden(true);
        java.beans.PropertyDescriptor _LocalFile = new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
  _LocalFile.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
  java.beans.PropertyDescriptor _LocalHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
  _LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
  java.beans.PropertyDescriptor _OtherHeaders = new java.beans.PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
  _OtherHeaders.setShortDescription("Other headers as determined by the user (optional).");
        _OtherHeaders.setHidden(true);
        java.beans.PropertyDescriptor _ParsedHeaders = new java.beans.PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
  _ParsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
        _ParsedHeaders.setHidden(true);
        java.beans.PropertyDescriptor _Password = new java.beans.PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
  _Password.setShortDescription("This property includes a password if authentication is to be used.");
  java.beans.PropertyDescriptor _PostData = new java.beans.PropertyDescriptor("postData", beanClass, "getPostData", "setPostData");
  _PostData.setShortDescription("This property includes the data to post with the URL if the POST method is used.");
        _PostData.setHidden(true);
        java.beans.PropertyDescriptor _Pragma = new java.beans.PropertyDescriptor("pragma", beanClass, "getPragma", "setPragma");
  _Pragma.setShortDescription("This property includes a browser- or server-specific header line (optional).");
        _Pragma.setHidden(true);
        java.beans.PropertyDescriptor _Proxy = new java.beans.PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
  _Proxy.setShortDescription("A set of properties related to proxy access.");
  java.beans.PropertyDescriptor _Range = new java.beans.PropertyDescriptor("range", beanClass, "getRange", "setRange");
  _Range.setShortDescription("This property includes the byte-range to be sent to the server.");
  java.beans.PropertyDescriptor _Referer = new java.beans.PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
  _Referer.setShortDescription("This property includes the referer URL/document (optional).");
        _Referer.setHidden(true);
        java.beans.PropertyDescriptor _SSLAcceptServerCert = new java.beans.PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
  _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
  java.beans.PropertyDescriptor _SSLCert = new java.beans.PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
  _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
  java.beans.PropertyDescriptor _SSLProvider = new java.beans.PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
  _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
  // The SSLProvider editor offers sslpAutomatic, sslpPlatform and sslpInternal for the values 0, 1
  // and 2.
  _SSLProvider.setPropertyEditorClass(HTTPSSLProviderPropertyEditor.class);
  java.beans.PropertyDescriptor _SSLServerCert = new java.beans.PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
  _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
  java.beans.PropertyDescriptor _StatusLine = new java.beans.PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
  _StatusLine.setShortDescription("This property is the first line of the last server response.");
        _StatusLine.setHidden(true);
        java.beans.PropertyDescriptor _Timeout = new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
  _Timeout.setShortDescription("The timeout for the class.");
  java.beans.PropertyDescriptor _TransferredData = new java.beans.PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
  _TransferredData.setShortDescription("This property includes the contents of the last response from the server.");
        _TransferredData.setHidden(true);
        // Writable, unlike transferredData and transferredHeaders just around it, which only
        // report results.
        java.beans.PropertyDescriptor _TransferredDataLimit = new java.beans.PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
  _TransferredDataLimit.setShortDescription("This property specifies the maximum amount of data to be transferred.");
  java.beans.PropertyDescriptor _TransferredHeaders = new java.beans.PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
  _TransferredHeaders.setShortDescription("The full set of headers as received from the server.");
        _TransferredHeaders.setHidden(true);
        // The whole URL stays visible while its path, port, scheme and server parts below are
        // hidden, so tools edit the address through this one property.
        java.beans.PropertyDescriptor _URL = new java.beans.PropertyDescriptor("URL", beanClass, "getURL", "setURL");
  _URL.setShortDescription("This property specifies the URL to retrieve.");
  java.beans.PropertyDescriptor _URLPath = new java.beans.PropertyDescriptor("URLPath", beanClass, "getURLPath", "setURLPath");
  _URLPath.setShortDescription("This property specifies the path for the URL.");
        _URLPath.setHidden(true);
        java.beans.PropertyDescriptor _URLPort = new java.beans.PropertyDescriptor("URLPort", beanClass, "getURLPort", "setURLPort");
  _URLPort.setShortDescription("This property specifies the port for the URL.");
        _URLPort.setHidden(true);
        java.beans.PropertyDescriptor _URLScheme = new java.beans.PropertyDescriptor("URLScheme", beanClass, "getURLScheme", "setURLScheme");
  _URLScheme.setShortDescription("This property includes the scheme for the URL.");
        _URLScheme.setHidden(true);
        java.beans.PropertyDescriptor _URLServer = new java.beans.PropertyDescriptor("URLServer", beanClass, "getURLServer", "setURLServer");
  _URLServer.setShortDescription("This property specifies the server for the URL.");
        _URLServer.setHidden(true);
        java.beans.PropertyDescriptor _User = new java.beans.PropertyDescriptor("user", beanClass, "getUser", "setUser");
  _User.setShortDescription("This property includes a user name if authentication is to be used.");
        
        // Apart from About and RuntimeLicense, which are built first but placed last, the
        // descriptors are in case-insensitive alphabetical order. The trailing comma inside the
        // initializer is legal Java and adds no element.
        java.beans.PropertyDescriptor rv[] = {_Accept, _AllowHTTPCompression, _AttachedFile, _Authorization, _AuthScheme, _Connected, _ContentType, _Cookies, _Firewall, _FollowRedirects, _From, _HTTPMethod, _HTTPVersion, _Idle, _IfModifiedSince, _LocalFile, _LocalHost, _OtherHeaders, _ParsedHeaders, _Password, _PostData, _Pragma, _Proxy, _Range, _Referer, _SSLAcceptServerCert, _SSLCert, _SSLProvider, _SSLServerCert, _StatusLine, _Timeout, _TransferredData, _TransferredDataLimit, _TransferredHeaders, _URL, _URLPath, _URLPort, _URLScheme, _URLServer, _User, _About, _RuntimeLicense,};
        return rv;

 }
      catch (java.beans.IntrospectionException ex) {
        // One missing or mismatched accessor anywhere above aborts the whole method, and the stack
        // trace goes to standard error.
        ex.printStackTrace();
        // Under the BeanInfo contract, a null result tells introspection to work out the
        // properties itself, so no partial list is ever returned.
        return null;
      }
    }
}
