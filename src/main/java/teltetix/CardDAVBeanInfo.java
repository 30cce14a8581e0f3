/*
 * Supplies JavaBeans introspection metadata for CardDAV, so builder tools see a fixed set of named
 * properties instead of whatever reflection alone would find. getPropertyDescriptors builds one
 * PropertyDescriptor per property and names its getter and setter explicitly, so each one is
 * resolved by reflection against beanClass. It then adds a short description, a custom editor or a
 * hidden flag where one is needed. The FollowRedirects and SSLProvider editors in this package
 * turn the stored int codes into named choices. If any method lookup fails, no descriptors are
 * returned and the caller falls back to automatic analysis.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CardDAVBeanInfo extends SimpleBeanInfo {
  /**
   * Read on every call to getPropertyDescriptors; each method name passed below must exist on this
   * class with a matching getter or setter signature, or construction throws
   * IntrospectionException.
   */
  Class beanClass = CardDAV.class;
  /**
   * Returns null for every iconType, which under the BeanInfo contract means no icon is available,
   * so tools use their default.
   */
  public java.awt.Image getIcon(int iconType) {
    return null;
  }
  /**
   * Builds a new array on each call; nothing is cached, so every call repeats the reflective
   * method lookups.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Passing method names explicitly skips the standard get/set naming lookup; About and
      // RuntimeLicense are built first and get custom editors but no short description, yet they
      // are placed at the end of the returned array.
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // Tools editing this property instantiate this editor class instead of choosing one by the
      // property's type.
      _about.setPropertyEditorClass(CardDAVAboutPropertyEditor.class);

      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      // This editor recomputes its value whenever its text is requested; see
      // CardDAVRuntimeLicensePropertyEditor.
      _runtimeLicense.setPropertyEditorClass(CardDAVRuntimeLicensePropertyEditor.class);

      // A null write-method name makes the property read-only: no setter is looked up and tools
      // cannot assign it. The same pattern makes addresses, EMails, languages, phoneNumbers,
      // SSLServerCert, URL and the connected and idle flags read-only.
      PropertyDescriptor _addressbooks = new PropertyDescriptor("addressbooks", beanClass, "getAddressbooks", null);
      _addressbooks.setShortDescription("A collection of address books.");
      PropertyDescriptor _addresses = new PropertyDescriptor("addresses", beanClass, "getAddresses", null);
      _addresses.setShortDescription("The address information for a contact.");
      PropertyDescriptor _anniversary = new PropertyDescriptor("anniversary", beanClass, "getAnniversary", "setAnniversary");
      _anniversary.setShortDescription("The date of marriage, or equivalent for a contact.");
      PropertyDescriptor _authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      _authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor _authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      _authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      _authScheme.setPropertyEditorClass(CardDAVAuthSchemePropertyEditor.class);
      PropertyDescriptor _birthDay = new PropertyDescriptor("birthDay", beanClass, "getBirthDay", "setBirthDay");
      _birthDay.setShortDescription("The birth date of the contact.");
      // The read method uses the is form, as idle does; connected is also hidden, unlike idle, so
      // standard property sheets leave it out.
      PropertyDescriptor _connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      _connected.setShortDescription("Whether the class is connected.");
      _connected.setHidden(true);
      // cookies, customProperties, otherHeaders and parsedHeaders are hidden too; otherHeaders
      // keeps a setter, so code can still assign it even though tools do not list it.
      PropertyDescriptor _cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      _cookies.setShortDescription("A collection of cookies.");
      _cookies.setHidden(true);
      PropertyDescriptor _customProperties = new PropertyDescriptor("customProperties", beanClass, "getCustomProperties", null);
      _customProperties.setShortDescription("List of extra properties that may be used to extend the functionality of this class.");
      _customProperties.setHidden(true);
      PropertyDescriptor _EMails = new PropertyDescriptor("EMails", beanClass, "getEMails", null);
      _EMails.setShortDescription("The email address of a contact.");
      PropertyDescriptor _ETag = new PropertyDescriptor("ETag", beanClass, "getETag", "setETag");
      _ETag.setShortDescription("Identifier returned by the CardDAV server which is used to synchronize edits.");
      PropertyDescriptor _firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      _firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor _followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      _followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      // With this editor a property sheet offers frNever, frAlways and frSameScheme and stores 0,
      // 1 or 2; picking frSameScheme sets the value to 2.
      _followRedirects.setPropertyEditorClass(CardDAVFollowRedirectsPropertyEditor.class);
      PropertyDescriptor _formattedName = new PropertyDescriptor("formattedName", beanClass, "getFormattedName", "setFormattedName");
      _formattedName.setShortDescription("The formatted name of the contact.");
      PropertyDescriptor _gender = new PropertyDescriptor("gender", beanClass, "getGender", "setGender");
      _gender.setShortDescription("The sex and gender identity of a contact.");
      PropertyDescriptor _idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      _idle.setShortDescription("The current status of the class.");
      PropertyDescriptor _kind = new PropertyDescriptor("kind", beanClass, "getKind", "setKind");
      _kind.setShortDescription("The kind of object the vCard represents.");
      PropertyDescriptor _languages = new PropertyDescriptor("languages", beanClass, "getLanguages", null);
      _languages.setShortDescription("The language(s) that may be used for contacting the entity associated with the vCard.");
      PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor _names = new PropertyDescriptor("names", beanClass, "getNames", "setNames");
      _names.setShortDescription("The name of a contact.");
      PropertyDescriptor _nickName = new PropertyDescriptor("nickName", beanClass, "getNickName", "setNickName");
      _nickName.setShortDescription("The nickname of the object the vCard represents.");
      PropertyDescriptor _note = new PropertyDescriptor("note", beanClass, "getNote", "setNote");
      _note.setShortDescription("Provides additional information or comments about a contact.");
      PropertyDescriptor _organization = new PropertyDescriptor("organization", beanClass, "getOrganization", "setOrganization");
      _organization.setShortDescription("The organizational name and units associated with a contact.");
      PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      _otherHeaders.setHidden(true);
      PropertyDescriptor _parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      _parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      _parsedHeaders.setHidden(true);
      PropertyDescriptor _password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      _password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor _phoneNumbers = new PropertyDescriptor("phoneNumbers", beanClass, "getPhoneNumbers", null);
      _phoneNumbers.setShortDescription("The telephone number of a contact.");
      PropertyDescriptor _photo = new PropertyDescriptor("photo", beanClass, "getPhoto", "setPhoto");
      _photo.setShortDescription("A photograph or image associated with a contact.");
      PropertyDescriptor _proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      _proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor _reportFilter = new PropertyDescriptor("reportFilter", beanClass, "getReportFilter", "setReportFilter");
      _reportFilter.setShortDescription("Criteria used to filter reports.");
      PropertyDescriptor _role = new PropertyDescriptor("role", beanClass, "getRole", "setRole");
      _role.setShortDescription("The function or part played in a particular situation by a contact.");
      PropertyDescriptor _SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor _SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor _SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // Same scheme as followRedirects: sslpAutomatic, sslpPlatform and sslpInternal map to 0, 1
      // and 2.
      _SSLProvider.setPropertyEditorClass(CardDAVSSLProviderPropertyEditor.class);
      PropertyDescriptor _SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      _timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor _title = new PropertyDescriptor("title", beanClass, "getTitle", "setTitle");
      _title.setShortDescription("The position or job of the object the vCard represents.");
      PropertyDescriptor _UID = new PropertyDescriptor("UID", beanClass, "getUID", "setUID");
      _UID.setShortDescription("A persistent, globally unique identifier for the contact.");
      PropertyDescriptor _URL = new PropertyDescriptor("URL", beanClass, "getURL", null);
      _URL.setShortDescription("Location of the contact resource on the CardDAV server.");
      PropertyDescriptor _user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      _user.setShortDescription("This property includes a user name if authentication is to be used.");
      PropertyDescriptor _VCardVersion = new PropertyDescriptor("VCardVersion", beanClass, "getVCardVersion", "setVCardVersion");
      _VCardVersion.setShortDescription("The vCard version format.");
      
      // Every descriptor built above is listed, sorted case-insensitively by property name, with
      // About and RuntimeLicense appended; a descriptor that is built but left out of this array
      // stays invisible to tools.
      return new PropertyDescriptor [] { _addressbooks, _addresses, _anniversary, _authorization, _authScheme, _birthDay, _connected, _cookies, _customProperties, _EMails, _ETag, _firewall, _followRedirects, _formattedName, _gender, _idle, _kind, _languages, _localHost, _names, _nickName, _note, _organization, _otherHeaders, _parsedHeaders, _password, _phoneNumbers, _photo, _proxy, _reportFilter, _role, _SSLAcceptServerCert, _SSLCert, _SSLProvider, _SSLServerCert, _timeout, _title, _UID, _URL, _user, _VCardVersion, _about, _runtimeLicense };
    }
    catch (IntrospectionException e) {
      // A single failed method lookup lands here and discards all descriptors, not just the
      // failing one.
      e.printStackTrace();
      // Under the BeanInfo contract, a null result tells the Introspector to derive CardDAV's
      // properties by automatic analysis instead.
      return null;
    }
  }
}
