package teltetix;

import GarvoVia.pk;
import GarvoVia.rl;
import GarvoVia.yb;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * UDP bean wrapping engine pk; this class receives engine callbacks through yb and forwards them
 * to a single listener.
 */
public class UDP implements yb,Serializable {
  private transient String unused=null;
  
  private pk engine=null;
  private Object lock=null;
  
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String s) { }
  
  /*********************************************************************************
   * UDP Constructor.
   *
   * @see #dispose
   *********************************************************************************/
  public UDP() {
    // Starts without a runtime license, so one is looked up later through getRuntimeLicense.
    this(null);
  }
  
  /*********************************************************************************
   * Constructor that accepts a runtime license and initializes the bean.
   *
   * @see #UDP()
   *********************************************************************************/
  public UDP(String initString) {
    this.runtimeLicense = initString;
    try {
      // The same lock object is handed to the engine, so callbacks and engine calls share one
      // monitor.
      lock = new Object();
      this.engine = new pk(this, lock);
      // bG is set while defaults are applied and cleared afterward, even when an rl occurs
      // part-way through.
      engine.bG = true;
      // GUI availability is passed to the engine only when engine.s() reports it is needed.
      if(engine.s()) engine.f(Beans.isGuiAvailable());
      engine.e_("TelteTix");
      engine.bj("9249");
      // Defaults: local port 0, empty remote host, remote port 0, and 0 for the TTL setter r.
      engine.w(0);
      engine.q("");
      engine.x(0);
      engine.r(0);
    } catch (rl icee) {
      // An rl is rethrown only if the engine was never built; once it exists, a failed default is
      // swallowed.
      if (engine == null) {
        throw icee;
      }
    }
    engine.bG = false;
  }
  
  
  
  
  public boolean isAcceptData() {return engine.ar();}
  /**
   * Read-only; it changes only through activate and deactivate.
   */
  public boolean isActive() {return engine.D_();}
  
  /*********************************************************************************
   * If this property is set to True, it forces the socket to send data directly to
   * the interface (no routing).
   *********************************************************************************/
  public boolean isDontRoute() {return engine.at();}
  /**
   * Engine rl failures are rewrapped as TelteTixException tagged "UDP"; every setter below does the
   * same.
   */
  public void setDontRoute(boolean x) throws TelteTixException  {
    try {
      engine.m(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   *********************************************************************************/
  public String getLocalHost() {return engine.ax();}
  public void setLocalHost(String x) throws TelteTixException  {
    try {
      engine.p(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * This property includes the User Datagram Protocol (UDP) port in the local host where UDP binds.
   *********************************************************************************/
  public int getLocalPort() {return engine.ay();}
  public void setLocalPort(int x) throws TelteTixException  {
    try {
      engine.w(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * This property includes the address of the remote host. Domain names are resolved to IP addresses.
   *********************************************************************************/
  public String getRemoteHost() {return engine.aA();}
  public void setRemoteHost(String x) throws TelteTixException  {
    try {
      engine.q(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * This property specifies the User Datagram Protocol (UDP) port in the remote host.
   *********************************************************************************/
  public int getRemotePort() {return engine.aE();}
  public void setRemotePort(int x) throws TelteTixException  {
    try {
      engine.x(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * This property specifies the maximum number of subnets that a datagram can traverse.
   *********************************************************************************/
  public int getTimeToLive() {return engine.ak();}
  public void setTimeToLive(int x) throws TelteTixException  {
    try {
      engine.r(x);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  private boolean activated = false;
  private String runtimeLicense = null;
  
  public String getRuntimeLicense() {
    // A cached non-empty license wins; otherwise the machine key for product id 13 is looked up
    // once.
    if(runtimeLicense!=null && runtimeLicense.length() > 0) {
      return this.runtimeLicense;
    }
    try {
      this.runtimeLicense = zh.checkMachineKey(13, UDP.class, new int[1]);
    } catch (Exception e) { }
    
    // Never returns null; an absent license becomes "".
    return runtimeLicense==null?"":runtimeLicense;
  }
  
  public void setRuntimeLicense(String key) {
    // Null or empty keys are ignored; "-" clears the license so the next get repeats the lookup.
    if(key!=null && key.length()> 0) this.runtimeLicense = key;
    if("-".equals(key)) this.runtimeLicense = null;
  }
  
  // Methods
  public void activate() throws TelteTixException  {
    try {
      // The runtime key is checked only on the first licensed call; afterwards activated skips the
      // check. A failed check leaves it false so later calls retry.
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.am();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  public String config(String configurationString) throws TelteTixException {
    String retval=null;
    try {
      // These four queries are answered locally, with no activation and no engine call.
      if("NodeID".equalsIgnoreCase(configurationString)) {
        retval = zi.LIC_GETNODEID();
        return retval;
      }
      if("BuildInfo".equalsIgnoreCase(configurationString)) {
        // Yields "24.0.9249".
        retval = String.format("%d.%d.%d", 24, 0, 9249);
        return retval;
      }
      if("MajorVersion".equalsIgnoreCase(configurationString)) {
        retval = String.valueOf( 24 );
        return retval;
      }
      if("LicenseInfo".equalsIgnoreCase(configurationString)) {
        retval = zh.getLicenseInfo(13, UDP.class, runtimeLicense, "");
        return retval;
      }
      // A FIPS setting is recognised only in key=value form, with '=' after the first character,
      // and needs its own license check.
      if (configurationString!=null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
        zh.checkFIPSLicense(runtimeLicense);
      }
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      // Any other configuration string is passed to the engine after activation.
      retval = engine.bl(configurationString);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    return retval;
  }
  
  public void deactivate() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.an();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  public void doEvents() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.t();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Pauses the data stream.
   *
   * This method is essentially the inverse of the
   * <code>processData()</code> method.
   *********************************************************************************/
  public void pauseData() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.ap();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Processes data to event queue.
   *********************************************************************************/
  public void processData() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.aq();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Resets the class and its properties to their default values.
   *********************************************************************************/
  public void reset() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.x();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Resolves the <code>RemoteHost</code> to an IP.
   *********************************************************************************/
  public void resolveRemoteHost() throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.az();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Sends a datagram within an existing Remote Host/Remote Port association.
   * @param dataToSend A byte array of data to be sent.
   *********************************************************************************/
  public void send(byte[] dataToSend) throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.h(dataToSend);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Sends binary data.
   *
   * This method sends the specified byte array to the currently set remote host/port
   * association.
   @param dataToSend The binary data to send in a byte[].
   @see #sendText
   *********************************************************************************/
  public void sendBytes(byte[] dataToSend) throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.i(dataToSend);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Sends binary data.
   *
   * This method allows a portion of an array to be sent.
   @param dataToSend The binary data to send in a byte[].
   @param offset The offset to begin copying.
   @param count The number of bytes to copy.
   @see #sendText
   *********************************************************************************/
  public void sendBytes(byte[] dataToSend, int offset, int count) throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.b(dataToSend, offset, count);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Sends text data.
   * This method sends the specified string to the currently set remote host/port association.
   * @param textToSend The text to send.
   * @see #sendBytes
   *********************************************************************************/
  public void sendText(String textToSend) throws TelteTixException  {
    try {
      if(!activated) {
        zh.checkRuntimeKey(13, UDP.class, runtimeLicense);
        activated=true;
      }
      engine.o(textToSend);
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  /*********************************************************************************
   * Use this method when finished with the component.
   * Releases the resources allocated to the component.
   *
   * @see #UDP
   *********************************************************************************/
  public void dispose() throws TelteTixException  {
    try {
      // Safe to call more than once as far as this code goes, and a null engine is skipped;
      // finalize also calls this.
      if(engine!= null) engine.eF();
    } catch (rl icee) {
      throw new TelteTixException(icee, "UDP");
    }
    
  }
  
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      // Superclass finalization runs even if dispose throws.
      super.finalize();
    }
  }
  
  
  // Run time events
  
  @Override
  public void fireDataIn(byte[] datagram, String sourceAddress, int sourcePort) {
    if(listener!=null) {
      UDPDataInEvent e = new UDPDataInEvent(this);
      e.datagram = datagram;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      // A listener failure is converted into an Error event and then reported to the engine with
      // code -1.
      try {
        listener.dataIn(e);
      }
      catch(Throwable t) {
        rl icee = new rl(t, -1, "An unhandled error occurred in the DataIn event handler: " + t.getMessage());
        UDPErrorEvent ee = new UDPErrorEvent(this);
        ee.errorCode = icee.a();
        ee.description = icee.getMessage();
        // If the error handler itself throws here, the exception escapes and engine.a is skipped.
        listener.error(ee);
        engine.a(icee);
      }
    }
  }
  
  
  @Override
  public void fireError(int errorCode, String description) {
    if(listener!=null) {
      UDPErrorEvent e = new UDPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      }
      catch(Throwable t) {
        // It is not re-raised as an Error event, which avoids recursion into the failing handler.
        rl icee = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(icee);
      }
    }
  }
  
  
  public void fireReadyToSend() {
    if(listener!=null) {
      UDPReadyToSendEvent e = new UDPReadyToSendEvent(this);
      try {
        listener.readyToSend(e);
      }
      catch(Throwable t) {
        rl icee = new rl(t, -1, "An unhandled error occurred in the ReadyToSend event handler: " + t.getMessage());
        UDPErrorEvent ee = new UDPErrorEvent(this);
        ee.errorCode = icee.a();
        ee.description = icee.getMessage();
        listener.error(ee);
        engine.a(icee);
      }
    }
  }
  
  
  
  private transient UDPEventListener listener = null;
  
  /**
   * Only one listener is kept; adding replaces any earlier one and never throws
   * TooManyListenersException.
   */
  public synchronized void addUDPEventListener(UDPEventListener value)
      throws TooManyListenersException {
    listener = value;
  }
  
  public synchronized void removeUDPEventListener(UDPEventListener value) {
    // Clears the listener whatever argument is passed.
    listener = null;
  }
  
  
  
}
