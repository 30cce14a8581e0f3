/*
 * Wraps an hv engine that the constructor builds with this object and a private lock, then seeds
 * with the same calls setAdapterIndex(0) and setPendingRequests(0) make. Getters forward to the
 * engine, while setters, config and the action methods rethrow engine rl errors as checked
 * TelteTixException. The action methods and config first run zh's runtime key check once per
 * instance, tracked by licenseChecked; config answers a few keys locally before that check. The
 * fire methods wrap their arguments in event objects for the single listener and report handler
 * failures as error events and to the engine; dispose and finalize release the engine through eF.
 */
package teltetix;

import GarvoVia.hv;
import GarvoVia.rl;
import GarvoVia.wr;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade over the engine hv: every property and method forwards to it, engine errors of type
 * rl are rewrapped as TelteTixException tagged "IPInfo", and events reach at most one listener.
 */
public class IPInfo implements wr, Serializable {
 
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Ignores its argument; IPInfoBeanInfo names this method as About's write method, and
   * PropertyDescriptor requires that method to exist.
   */
  public void setAbout(String val) { }

  private transient String legacyKey = null;
  private hv engine = null;
  /**
   * Created once per instance and handed to the engine at construction, so both sides hold the
   * same object for its whole life.
   */
  private Object lock = null;

  public IPInfo() {
    // Same as passing a null runtime license, so getRuntimeLicense later falls back to the machine
    // key lookup.
    this(null);
  }

  public IPInfo(String runtimeLicense) {
    this.license = runtimeLicense;

    // An rl thrown after the engine exists is swallowed so construction still completes; only a
    // failure inside the hv constructor, which leaves engine null, propagates. rl must be
    // unchecked, since this constructor declares no throws.
    try {
      lock = new Object();
      engine = new hv(this, lock);
      engine.bG = true;
      // design-time check, then GUI availability
      if (engine.s()) engine.f(Beans.isGuiAvailable());

      // product name and build number
      engine.e_("TelteTix");
      engine.bj("9249");
      // initial adapter index and pending requests
      engine.i(0);
      engine.h(0);
    } 
    catch (rl ex) {
      if (engine == null) {
        throw ex;
      }
    }

    // Sits after the catch, so bG, set true for the whole setup, is cleared whether or not a setup
    // step threw.
    engine.bG = false;
  }

  public String getAdapterBroadcastAddress() {
    return engine.al();
  }

  public int getAdapterCount(){
    return engine.K();
  }

  public String getAdapterDescription() {
    return engine.L();
  }

  public int getAdapterDeviceIndex() {
    return engine.M();
  }

  public boolean isAdapterDHCPEnabled() {
    return engine.N();
  }

  public String getAdapterDHCPServer() {
    return engine.O();
  }

  public String getAdapterGateway() {
    return engine.P();
  }

  public int getAdapterIndex() {
    return engine.Q();
  }

  /**
   * Engine errors, such as an index the engine rejects, surface as TelteTixException.
   */
  public void setAdapterIndex(int val) throws TelteTixException {
    try {
      engine.i(val);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  public String getAdapterIPAddress() {
    return engine.R();
  }

  public String getAdapterLeaseExpires() {
    return engine.S();
  }

  public String getAdapterLeaseObtained() {
    return engine.T();
  }

  public String getAdapterName() {
    return engine.U();
  }

  public String getAdapterOtherIPAddresses() {
    return engine.V();
  }

  public String getAdapterPhysicalAddress() {
    return engine.W();
  }

  public String getAdapterPrimaryWINSServer() {
    return engine.X();
  }

  public String getAdapterSecondaryWINSServer() {
    return engine.Y();
  }

  public String getAdapterStatus() {
    return engine.Z();
  }

  public String getAdapterSubnetMask() {
    return engine.aa();
  }

  public String getAdapterType() {
    return engine.ab();
  }

  public boolean isAdapterUsesWINS() {
    return engine.ac();
  }

  public boolean isARPProxy() {
    return engine.ad();
  }

  public String getDHCPScope() {
    return engine.af();
  }

  public boolean isDNSEnabled() {
    return engine.ag();
  }

  public String getDNSServer() {
    return engine.ah();
  }

  public String getDomainName() {
    return engine.ai();
  }

  public String getHostAddress() {
    return engine.C();
  }

  /**
   * engine.h(String) is a separate overload from the h(int) that setPendingRequests calls.
   */
  public void setHostAddress(String val) throws TelteTixException { 
    try {
      engine.h(val);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  public String getHostAliases() {
    return engine.D();
  }

  public String getHostName() {
    return engine.E();
  }

  /**
   * engine.i(String) is a separate overload from the i(int) that setAdapterIndex calls.
   */
  public void setHostName(String val) throws TelteTixException { 
    try {
      engine.i(val);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  public String getLocalHost() {
    return engine.F();
  }

  public String getNodeType() {
    return engine.ae();
  }

  public String getOtherAddresses() {
    return engine.G();
  }

  public String getOtherDNSServers() {
    return engine.aj();
  }

  public int getPendingRequests() {
    return engine.H();
  }

  public void setPendingRequests(int val) throws TelteTixException { 
    try {
      engine.h(val);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  public int getRequestId() {
    return engine.J();
  }

  public boolean isRoutingEnabled() {
    return engine.ak();
  }

  /**
   * Package-private; set by the constructor and setRuntimeLicense, and passed to every zh key
   * check.
   */
  String license = null;
  public String getRuntimeLicense() {
    // A non-empty stored key is returned as is; only null or empty triggers the lookup below.
    if (license != null && license.length() > 0) return license;
    // Any exception from the lookup is ignored and leaves license as it was; a non-null result is
    // cached for later calls.
    try { license = zh.checkMachineKey(15, IPInfo.class, new int[1]); }
    catch (Exception ex) { }
    // Never returns null: an absent key comes back as an empty string.
    return license == null ? "" : license;
  }

  public void setRuntimeLicense(String key) {
    // Null or empty input leaves the stored key unchanged.
    if (key != null && key.length() > 0) {license = key;}
    // "-" clears the key: the line above first stores "-", then this sets license to null, so
    // getRuntimeLicense falls back to the lookup.
    if ("-".equals(key)) { license = null; }
  }

  public String config(String propId) throws TelteTixException {
    try {
    // These keys match case-insensitively and return before any license check or engine call; a
    // null propId fails every equalsIgnoreCase test and reaches the engine.
    if ("NodeID".equalsIgnoreCase(propId)) {
      return zi.LIC_GETNODEID();
    }

    if ("BuildInfo".equalsIgnoreCase(propId)) {
      return "24.0.9249";
    }
    
    if ("MajorVersion".equalsIgnoreCase(propId)) {
      return "24";
    }
  
    if ("LicenseInfo".equalsIgnoreCase(propId)) {
      return zh.getLicenseInfo(15, IPInfo.class, license, "");
    }  

    // The '=' test runs on the untrimmed propId, so "UseFIPSCompliantAPI=true" triggers
    // checkFIPSLicense and then continues to the general path below.
    if (propId != null && propId.trim().toLowerCase().startsWith("usefipscompliantapi") && propId.indexOf('=') > 0) {
      zh.checkFIPSLicense(license);
    }

    // The runtime key is checked only on the first call that gets this far; licenseChecked is
    // shared with the action methods, so a passed check in either place covers both.
    if(!licenseChecked) {
      zh.checkRuntimeKey(15, IPInfo.class, license);
      licenseChecked = true;
    }
    
    // Every key not handled above is passed unchanged to the engine.
    return engine.bl(propId);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
   * Becomes true only after checkRuntimeKey returns normally; if the check throws, the flag stays
   * false and the next call checks again.
   */
  private boolean licenseChecked = false;
  /**
* Forces the client to release the IP address that is currently leased.
*/
  public void DHCPRelease() throws TelteTixException { 
    try {
      // Each action method repeats this guard, so whichever runs first pays for the key check.
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      engine.x();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Forces the client to renew its current IP address lease.
*/
  public void DHCPRenew() throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      engine.y();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Displays the DNS cache in the form of a <b>DNSCacheEntry</b> event.
*/
  public String displayDNSCache() throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      return engine.z();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Processes events from the internal message queue.
*/
  public void doEvents() throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      engine.t();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Flushes the DNS cache of the local computer.
*/
  public boolean flushDNSCache() throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      return engine.A();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Returns the MAC address of the remote host.
*/
  public String getMAC(String address) throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      return engine.e(address);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Resets the class to adapter-specific properties for the first network adapter.
*/
  public void reset() throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      engine.I();
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Resolves the domain name of an internet host by its IP address.
*/
  public String resolveAddress(String address) throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      return engine.f(address);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  /**
* Resolves the IP the address of an internet host by its domain name.
*/
  public String resolveName(String hostname) throws TelteTixException { 
    try {
      if (!licenseChecked) {
	zh.checkRuntimeKey(15, IPInfo.class, license);
        licenseChecked = true;
      }

      return engine.g(hostname);
    }
    catch (rl ex) {
      throw new TelteTixException((rl)ex, "IPInfo");
    }
  }

  public void dispose() throws TelteTixException {
    try {
      // A failure in eF is rethrown tagged "IPInfo", like the other engine calls.
      if (engine != null) engine.eF();
    }
    catch (rl ex3) {
      throw new TelteTixException((rl)ex3, "IPInfo");
    }
  }

  @SuppressWarnings({"deprecation", "removal"})
  protected void finalize() throws Throwable {
    try {
      // The finally block calls super.finalize even when dispose throws.
      dispose();
    } finally {
      super.finalize();
    }
  }

  /* DNSCacheEntry event declarations */

  private transient IPInfoEventListener eventListener = null;

  /**
   * Fired when the DNS cache is displayed using <b>DisplayDNSCache</b>.
   */
  public void fireDNSCacheEntry(String recordName, int recordType, int timeToLive, int dataLength, String section, String recordValue, String recordInfo) {
    // With no listener, no event object is built and the arguments are dropped.
    if (eventListener != null) {
      IPInfoDNSCacheEntryEvent e = new IPInfoDNSCacheEntryEvent(this);
      e.recordName = recordName;
      e.recordType = recordType;
      e.timeToLive = timeToLive;
      e.dataLength = dataLength;
      e.section = section;
      e.recordValue = recordValue;
      e.recordInfo = recordInfo;

      try {
        eventListener.DNSCacheEntry(e);
      }
      catch (Throwable t) {
        // A handler failure, including an Error, is wrapped with code -1 and its message, then
        // reported to the same listener's error handler and to engine.a.
        rl ex = new rl(
	  t, -1 ,
	  "An unhandled error occurred in the DNSCacheEntry event handler: " + t.getMessage()
        );
        IPInfoErrorEvent ee = new IPInfoErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        // If the error handler itself throws here, that throwable leaves this method and engine.a
        // is not reached.
        eventListener.error(ee);
        engine.a(ex);
      }
    }
  }

  /* Error event implementation */

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      IPInfoErrorEvent e = new IPInfoErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;

      try {
        eventListener.error(e);
      }
      catch (java.lang.Throwable t) {
        // The failure is reported only to engine.a; sending it back to error would call the
        // handler that just failed.
        rl ex = new rl(
	  t, -1 ,
	  "An unhandled error occurred in the Error event handler: " + t.getMessage()
        );
        engine.a(ex);
      }
    }
  }

  /* RequestComplete event implementation */

  public void fireRequestComplete(int requestId, int statusCode, String description) {
    if (eventListener != null) {
      IPInfoRequestCompleteEvent e = new IPInfoRequestCompleteEvent(this);
      e.requestId = requestId;
      e.statusCode = statusCode;
      e.description = description;

      try {
        eventListener.requestComplete(e);
      }
      catch (Throwable t) {
        rl ex = new rl(
	  t, -1 ,
	  "An unhandled error occurred in the RequestComplete event handler: " + t.getMessage()
        );
        IPInfoErrorEvent ee = new IPInfoErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        engine.a(ex);
      }
    }
  }

  public synchronized void addIPInfoEventListener(IPInfoEventListener l) throws TooManyListenersException {
    // Replaces any existing listener, so only the most recent one receives events.
    eventListener = l;
  }

  public synchronized void removeIPInfoEventListener(IPInfoEventListener l) {
    // Clears the listener whatever l is, even if l was never added.
    eventListener = null;
  }
}
