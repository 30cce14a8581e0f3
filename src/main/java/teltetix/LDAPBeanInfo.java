/*
 * Tells JavaBeans introspection how to present the LDAP bean. getPropertyDescriptors pairs each
 * property name with its getter and setter on LDAP, adds a short description, and returns all
 * descriptors as one array. A null setter name makes a property read-only, setHidden(true) keeps a
 * property out of the normal tool view, and enumerated int properties get one of this package's
 * editors so tools show tag names instead of numbers. If any descriptor fails to resolve, the
 * method prints the error and returns null instead of the array.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LDAPBeanInfo extends SimpleBeanInfo
{
  /**
   * Every descriptor below looks up its getter and setter on this class. The field is initialised
   * with each instance, before getPropertyDescriptors can run.
   */
  Class beanClass = LDAP.class;

  /**
   * Returning null for every icon kind tells tools that no icon is provided.
   */
  public Image getIcon(int iconKind) { return null; }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each PropertyDescriptor constructor finds the named methods by reflection and throws
    // IntrospectionException if one is missing or has the wrong signature. A single renamed getter
    // or setter in LDAP therefore drops every descriptor, not just its own.
    try
    {
      // About and RuntimeLicense get editors but no short description. RuntimeLicense's editor
      // calls zh.checkMachineKey each time a tool asks for its text.
      PropertyDescriptor p_about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      p_about.setPropertyEditorClass(LDAPAboutPropertyEditor.class);
      PropertyDescriptor p_runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      p_runtimeLicense.setPropertyEditorClass(LDAPRuntimeLicensePropertyEditor.class);
      // Passing null as the setter name makes acceptData read-only, and setHidden(true) marks it
      // for tool use only. The same pair of choices is made for attributes, connected and
      // references.
      PropertyDescriptor p_acceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", null);
      p_acceptData.setShortDescription("This property indicates whether data reception is currently enabled.");
      p_acceptData.setHidden(true);
      PropertyDescriptor p_attributes = new PropertyDescriptor("attributes", beanClass, "getAttributes", null);
      p_attributes.setShortDescription("This property includes the attributes for the current entry.");
      p_attributes.setHidden(true);
      // authMechanism is read-write and visible. Its editor shows the codes 0, 1, 2, 6 and 7 as
      // tag names, so a tool displays lamKerberos rather than 6.
      PropertyDescriptor p_authMechanism = new PropertyDescriptor("authMechanism", beanClass, "getAuthMechanism", "setAuthMechanism");
      p_authMechanism.setShortDescription("This property is the authentication mechanism to be used when connecting to the Lightweight Directory Access Protocol (LDAP) server.");
      p_authMechanism.setPropertyEditorClass(LDAPAuthMechanismPropertyEditor.class);
      PropertyDescriptor p_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      p_connected.setShortDescription("This property shows whether the class is connected.");
      p_connected.setHidden(true);
      // deleteOldRDN, LDAPVersion, messageId, serverPort and SSLEnabled keep their setters but are
      // hidden. The hidden flag only changes what tools display, not what code can call.
      PropertyDescriptor p_deleteOldRDN = new PropertyDescriptor("deleteOldRDN", beanClass, "isDeleteOldRDN", "setDeleteOldRDN");
      p_deleteOldRDN.setShortDescription("This property controls whether the old RDN (Relative Distinguished Name) should be deleted.");
      p_deleteOldRDN.setHidden(true);
      PropertyDescriptor p_dN = new PropertyDescriptor("DN", beanClass, "getDN", "setDN");
      p_dN.setShortDescription("This property includes the distinguished name used as the base for Lightweight Directory Access Protocol (LDAP) operations.");
      // firewall has no editor class, so a tool has to find an editor for its type through the
      // standard JavaBeans editor lookup, typically PropertyEditorManager.
      PropertyDescriptor p_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      p_firewall.setShortDescription("A set of properties related to firewall access.");
      // idle, resultCode, resultDescription, resultDN and SSLServerCert are read-only yet left
      // visible, so tools show them without offering an edit.
      PropertyDescriptor p_idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      p_idle.setShortDescription("The current status of the class.");
      PropertyDescriptor p_lDAPVersion = new PropertyDescriptor("LDAPVersion", beanClass, "getLDAPVersion", "setLDAPVersion");
      p_lDAPVersion.setShortDescription("The version of the Lightweight Directory Access Protocol (LDAP) used.");
      p_lDAPVersion.setHidden(true);
      PropertyDescriptor p_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      p_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor p_messageId = new PropertyDescriptor("messageId", beanClass, "getMessageId", "setMessageId");
      p_messageId.setShortDescription("This property includes the message identifier for the next Lightweight Directory Access Protocol (LDAP) request.");
      p_messageId.setHidden(true);
      PropertyDescriptor p_pageSize = new PropertyDescriptor("pageSize", beanClass, "getPageSize", "setPageSize");
      p_pageSize.setShortDescription("This property includes the maximum number of results per page for the Search method.");
      // password is hidden but keeps both its getter and setter, so anything that reads these
      // descriptors can still get and set it.
      PropertyDescriptor p_password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      p_password.setShortDescription("This property includes the password used to authenticate to the Lightweight Directory Access Protocol (LDAP) server.");
      p_password.setHidden(true);
      PropertyDescriptor p_references = new PropertyDescriptor("references", beanClass, "getReferences", null);
      p_references.setShortDescription("This property includes a collection of references returned from the server.");
      p_references.setHidden(true);
      PropertyDescriptor p_resultCode = new PropertyDescriptor("resultCode", beanClass, "getResultCode", null);
      p_resultCode.setShortDescription("This property includes the result code returned in the last server response.");
      PropertyDescriptor p_resultDescription = new PropertyDescriptor("resultDescription", beanClass, "getResultDescription", null);
      p_resultDescription.setShortDescription("This property includes the descriptive text returned in the last server response (if any).");
      PropertyDescriptor p_resultDN = new PropertyDescriptor("resultDN", beanClass, "getResultDN", null);
      p_resultDN.setShortDescription("This property includes the distinguished name returned in the last server response (if any).");
      // searchDerefAliases, searchScope, SSLProvider and SSLStartMode each get a tag editor whose
      // getAsText casts the value to Integer, so their getters must return values that box to
      // Integer.
      PropertyDescriptor p_searchDerefAliases = new PropertyDescriptor("searchDerefAliases", beanClass, "getSearchDerefAliases", "setSearchDerefAliases");
      p_searchDerefAliases.setShortDescription("This property controls alias dereferencing during searching.");
      p_searchDerefAliases.setPropertyEditorClass(LDAPSearchDerefAliasesPropertyEditor.class);
      // Boolean getters are named here with their is prefix, and the constructor uses each given
      // name exactly as written. Renaming a getter in LDAP means changing its string here too.
      PropertyDescriptor p_searchReturnValues = new PropertyDescriptor("searchReturnValues", beanClass, "isSearchReturnValues", "setSearchReturnValues");
      p_searchReturnValues.setShortDescription("This property controls whether the search operation returns values of  attributes or only types.");
      PropertyDescriptor p_searchScope = new PropertyDescriptor("searchScope", beanClass, "getSearchScope", "setSearchScope");
      p_searchScope.setShortDescription("This property controls the scope of Lightweight Directory Access Protocol (LDAP) search operations.");
      p_searchScope.setPropertyEditorClass(LDAPSearchScopePropertyEditor.class);
      PropertyDescriptor p_searchSizeLimit = new PropertyDescriptor("searchSizeLimit", beanClass, "getSearchSizeLimit", "setSearchSizeLimit");
      p_searchSizeLimit.setShortDescription("This property includes the maximum number of entries that can be returned by the next search  operation.");
      PropertyDescriptor p_searchTimeLimit = new PropertyDescriptor("searchTimeLimit", beanClass, "getSearchTimeLimit", "setSearchTimeLimit");
      p_searchTimeLimit.setShortDescription("This property includes a time limit for the next search operation (in seconds).");
      PropertyDescriptor p_serverName = new PropertyDescriptor("serverName", beanClass, "getServerName", "setServerName");
      p_serverName.setShortDescription("This property includes the name or address of the Lightweight Directory Access Protocol (LDAP) server.");
      PropertyDescriptor p_serverPort = new PropertyDescriptor("serverPort", beanClass, "getServerPort", "setServerPort");
      p_serverPort.setShortDescription("This property includes the server port for the Lightweight Directory Access Protocol (LDAP) connection (the default is 389).");
      p_serverPort.setHidden(true);
      PropertyDescriptor p_sortAttributes = new PropertyDescriptor("sortAttributes", beanClass, "getSortAttributes", "setSortAttributes");
      p_sortAttributes.setShortDescription("This property includes a string of attribute names to sort on with optional relative matching rules.");
      PropertyDescriptor p_sSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      p_sSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor p_sSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      p_sSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor p_sSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      p_sSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      p_sSLEnabled.setHidden(true);
      PropertyDescriptor p_sSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      p_sSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      p_sSLProvider.setPropertyEditorClass(LDAPSSLProviderPropertyEditor.class);
      PropertyDescriptor p_sSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      p_sSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor p_sSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      p_sSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      p_sSLStartMode.setPropertyEditorClass(LDAPSSLStartModePropertyEditor.class);
      PropertyDescriptor p_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      p_timeout.setShortDescription("This property includes the timeout for the class.");

      // All 34 descriptors built above are listed here. A descriptor that is built but left out of
      // this array is silently not reported, and About and RuntimeLicense are placed last although
      // they were built first.
      PropertyDescriptor[] pds = {p_acceptData, p_attributes, p_authMechanism, p_connected, p_deleteOldRDN, p_dN, p_firewall, p_idle, p_lDAPVersion, p_localHost, p_messageId, p_pageSize, p_password, p_references, p_resultCode, p_resultDescription, p_resultDN, p_searchDerefAliases, p_searchReturnValues, p_searchScope, p_searchSizeLimit, p_searchTimeLimit, p_serverName, p_serverPort, p_sortAttributes, p_sSLAcceptServerCert, p_sSLCert, p_sSLEnabled, p_sSLProvider, p_sSLServerCert, p_sSLStartMode, p_timeout, p_about, p_runtimeLicense};
      return pds;
    }
    catch(IntrospectionException ex)
    {
      // Under the BeanInfo contract, a null result makes introspection fall back to plain
      // reflection on LDAP. The descriptions, hidden flags and editor classes above are then all
      // lost whenever any one descriptor fails.
      ex.printStackTrace();
      return null;
    }
  }
}
