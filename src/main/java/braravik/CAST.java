/*
 * Exposes the CAST cipher as a serializable bean whose state lives entirely in one core object
 * built by the constructor. Each property getter reads the core directly, and each setter forwards
 * to it, turning a core kb failure into a BraraVikException tagged "CAST". The operations (config,
 * encrypt, decrypt, the block calls, reset and the stream setters) first run a runtime key check
 * once per instance, then delegate to the core. Error and progress reports reach at most one
 * registered listener through fireError and fireProgress.
 */
package braravik;

import ZalvaRo.ew;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.nv;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Bean front end for the CAST cipher; every property and operation delegates to the core object,
 * and core failures surface as BraraVikException tagged "CAST".
 */
public class CAST 
implements nv, Serializable
{
  //CAST Cipher Modes
    public static final int cmCBC = 0;
    /**
     * These codes, with cmCBC above, must stay in step with the values array in
     * CASTCipherModePropertyEditor, which maps each one to its name; the constructor's default
     * mode is 0, cmCBC.
     */
    public static final int cmECB = 1;
    public static final int cmOFB = 2;
    public static final int cmCFB = 3;
    public static final int cmCTS = 4;
    public static final int cm8OFB = 5;
    public static final int cm8CFB = 7;
  
  //CAST Padding Modes
    public static final int pmPKCS7 = 0;
    /**
     * Together with pmPKCS7 these must match the values array in CASTPaddingModePropertyEditor;
     * the constructor's default padding is 0, pmPKCS7.
     */
    public static final int pmZeros = 1;
    public static final int pmNone = 2;
    public static final int pmANSIX923 = 3;
    public static final int pmISO10126 = 4;
  
  
  
  
  
  
  private transient String cachedName = null;
  
  /**
   * The About text comes from AboutPropertyEditor; setAbout ignores its argument, so the value
   * cannot be changed.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String a) {  }

  /**
   * Every property and operation delegates to this core, created once in the constructor together
   * with the lock object handed to it.
   */
  private ew core = null;
  private Object lock = null;
  /**
   * Starts with no runtime license, so getRuntimeLicense will look one up on demand.
   */
  public CAST() {
    this(null);
  }
  public CAST(String lic) {
  
    // The license is stored before the core exists, so it is in place even if core setup fails.
    runtimeLicense = lic;
    try {
      lock = new Object();
      core = new ew(this, lock);
      // Z stays true while the defaults below are applied and is cleared at the end of the
      // constructor.
      core.Z = true;
      // The core is told whether a GUI is available only when core.c_() returns true.
      if (core.c_()) {
      core.f(java.beans.Beans.isGuiAvailable());
      }
      core.M("BraraVik");
      core.a("9249");
      // Defaults, applied through the same core setters the properties use: cipher mode 0 (cmCBC),
      // empty input file, input message, IV and key, empty key password and output file, overwrite
      // off, padding 0 (pmPKCS7) and useHex off.
      core.b(0);
      core.b("");
      core.e(new byte[0]);
      core.c(new byte[0]);
      core.d(new byte[0]);
      core.d("");
      core.c("");
      core.b(false);
      core.c(0);
      core.a(false);
    }
    catch (kb e) { 
      // A kb is rethrown only if the core itself could not be built; once the core exists, a
      // failure while applying defaults is swallowed and construction finishes with whatever
      // defaults were already applied.
      if ( core == null )
        throw e;
    }
    core.Z = false;
  }
  
  
    public int getCipherMode() { return core.e(); }
  public void setCipherMode(int value) throws BraraVikException {
  try { core.b(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public String getInputFile() { return core.k(); }
  public void setInputFile(String value) throws BraraVikException {
  try { core.b(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public byte[] getInputMessage() { return core.i(); }
  public void setInputMessage(byte[] value) throws BraraVikException {
  // The array is cloned, so later changes to the caller's array do not reach the core; null is
  // passed on as null.
  try { core.e(value != null ? (byte[]) value.clone() : null); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public byte[] getIV() { return core.c(); }
  public void setIV(byte[] value) throws BraraVikException {
  try { core.c(value != null ? (byte[]) value.clone() : null); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public byte[] getKey() { return core.d(); }
  public void setKey(byte[] value) throws BraraVikException {
  try { core.d(value != null ? (byte[]) value.clone() : null); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public String getKeyPassword() { return core.s(); }
  public void setKeyPassword(String value) throws BraraVikException {
  try { core.d(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public String getOutputFile() { return core.m(); }
  public void setOutputFile(String value) throws BraraVikException {
  try { core.c(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    /**
     * Read-only: there is no setter, and the bean info registers no write method for it.
     */
    public byte[] getOutputMessage() { return core.j(); }
  
    public boolean isOverwrite() { return core.p(); }
  public void setOverwrite(boolean value) throws BraraVikException {
  try { core.b(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public int getPaddingMode() { return core.f(); }
  public void setPaddingMode(int value) throws BraraVikException {
  try { core.c(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
    public boolean isUseHex() { return core.o(); }
  public void setUseHex(boolean value) throws BraraVikException {
  try { core.a(value); } catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  
  /**
   * Slice overload: jz.a receives the array, offset and len, and its result becomes the input
   * message; no bounds check is done here.
   */
  public void setInputMessage(byte[] value, int offset, int len) throws BraraVikException { 
    try { core.e(jz.a(value, offset, len)); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  } 

  /**
   * String overload: jz.b converts the text using the core's ao() value before it is stored; the
   * IV and key overloads below follow the same two patterns.
   */
  public void setInputMessage(String value) throws BraraVikException { 
    try { core.e(jz.b(value, core.ao())); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  }

  public void setIV(byte[] value, int offset, int len) throws BraraVikException { 
    try { core.c(jz.a(value, offset, len)); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  } 

  public void setIV(String value) throws BraraVikException { 
    try { core.c(jz.b(value, core.ao())); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  }

  public void setKey(byte[] value, int offset, int len) throws BraraVikException { 
    try { core.d(jz.a(value, offset, len)); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  } 

  public void setKey(String value) throws BraraVikException { 
    try { core.d(jz.b(value, core.ao())); } catch (kb e) { throw new BraraVikException(e, "CAST");  } 
  }
 
  /**
   * Null or empty means no license was supplied, and getRuntimeLicense will then look one up.
   */
  private String runtimeLicense = null;
  /**
   * Set after the first checkRuntimeKey returns, so later operations skip the check; if the check
   * throws, the flag stays false and the next operation checks again.
   */
  private boolean runtimeChecked = false;
  /**
   * Returns the stored license if non-empty; otherwise asks qp.checkMachineKey, keeps what it
   * returns, ignores any exception and returns "" instead of null.
   */
  public String getRuntimeLicense() {
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    int cnt[] = new int[1];
    try {
      runtimeLicense = qp.checkMachineKey(37,CAST.class,cnt); 
    } catch (Exception e) { } 
    return runtimeLicense != null ? runtimeLicense : ""; 
  }
  /**
   * Null or empty values are ignored; "-" is stored first and then reset to null, so the next
   * getRuntimeLicense performs a fresh lookup.
   */
  public void setRuntimeLicense(String value) { 
    if (value != null && value.length() > 0)
      runtimeLicense = value; 
    if ("-".equals(value))
      runtimeLicense = null; 
  }

  /**
   * Four keys, matched ignoring case, are answered here without the runtime check; for example
   * "buildinfo" returns "24.0.9249". Any other string goes through the one-time runtime check and
   * then to core.O.
   */
  public String config(String configurationString) throws BraraVikException {
    try {
      String lname = ("NodeID");
      if ((lname).equalsIgnoreCase(configurationString)) {
        return qq.LIC_GETNODEID();
      }
      lname = ("BuildInfo");
      if ((lname).equalsIgnoreCase(configurationString)) {
        return "24.0.9249";
      }
      lname = ("MajorVersion");
      if ((lname).equalsIgnoreCase(configurationString)) {
        return "24";
      }
      lname = ("LicenseInfo");
      if ((lname).equalsIgnoreCase(configurationString)) {
        return qp.getLicenseInfo(37,CAST.class,runtimeLicense,"");
      }
      // A setting such as " usefipscompliantapi=true" matches once trimmed and lowercased,
      // provided '=' appears after the first character; it first goes through qp.checkFIPSLicense.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith(("UseFIPSCompliantAPI").toLowerCase()) && configurationString.indexOf('=') > 0) {
        qp.checkFIPSLicense(runtimeLicense);
      }
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      } 
      return core.O(configurationString);
    }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  public void decrypt() throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      core.C(); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  /**
   * Block-wise variant: the bytes core.b returns for this block are passed straight back to the
   * caller rather than stored in a property.
   */
  public byte[] decryptBlock(byte[] inputBlock, boolean lastBlock) throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      return core.b(inputBlock,lastBlock); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  public void encrypt() throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      core.B(); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  public byte[] encryptBlock(byte[] inputBlock, boolean lastBlock) throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      return core.a(inputBlock,lastBlock); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  public void reset() throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      core.D(); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  /**
   * Even the stream setters run the runtime key check before handing the stream to the core.
   */
  public void setInputStream(InputStream inStream) throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      core.a(inStream); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  public void setOutputStream(OutputStream outStream) throws BraraVikException {
    try { 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(37, CAST.class, runtimeLicense); 
        runtimeChecked = true; 
      }
      core.a(outStream); }
    catch (kb e) { throw new BraraVikException(e, "CAST");  }
  }
  

  /**
   * Does nothing when core is null; finalize also calls it, so it may run more than once for one
   * instance.
   */
  public void dispose() throws BraraVikException {
    try { if (core != null) core.al(); } catch (kb e) { throw new BraraVikException(e, "CAST"); } 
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
  
  
  /**
   * Transient, so a deserialized bean has no listener; only one listener is held at a time.
   */
  private transient CASTEventListener eventListener = null;
  /**
   * Sets the given CASTEventListener as the single listener receiving events
   * from this CAST, replacing any previous one.
   * 
   * @param listener The CASTEventListener to set
   **/
  public synchronized void addCASTEventListener(CASTEventListener listener) throws java.util.TooManyListenersException {
    eventListener = listener;
  }
  
  /**
   * Clears the listener receiving events from this CAST; the argument is not checked.
   * 
   * @param listener The CASTEventListener to remove
   **/
  public synchronized void removeCASTEventListener(CASTEventListener listener) {
    eventListener = null;
  }
  
  
  
  
  /**
   * With no listener the event is dropped. A Throwable from the handler does not propagate: it is
   * wrapped in a kb with code -1 and handed to core.a.
   */
  public void fireError(int errorCode, java.lang.String description) {
    if (eventListener != null) {
      CASTErrorEvent e = new CASTErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      
      try {
        eventListener.error(e);
      } catch (Throwable t) {
        kb err = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a(err);
      }
    }
  }

  /**
   * Same pattern as fireError, but a failing progress handler is reported twice: first to the
   * listener's own error method with the kb's code and message, then to core.a.
   */
  public void fireProgress(long bytesProcessed, int percentProcessed) {
    if (eventListener != null) {
      CASTProgressEvent e = new CASTProgressEvent(this);
      e.bytesProcessed = bytesProcessed;
      e.percentProcessed = percentProcessed;
      
      try {
        eventListener.progress(e);
      } catch (Throwable t) {
        kb err = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
        CASTErrorEvent errevt = new CASTErrorEvent(this);
        errevt.errorCode = err.a();
        errevt.description = err.getMessage();
        eventListener.error(errevt);
      
        core.a(err);  
      }
    }
  }

  
   
}
