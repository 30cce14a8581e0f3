package teltetix;

import GarvoVia.fj;
import GarvoVia.fx;
import GarvoVia.gg;
import GarvoVia.rl;
import GarvoVia.wj;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
* The FTP component is used to transfer files over a network using the FTP protocol.
*
* To download a file set RemoteFile and LocalFile (or set a download stream with
* setDownloadStream) and call Download. To upload a file set LocalFile and RemoteFile
* (or set an upload stream with setUploadStream) and call Upload, Append or StoreUnique.<br><br>
* 
* <b>Directories</b><br>
* To change the current directory use ChangeRemotePath.  To create a 
* new directory use MakeDirectory.  To remove a directory use 
* RemoveDirectory. Directory listings are requested with ListDirectory or
* ListDirectoryLong.<br><br>
* 
* <b>Firewalls</b><br>
* Connections through a firewall or proxy are configured with the Firewall property.<br><br>
* 
* <b>Encryption</b><br>
* SSL is controlled by SSLEnabled and SSLStartMode.
*/
public class FTP implements wj, Serializable {

  private transient String pendingText = null;
  
  /**
  * Choose the SSL provider automatically.
  */
  public static final int sslpAutomatic = 0;
  
  /**
  * Use platform native security library.
  */
  public static final int sslpPlatform = 1;
  
  /**
  * Use TelteTix internal security library.
  */
  public static final int sslpInternal = 2;
  
  
  
  /**
  * Determine the SSL start mode automatically.
  */
  public static final int sslAutomatic = 0;
  
  /**
  * Implicit SSL.
  */
  public static final int sslImplicit = 1;
  
  /**
  * Explicit SSL.
  */
  public static final int sslExplicit = 2;
  
  /**
  * No SSL / Use plain FTP.
  */
  public static final int sslNone = 3;
  
  
  
  /**
  * Default transfer mode.
  */
  public static final int tmDefault = 0;
  
  /**
  * ASCII transfer mode.
  */
  public static final int tmASCII = 1;
  
  /**
  * Binary transfer mode.
  */
  public static final int tmBinary = 2;
  
  

  private fx core = null;

  private Object lock = null;

  private transient FTPEventListener listener = null;

  private String license = null;

  private boolean runtimeChecked = false;

  /**
  * Returns the component's about text.
  */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();    
  }

  /**
  * Read-only; the value is ignored.
  */
  public void setAbout(String about) {
    // left blank intentionally
  }

  public FTP() {
    this(null);
  }

  /**
   * Stores the key before the core exists, so getRuntimeLicense and the later runtime check see
   * it.
   */
  public FTP(String key) {
    this.license = key;
    try {
      lock = new Object();
      core = new fx(this, lock);
      // Holds bG true for the whole setup block; the line after the catch clears it, including
      // when setup fails after the core exists.
      core.bG = true;
      // Tells the core whether a GUI is available only when core.s() reports true.
      if (core.s()) {
        core.f(Beans.isGuiAvailable());
      }
      // The calls from here on set the initial property values, for example SSLStartMode 3
      // (sslNone), SSLProvider 0 (sslpAutomatic) and Timeout 60.
      core.e_("TelteTix");
      core.bj("9249");
      core.p("");
      core.b_("");
      core.p(false);
      core.q(true);
      core.o("");
      core.r("");
      core.d_("");
      core.F(0);
      core.A(3);
      core.b(60);
      core.n("");
    }
    catch (rl e) {
      // An rl thrown before the core exists is rethrown because the object would be unusable. A
      // failure during setup is swallowed, leaving the remaining defaults unapplied.
      if (core == null) {
        throw e;
      }
    }
    // This line runs on every path that gets past the catch, so bG never stays true after
    // construction.
    this.core.bG = false;
  }


  /**
  * FTP account information.
  */
  public String getAccount() {
    return core.ab();
  }

  /**
  * FTP account information.
  */
  public void setAccount(String account) throws TelteTixException {
    try {
      core.p(account);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Checks to see if a connection has been established.
  */
  public boolean isConnected() {
    return core.au();
  }

  public DirEntryList getDirList() {
    // Every call wraps the core's current list in a new DirEntryList. It is not cached here.
    return new DirEntryList(core.aq(), true);
  }

  /**
  * The firewall settings used when connecting.
  */
  public Firewall getFirewall() {
    gg ret = core.cC();
    // A null from the core stays null instead of being wrapped.
    return ret != null ? new Firewall(ret) : null;
  }

  /**
  * The firewall settings used when connecting.
  */
  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      // Passing null clears the firewall setting; otherwise the wrapped core object is handed
      // over.
      core.a(firewall != null ? firewall.a() : null);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * FTP session status. 
  */
  public boolean isIdle() {
    return core.ap();
  }

  /**
  * Holds the last reply sent by the server, if any. 
  */
  public String getLastReply() {
    return core.bj();
  }

  /**
  * Name of the local file (can contain full path). 
  */
  public String getLocalFile() {
    return core.bk();
  }

  /**
  * Name of the local file (can contain full path). 
  */
  public void setLocalFile(String localFile) throws TelteTixException {
    try {
      core.b_(localFile);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The host name or IP address of the local host. 
  */
  public String getLocalHost() {
    return core.l_();
  }

  /**
  * The host name or IP address of the local host. 
  */
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      core.f_(localHost);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Specifies whether existing files are overwritten. 
  */
  public boolean isOverwrite() {
    return core.W();
  }

  /**
  * Specifies whether existing files are overwritten. 
  */
  public void setOverwrite(boolean overwrite) throws TelteTixException {
    try {
      core.p(overwrite);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The component uses passive mode communication (PASV).
  */
  public boolean isPassive() {
    return core.aj();
  }

  /**
  * The component uses passive mode communication (PASV).
  */
  public void setPassive(boolean passive) throws TelteTixException {
    try {
      core.q(passive);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The password to use for the FTP logon. 
  */
  public String getPassword() {
    return core.aa();
  }

  /**
  * The password to use for the FTP logon. 
  */
  public void setPassword(String password) throws TelteTixException {
    try {
      core.o(password);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Name of the remote file (can contain full path). 
  */
  public String getRemoteFile() {
    return core.ad();
  }

  /**
  * Name of the remote file (can contain full path). 
  */
  public void setRemoteFile(String remoteFile) throws TelteTixException {
    try {
      core.r(remoteFile);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The host name or IP address of the FTP server. 
  */
  public String getRemoteHost() {
    return core.cE();
  }

  /**
  * The host name or IP address of the FTP server. 
  */
  public void setRemoteHost(String remoteHost) throws TelteTixException {
    try {
      core.d_(remoteHost);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The port of the FTP server.
  */
  public int getRemotePort() {
    return core.cG();
  }

  /**
  * The port of the FTP server.
  */
  public void setRemotePort(int remotePort) throws TelteTixException {
    try {
      core.H(remotePort);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * A server certificate to accept.
  */
  public Certificate getSSLAcceptServerCert() {
    fj ret = core.cs();
    // Returns null when the core holds no accepted certificate.
    return ret != null ? new Certificate(ret) : null;
  }

  /**
  * A server certificate to accept.
  */
  public void setSSLAcceptServerCert(Certificate sSLAcceptServerCert) throws TelteTixException {
    try {
      // Passing null clears the accepted certificate.
      core.a(sSLAcceptServerCert != null ? sSLAcceptServerCert.a() : null);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The client SSL certificate to be presented to the remote host upon request.
  */
  public Certificate getSSLCert() {
    fj ret = core.cu();
    return ret != null ? new Certificate(ret) : null;
  }

  /**
  * The client SSL certificate to be presented to the remote host upon request.
  */
  public void setSSLCert(Certificate sSLCert) throws TelteTixException {
    try {
      // Passing null clears the client certificate.
      core.b(sSLCert != null ? sSLCert.a() : null);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Whether SSL is enabled.
  */
  public boolean isSSLEnabled() {
    return core.bY();
  }

  /**
  * Whether SSL is enabled.
  */
  public void setSSLEnabled(boolean sSLEnabled) throws TelteTixException {
    try {
      core.a_(sSLEnabled);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Specifies the SSL provider to use.
  */
  public int getSSLProvider() {
    return core.cv();
  }

  /**
  * Specifies the SSL provider to use.
  */
  public void setSSLProvider(int sSLProvider) throws TelteTixException {
    try {
      core.F(sSLProvider);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The certificate presented by the server.
  */
  public Certificate getSSLServerCert() {
    fj ret = core.cr();
    return ret != null ? new Certificate(ret) : null;
  }

  /**
  * How SSL is started on the connection.
  */
  public int getSSLStartMode() {
    return core.bX();
  }

  /**
  * How SSL is started on the connection.
  */
  public void setSSLStartMode(int sSLStartMode) throws TelteTixException {
    try {
      core.A(sSLStartMode);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
   * Kept as a String, so the core parses the value.
   */
  public String getStartByte() {
    return core.an();
  }

  public void setStartByte(String startByte) throws TelteTixException {
    try {
      core.s(startByte);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
   * Starts at 60, the value set in the constructor.
   */
  public int getTimeout() {
    return core.k();
  }

  public void setTimeout(int timeout) throws TelteTixException {
    try {
      core.b(timeout);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * The file transfer mode.
  */
  public int getTransferMode() {
    // Read-only here; changeTransferMode changes the mode.
    return core.v_();
  }

  /**
  * The username to use for the FTP logon. 
  */
  public String getUser() {
    return core.Z();
  }

  /**
  * The username to use for the FTP logon. 
  */
  public void setUser(String user) throws TelteTixException {
    try {
      core.n(user);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  public String getRuntimeLicense() {
    // An explicitly set key takes priority over a machine key lookup.
    if (this.license != null && this.license.length() > 0) return this.license;
    try {
      // Any failure in the lookup is swallowed, and the method then returns an empty string
      // instead of null.
      this.license = zh.checkMachineKey(17, FTP.class, new int[1]);
    }
    catch (Exception e) { }
    return this.license == null ? "" : this.license;
  }

  public void setRuntimeLicense(String key) {
    // A null or empty key is ignored and the current license is kept.
    if (key != null && key.length() > 0) this.license = key;
    // The "-" value clears the license, so the next getRuntimeLicense call falls back to the
    // machine key lookup.
    if ("-".equals(key))
      this.license = null;
  }

  /**
  * Aborts a data transfer in progress.
  */
  public void abort() throws TelteTixException {
    try {
      // Each method checks the runtime key only until the first success. If the check throws,
      // runtimeChecked stays false and the next call tries again.
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.K();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Opens a connection to the specified FTP server and appends the file in 
 LocalFile to the remote file RemoteFile.
  */
  public void append() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.L();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Changes the active directory on the FTP server to the one given.
  */
  public void changeRemotePath(String remotePath) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.f(remotePath);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Changes the file transfer mode.
  */
  public void changeTransferMode(int transferMode) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.i(transferMode);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Will return true if the file indicated by RemoteFile exists on the remote server,
 otherwise it will be false.
  */
  public boolean checkFileExists() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      return core.J();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Sets or queries a configuration setting.
  */
  public String config(String configurationString) throws TelteTixException {
    try {
      // These four keys are answered here without the runtime key check, so they work before a
      // valid license is present.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      }
      else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        return "24.0.9249";
      }
      else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }
      else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return zh.getLicenseInfo(17, FTP.class, this.license, "");
      }
      // Only a setting of the form "usefipscompliantapi=..." triggers the FIPS license check;
      // indexOf(61) looks for '='. A plain query skips it.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf(61) > 0) {
        zh.checkFIPSLicense(this.license);
      }
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      // All other settings, both queries and assignments, are passed to the core as the raw
      // string.
      return core.bl(configurationString);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Connects to the FTP server indicated by RemoteHost.
  */
  public void connect() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.T();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Deletes the remote file indicated by FileName.
  */
  public void deleteFile(String fileName) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.g(fileName);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Disconnects from the FTP server.
  */
  public void disconnect() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.w_();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * This method processes events from the internal message queues.
  */
  public void doEvents() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.t();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Opens a connection to the specified FTP server and downloads the file indicated
 by RemoteFile.
  */
  public void download() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.M();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * This method cancels the component's blocking method.
  */
  public void interrupt() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.q();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Lists the file names in the current remote directory on the FTP server.
  */
  public void listDirectory() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.N();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Lists the files in the current remote directory on the FTP server in detail.
 Entries are reported through the DirList event.
  */
  public void listDirectoryLong() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.O();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Logs off the FTP server.
  */
  public void logoff() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.P();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Logs on to the FTP server indicated by RemoteHost.
  */
  public void logon() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.Q();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Creates the remote directory indicated by DirName.
  */
  public void makeDirectory(String dirName) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.h(dirName);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Returns the size, in bytes, of the file indicated by RemoteFile.
  */
  public long queryFileSize() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      return core.H();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Returns the last modification time on the file indicated by RemoteFile.
  */
  public String queryFileTime() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      return core.I();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Returns the current remote directory path.
  */
  public String queryRemotePath() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      return core.G();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Removes the remote directory indicated by DirName.
  */
  public void removeDirectory(String dirName) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.i(dirName);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Renames a file to FileName.
  */
  public void renameFile(String fileName) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.j(fileName);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Resets the component.
  */
  public void reset() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.ag();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Sends the string indicated by Command to the server.
  */
  public void sendCommand(String command) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.k(command);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Sets the OutputStream that the downloaded data will be written to. When set this stream will be used as the destination when downloading. 
  */
  public void setDownloadStream(OutputStream downloadStream) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.a(downloadStream);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Sets the InputStream that the data to be uploaded will be read from. When set this stream will be used as the source of upload data.
  */
  public void setUploadStream(InputStream uploadStream) throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.a(uploadStream);
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Uploads the file indicated by LocalFile to a unique name on the server.
  */
  public void storeUnique() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.R();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
  * Opens a connection to the specified FTP server and uploads the file indicated
 by LocalFile.
  */
  public void upload() throws TelteTixException {
    try {
      if (!this.runtimeChecked) {
        zh.checkRuntimeKey(17, FTP.class, this.license);
        this.runtimeChecked = true;
      }
      core.S();
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }


  public void dispose() throws TelteTixException {
    try {
      // A null core is skipped, so a partly built object can still be disposed.
      if (core != null) {
        core.eF();
      }
    }
    catch (rl e) {
      throw new TelteTixException(e, "FTP");
    }
  }

  /**
   * Finalization releases core resources for instances that were never disposed explicitly.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      super.finalize();
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    // With no listener, events are dropped without being built.
    if (listener != null) {
      FTPConnectionStatusEvent e = new FTPConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;

      try {
        listener.connectionStatus(e);
      }
      catch (Throwable t) {
        // An exception from a handler is never propagated to the caller. It is wrapped with code
        // -1, reported through the Error event, and then handed to the core.
        rl e1 = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        // An exception thrown by the Error handler here escapes the catch block, so the core.a
        // call on the next line is skipped.
        listener.error(ee);
        // The core receives the wrapped error after the Error handler has seen it.
        core.a((Exception) e1);
      }

    }
  }
  public void fireDirList(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime) {
    if (listener != null) {
      FTPDirListEvent e = new FTPDirListEvent(this);
      e.dirEntry = dirEntry;
      e.fileName = fileName;
      e.isDir = isDir;
      e.fileSize = fileSize;
      e.fileTime = fileTime;

      try {
        listener.dirList(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the DirList event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }
  public void fireEndTransfer(int direction) {
    if (listener != null) {
      FTPEndTransferEvent e = new FTPEndTransferEvent(this);
      e.direction = direction;

      try {
        listener.endTransfer(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }
  public void fireError(int errorCode, String description) {
    if (listener != null) {
      FTPErrorEvent e = new FTPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;

      try {
        listener.error(e);
      }
      catch (Throwable t) {
        // A failure inside the Error handler is not reported through Error again, which would
        // recurse. It goes to the core only.
        rl e1 = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a((Exception) e1);
      }

    }
  }
  public void firePITrail(int direction, String message) {
    if (listener != null) {
      FTPPITrailEvent e = new FTPPITrailEvent(this);
      e.direction = direction;
      e.message = message;

      try {
        listener.PITrail(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the PITrail event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (listener != null) {
      FTPSSLServerAuthenticationEvent e = new FTPSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // The accept flag travels in a one-element array so the handler's decision can reach the
      // caller.
      e.accept = accept[0];

      try {
        listener.SSLServerAuthentication(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }
      // Copies the handler's decision back even when the handler threw. In that case any value it
      // set before failing is kept.
      accept[0] = e.accept;

    }
  }
  public void fireSSLStatus(String message) {
    if (listener != null) {
      FTPSSLStatusEvent e = new FTPSSLStatusEvent(this);
      e.message = message;

      try {
        listener.SSLStatus(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }
  public void fireStartTransfer(int direction) {
    if (listener != null) {
      FTPStartTransferEvent e = new FTPStartTransferEvent(this);
      e.direction = direction;

      try {
        listener.startTransfer(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (listener != null) {
      FTPTransferEvent e = new FTPTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      // Passes the caller's array itself, not a copy, so changes made by the handler are visible
      // to the caller.
      e.text = text;

      try {
        listener.transfer(e);
      }
      catch (Throwable t) {
        rl e1 = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        FTPErrorEvent ee = new FTPErrorEvent(this);
        ee.errorCode = e1.a();
        ee.description = e1.getMessage();
        listener.error(ee);
        core.a((Exception) e1);
      }

    }
  }



  /**
   * Only one listener is held at a time; adding another replaces the previous one without
   * throwing.
   */
  public synchronized void addFTPEventListener(FTPEventListener value) throws TooManyListenersException {
    this.listener = value;
  }

  public synchronized void removeFTPEventListener(FTPEventListener value) {
    // Clears the listener no matter which value is passed in.
    this.listener = null;
  }

}
