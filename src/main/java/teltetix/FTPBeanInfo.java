/*
 * Describes the JavaBeans properties of teltetix.FTP so builder tools can list and edit them.
 * getPropertyDescriptors binds each property name to getter and setter names on the FTP class and
 * adds a tooltip text, a hidden flag or a custom editor class where needed. A property given a
 * null setter name is read-only. The integer-coded properties (SSLProvider, SSLStartMode,
 * transferMode) get editors that show their values as names, and About and RuntimeLicense get
 * their own editors. getIcon reports that no icon exists.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FTPBeanInfo extends SimpleBeanInfo {


  /**
   * Every descriptor below looks up its accessor names on this class; if a named method is
   * missing, or a getter and setter disagree on type, the PropertyDescriptor constructor throws
   * IntrospectionException.
   */
  Class beanClass = teltetix.FTP.class;
  /**
   * Returns null for every iconKind, so tools asking for any icon size get no image.
   */
  public Image getIcon(int iconKind) { return null; }
  /**
   * A new array of fresh descriptors is built on each call. If any descriptor fails, the stack
   * trace is printed and null is returned; for a BeanInfo, null means the Introspector falls back
   * to plain reflection for every property, not only for the failing one.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

      // The capitalized name "About" is passed as given, and the editor class decides how the
      // value is shown in a property sheet.
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _about.setPropertyEditorClass(teltetix.FTPAboutPropertyEditor.class);

      // Created here next to About but placed at the end of the returned array.
      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _runtimeLicense.setPropertyEditorClass(teltetix.FTPRuntimeLicensePropertyEditor.class);


      PropertyDescriptor _account = new PropertyDescriptor("account", beanClass, "getAccount", "setAccount");
      _account.setShortDescription("The property includes the user account needed to log in.");

      // Boolean properties use an "is" getter. The null write method makes this property
      // read-only, as for dirList, idle, lastReply, SSLServerCert and transferMode.
      PropertyDescriptor _connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      _connected.setShortDescription("Whether the class is connected.");
      // Tools that honor the hidden flag leave the property out of their sheets. The same flag is
      // set on dirList, remotePort, SSLEnabled and startByte, while the bean class still exposes
      // their accessors.
      _connected.setHidden(true);

      PropertyDescriptor _dirList = new PropertyDescriptor("dirList", beanClass, "getDirList", null);
      _dirList.setShortDescription("This is a collection of entries resulting in the last directory listing.");
      _dirList.setHidden(true);

      PropertyDescriptor _firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      _firewall.setShortDescription("A set of properties related to firewall access.");

      PropertyDescriptor _idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      _idle.setShortDescription("The current status of the class.");

      PropertyDescriptor _lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
      _lastReply.setShortDescription("This property indicates the last reply received from the server.");

      PropertyDescriptor _localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      _localFile.setShortDescription("This is the path to a local file for download or upload. If the file exists, it is overwritten.");

      PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor _overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      _overwrite.setShortDescription("This indicates whether or not the class should overwrite files during transfer.");

      PropertyDescriptor _passive = new PropertyDescriptor("passive", beanClass, "isPassive", "setPassive");
      _passive.setShortDescription("This controls whether or not to direct the server into a passive mode. It is recommended if behind a firewall.");

      PropertyDescriptor _password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      _password.setShortDescription("This is the password used to log in.");

      PropertyDescriptor _remoteFile = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
      _remoteFile.setShortDescription("This is the name of the remote file for uploading, downloading, and performing other operations.");

      PropertyDescriptor _remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      _remoteHost.setShortDescription("This is the domain name or IP address of the FTP server.");

      PropertyDescriptor _remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      _remotePort.setShortDescription("This is the port for the FTP service (default is 21).");
      _remotePort.setHidden(true);

      PropertyDescriptor _SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");

      PropertyDescriptor _SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");

      PropertyDescriptor _SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
      _SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
      _SSLEnabled.setHidden(true);

      PropertyDescriptor _SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      // The editor turns the stored int into a name, for example 1 becomes "sslpPlatform".
      _SSLProvider.setPropertyEditorClass(teltetix.FTPSSLProviderPropertyEditor.class);

      PropertyDescriptor _SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      _SSLServerCert.setShortDescription("The server certificate for the last established connection.");

      PropertyDescriptor _SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
      _SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
      // The editor maps the ints 0 to 3 to "sslAutomatic", "sslImplicit", "sslExplicit" and
      // "sslNone".
      _SSLStartMode.setPropertyEditorClass(teltetix.FTPSSLStartModePropertyEditor.class);

      PropertyDescriptor _startByte = new PropertyDescriptor("startByte", beanClass, "getStartByte", "setStartByte");
      _startByte.setShortDescription("This is the byte index in RemoteFile and LocalFile from which to start a transmission.");
      _startByte.setHidden(true);

      PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      _timeout.setShortDescription("The timeout for the class.");

      // Read-only, yet it still gets an editor so the int can be shown as a name: 0 is
      // "tmDefault", 1 is "tmASCII" and 2 is "tmBinary".
      PropertyDescriptor _transferMode = new PropertyDescriptor("transferMode", beanClass, "getTransferMode", null);
      _transferMode.setShortDescription("This property indicates the transfer mode (ASCII or binary). If the value is 0 (default), the initial server mode will be used.");
      _transferMode.setPropertyEditorClass(teltetix.FTPTransferModePropertyEditor.class);

      PropertyDescriptor _user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      _user.setShortDescription("This property contains the user identifier to use to log in.");




      // The array order is the order tools receive the properties in: the FTP properties come
      // first, by name, and About and RuntimeLicense are appended at the end.
      return new PropertyDescriptor[] { _account, _connected, _dirList, _firewall, _idle, _lastReply, _localFile, _localHost, _overwrite, _passive, _password, _remoteFile, _remoteHost, _remotePort, _SSLAcceptServerCert, _SSLCert, _SSLEnabled, _SSLProvider, _SSLServerCert, _SSLStartMode, _startByte, _timeout, _transferMode, _user, _about, _runtimeLicense };


    }
    catch (IntrospectionException e) { e.printStackTrace(); return null; }
  }

  }
