package teltetix;

import GarvoVia.pf;
import GarvoVia.rl;
import GarvoVia.ya;
import GarvoVia.zh;
import GarvoVia.zi;

import java.io.Serializable;

@SuppressWarnings({"rawtypes","unchecked","unused","deprecation"}) public class TFTPServer implements ya, Serializable
{
  private transient String name = null;

  private pf engine = null;
  private java.lang.Object lock = null;

  private transient TFTPServerEventListener eventListener = null;

  private String runtimeLicense = null;
  private boolean runtimeChecked = false;

  /**
    The about property fakes a property so we can expose an about dialog box at design time.
  */
  public String getAbout()
  {
    return AboutPropertyEditor.getAboutText();
  }
  /**
    The about property fakes a property so we can expose an about dialog box at design time.
  */
  public void setAbout(String value)
  {

  }

  
  public TFTPServer()
  {
    this((String)null);
  }

  public TFTPServer(String runtimeLicense)
  {
    this.runtimeLicense = runtimeLicense;
    try
    {
      this.lock = new java.lang.Object();
      // The same lock object is handed to the engine, so the engine and this wrapper synchronize
      // on one monitor.
      this.engine = new pf(this, lock);
      this.engine.bG = true;
      if (engine.s())
        engine.f(java.beans.Beans.isGuiAvailable());

      this.engine.e_( "TelteTix");
      //set default values of properties.
      this.engine.bj("9249");
      this.engine.w(69);
      this.engine.g(3);
      this.engine.h(5);
    }
    catch(rl wrap)
    {
      // Errors while setting defaults are swallowed once the engine exists, so construction still
      // succeeds with whatever values were applied.
      if(this.engine == null)
      {
        throw wrap;
      }
    }
    // Cleared after the default setup, so only the constructor runs with this flag set.
    this.engine.bG = false;
  }

  /**
    This property is a collection of currently connected clients.
  */
  public TFTPConnectionMap getConnections()
  {
    // A fresh read-only view is built on every call; keep a reference rather than calling this in
    // a loop.
    return new TFTPConnectionMap(this.engine.F(), true);
  }

  /**
 * This property indicates whether the component is listening for incoming connections on LocalPort.
 * @return Whether the component is listening for incoming connections on LocalPort.
 */
public boolean isListening()
  {
    return this.engine.B();
  }

  /**
    This property defines the local file directory for the server.
  */
  public String getLocalDir()
  {
    return this.engine.E();
  }

  /**
    This property defines the local file directory for the server.
  */
  public void setLocalDir(String value) throws TelteTixException
  {
    try
    {
      this.engine.e(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
    The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
  */
  public String getLocalHost()
  {
    return this.engine.ax();
  }

  /**
    The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
  */
  public void setLocalHost(String value) throws TelteTixException
  {
    try
    {
      this.engine.p(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
    This property includes the port that the server will listen on.
  */
  public int getLocalPort()
  {
    return this.engine.ay();
  }

  /**
    This property includes the port that the server will listen on.
  */
  public void setLocalPort(int value) throws TelteTixException
  {
    try
    {
      this.engine.w(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
    This property specifies the number of times to retry sending a failed packet before disconnecting.
  */
  public int getMaxRetransmits()
  {
    return this.engine.C();
  }

  /**
    This property specifies the number of times to retry sending a failed packet before disconnecting.
  */
  public void setMaxRetransmits(int value) throws TelteTixException
  {
    try
    {
      this.engine.g(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
    This property includes the maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.
  */
  public int getRetransmitTimeout()
  {
    return this.engine.D();
  }

  /**
    This property includes the maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.
  */
  public void setRetransmitTimeout(int value) throws TelteTixException
  {
    try
    {
      this.engine.h(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }


  public String getRuntimeLicense()
  {
    // A null or empty license triggers a machine-key lookup; any failure leaves the value
    // unchanged and an empty string is returned.
    if (this.runtimeLicense == null || this.runtimeLicense.length() <= 0)
    {
      try 
      {
        this.runtimeLicense = zh.checkMachineKey(50, TFTPServer.class, new int[1]);
      }
      catch(Exception e)
      {
      }
    }
    return this.runtimeLicense == null ? "" : this.runtimeLicense;
  }


  public void setRuntimeLicense(String value)
  {
    // Null or empty input is ignored, so this cannot clear the license; only "-" resets it to
    // null.
    if (value != null && value.length() > 0) this.runtimeLicense = value;
    if ("-".equals(value)) this.runtimeLicense = null;
  }


  /**
 * This is a method for setting or retrieving configuration settings.
 * @param configurationString A configuration string.
 * @return The current value of the configuration setting specified.
 */
public String config(String configurationString) throws TelteTixException
  {
    try
    {
      // These keys are answered before the runtime check, so they work even without a valid
      // license.
      if ("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
      {
        return zh.getLicenseInfo(50, TFTPServer.class, runtimeLicense, "");
      }

      // Only a setting form (containing '=' after the name) of this key triggers the FIPS license
      // check; a plain query does not.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        zh.checkFIPSLicense(runtimeLicense);
      // The runtime key is checked once per instance; after success the flag skips the check on
      // later calls. The same guard is repeated in doEvents, startListening and stopListening.
      if(!this.runtimeChecked)
      {
        zh.checkRuntimeKey(50, TFTPServer.class, this.runtimeLicense);
        this.runtimeChecked = true;
      }
      return this.engine.bl(configurationString);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
 * This method processes events queued for the component.
 */
public void doEvents() throws TelteTixException
  {
    try
    {
      if(!this.runtimeChecked)
      {
        zh.checkRuntimeKey(50, TFTPServer.class, this.runtimeLicense);
        this.runtimeChecked = true;
      }
      this.engine.t();
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
 * This method initializes the server and causes it to bind to LocalPort.
 */
public void startListening() throws TelteTixException
  {
    try
    {
      if(!this.runtimeChecked)
      {
        zh.checkRuntimeKey(50, TFTPServer.class, this.runtimeLicense);
        this.runtimeChecked = true;
      }
      this.engine.z();
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  /**
 * This method stops listening for incoming connections.
 */
public void stopListening() throws TelteTixException
  {
    try
    {
      if(!this.runtimeChecked)
      {
        zh.checkRuntimeKey(50, TFTPServer.class, this.runtimeLicense);
        this.runtimeChecked = true;
      }
      this.engine.A();
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  public void dispose() throws TelteTixException
  {
    try
    {
      // Guarded because finalize calls this even if construction failed before the engine existed.
      if (this.engine != null)
      {
        this.engine.eF();
      }
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap, "TFTPServer");
      throw ew;
    }
  }

  // Disposal runs from finalization as a fallback; super.finalize runs even if dispose throws.
  protected void finalize() throws Throwable
  {
    try
    {
      dispose();
    }
    finally
    {
      super.finalize();
    }
  }

/**
* Fired when the socket connection completes (successfully or not).
*/
  public void fireConnected(String connectionId, int statusCode, String description)
  {
    if(this.eventListener != null)
    {
      TFTPServerConnectedEvent e = new TFTPServerConnectedEvent(this);
      e.connectionId = connectionId;
      e.statusCode = statusCode;
      e.description = description;
      try
      {
        this.eventListener.connected(e);
      }
      catch(Throwable t)
      {
        // A listener exception is not rethrown to the engine's caller: it is reported through the
        // Error event and then passed to the engine.
        rl we = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }

/**
* Fired when a new client connects.
*/
  public void fireConnectionRequest(String remoteHost, int remotePort, String fileName, String transferMode, int operation, boolean[] accept)
  {
    if(this.eventListener != null)
    {
      TFTPServerConnectionRequestEvent e = new TFTPServerConnectionRequestEvent(this);
      e.remoteHost = remoteHost;
      e.remotePort = remotePort;
      e.fileName = fileName;
      e.transferMode = transferMode;
      e.operation = operation;
      // accept is an in/out single-element array; the handler's decision is copied back after the
      // event, even when the handler threw.
      e.accept = accept[0];
      try
      {
        this.eventListener.connectionRequest(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the ConnectionRequest event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
      accept[0] = e.accept;
    }
  }

/**
* Fired when the client connection is closed.
*/
  public void fireDisconnected(String connectionId, int statusCode, String description)
  {
    if(this.eventListener != null)
    {
      TFTPServerDisconnectedEvent e = new TFTPServerDisconnectedEvent(this);
      e.connectionId = connectionId;
      e.statusCode = statusCode;
      e.description = description;
      try
      {
        this.eventListener.disconnected(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }

/**
* This event fires when a transfer is complete.
*/
  public void fireEndTransfer(String connectionId, int direction)
  {
    if(this.eventListener != null)
    {
      TFTPServerEndTransferEvent e = new TFTPServerEndTransferEvent(this);
      e.connectionId = connectionId;
      e.direction = direction;
      try
      {
        this.eventListener.endTransfer(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }

/**
* This event fires when an error occurs.
*/
  public void fireError(int errorCode, String description)
  {
    if(this.eventListener != null)
    {
      TFTPServerErrorEvent e = new TFTPServerErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try
      {
        this.eventListener.error(e);
      }
      catch(Throwable t)
      {
        // No Error event is raised here, to avoid recursing into the handler that just failed.
        rl we = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        this.engine.a(we);
      }
    }
  }

/**
*  Fired for logging purposes.
*/
  public void fireLog(String connectionId, int logLevel, String logMessage, String logType)
  {
    if(this.eventListener != null)
    {
      TFTPServerLogEvent e = new TFTPServerLogEvent(this);
      e.connectionId = connectionId;
      e.logLevel = logLevel;
      e.message = logMessage;
      e.logType = logType;
      try
      {
        this.eventListener.log(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }

/**
* This event fires when a transfer first starts.
*/
  public void fireStartTransfer(String connectionId, int direction)
  {
    if(this.eventListener != null)
    {
      TFTPServerStartTransferEvent e = new TFTPServerStartTransferEvent(this);
      e.connectionId = connectionId;
      e.direction = direction;
      try
      {
        this.eventListener.startTransfer(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }

/**
* Fired when a block of data is transmitted or received.
*/
  public void fireTransfer(String connectionId, int direction, long bytesTransferred, int percentDone, byte[] text)
  {
    if(this.eventListener != null)
    {
      TFTPServerTransferEvent e = new TFTPServerTransferEvent(this);
      e.connectionId = connectionId;
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      try
      {
        this.eventListener.transfer(e);
      }
      catch(Throwable t)
      {
        rl we = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        TFTPServerErrorEvent errorEvent = new TFTPServerErrorEvent(this);
        errorEvent.errorCode = we.a();
        errorEvent.description = we.getMessage();
        this.eventListener.error(errorEvent);
        this.engine.a(we);
      }
    }
  }


  // Only one listener is kept; adding replaces any existing one and never throws
  // TooManyListenersException.
  public synchronized void addTFTPServerEventListener(TFTPServerEventListener l) throws java.util.TooManyListenersException
  {
    this.eventListener = l;
  }
  public synchronized void removeTFTPServerEventListener(TFTPServerEventListener l)
  {
    // Clears the listener regardless of which one is passed.
    this.eventListener = null;
  }


}
