/*
 * Supplies JavaBeans introspection data for the XMPP class: no icon, and an explicit list of
 * property descriptors, each built from a property name and the names of its getter and setter. A
 * descriptor may carry tooltip text, a hidden flag for values that only matter at run time, or an
 * editor class that shows an integer code as a named tag. A read-only property is declared by
 * passing null as the setter name. If any accessor cannot be resolved, the whole call prints the
 * trace and returns null, which the java.beans Introspector treats as no explicit descriptors, so
 * it falls back to plain reflection.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

// Bean Info
public class XMPPBeanInfo extends java.beans.SimpleBeanInfo {
/**
 * Every descriptor below is resolved against this class, so each getter and setter name must exist
 * on it with matching types, or the PropertyDescriptor constructor throws IntrospectionException.
 */
Class beanClass = XMPP.class;

/**
 * Returning null for every iconKind tells builder tools that the bean has no icon.
 */
public Image getIcon(int iconKind)
{
  return null;
}

/**
 * New descriptor objects are built on each call, so a caller that changes the returned descriptors
 * does not affect later calls.
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
  // One try block covers every descriptor, so a single bad accessor name discards the entire list,
  // not just the failing property.
  try {
    // About and RuntimeLicense are the only capitalized names here; they get editor classes
    // instead of short descriptions and are placed last in the returned array.
    PropertyDescriptor _about = new PropertyDescriptor("About",beanClass,"getAbout","setAbout");
    _about.setPropertyEditorClass(teltetix.XMPPAboutPropertyEditor.class);
    PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense",beanClass,"getRuntimeLicense","setRuntimeLicense");
    _runtimeLicense.setPropertyEditorClass(teltetix.XMPPRuntimeLicensePropertyEditor.class);
    PropertyDescriptor _authDomain =
      new PropertyDescriptor("authDomain",beanClass,"getAuthDomain","setAuthDomain");
    _authDomain.setShortDescription("This property includes the domain under which the user will be authenticated.");
    PropertyDescriptor _authMethods =
      new PropertyDescriptor("authMethods",beanClass,"getAuthMethods","setAuthMethods");
    _authMethods.setShortDescription("This property controls how the class authenticates itself with the XMPP server.");
    // A null write method name makes the property read-only; buddies, connected, presence,
    // SSLServerCert, status and userInfo are all built this way.
    PropertyDescriptor _buddies =
      new PropertyDescriptor("buddies",beanClass,"getBuddies",null);
    _buddies.setShortDescription("This property includes a collection of buddies in the buddy list.");
    // Boolean properties use the "is" prefix for the read method, as here and for isSSLEnabled
    // below.
    PropertyDescriptor _connected =
      new PropertyDescriptor("connected",beanClass,"isConnected",null);
    _connected.setShortDescription("This property indicates whether the class is connected and logged in.");
    // A hidden property stays out of builder property sheets but can still be reached from code;
    // this flag is set on the connection state and on most of the current-message fields.
    _connected.setHidden(true);
    PropertyDescriptor _firewall =
      new PropertyDescriptor("firewall",beanClass,"getFirewall","setFirewall");
    _firewall.setShortDescription("A set of properties related to firewall access.");
    PropertyDescriptor _IMPort =
      new PropertyDescriptor("IMPort",beanClass,"getIMPort","setIMPort");
    _IMPort.setShortDescription("This property includes the server port for XMPP (default 5222).");
    PropertyDescriptor _IMServer =
      new PropertyDescriptor("IMServer",beanClass,"getIMServer","setIMServer");
    _IMServer.setShortDescription("This property is the instant messaging server.");
    PropertyDescriptor _localDirectory =
      new PropertyDescriptor("localDirectory",beanClass,"getLocalDirectory","setLocalDirectory");
    _localDirectory.setShortDescription("This property includes the directory to which received files are saved.");
    PropertyDescriptor _localFile =
      new PropertyDescriptor("localFile",beanClass,"getLocalFile","setLocalFile");
    _localFile.setShortDescription("This property includes the path to the file that will be sent.");
    PropertyDescriptor _localHost =
      new PropertyDescriptor("localHost",beanClass,"getLocalHost","setLocalHost");
    _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
    PropertyDescriptor _messageHTML =
      new PropertyDescriptor("messageHTML",beanClass,"getMessageHTML","setMessageHTML");
    _messageHTML.setShortDescription("This property includes the HTML version of the current message.");
    _messageHTML.setHidden(true);
    PropertyDescriptor _messageOtherData =
      new PropertyDescriptor("messageOtherData",beanClass,"getMessageOtherData","setMessageOtherData");
    _messageOtherData.setShortDescription("This property contains extra data elements for the current message.");
    PropertyDescriptor _messageSubject =
      new PropertyDescriptor("messageSubject",beanClass,"getMessageSubject","setMessageSubject");
    _messageSubject.setShortDescription("This property is the subject of the current message.");
    _messageSubject.setHidden(true);
    PropertyDescriptor _messageText =
      new PropertyDescriptor("messageText",beanClass,"getMessageText","setMessageText");
    _messageText.setShortDescription("This property is the plaintext version of the current message.");
    _messageText.setHidden(true);
    PropertyDescriptor _messageThread =
      new PropertyDescriptor("messageThread",beanClass,"getMessageThread","setMessageThread");
    _messageThread.setShortDescription("This property is the thread name of the current message.");
    _messageThread.setHidden(true);
    PropertyDescriptor _messageType =
      new PropertyDescriptor("messageType",beanClass,"getMessageType","setMessageType");
    _messageType.setShortDescription("This property is the type of the current message.");
    _messageType.setHidden(true);
    // The editor shows the integer message type as one of its named tags and converts a chosen tag
    // back to the integer.
    _messageType.setPropertyEditorClass(teltetix.XMPPMessageTypePropertyEditor.class);
    PropertyDescriptor _password =
      new PropertyDescriptor("password",beanClass,"getPassword","setPassword");
    _password.setShortDescription("This property is the user's password.");
    PropertyDescriptor _presence =
      new PropertyDescriptor("presence",beanClass,"getPresence",null);
    _presence.setShortDescription("This property indicates the availability of the entity.");
    _presence.setHidden(true);
    // Presence is read-only and hidden, yet still has an editor so that its integer code can be
    // shown as a tag such as pcAway.
    _presence.setPropertyEditorClass(teltetix.XMPPPresencePropertyEditor.class);
    PropertyDescriptor _resource =
      new PropertyDescriptor("resource",beanClass,"getResource","setResource");
    _resource.setShortDescription("This property is the resource for the current session.");
    PropertyDescriptor _serverDomain =
      new PropertyDescriptor("serverDomain",beanClass,"getServerDomain","setServerDomain");
    _serverDomain.setShortDescription("This property includes the XMPP server's domain.");
    PropertyDescriptor _SSLAcceptServerCert =
      new PropertyDescriptor("SSLAcceptServerCert",beanClass,"getSSLAcceptServerCert","setSSLAcceptServerCert");
    _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
    PropertyDescriptor _SSLCert =
      new PropertyDescriptor("SSLCert",beanClass,"getSSLCert","setSSLCert");
    _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
    PropertyDescriptor _SSLEnabled =
      new PropertyDescriptor("SSLEnabled",beanClass,"isSSLEnabled","setSSLEnabled");
    _SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
    _SSLEnabled.setHidden(true);
    PropertyDescriptor _SSLProvider =
      new PropertyDescriptor("SSLProvider",beanClass,"getSSLProvider","setSSLProvider");
    _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
    // The SSL provider code is shown through its own editor, with tags from sslpAutomatic to
    // sslpInternal.
    _SSLProvider.setPropertyEditorClass(teltetix.XMPPSSLProviderPropertyEditor.class);
    PropertyDescriptor _SSLServerCert =
      new PropertyDescriptor("SSLServerCert",beanClass,"getSSLServerCert",null);
    _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
    PropertyDescriptor _SSLStartMode =
      new PropertyDescriptor("SSLStartMode",beanClass,"getSSLStartMode","setSSLStartMode");
    _SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
    // The SSL start mode code is shown through its own editor, with tags from sslAutomatic to
    // sslNone.
    _SSLStartMode.setPropertyEditorClass(teltetix.XMPPSSLStartModePropertyEditor.class);
    PropertyDescriptor _status =
      new PropertyDescriptor("status",beanClass,"getStatus",null);
    _status.setShortDescription("This property holds the description of the availability of this entity.");
    _status.setHidden(true);
    PropertyDescriptor _timeout =
      new PropertyDescriptor("timeout",beanClass,"getTimeout","setTimeout");
    _timeout.setShortDescription("The timeout for the class.");
    PropertyDescriptor _user =
      new PropertyDescriptor("user",beanClass,"getUser","setUser");
    _user.setShortDescription("This property includes the user portion of this entity's Jabber Id.");
    PropertyDescriptor _userDomain =
      new PropertyDescriptor("userDomain",beanClass,"getUserDomain","setUserDomain");
    _userDomain.setShortDescription("This property gets or sets the domain value used for Jabber Ids.");
    PropertyDescriptor _userInfo =
      new PropertyDescriptor("userInfo",beanClass,"getUserInfo",null);
    _userInfo.setShortDescription("This property includes the collection of named registration fields.");
    _userInfo.setHidden(true);
    // Tools see the properties in this array's order; all 33 descriptors built above are listed,
    // with the two capitalized ones at the end.
    PropertyDescriptor ret[] =  { 
      _authDomain,
      _authMethods,
      _buddies,
      _connected,
      _firewall,
      _IMPort,
      _IMServer,
      _localDirectory,
      _localFile,
      _localHost,
      _messageHTML,
      _messageOtherData,
      _messageSubject,
      _messageText,
      _messageThread,
      _messageType,
      _password,
      _presence,
      _resource,
      _serverDomain,
      _SSLAcceptServerCert,
      _SSLCert,
      _SSLEnabled,
      _SSLProvider,
      _SSLServerCert,
      _SSLStartMode,
      _status,
      _timeout,
      _user,
      _userDomain,
      _userInfo,
      _about,
      _runtimeLicense,
    };
    return ret;
  }
  catch (IntrospectionException e) {
    e.printStackTrace();
    // Null here means the bean offers no explicit descriptors at all, so none of the tooltips,
    // hidden flags or editors above take effect.
    return null;
  }
}

}
