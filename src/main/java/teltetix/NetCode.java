/*
 * Presents an encoder and decoder as a JavaBean. Either side's data can be set as a byte array,
 * part of an array, a string or a file name, streams can be attached, and encode or decode
 * forwards to a core object built in the constructor from this instance and a private lock. Format
 * selects one of the seventeen fmt codes, 0 through 16. Config, the operations and the stream
 * setters run a runtime key check once per instance before their core call; property setters skip
 * it. Error and progress events go to at most one listener.
 */
package teltetix;

import GarvoVia.js;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xc;
import GarvoVia.zh;
import GarvoVia.zi;

/**
 * Wrapper around the core object `js`. Format codes 0 to 16 match the fmt constants. Core `rl`
 * failures become TelteTixException tagged "NetCode".
 */
public class NetCode implements xc, java.io.Serializable {
  private transient String text = null;

  public static final int fmtUUEncode = 0;
  public static final int fmtBase64 = 1;
  public static final int fmtQP = 2;
  public static final int fmtURL = 3;
  public static final int fmtJIS = 4;
  public static final int fmtYEncode = 5;
  public static final int fmtMD5Hash = 6;
  public static final int fmtSHA1Hash = 7;
  public static final int fmtHex = 8;
  public static final int fmtHTML = 9;
  public static final int fmtHMAC = 10;
  public static final int fmtUTF8 = 11;
  public static final int fmtUTF7 = 12;
  public static final int fmtBase32 = 13;
  public static final int fmtBase64URL = 14;
  public static final int fmtSHA256Hash = 15;
  public static final int fmtPunycode = 16;
  /**
   * Both are assigned once in the constructor; the lock is passed to the core and not used
   * elsewhere in this class.
   */
  private js core = null;
  private Object lock = null;

  /**
   * Holds a single listener and is transient, so a deserialized instance has none until one is
   * added again.
   */
  private transient NetCodeEventListener listener = null;

  private java.lang.String license = null;
  /**
   * Becomes true only after checkRuntimeKey returns normally, so a failed check is retried on the
   * next guarded call.
   */
  private boolean licenseChecked = false;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  /**
   * Discards the value; the method exists so a PropertyDescriptor can name it as the About setter.
   */
  public void setAbout(String text) {
  
  }

  public NetCode() {
    this(null);
  }

  public NetCode(String license) {
    this.license = license;
    try {
      lock = new Object();
      core = new js(this, lock);
      core.bG = true;

      if (core.s()) {
        core.f(java.beans.Beans.isGuiAvailable()); 
      }

      core.e_("TelteTix"); 

      core.bj("9249"); 

      // These are the calls behind the setters, so a new instance has an empty decoded file,
      // encoded file and file name, format 0 (fmtUUEncode), mode "0755", overwrite off and a
      // progress step of 1.
      core.f("");
      core.g("");
      core.e("");
      core.h(0);
      core.j("0755");
      core.h(false);
      core.g(1);
    } catch (rl ex) { 
      // rl must be unchecked, because the constructor declares no throws. Only a failure from new
      // js is rethrown; a failure in a later setup call is dropped, and the defaults after it are
      // not applied.
      if (core == null) {

        throw ex;
      }

    }

    core.bG = false;
  }

  public byte[] getDecodedData() {
    return core.E(); 
  }

  public void setDecodedData(byte[] decodedData) 
      throws TelteTixException {
    try {
      // The array is cloned, so later changes to the caller's array do not reach the core; null is
      // passed through as null.
      core.b(decodedData==null? null:(byte[]) decodedData.clone()); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public java.lang.String getDecodedFile() {
    return core.G(); 
  }

  public void setDecodedFile(java.lang.String decodedFile) 
      throws TelteTixException {
    try {
      core.f(decodedFile); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public byte[] getEncodedData() {
    return core.F(); 
  }

  public void setEncodedData(byte[] encodedData) 
      throws TelteTixException {
    try {
      // Uses the same copy rule as setDecodedData: the array is cloned, and null stays null.
      core.c(encodedData==null? null:(byte[]) encodedData.clone()); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public java.lang.String getEncodedFile() {
    return core.H(); 
  }

  public void setEncodedFile(java.lang.String encodedFile) 
      throws TelteTixException {
    try {
      core.g(encodedFile); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public int getFileCnt() {
    return core.T(); 
  }

  public java.lang.String getFileName() {
    return core.D(); 
  }

  public void setFileName(java.lang.String fileName) 
      throws TelteTixException {
    try {
      core.e(fileName); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public int getFormat() {
    return core.J(); 
  }

  public void setFormat(int format) 
      throws TelteTixException {
    try {
      core.h(format); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public java.lang.String getMode() {
    return core.O(); 
  }

  public void setMode(java.lang.String mode) 
      throws TelteTixException {
    try {
      core.j(mode); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public boolean isOverwrite() {
    return core.I(); 
  }

  public void setOverwrite(boolean overwrite) 
      throws TelteTixException {
    try {
      core.h(overwrite); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public int getProgressStep() {
    return core.C(); 
  }

  public void setProgressStep(int progressStep) 
      throws TelteTixException {
    try {
      core.g(progressStep); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  /**
   * Passes the array, off and len to rj.a and gives the result to the same core setter used by
   * setDecodedData(byte[]). No clone is made here.
   */
  public void setDecodedData(byte[] decodedData, int off, int len) 
      throws TelteTixException {
    try {
      core.b(rj.a(decodedData, off, len)); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  /**
   * Converts the string with rj.b, using the value from core.A_(), and stores the result through
   * the same core setter as the byte-array form.
   */
  public void setDecodedData(String decodedData) 
      throws TelteTixException {
    try {
      core.b(rj.b(decodedData, core.A_())); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void setEncodedData(byte[] encodedData, int off, int len) 
      throws TelteTixException {
    try {
      // Passes the array, off and len to rj.a, then stores the result through the same core setter
      // as setEncodedData(byte[]).
      core.c(rj.a(encodedData, off, len)); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void setEncodedData(String encodedData) 
      throws TelteTixException {
    try {
      core.c(rj.b(encodedData, core.A_())); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  /**
   * Follows the same lookup-and-cache rule as NetClock, but passes 14 and NetCode's class.
   */
  public String getRuntimeLicense() { 
    if (license != null && license.length() > 0)
      return license;
    try {
      license = zh.checkMachineKey(14, NetCode.class, new int[1]);
    }
    catch (Exception e) {}
    return (license == null) ? "" : license;
  }

  /**
   * Null and empty keys are ignored. "-" is stored and then replaced by null, which clears the
   * key.
   */
  public void setRuntimeLicense(String key) {
     if (key != null && key.length() > 0)
       license = key;
     if ("-".equals(key))
       license = null;
  }

  /**
   * The four fixed queries are answered without the key check. Any other string goes to the core,
   * after checkFIPSLicense when it starts with usefipscompliantapi and contains '=', and after the
   * one-time runtime key check.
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
        return zh.getLicenseInfo(14, NetCode.class, license, ""); 
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
    		  && configurationString.indexOf('=') > 0) {
    	  zh.checkFIPSLicense(license);
      }
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      return core.bl(configurationString); 
    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  /**
   * Each operation runs the runtime key check before its first core call on this instance, and
   * wraps any rl from either step with the tag NetCode.
   */
  public void decode() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.A(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void encode() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.B(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void reset() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.y(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void resetData() 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.z(); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  /**
   * Unlike the property setters, the stream setters run the key check first. Both call core.a, and
   * Java picks the InputStream or OutputStream overload from the argument type.
   */
  public void setInputStream(java.io.InputStream str) 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.a(str); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
    }
  }

  public void setOutputStream(java.io.OutputStream str) 
      throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(14, NetCode.class, license); 
        licenseChecked = true;
      }
      core.a(str); 

    } catch (rl ex) { 
      throw new TelteTixException(ex, "NetCode");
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
      throw new TelteTixException(e, "NetCode");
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
   * Does nothing without a listener. A handler exception is wrapped as an rl with code -1 and the
   * handler's message, then handed to core.a.
   */
  public void fireError(int errorCode, java.lang.String description) {
    NetCodeErrorEvent e = null;
    if (listener != null) {
      e = new NetCodeErrorEvent(this);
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
   * A handler exception is not rethrown from here. It becomes an error event whose code comes from
   * wrapped.a() and whose description is the wrapped message; that event goes to the same
   * listener's error method before the wrapped rl is handed to core.a.
   */
  public void fireProgress(int percentDone) {
    NetCodeProgressEvent e = null;
    if (listener != null) {
      e = new NetCodeProgressEvent(this);
      e.percentDone = percentDone; 
      try {
        listener.progress(e);

      } catch (Throwable t) { 
        rl wrapped = new rl(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
        NetCodeErrorEvent err = new NetCodeErrorEvent(this);
        err.errorCode = wrapped.a(); 

        err.description = wrapped.getMessage(); 

        listener.error(err); 

        core.a(wrapped); 

      } 
    } 
  }


  /**
   * Replaces any listener already registered instead of adding a second one.
   */
  public synchronized void addNetCodeEventListener(NetCodeEventListener listener) 
      throws java.util.TooManyListenersException {

    this.listener = listener;
  }

  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removeNetCodeEventListener(NetCodeEventListener listener) { 

    this.listener = null;
  }

}
