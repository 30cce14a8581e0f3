/*
 * Describes the SOAP class to JavaBeans builder tools. getPropertyDescriptors binds each property
 * name to its read and write methods on SOAP by reflection, then adds a short description, marks
 * some properties hidden and attaches property editors. Three of those editors
 * (SOAPFollowRedirectsPropertyEditor, SOAPSSLProviderPropertyEditor and
 * SOAPValueFormatPropertyEditor) show a stored int code as a tag name. A property built with a
 * null write method is read-only. getIcon supplies no icon, and every other BeanInfo query keeps
 * SimpleBeanInfo's default answer.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SOAPBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below looks up its getter and setter names on this class. Renaming an
   * accessor on SOAP without changing the matching string here makes the constructor throw, and
   * that discards the whole descriptor array.
   */
  Class beanClass = SOAP.class;

  /**
   * Returns null for every icon type, whether color or mono, 16 or 32 pixels, so tools show no
   * icon for the bean.
   */
  public Image getIcon(int iconType) {
    return null;
  }

  /**
   * Builds a new array of descriptors on each call. All descriptors are built inside one try
   * block, so one missing or mismatched accessor aborts every one of them and the catch at the end
   * decides the result.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {  
    try {
      // About and RuntimeLicense get custom editors but no short description. They are built first
      // yet placed after all the other properties in the returned array.
      PropertyDescriptor p_About = new PropertyDescriptor("About",beanClass, "getAbout", "setAbout");
      p_About.setPropertyEditorClass(SOAPAboutPropertyEditor.class);
      PropertyDescriptor p_RuntimeLicense = new PropertyDescriptor("RuntimeLicense",beanClass, "getRuntimeLicense", "setRuntimeLicense");
      // SOAPRuntimeLicensePropertyEditor resets this value from zh.checkMachineKey each time a
      // tool asks for its text.
      p_RuntimeLicense.setPropertyEditorClass(SOAPRuntimeLicensePropertyEditor.class);
      // For a plain read/write property like this one, the descriptor name is passed explicitly.
      // The lowercase name accept can therefore sit beside getAccept and setAccept without relying
      // on the introspector's name rules.
      PropertyDescriptor p_Accept = new PropertyDescriptor("accept",beanClass, "getAccept", "setAccept");
      p_Accept.setShortDescription("This property includes a list of acceptable MIME types for the request.");
      PropertyDescriptor p_ActionURI = new PropertyDescriptor("actionURI",beanClass, "getActionURI", "setActionURI");
      p_ActionURI.setShortDescription("This property includes the value of the SOAP-action header.");
      PropertyDescriptor p_Authorization = new PropertyDescriptor("authorization",beanClass, "getAuthorization", "setAuthorization");
      p_Authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      // authScheme is shown and edited through SOAPAuthSchemePropertyEditor instead of a default
      // editor for its type.
      PropertyDescriptor p_AuthScheme = new PropertyDescriptor("authScheme",beanClass, "getAuthScheme", "setAuthScheme");
      p_AuthScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      p_AuthScheme.setPropertyEditorClass(SOAPAuthSchemePropertyEditor.class);
      // connected is read through isConnected, a boolean-style getter, and the null write method
      // makes it read-only. setHidden marks it as meant for tools rather than for people to
      // browse.
      PropertyDescriptor p_Connected = new PropertyDescriptor("connected",beanClass, "isConnected", null);
      p_Connected.setShortDescription("Whether the class is connected.");
      p_Connected.setHidden(true);
      // Hiding does not remove the setter: contentType stays writable through setContentType and
      // is only kept out of a tool's normal property list.
      PropertyDescriptor p_ContentType = new PropertyDescriptor("contentType",beanClass, "getContentType", "setContentType");
      p_ContentType.setShortDescription("This property includes the content type for SOAP request data.");
      p_ContentType.setHidden(true);
      // cookies has a getter only, so a tool cannot replace the collection through this
      // descriptor.
      PropertyDescriptor p_Cookies = new PropertyDescriptor("cookies",beanClass, "getCookies", null);
      p_Cookies.setShortDescription("A collection of cookies.");
      p_Cookies.setHidden(true);
      // faultActor, faultCode and faultString all have getters only and are not hidden, so tools
      // list them but cannot set them.
      PropertyDescriptor p_FaultActor = new PropertyDescriptor("faultActor",beanClass, "getFaultActor", null);
      p_FaultActor.setShortDescription("This property includes the actor of any faults returned by the SOAP server.");
      PropertyDescriptor p_FaultCode = new PropertyDescriptor("faultCode",beanClass, "getFaultCode", null);
      p_FaultCode.setShortDescription("This property includes the code of any faults returned by the SOAP server.");
      PropertyDescriptor p_FaultString = new PropertyDescriptor("faultString",beanClass, "getFaultString", null);
      p_FaultString.setShortDescription("This property includes the textual description of any faults returned by the SOAP server.");
      PropertyDescriptor p_Firewall = new PropertyDescriptor("firewall",beanClass, "getFirewall", "setFirewall");
      p_Firewall.setShortDescription("A set of properties related to firewall access.");
      // followRedirects uses SOAPFollowRedirectsPropertyEditor, which shows the codes 0, 1 and 2
      // as frNever, frAlways and frSameScheme. For example, choosing frAlways stores 1.
      PropertyDescriptor p_FollowRedirects = new PropertyDescriptor("followRedirects",beanClass, "getFollowRedirects", "setFollowRedirects");
      p_FollowRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      p_FollowRedirects.setPropertyEditorClass(SOAPFollowRedirectsPropertyEditor.class);
      // idle is read through isIdle like connected. Unlike connected it is not hidden, so tools
      // display it as a read-only value.
      PropertyDescriptor p_Idle = new PropertyDescriptor("idle",beanClass, "isIdle", null);
      p_Idle.setShortDescription("The current status of the class.");
      PropertyDescriptor p_IfModifiedSince = new PropertyDescriptor("ifModifiedSince",beanClass, "getIfModifiedSince", "setIfModifiedSince");
      p_IfModifiedSince.setShortDescription("This property includes a date determining the maximum age of the desired document.");
      p_IfModifiedSince.setHidden(true);
      PropertyDescriptor p_LocalFile = new PropertyDescriptor("localFile",beanClass, "getLocalFile", "setLocalFile");
      p_LocalFile.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
      PropertyDescriptor p_LocalHost = new PropertyDescriptor("localHost",beanClass, "getLocalHost", "setLocalHost");
      p_LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor p_Method = new PropertyDescriptor("method",beanClass, "getMethod", "setMethod");
      p_Method.setShortDescription("This property includes the remote Method .");
      PropertyDescriptor p_MethodURI = new PropertyDescriptor("methodURI",beanClass, "getMethodURI", "setMethodURI");
      p_MethodURI.setShortDescription("This property includes the URI corresponding to the SOAP Method .");
      // namespaces, params and parsedHeaders each have only a getter and are hidden, so tools
      // neither list nor set them.
      PropertyDescriptor p_Namespaces = new PropertyDescriptor("namespaces",beanClass, "getNamespaces", null);
      p_Namespaces.setShortDescription("This property includes a collection of namespaces in the current stack.");
      p_Namespaces.setHidden(true);
      PropertyDescriptor p_OtherHeaders = new PropertyDescriptor("otherHeaders",beanClass, "getOtherHeaders", "setOtherHeaders");
      p_OtherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      p_OtherHeaders.setHidden(true);
      PropertyDescriptor p_Params = new PropertyDescriptor("params",beanClass, "getParams", null);
      p_Params.setShortDescription("This property includes a collection of parameters for the SOAP Method .");
      p_Params.setHidden(true);
      PropertyDescriptor p_ParsedHeaders = new PropertyDescriptor("parsedHeaders",beanClass, "getParsedHeaders", null);
      p_ParsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");

      p_ParsedHeaders.setHidden(true);
      PropertyDescriptor p_Password = new PropertyDescriptor("password",beanClass, "getPassword", "setPassword");
      p_Password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor p_Pragma = new PropertyDescriptor("pragma",beanClass, "getPragma", "setPragma");
      p_Pragma.setShortDescription("This property includes a browser- or server-specific header line (optional).");
      p_Pragma.setHidden(true);
      PropertyDescriptor p_Proxy = new PropertyDescriptor("proxy",beanClass, "getProxy", "setProxy");
      p_Proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor p_Referer = new PropertyDescriptor("referer",beanClass, "getReferer", "setReferer");
      p_Referer.setShortDescription("This property includes the referer URL/document (optional).");
      p_Referer.setHidden(true);
      // returnValue has no setter, so tools present it as read-only output, next to the writable
      // SOAPEncoding below.
      PropertyDescriptor p_ReturnValue = new PropertyDescriptor("returnValue",beanClass, "getReturnValue", null);
      p_ReturnValue.setShortDescription("This property includes the value returned by the SOAP Method .");
      PropertyDescriptor p_SOAPEncoding = new PropertyDescriptor("SOAPEncoding",beanClass, "getSOAPEncoding", "setSOAPEncoding");
      p_SOAPEncoding.setShortDescription("This property includes the type of SOAP encoding used for SOAP requests.");
      PropertyDescriptor p_SOAPHeader = new PropertyDescriptor("SOAPHeader",beanClass, "getSOAPHeader", "setSOAPHeader");
      p_SOAPHeader.setShortDescription("This property includes the contents of the optional SOAP header sent to the server.");
      p_SOAPHeader.setHidden(true);
      // SOAPPacket and SOAPHeader above are both writable and hidden. A tool can set them only if
      // it deliberately shows hidden properties.
      PropertyDescriptor p_SOAPPacket = new PropertyDescriptor("SOAPPacket",beanClass, "getSOAPPacket", "setSOAPPacket");
      p_SOAPPacket.setShortDescription("This property includes the full contents of the SOAP packet.");
      p_SOAPPacket.setHidden(true);
      PropertyDescriptor p_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert",beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      p_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor p_SSLCert = new PropertyDescriptor("SSLCert",beanClass, "getSSLCert", "setSSLCert");
      p_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      // SSLProvider uses SOAPSSLProviderPropertyEditor, which maps 0, 1 and 2 to sslpAutomatic,
      // sslpPlatform and sslpInternal.
      PropertyDescriptor p_SSLProvider = new PropertyDescriptor("SSLProvider",beanClass, "getSSLProvider", "setSSLProvider");
      p_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      p_SSLProvider.setPropertyEditorClass(SOAPSSLProviderPropertyEditor.class);
      // SSLServerCert has only a getter, while SSLAcceptServerCert and SSLCert above have both
      // accessors and are visible.
      PropertyDescriptor p_SSLServerCert = new PropertyDescriptor("SSLServerCert",beanClass, "getSSLServerCert", null);
      p_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor p_StatusLine = new PropertyDescriptor("statusLine",beanClass, "getStatusLine", null);
      p_StatusLine.setShortDescription("This property is the first line of the last server response.");
      p_StatusLine.setHidden(true);
      // timeout is a plain visible read/write property with no custom editor, so tools use the
      // default editor for its type.
      PropertyDescriptor p_Timeout = new PropertyDescriptor("timeout",beanClass, "getTimeout", "setTimeout");
      p_Timeout.setShortDescription("The timeout for the class.");
      // transferredData and transferredHeaders are hidden and read-only. transferredDataLimit,
      // built between them, is a visible read/write setting.
      PropertyDescriptor p_TransferredData = new PropertyDescriptor("transferredData",beanClass, "getTransferredData", null);
      p_TransferredData.setShortDescription("This property includes the contents of the last response from the server.");
      p_TransferredData.setHidden(true);
      PropertyDescriptor p_TransferredDataLimit = new PropertyDescriptor("transferredDataLimit",beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
      p_TransferredDataLimit.setShortDescription("This property specifies the maximum amount of data to be transferred.");
      PropertyDescriptor p_TransferredHeaders = new PropertyDescriptor("transferredHeaders",beanClass, "getTransferredHeaders", null);
      p_TransferredHeaders.setShortDescription("The full set of headers as received from the server.");
      p_TransferredHeaders.setHidden(true);
      // URL's descriptor name is all uppercase and is passed explicitly, so it is not derived from
      // getURL.
      PropertyDescriptor p_URL = new PropertyDescriptor("URL",beanClass, "getURL", "setURL");
      p_URL.setShortDescription("This property specifies the URL to retrieve.");
      PropertyDescriptor p_User = new PropertyDescriptor("user",beanClass, "getUser", "setUser");
      p_User.setShortDescription("This property includes a user name if authentication is to be used.");
      // valueFormat uses SOAPValueFormatPropertyEditor, which maps 0, 1 and 2 to vfText, vfXML and
      // vfFullXML. For example, picking vfXML stores 1.
      PropertyDescriptor p_ValueFormat = new PropertyDescriptor("valueFormat",beanClass, "getValueFormat", "setValueFormat");
      p_ValueFormat.setShortDescription("This property includes the format of data returned or set.");
      p_ValueFormat.setPropertyEditorClass(SOAPValueFormatPropertyEditor.class);
      // Of the X-prefixed properties only XPath has a setter. The rest are getter-only, and
      // XAttributes and XChildren are also hidden.
      PropertyDescriptor p_XAttributes = new PropertyDescriptor("XAttributes",beanClass, "getXAttributes", null);
      p_XAttributes.setShortDescription("This property includes a collection of attributes of the current element.");
      p_XAttributes.setHidden(true);
      PropertyDescriptor p_XChildren = new PropertyDescriptor("XChildren",beanClass, "getXChildren", null);
      p_XChildren.setShortDescription("This property includes the collection of child elements for the current element.");
      p_XChildren.setHidden(true);
      PropertyDescriptor p_XElement = new PropertyDescriptor("XElement",beanClass, "getXElement", null);
      p_XElement.setShortDescription("This property includes the name of the element pointed to by XPath .");
      PropertyDescriptor p_XNamespace = new PropertyDescriptor("XNamespace",beanClass, "getXNamespace", null);
      p_XNamespace.setShortDescription("This property includes the namespace of the element pointed to by XPath .");
      PropertyDescriptor p_XParent = new PropertyDescriptor("XParent",beanClass, "getXParent", null);
      p_XParent.setShortDescription("This property includes the parent of the element pointed to by XPath .");
      // The descriptions of XElement, XNamespace, XParent, XPrefix and XText all refer to XPath,
      // the one writable member of this group.
      PropertyDescriptor p_XPath = new PropertyDescriptor("XPath",beanClass, "getXPath", "setXPath");
      p_XPath.setShortDescription("This property includes a path into the SOAPPacket received by the server.");
      PropertyDescriptor p_XPrefix = new PropertyDescriptor("XPrefix",beanClass, "getXPrefix", null);
      p_XPrefix.setShortDescription("This property includes the prefix of the element pointed to by XPath .");
      PropertyDescriptor p_XText = new PropertyDescriptor("XText",beanClass, "getXText", null);
      p_XText.setShortDescription("This property includes the text of the element pointed to by XPath .");
      // Lists the other properties in case-insensitive name order and adds About and
      // RuntimeLicense last. A descriptor built above but left out of this array would be
      // invisible to tools.
      return new PropertyDescriptor[] { 
        p_Accept,
        p_ActionURI,
        p_Authorization,
        p_AuthScheme,
        p_Connected,
        p_ContentType,
        p_Cookies,
        p_FaultActor,
        p_FaultCode,
        p_FaultString,
        p_Firewall,
        p_FollowRedirects,
        p_Idle,
        p_IfModifiedSince,
        p_LocalFile,
        p_LocalHost,
        p_Method,
        p_MethodURI,
        p_Namespaces,
        p_OtherHeaders,
        p_Params,
        p_ParsedHeaders,
        p_Password,
        p_Pragma,
        p_Proxy,
        p_Referer,
        p_ReturnValue,
        p_SOAPEncoding,
        p_SOAPHeader,
        p_SOAPPacket,
        p_SSLAcceptServerCert,
        p_SSLCert,
        p_SSLProvider,
        p_SSLServerCert,
        p_StatusLine,
        p_Timeout,
        p_TransferredData,
        p_TransferredDataLimit,
        p_TransferredHeaders,
        p_URL,
        p_User,
        p_ValueFormat,
        p_XAttributes,
        p_XChildren,
        p_XElement,
        p_XNamespace,
        p_XParent,
        p_XPath,
        p_XPrefix,
        p_XText,
        p_About, 
        p_RuntimeLicense, 
      };
    } catch (IntrospectionException e) {
      // Only the PropertyDescriptor constructors above throw IntrospectionException. They do so
      // when SOAP lacks a named method or the getter and setter types disagree, and the stack
      // trace then goes to standard error.
      e.printStackTrace();
      // A null result makes the Introspector fall back to plain reflection on SOAP. All the
      // descriptions, hidden flags and editors set above are then lost.
      return null;
    }
  }
}
