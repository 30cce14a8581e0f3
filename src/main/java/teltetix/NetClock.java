/*
 * Presents a network time client as a JavaBean, with each property getter, setter and operation
 * delegating to a core object that the constructor builds from this instance and a private lock.
 * The constructor applies defaults through the same core calls the setters use, so a new instance
 * starts with protocol 1 (tpSNTP) and a timeout of 60. Setters forward at once, while config and
 * the operations first run a runtime key check once per instance. Error events go to at most one
 * listener at a time.
 */
package teltetix;

import GarvoVia.jr;
import GarvoVia.rl;
import GarvoVia.xb;
import GarvoVia.zh;
import GarvoVia.zi;

/**
 * Wrapper that forwards each property and method to the core object `jr`. It turns core `rl`
 * failures into TelteTixException tagged "NetClock". Protocol values are tpTime (0) and tpSNTP (1).
 */
public class NetClock implements xb, java.io.Serializable {
  private transient String text = null;

  public static final int tpTime = 0;
  public static final int tpSNTP = 1;
  /**
   * Both are assigned once in the constructor; the lock object is passed to the core and not used
   * elsewhere in this class.
   */
  private jr core = null;
  private Object lock = null;

  /**
   * Holds a single listener and is transient, so a deserialized instance has none until one is
   * added again.
   */
  private transient NetClockEventListener listener = null;

  private java.lang.String license = null;
  /**
   * Becomes true only after checkRuntimeKey returns without throwing, so a failed check is tried
   * again on the next operation or config call.
   */
  private boolean licenseChecked = false;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  /**
   * Discards the value. NetClockBeanInfo names setAbout as the About setter, and
   * PropertyDescriptor requires that method to exist.
   */
  public void setAbout(String text) {
  
  }

  public NetClock() {
    this(null);
  }

  /**
   * A null or empty license is accepted here; getRuntimeLicense looks one up later when asked.
   */
  public NetClock(String license) {
    this.license = license;
    try {
      lock = new Object();
      core = new jr(this, lock);
      // The flag is raised only while the setup calls below run, and is lowered again at the end
      // even when one of them fails and is swallowed.
      core.bG = true;

      if (core.s()) {
        core.f(java.beans.Beans.isGuiAvailable()); 
      }

      core.e_("TelteTix"); 

      core.bj("9249"); 

      // These are the calls behind setProtocol, setTimeout and setTimeServer, so the defaults take
      // the same path as user values: protocol 1 is tpSNTP and the timeout is 60.
      core.i(1);
      core.b(60);
      core.e("pool.ntp.org");
    } catch (rl ex) { 
      // rl must be unchecked, because the constructor declares no throws. If new jr itself fails,
      // core is still null and the failure is rethrown; a failure in any later setup call is
      // dropped, and the defaults after it are not applied.
      if (core == null) {

        throw ex;
      }

    }

    core.bG = false;
  }

  public boolean isIdle() {
    return core.A(); 
  }

  public java.lang.String getLocalHost() {
    return core.ax(); 
  }

  public void setLocalHost(java.lang.String localHost) 
      throws TelteTixException {
    // Setters reach the core without the runtime key check; only config and the operations perform
    // it.
    try {
      core.p(localHost); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public java.lang.String getLocalTime() {
    return core.B(); 
  }

  public int getProtocol() {
    return core.F(); 
  }

  public void setProtocol(int protocol) 
      throws TelteTixException {
    try {
      core.i(protocol); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public java.lang.String getServerTime() {
    return core.C(); 
  }

  public int getTimeout() {
    return core.k(); 
  }

  public void setTimeout(int timeout) 
      throws TelteTixException {
    try {
      core.b(timeout); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public int getTimePort() {
    return core.D(); 
  }

  public void setTimePort(int timePort) 
      throws TelteTixException {
    try {
      core.h(timePort); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public java.lang.String getTimeServer() {
    return core.E(); 
  }

  public void setTimeServer(java.lang.String timeServer) 
      throws TelteTixException {
    try {
      core.e(timeServer); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  /**
   * Returns a stored non-empty key at once. Otherwise it asks checkMachineKey, stores the result
   * and returns it, or returns "" when that result is null or the call throws. Once a non-empty
   * key is stored, later calls skip the lookup.
   */
  public String getRuntimeLicense() { 
    if (license != null && license.length() > 0)
      return license;
    try {
      license = zh.checkMachineKey(43, NetClock.class, new int[1]);
    }
    catch (Exception e) {}
    return (license == null) ? "" : license;
  }

  /**
   * Null and empty keys are ignored and keep the current value. "-" is first stored, because its
   * length is 1, and then replaced by null, which clears the key so getRuntimeLicense looks it up
   * again.
   */
  public void setRuntimeLicense(String key) {
     if (key != null && key.length() > 0)
       license = key;
     if ("-".equals(key))
       license = null;
  }

  /**
   * NodeID, BuildInfo, MajorVersion and LicenseInfo are matched case-insensitively and answered
   * here without the runtime key check. Every other string goes to the core after that check.
   */
  public java.lang.String config(java.lang.String configurationString) 
      throws TelteTixException {
    try {
      if ("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID(); 
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249"; 
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(43, NetClock.class, license, ""); 
      // For example, "UseFIPSCompliantAPI=true" trims and lowercases to a match and has '=' at
      // index 19, so checkFIPSLicense runs before the string is passed on. The prefix alone, with
      // no '=', skips this step.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
    		  && configurationString.indexOf('=') > 0) {
    	  zh.checkFIPSLicense(license);
      }
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      return core.bl(configurationString); 
    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  /**
   * Each operation repeats this guard. The key check runs before the first core call on this
   * instance, and an rl from either the check or the core call is rethrown wrapped with the tag
   * NetClock.
   */
  public void doEvents() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      core.t(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public void getAndSetTime() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      core.y(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public void getTime() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      core.z(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public void interrupt() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      core.q(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  public void reset() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(43, NetClock.class, license); 
        licenseChecked = true;
      }
      core.x(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetClock");
    }
  }

  /**
   * The core call is skipped when core is null; each further call to dispose reaches the core
   * again.
   */
  public void dispose() throws TelteTixException {
    try {
      if (core != null) {
        core.eF();
      }
    }
    catch (rl e) {
      throw new TelteTixException(e, "NetClock");
    }         
  }

  /**
   * The finally block makes superclass finalization run even when dispose throws.
   */
  protected void finalize() throws Throwable {
    try {

      dispose();
    } finally {

      super.finalize();
    }
  }

  /**
   * Does nothing when no listener is registered. An exception from the handler is caught and
   * wrapped as an rl with code -1 and the handler's message, then handed to core.a.
   */
  public void fireError(int errorCode, java.lang.String description) {
    NetClockErrorEvent e = null;
    if (listener != null) {
      e = new NetClockErrorEvent(this);
      e.errorCode = errorCode; 
      e.description = description; 
      try {
        listener.error(e);

      } catch (Throwable t) { 
        rl wrapped = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a(wrapped); 

      } 
    } 
  }

  /**
   * Replaces any listener already registered instead of adding a second one.
   */
  public synchronized void addNetClockEventListener(NetClockEventListener listener) 
      throws java.util.TooManyListenersException {

    this.listener = listener;
  }

  /**
   * Clears the listener whatever argument is passed, even one that was never added.
   */
  public synchronized void removeNetClockEventListener(NetClockEventListener listener) { 

    this.listener = null;
  }

}
