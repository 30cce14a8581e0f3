package teltetix;

import GarvoVia.gg;
import GarvoVia.mt;
import GarvoVia.rl;
import GarvoVia.xj;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 *	The RCP class is a Java component to access REXEC and RSHELL services provided by 
 *  computers on various platforms.
 *	
 */
public class RCP implements xj, Serializable {
  
  /**
   * Kept transient so it is never written out when the component is serialized.
   */
  private transient String runtimeKey = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  public void setAbout(String value) {
  
  }
  
  /**
   * Transient, so a deserialized component has no listener until one is added again.
   */
  private transient RCPEventListener eventListener=null;
  private String license=null; 
  /**
   * Set by the first operation that runs the runtime key check, so later calls on this instance
   * skip that check.
   */
  private boolean licenseChecked=false;
  
  public static final int
    protRexec = 0,
    protRshell = 1;
  
  /**
   * Every property and method delegates to this object, which receives this component and the
   * shared lock.
   */
  private mt engine=null;
  private Object lock=null;
  
  
  /**
   * Same as passing a null license, which leaves getRuntimeLicense to look up a machine key on
   * demand.
   */
  public RCP() {
    this(null); 
  } 
  
  public RCP(String pLicense) { 
    license = pLicense; 
    
     try {
     
        // The lock is created before the engine because the engine constructor takes it.
        lock = new Object();
        engine = new mt(this, lock);
        // This flag is raised only while the defaults below are applied and is lowered again at
        // the end of the constructor.
        engine.bG = true;
        
        // GUI availability is passed on only when this engine call returns true.
        if(engine.s()) {
          engine.f(Beans.isGuiAvailable());
        }
  engine.e_("TelteTix");
  engine.bj("9249");
    engine.f("0600");
    engine.b_("");
    engine.j("");
    // Protocol defaults to 0, which is protRexec.
    engine.m(0);
    engine.h("");
    engine.d_("");
    // Timeout defaults to 60.
    engine.b(60);
      engine.i("");
       }
    
    catch (rl e) {
      // A failure after the engine exists is swallowed so the component still constructs with
      // whatever defaults were applied; only a failure before that point propagates.
      if (engine == null)
        throw e;
    }
  
  
    // Runs on both the normal and the swallowed-error path, so the flag never stays raised.
    engine.bG = false;
        
    
  } 
  
  
  /**
   *	This property includes the file mode for the RemoteFile .
   *	
   */  
  
  public String getFileMode() {
    return engine.B();      
  }
  
  /**
   * Every setter wraps the engine's rl in TelteTixException tagged "RCP"; callers see only that
   * type.
   */
  public void setFileMode(String pFileMode) throws TelteTixException { 
  try {
    engine.f(pFileMode);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }

  /**
   *	A set of properties related to firewall access.
   */  
  
  public Firewall getFirewall() {
    // A null result from the engine is passed back as null, not as an empty Firewall.
    gg v = engine.cC();
    return v != null ? new Firewall(v) : null;
  }
  
  public void setFirewall(Firewall pFirewall) throws TelteTixException { 
  try {
    // Null clears the firewall settings by passing null through to the engine.
    engine.a(pFirewall != null ? pFirewall.a() : null);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }

  /**
   *	The current status of the class.
   **/  
  public boolean isIdle() {
    return engine.I();      
  }
 
  /**
   *	This property includes the file on the local host.
   *	
   *	This property must be set before calling the GetFile or PutFile methods. 
   *	
   */  
  public String getLocalFile() {
    return engine.bk();      
  }
  
  public void setLocalFile(String pLocalFile) throws TelteTixException { 
  try {
    engine.b_(pLocalFile);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	The name of the local host or user-assigned IP interface through which connections are 
initiated or accepted.
   *	
   */  
  public String getLocalHost() {
    return engine.l_();      
  }
  
  public void setLocalHost(String pLocalHost) throws TelteTixException { 
  try {
    engine.f_(pLocalHost);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes the Transmission Control Protocol (TCP) port in the local host where 
the class binds.
   *	
   */  
  public int getLocalPort() {
    return engine.m_();      
  }
  
  public void setLocalPort(int pLocalPort) throws TelteTixException { 
  try {
    engine.d_(pLocalPort);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes the password associated with  User .
   *	
   *	This property contains the password to send to the server.
   *	
   *	
   */  
  public String getPassword() {
    return engine.G();      
  }
  
  public void setPassword(String pPassword) throws TelteTixException { 
  try {
    engine.j(pPassword);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property sets the protocol to use for the transfer.
   *	
   *	The valid values are REXEC and RSHELL.   The default value is REXEC.
   *	
   *	Possible Values are 
    protRexec (0),
    protRshell (1)
   *	
   *	
   */  
  public int getProtocol() {
    return engine.H();      
  }
  
  /**
   * Accepted values are protRexec (0) and protRshell (1).
   */
  public void setProtocol(int pProtocol) throws TelteTixException { 
  try {
    engine.m(pProtocol);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes the file on the remote host.
   *	
   *	The LocalFile property and this property must be set before transferring files.
   *	
   */  
  public String getRemoteFile() {
    return engine.E();      
  }
  
  public void setRemoteFile(String pRemoteFile) throws TelteTixException { 
  try {
    engine.h(pRemoteFile);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes the remote host to which to connect.
   *	
   *	This property must contain a valid IP address (e.g., 203.0.113.60) or host name (e.g., 
host.example). This property must be set before attempting a connection.
   */  
  public String getRemoteHost() {
    return engine.cE();      
  }
  
  public void setRemoteHost(String pRemoteHost) throws TelteTixException { 
  try {
    engine.d_(pRemoteHost);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes the port for the service (REXEC or RSHELL).
   *	
   */  
  public int getRemotePort() {
    return engine.cG();      
  }
  
  public void setRemotePort(int pRemotePort) throws TelteTixException { 
  try {
    engine.H(pRemotePort);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	The timeout for the class.
   *	
   *	This property indicates the timeout period for the class.
   *	
   */  
  public int getTimeout() {
    return engine.k();      
  }
  
  public void setTimeout(int pTimeout) throws TelteTixException { 
  try {
    engine.b(pTimeout);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
   *	This property includes identification of the remote user for a transfer.
   *	
   *	It should be set to a valid user name on the remote machine.
   *	
   */  
  public String getUser() {
    return engine.F();      
  }
  
  public void setUser(String pUser) throws TelteTixException { 
  try {
    engine.i(pUser);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
    /**
     * A license that is already set and non-empty wins; otherwise a machine key is looked up and
     * cached in license.
     */
    public String getRuntimeLicense() {
    if (license!=null && license.length()>0)
          return license;

        try {
          // Any lookup failure is ignored, so this getter never throws.
          license = zh.checkMachineKey(45, RCP.class, new int[1]);
        } catch(Exception e) {};

        // Returns "" instead of null when no license could be found.
        return (license==null)?"":license;
  }

  /**
   * Null or empty input leaves the current license unchanged; "-" is the only way to clear it.
   */
  public void setRuntimeLicense(String pLicense) {
    if (pLicense!=null && pLicense.length()>0)
          license = pLicense;

    if ("-".equals(pLicense))
        license = null;
  }
    /**
   *	This method returns configuration data for the class.
   *	
   *	The NodeID, BuildInfo, MajorVersion and LicenseInfo keys are answered directly; 
   *	all other settings are passed on to the class.
   *	
  */    
  public String config(String pValue) throws TelteTixException { 
    // The four keys below are matched case-insensitively and answered without the runtime key
    // check or the engine.
    try {
     if( "NodeID".equalsIgnoreCase(pValue) ) {
      return zi.LIC_GETNODEID();
    }
    
    if( "BuildInfo".equalsIgnoreCase(pValue) ){
      return "24.0.9249"; 
    }
  
    if( "MajorVersion".equalsIgnoreCase(pValue) ){
      return "24"; 
    }

    if ("LicenseInfo".equalsIgnoreCase(pValue)) {
      return zh.getLicenseInfo(45, RCP.class, license, "");
    }

    // A setting that starts with usefipscompliantapi and has an "=" after its first character also
    // requires a FIPS license check first.
    if (pValue != null && pValue.trim().toLowerCase().startsWith("usefipscompliantapi") && pValue.indexOf('=') > 0) {
      zh.checkFIPSLicense(license);
    }

    // Unlike the keys above, every other setting runs the one-time runtime key check before
    // reaching the engine.
    if (!licenseChecked) {
      zh.checkRuntimeKey(45, RCP.class, license);
      licenseChecked = true;
    }

      return engine.bl(pValue);
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
    
  }
  
  /**
   *	Processes events from the internal message queue.
   *	
   */  
  public void doEvents() throws TelteTixException { 
    // Each public operation below runs the same one-time runtime key check before its engine call;
    // a failed check leaves licenseChecked false so it is tried again next time.
    try {
      if(!licenseChecked) {
        zh.checkRuntimeKey(45, RCP.class, license);
        licenseChecked = true;
      }

      engine.t();
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
  }
  /**
   *	Retrieves a file from the server using the REXEC or RSHELL service.
   *	
   *	The RemoteFile property must be set to list the file that is to be downloaded.
   *	
   */  
  public void getFile() throws TelteTixException { 
    try {
      if(!licenseChecked) {
        zh.checkRuntimeKey(45, RCP.class, license);
        licenseChecked = true;
      }

      engine.x();
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
  }
  /**
   *	Interrupts the current method.
   *	
   */  
  public void interrupt() throws TelteTixException { 
    try {
      if(!licenseChecked) {
        zh.checkRuntimeKey(45, RCP.class, license);
        licenseChecked = true;
      }

      engine.q();
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
  }
  /**
   *	Sends a file to the server using the REXEC or RSHELL service.
   *	
   *	The LocalFile and RemoteFile properties must be set before calling PutFile.
   *	
   */  
  public void putFile() throws TelteTixException { 
    try {
      if(!licenseChecked) {
        zh.checkRuntimeKey(45, RCP.class, license);
        licenseChecked = true;
      }

      engine.A();
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
  }
  /**
   *	Resets the class.
   *	
   */  
  public void reset() throws TelteTixException { 
    try {
      if(!licenseChecked) {
        zh.checkRuntimeKey(45, RCP.class, license);
        licenseChecked = true;
      }

      engine.ag();
    }
      catch(rl e) {
      throw new TelteTixException(e, "RCP");
    }
  }
  
  /**
   * Safe to call repeatedly from the component's side; it does nothing when there is no engine.
   */
  public void dispose() throws TelteTixException {
    
    try {
      if(engine != null) 
        engine.eF();
      }
      
      catch(rl e) {
        throw new TelteTixException(e, "RCP");
      }
    }
  
  /**
   * super.finalize runs even if dispose throws.
   */
  protected void finalize() throws Throwable {
    
    try {
      dispose();
    } finally {
      
      super.finalize();
    }
  }
  
  
  
  //////////////////////////////////////////////////////////////////////////////////////
  // Event FireXXX methods
  //////////////////////////////////////////////////////////////////////////////////////
    

  public void fireConnected(int statusCode, String description) {
    // With no listener registered, events are dropped without any work.
    if (eventListener != null) {
    
      RCPConnectedEvent e = new RCPConnectedEvent(this);
      
      e.statusCode = statusCode;
      
      e.description = description;
      
      
      try {
        eventListener.connected(e);
      }  catch (Throwable t) {
          
        // An exception thrown by a handler is wrapped with code -1, reported through the Error
        // event, and then handed to the engine instead of reaching the caller.
        rl rix = new rl(t, -1, "An unhandled error occurred in " +
            "the Connected event handler: " + t.getMessage());
        RCPErrorEvent ev = new RCPErrorEvent(this);
        ev.errorCode = rix.a();
        ev.description = rix.getMessage();
        eventListener.error(ev);
        engine.a((Exception) rix);
      }
   }
  }
    

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
    
      RCPConnectionStatusEvent e = new RCPConnectionStatusEvent(this);
      
      e.connectionEvent = connectionEvent;
      
      e.statusCode = statusCode;
      
      e.description = description;
      
      
      try {
        eventListener.connectionStatus(e);
      }  catch (Throwable t) {
          
        rl rix = new rl(t, -1, "An unhandled error occurred in " +
            "the ConnectionStatus event handler: " + t.getMessage());
        RCPErrorEvent ev = new RCPErrorEvent(this);
        ev.errorCode = rix.a();
        ev.description = rix.getMessage();
        eventListener.error(ev);
        engine.a((Exception) rix);
      }
   }
  }
    

  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
    
      RCPDisconnectedEvent e = new RCPDisconnectedEvent(this);
      
      e.statusCode = statusCode;
      
      e.description = description;
      
      
      try {
        eventListener.disconnected(e);
      }  catch (Throwable t) {
          
        rl rix = new rl(t, -1, "An unhandled error occurred in " +
            "the Disconnected event handler: " + t.getMessage());
        RCPErrorEvent ev = new RCPErrorEvent(this);
        ev.errorCode = rix.a();
        ev.description = rix.getMessage();
        eventListener.error(ev);
        engine.a((Exception) rix);
      }
   }
  }
    

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
    
      RCPErrorEvent e = new RCPErrorEvent(this);
      
      e.errorCode = errorCode;
      
      e.description = description;
      
      
      try {
        eventListener.error(e);
      }  catch (Throwable t) {
          
        // The Error handler's own failure is not reported again through error(), which would
        // recurse; it goes only to the engine.
        rl rix = new rl(t, -1, "An unhandled error occurred in " +
            "the Error event handler: " + t.getMessage());
        
        engine.a((Exception) rix);
      }
   }
  }
    

  public void fireProgress(int percentDone) {
    if (eventListener != null) {
    
      RCPProgressEvent e = new RCPProgressEvent(this);
      
      e.percentDone = percentDone;
      
      
      try {
        eventListener.progress(e);
      }  catch (Throwable t) {
          
        rl rix = new rl(t, -1, "An unhandled error occurred in " +
            "the Progress event handler: " + t.getMessage());
        RCPErrorEvent ev = new RCPErrorEvent(this);
        ev.errorCode = rix.a();
        ev.description = rix.getMessage();
        eventListener.error(ev);
        engine.a((Exception) rix);
      }
   }
  }
    
  
  
  /**
   * Registers a new RCPEventListener, replacing any listener registered before.
   *
   * @param listener An RCPEventListener implementation that will receive events from this component.
   */
  public synchronized void addRCPEventListener(RCPEventListener listener) throws TooManyListenersException {
    eventListener = listener;
  } 
  
  /**
   * Removes a registered RCPEventListener.
   *
   * @param listener An RCPEventListener implementation that will no longer receive events from this component.
   */
  public synchronized void removeRCPEventListener(RCPEventListener listener) {
    // Clears the listener whatever argument is passed, even one that was never registered.
    eventListener = null;
  } 

  
  
  
}
