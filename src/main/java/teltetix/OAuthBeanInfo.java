/*
 * Describes the OAuth bean's properties to JavaBeans introspection and builder tools.
 * getPropertyDescriptors pairs each property name with explicit accessor names on OAuth and adds
 * tooltip text. It hides runtime-only values such as cookies and transferred data and leaves
 * server-reported values without setters. It also attaches enum-style editors to clientProfile,
 * followRedirects, grantType and SSLProvider, and OAuth-specific editors to About and
 * RuntimeLicense. A single failing descriptor discards the whole result.
 */
package teltetix;

import java.beans.PropertyDescriptor;

/**
 * BeanInfo for OAuth control.
 */
public class OAuthBeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * Class checked for every accessor name below; a name it lacks, or one with the wrong signature,
   * throws IntrospectionException.
   */
  Class beanClass = OAuth.class;
  
  /**
   * Null for every icon kind, so tools show their default icon for this bean.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Creates new descriptors on each call. Every constructor call can throw, so all of them share
   * one try block and a single failure aborts the method.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor about, runtimeLicense, 
    		accessToken, accessTokenExp, authorizationCode, authorizationScope, clientId, clientProfile, clientSecret, connected, cookies, firewall, followRedirects, grantType, idle, localHost, otherHeaders, params, proxy, refreshToken, returnURL, serverAuthURL, serverTokenURL, sslAcceptServerCert, sslCert, sslProvider, sslServerCert, timeout, transferredData, transferredHeaders, usePKCE, webServerPort, webServerSSLCert, webServerSSLEnabled;
    
    try {
      about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // Uses the OAuth About editor, which passes OAuth.class to zh.checkMachineKey instead of
      // NetCode or OData.
      about.setPropertyEditorClass(OAuthAboutPropertyEditor.class);
      runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      // Uses the OAuth RuntimeLicense editor, which reloads its value from zh.checkMachineKey each
      // time its text is read.
      runtimeLicense.setPropertyEditorClass(OAuthRuntimeLicensePropertyEditor.class);
    
      accessToken = new PropertyDescriptor("accessToken", beanClass, "getAccessToken", "setAccessToken");

      accessToken.setShortDescription("The access token returned by the authorization server.");
      // No write method, so the lifetime can only be read and property sheets cannot edit it.
      accessTokenExp = new PropertyDescriptor("accessTokenExp", beanClass, "getAccessTokenExp", null);

      accessTokenExp.setShortDescription("The lifetime of the access token.");
      authorizationCode = new PropertyDescriptor("authorizationCode", beanClass, "getAuthorizationCode", "setAuthorizationCode");

      authorizationCode.setShortDescription("The authorization code that is exchanged for an access token.");
      // Hidden but still writable through setAuthorizationCode; tools may leave it off ordinary
      // property sheets.
      authorizationCode.setHidden(true);
      authorizationScope = new PropertyDescriptor("authorizationScope", beanClass, "getAuthorizationScope", "setAuthorizationScope");

      authorizationScope.setShortDescription("The scope request or response parameter used during authorization.");
      clientId = new PropertyDescriptor("clientId", beanClass, "getClientId", "setClientId");

      clientId.setShortDescription("The Id of the client assigned when registering the application.");
      clientProfile = new PropertyDescriptor("clientProfile", beanClass, "getClientProfile", "setClientProfile");

      clientProfile.setShortDescription("The type of client that is requesting authorization.");
      // clientProfile is an int. Its editor shows names such as ocpWeb and converts the chosen
      // name back to the matching number.
      clientProfile.setPropertyEditorClass(OAuthClientProfilePropertyEditor.class);
      
      clientSecret = new PropertyDescriptor("clientSecret", beanClass, "getClientSecret", "setClientSecret");

      clientSecret.setShortDescription("The secret value for the client assigned when registering the application.");
      // A boolean read through isConnected as named. With no setter it is read-only, and because
      // it is hidden it is normally absent from property sheets.
      connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      connected.setShortDescription("Whether the class is connected.");
      connected.setHidden(true);
      // Getter only and hidden, so the cookie collection can be read but not assigned as a whole
      // through this property.
      cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      cookies.setShortDescription("A collection of cookies.");
      cookies.setHidden(true);
      firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      firewall.setShortDescription("A set of properties related to firewall access.");
      followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");

      followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      // Int-valued; the editor offers frNever, frAlways and frSameScheme, mapped to 0, 1 and 2.
      followRedirects.setPropertyEditorClass(OAuthFollowRedirectsPropertyEditor.class);
      
      grantType = new PropertyDescriptor("grantType", beanClass, "getGrantType", "setGrantType");

      grantType.setShortDescription("The OAuth grant type used to acquire an OAuth access token.");
      // The grant type editor maps ogtAuthorizationCode through ogtAdminConsent to 0 through 4.
      grantType.setPropertyEditorClass(OAuthGrantTypePropertyEditor.class);
      
      // Read-only status flag that is not hidden, so tools show it but cannot set it.
      idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);

      idle.setShortDescription("The current status of the class.");
      localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");

      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      otherHeaders.setHidden(true);
      // Getter only, so no tool can assign the whole parameter set, and hidden from ordinary
      // sheets.
      params = new PropertyDescriptor("params", beanClass, "getParams", null);

      params.setShortDescription("The parameters to be included in the request to the authorization server or received in the response.");
      params.setHidden(true);
      proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      proxy.setShortDescription("A set of properties related to proxy access.");
      refreshToken = new PropertyDescriptor("refreshToken", beanClass, "getRefreshToken", "setRefreshToken");

      refreshToken.setShortDescription("The refresh token received from or sent to the authorization server.");
      returnURL = new PropertyDescriptor("returnURL", beanClass, "getReturnURL", "setReturnURL");

      returnURL.setShortDescription("The URL where the user (browser) returns after authenticating.");
      serverAuthURL = new PropertyDescriptor("serverAuthURL", beanClass, "getServerAuthURL", "setServerAuthURL");

      serverAuthURL.setShortDescription("The URL of the authorization server.");
      serverTokenURL = new PropertyDescriptor("serverTokenURL", beanClass, "getServerTokenURL", "setServerTokenURL");

      serverTokenURL.setShortDescription("The URL used to obtain the access token.");
      // The property name SSLAcceptServerCert starts with upper case. Because the accessor names
      // are passed explicitly, the name does not need to follow the usual lower-camel rule.
      sslAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");

      sslAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      sslCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");

      sslCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      sslProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");

      sslProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // The SSLProvider editor maps sslpAutomatic, sslpPlatform and sslpInternal to 0, 1 and 2.
      sslProvider.setPropertyEditorClass(OAuthSSLProviderPropertyEditor.class);
      
      // Read-only: the certificate comes from the last established connection, so there is no
      // setter.
      sslServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);

      sslServerCert.setShortDescription("The server certificate for the last established connection.");
      timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");

      timeout.setShortDescription("The timeout for the class.");
      transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);

      transferredData.setShortDescription("The contents of the last response from the server.");
      // transferredData and transferredHeaders are both read-only and hidden, so the last response
      // can be read but not edited.
      transferredData.setHidden(true);
      transferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);

      transferredHeaders.setShortDescription("The full set of headers as received from the server.");
      transferredHeaders.setHidden(true);
      usePKCE = new PropertyDescriptor("usePKCE", beanClass, "isUsePKCE", "setUsePKCE");

      usePKCE.setShortDescription("Whether Proof Key for Code Exchange (PKCE) should be used.");
      webServerPort = new PropertyDescriptor("webServerPort", beanClass, "getWebServerPort", "setWebServerPort");

      webServerPort.setShortDescription("The local port on which the embedded web server listens.");
      webServerSSLCert = new PropertyDescriptor("webServerSSLCert", beanClass, "getWebServerSSLCert", "setWebServerSSLCert");

      webServerSSLCert.setShortDescription("The certificate with the private key to use when a Secure Sockets Layer (SSL) is enabled.");
      webServerSSLEnabled = new PropertyDescriptor("webServerSSLEnabled", beanClass, "isWebServerSSLEnabled", "setWebServerSSLEnabled");

      webServerSSLEnabled.setShortDescription("Whether the web server requires Secure Sockets Layer (SSL) connections.");
      // This array order is what tools see: the 32 ordinary properties first, then About and
      // RuntimeLicense at the end, whatever order they were built in.
      PropertyDescriptor[] pds = {
      accessToken,
      accessTokenExp,
      authorizationCode,
      authorizationScope,
      clientId,
      clientProfile,
      clientSecret,
      connected,
      cookies,
      firewall,
      followRedirects,
      grantType,
      idle,
      localHost,
      otherHeaders,
      params,
      proxy,
      refreshToken,
      returnURL,
      serverAuthURL,
      serverTokenURL,
      sslAcceptServerCert,
      sslCert,
      sslProvider,
      sslServerCert,
      timeout,
      transferredData,
      transferredHeaders,
      usePKCE,
      webServerPort,
      webServerSSLCert,
      webServerSSLEnabled,
      about, runtimeLicense
      };
      return pds;
    }
    catch (java.beans.IntrospectionException ex) {
      // Printing the trace and returning null means one bad accessor name loses every descriptor;
      // the Introspector then falls back to its own reflection-based analysis of OAuth.
      ex.printStackTrace();
      return null;
    }
  }

}
