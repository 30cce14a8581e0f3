/*
 * Presents a multicast socket engine as a serializable JavaBean. The socket properties and the
 * action methods forward to one jg instance built in the constructor. Setters and action methods
 * rethrow the engine's rl exceptions as TelteTixException tagged "MCast". Action methods other
 * than dispose first pass a one-time runtime key check against the stored license, which
 * getRuntimeLicense and setRuntimeLicense manage. The fire methods turn engine callbacks into
 * events for the single registered listener.
 */
package teltetix;

import GarvoVia.jg;
import GarvoVia.rl;
import GarvoVia.wy;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to the engine and turns its rl exceptions
 * into TelteTixException tagged "MCast".
 */
public class MCast implements wy, Serializable
{
  /**
   * setAbout ignores its argument. It exists so MCastBeanInfo can describe About as a read-write
   * property, because PropertyDescriptor needs the named setter to exist.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String value) { }

  private transient String name = null;
  /**
   * Built once in the constructor from this instance and lock. All socket properties and actions
   * are forwarded to it.
   */
  private jg engine = null;
  /**
   * Only handed to the engine constructor; MCast itself never synchronizes on it.
   */
  private Object lock = null;
  /**
   * Transient, so a deserialized MCast has no listener until one is added again. It holds at most
   * one listener.
   */
  private transient MCastEventListener eventListener = null;

  /**
   * Not transient, so it survives serialization. It is the key passed to checkRuntimeKey on first
   * use of an action method.
   */
  private String license = null;
  public MCast() { this(null); }
  public MCast(String key)
  {
    license = key;
    try
    {
      lock = new Object();
      // If jg construction itself throws rl, engine is still null and the catch rethrows it. An rl
      // from any setup call below is swallowed, so the bean is still created with whatever
      // settings were applied. rl must be unchecked, since this constructor declares no throws.
      engine = new jg(this, lock);
      // bG is true only while the defaults are applied and is cleared once setup ends, even when a
      // setup call failed.
      engine.bG = true;

      if(engine.s())
        engine.f(Beans.isGuiAvailable());
      engine.e_("TelteTix");
      engine.bj("9249");
      // Traced through the setters that use the same engine calls, the defaults are: local port 0,
      // empty multicast group, empty remote host, remote port 0 and time to live 7.
      engine.m( 0);
      engine.f ("");
      engine.j( "");
      engine.n(0);
      engine.i( 7);

    }
    catch(rl e) 
    {
      if(engine == null)
        throw e;
    }
    engine.bG = false;
  }

  /**
   * Getters do not catch rl, so an engine failure here reaches the caller unwrapped, unlike in the
   * setters.
   */
  public boolean isAcceptData()
  { return engine.G();}
  public boolean isActive()
  { return engine.B();}
  public String getLocalHost()
  { return engine.O();}
  public void setLocalHost(String localHost) throws TelteTixException
  {
    try
    { 
      // The engine's i is overloaded: its String, boolean and int forms back localHost, loopback
      // and timeToLive, so the argument type decides which property changes.
      engine.i( localHost);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public int getLocalPort()
  { return engine.R();}
  public void setLocalPort(int localPort) throws TelteTixException
  {
    try
    { 
      engine.m( localPort);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public boolean isLoopback()
  { return engine.P();}
  public void setLoopback(boolean loopback) throws TelteTixException
  {
    try
    { 
      engine.i( loopback);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public String getMulticastGroup()
  { return engine.L();}
  public void setMulticastGroup(String multicastGroup) throws TelteTixException
  {
    try
    { 
      engine.f( multicastGroup);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public String getReceiveInterface()
  { return engine.N();}
  public void setReceiveInterface(String receiveInterface) throws TelteTixException
  {
    try
    { 
      engine.h( receiveInterface);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public String getRemoteHost()
  { return engine.T();}
  public void setRemoteHost(String remoteHost) throws TelteTixException
  {
    try
    { 
      engine.j( remoteHost);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public int getRemotePort()
  { return engine.U();}
  public void setRemotePort(int remotePort) throws TelteTixException
  {
    try
    { 
      engine.n( remotePort);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public String getSendInterface()
  { return engine.M();}
  public void setSendInterface(String sendInterface) throws TelteTixException
  {
    try
    { 
      engine.g( sendInterface);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }
  public int getTimeToLive()
  { return engine.I();}
  public void setTimeToLive(int timeToLive) throws TelteTixException
  {
    try
    { 
      engine.i( timeToLive);
    }
    catch(rl e) { throw new TelteTixException(e, "MCast"); }
  }


  /**
   * Set only after checkRuntimeKey returns normally, so a failing check repeats on every action
   * call until one passes. Once set, later license changes are never rechecked.
   */
  private boolean runtimeChecked = false;
  /**
   * A non-empty stored key is returned as is. Otherwise the machine-key lookup is tried and its
   * result is cached in license, with any exception ignored. The method returns "" when nothing is
   * found.
   */
  public String getRuntimeLicense() {
    if (license != null && license.length() > 0)
      return license;
    else {
      try { license = zh.checkMachineKey(26, MCast.class, new int[1]); } catch (Exception ex) {}
    }
    return license != null ? license : "";
  }
  public void setRuntimeLicense(String key) { 
    // A null or empty key leaves the stored license unchanged.
    if (key != null && key.length() > 0)
      license = key;
    // "-" clears the stored license
    if ("-".equals(key))
      license = null;
  }

  public void activate() throws TelteTixException {
    try {
      // An rl from the key check is wrapped the same way as an engine failure, and the engine call
      // is then skipped.
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.z();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  /**
   * NodeID, BuildInfo, MajorVersion and LicenseInfo are answered here, case-insensitively, with no
   * runtime check or engine call. Anything else, including null, passes the runtime check and goes
   * to engine.bl, whose result is returned.
   */
  public String config(String configurationString) throws TelteTixException {
    String retVal = "";
    try
    {
      if("NodeID".equalsIgnoreCase(configurationString))
         return zi.LIC_GETNODEID();
      if("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249"; 
      if("MajorVersion".equalsIgnoreCase(configurationString))
        return "24"; 
      if("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(26, MCast.class, license, "");
      // Example: "UseFIPSCompliantAPI=true" trims and lowercases to a match and has '=' at index
      // 19, so checkFIPSLicense runs. The string then still continues to the engine. A bare
      // "UseFIPSCompliantAPI" with no '=' skips this check.
      if( configurationString != null &&
          configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && 
          configurationString.indexOf('=') > 0)
        zh.checkFIPSLicense(license);
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      retVal = engine.bl(configurationString);
    }
    catch(rl e) {
      throw new TelteTixException(e, "MCast");
    }
    return retVal;
  }
  public void deactivate() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.A();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void doEvents() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.t();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void pauseData() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.E();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void processData() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.F();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void reset() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.W();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void resolveRemoteHost() throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.S();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void send(byte[] buffer) throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.b( buffer);
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void sendBytes(byte[] buffer) throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.c( buffer);
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
    /**
     * The count is passed to the engine before the offset, the reverse of how the arguments are
     * often written.
     */
    public void sendBytes(byte[] buffer, int bytesToSend, int bytesOffset) throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.a( buffer, bytesToSend, bytesOffset);
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  public void sendText(String textToSend) throws TelteTixException  {
    try {
      if(!runtimeChecked) {
        zh.checkRuntimeKey(26, MCast.class, license);
        runtimeChecked = true;
      }
      engine.e( textToSend);
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }
  /**
   * Unlike the action methods, no runtime key check runs here, so dispose and finalize work
   * without a valid license.
   */
  public void dispose() throws TelteTixException  {
    try {
      if (engine != null)
        engine.eF();
    } catch (rl e) {
      throw new TelteTixException(e, "MCast");
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // super.finalize runs even when dispose throws.
    try { dispose(); } finally { super.finalize(); }
  }

  @Override
  public void fireDataIn(byte[] datagram, String sourceAddress, int sourcePort) {
    // With no listener, the datagram is dropped without error.
    if (eventListener != null) {
      MCastDataInEvent e = new MCastDataInEvent(this);
      e.datagram = datagram;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try {
        eventListener.dataIn(e);
      } catch (Throwable ex) {
        // A listener exception of any kind is wrapped in an rl with code -1, reported to the same
        // listener's error handler and then passed to engine.a. An exception thrown by that error
        // handler is not caught here.
        rl x = new rl(ex, -1, "An unhandled error occurred in the DataIn event handler: " + ex.getMessage());
        MCastErrorEvent error = new MCastErrorEvent(this);
        error.errorCode = x.a();
        error.description = x.getMessage();
        eventListener.error(error);
        engine.a(x);
      }
    }
  }
  @Override
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      MCastErrorEvent e = new MCastErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable ex) {
        // A failure in the error handler goes only to engine.a. Feeding it back to the error
        // handler would repeat the same failure.
        rl x = new rl(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage());
        engine.a(x);
      }
    }
  }
  public void fireReadyToSend() {
    if (eventListener != null) {
      MCastReadyToSendEvent e = new MCastReadyToSendEvent(this);
      try {
        eventListener.readyToSend(e);
      } catch (Throwable ex) {
        rl x = new rl(ex, -1, "An unhandled error occurred in the ReadyToSend event handler: " + ex.getMessage());
        MCastErrorEvent error = new MCastErrorEvent(this);
        error.errorCode = x.a();
        error.description = x.getMessage();
        eventListener.error(error);
        engine.a(x);
      }
    }
  }
  /**
   * Only one listener is kept: adding replaces any previous one, and TooManyListenersException is
   * never thrown here.
   */
  public synchronized void addMCastEventListener(MCastEventListener l) throws TooManyListenersException {
    eventListener = l;
  }
  /**
   * Clears the listener whatever l is, even one other than the registered listener.
   */
  public synchronized void removeMCastEventListener(MCastEventListener l) {
    eventListener = null;
  }
}
