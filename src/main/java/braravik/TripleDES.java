/*
 * Wraps an EncryptionEngine as a JavaBean. The constructor builds the engine with a private lock
 * object and loads default settings while the engine's initializing flag is set. Property
 * accessors forward to the engine. The operations and stream setters first validate the runtime
 * license, caching success in licenseChecked, and then call the engine. A single listener receives
 * error and progress events, and failures inside its handlers are reported to the engine instead
 * of being thrown to the caller.
 */
package braravik;

import ZalvaRo.ByteUtils;
import ZalvaRo.EncryptionComponent;
import ZalvaRo.EncryptionEngine;
import ZalvaRo.EngineException;
import ZalvaRo.LicenseChecker;
import ZalvaRo.LicenseUtils;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Every property and method delegates to the engine, and engine failures surface as
 * BraraVikException tagged "TripleDES".
 */
public class TripleDES implements EncryptionComponent, Serializable {
  private transient String aboutText = null;
  /** The CBC cipher mode. */
  public static final int cmCBC = 0;
  /** The ECB cipher mode. */
  public static final int cmECB = 1;
  /** The OFB cipher mode. */
  public static final int cmOFB = 2;
  /** The CFB cipher mode. */
  public static final int cmCFB = 3;
  /** The CTS cipher mode. */
  public static final int cmCTS = 4;
  /** The 8OFB cipher mode. */
  public static final int cm8OFB = 5;
  /** The 8CFB cipher mode. */
  public static final int cm8CFB = 7;
  /** Use the PKCS7 padding mode. */
  public static final int pmPKCS7 = 0;
  /** Pad with zeros. */
  public static final int pmZeros = 1;
  /** Do not pad ciphertext. */
  public static final int pmNone = 2;
  /** Pad with zeros except for last byte which is length of padding. */
  public static final int pmANSIX923 = 3;
  /** Pad with length byte and random data. */
  public static final int pmISO10126 = 4;
  /**
   * Holds all cipher state; it is null only when the EncryptionEngine constructor threw.
   */
  private EncryptionEngine engine = null;
  /**
   * Created before the engine and handed to it; it has no other use here.
   */
  private Object lock = null;

  // Event listeners

  private transient TripleDESEventListener eventListener = null;

  // Runtime license field.
  private String runtimeLicense = null;
  /**
   * Becomes true after the first checkRuntimeKey call that returns normally. It stays false when
   * the check throws, so the next guarded call checks again. setRuntimeLicense does not clear it.
   */
  private boolean licenseChecked = false;

  /**
   * Returns the shared text from AboutPropertyEditor, the same for every instance.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  /**
   * Empty, so About cannot be changed; the setter exists because TripleDESBeanInfo names setAbout
   * for the About property.
   */
  public void setAbout(String about) {
  }

  /**
   * Passes a null license, so getRuntimeLicense tries the machine-key lookup on its first call.
   */
  public TripleDES() {
    this(null);
  }
  
  public TripleDES(String license) {
    runtimeLicense = license;

    try {
      
      // The lock must exist before the engine is built, since the engine receives it.
      lock = new Object();
      engine = new EncryptionEngine(this, lock);
      // The flag stays true while defaults are applied. It is cleared after the try block even
      // when a default setter failed.
      engine.initializing = true;
      // Only at design time does the engine learn from Beans whether a GUI is available.
      if (engine.isDesignTime()) {
        engine.setGuiAvailable(Beans.isGuiAvailable());
      }
      
      
      // Initialize default values
      engine.setProductName("BraraVik");
      engine.setBuild("9249");
      // Defaults are CBC mode and PKCS7 padding, empty rather than null message, IV and key
      // arrays, empty file paths, no overwrite, and binary rather than hex data.
      engine.setCipherMode(cmCBC);
      engine.setInputFile("");
      engine.setInputMessage(new byte[0]);
      engine.setIV(new byte[0]);
      engine.setKey(new byte[0]);
      engine.setKeyPassword("");
      engine.setOutputFile("");
      engine.setOverwrite(false);
      engine.setPaddingMode(pmPKCS7);
      engine.setUseHex(false);
    }
    catch (EngineException e) {
      // Only a failed engine construction is rethrown. An EngineException from a default setter is
      // dropped, and construction continues with the defaults applied before it.
      if (engine == null) {
        throw e;
      }
    }

    engine.initializing = false;

  }
  
  
  // Properties

  /**
   * The cipher mode of operation.
   */
  public int getCipherMode() {
    return engine.getCipherMode();
  }

  public void setCipherMode(int mode) throws BraraVikException {
    try {
		  
      engine.setCipherMode(mode);
    }
    catch (EngineException e) {
      // Each setter wraps the engine's failure in a BraraVikException named "TripleDES", so
      // callers see one exception type.
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The file to process.
   */
  public String getInputFile() {
    return engine.getInputFile();
  }

  public void setInputFile(String upath) throws BraraVikException {
    try {
		  
      engine.setInputFile(upath);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The message to process.
   */
  public byte[] getInputMessage() {
    return engine.getInputMessage();
  }

  public void setInputMessage(byte[] message) throws BraraVikException {
    try {
		  // Clones the caller's array so later changes to it do not reach the engine; null is
		  // passed on as is.
		  message = message == null ? null : (byte[]) message.clone();
		  
      engine.setInputMessage(message);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The initialization vector (IV).
   */
  public byte[] getIV() {
    return engine.getIV();
  }

  public void setIV(byte[] iV) throws BraraVikException {
    try {
		  // Same defensive copy as in setInputMessage.
		  iV = iV == null ? null : (byte[]) iV.clone();
		  
      engine.setIV(iV);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The secret key for the symmetric algorithm.
   */
  public byte[] getKey() {
    return engine.getKey();
  }

  public void setKey(byte[] key) throws BraraVikException {
    try {
		  // Same defensive copy, applied to the key bytes.
		  key = key == null ? null : (byte[]) key.clone();
		  
      engine.setKey(key);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * A password to generate the Key and IV .
   */
  public String getKeyPassword() {
    return engine.getKeyPassword();
  }

  public void setKeyPassword(String password) throws BraraVikException {
    try {
		  
      engine.setKeyPassword(password);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The output file when encrypting or decrypting.
   */
  public String getOutputFile() {
    return engine.getOutputFile();
  }

  public void setOutputFile(String upath) throws BraraVikException {
    try {
		  
      engine.setOutputFile(upath);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The output message after processing.
   */
  public byte[] getOutputMessage() {
    return engine.getOutputMessage();
  }

  /**
   * Indicates whether or not the class should overwrite files.
   */
  public boolean isOverwrite() {
    return engine.isOverwrite();
  }

  public void setOverwrite(boolean overwrite) throws BraraVikException {
    try {
		  
      engine.setOverwrite(overwrite);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The padding mode.
   */
  public int getPaddingMode() {
    return engine.getPaddingMode();
  }

  public void setPaddingMode(int mode) throws BraraVikException {
    try {
		  
      engine.setPaddingMode(mode);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Whether input or output is hex encoded.
   */
  public boolean isUseHex() {
    return engine.isUseHex();
  }

  public void setUseHex(boolean _hex) throws BraraVikException {
    try {
		  
      engine.setUseHex(_hex);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }


  // Methods
  /**
   * Sets the input message.
   */
  public void setInputMessage(byte[] message, int offset, int length) throws BraraVikException {
    try {
		  
      engine.setInputMessage(ByteUtils.copyRange(message, offset, length));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Sets the input message.
   */
  public void setInputMessage(String message) throws BraraVikException {
    try {
		  
      // The text becomes bytes in the engine's current encoding, so the stored bytes depend on
      // that setting at call time. The IV and key string setters below work the same way.
      engine.setInputMessage(ByteUtils.encode(message, engine.getEncoding()));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Sets the IV.
   */
  public void setIV(byte[] iVector, int offset, int length) throws BraraVikException {
    try {
		  
      engine.setIV(ByteUtils.copyRange(iVector, offset, length));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Sets the IV.
   */
  public void setIV(String iVector) throws BraraVikException {
    try {
		  
      engine.setIV(ByteUtils.encode(iVector, engine.getEncoding()));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Sets the key for the TripleDES key.
   */
  public void setKey(byte[] key, int offset, int length) throws BraraVikException {
    try {
		  
      engine.setKey(ByteUtils.copyRange(key, offset, length));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Sets the key for the TripleDES key.
   */
  public void setKey(String key) throws BraraVikException {
    try {
		  
      engine.setKey(ByteUtils.encode(key, engine.getEncoding()));
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * The component runtime license, if any.
   */
  public String getRuntimeLicense() {
    // A non-empty license from the constructor or from setRuntimeLicense wins, and no lookup is
    // done.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try{
      // Otherwise the machine-key result is cached in the field. An exception leaves the field
      // unchanged, and an empty result is not kept either, so the lookup repeats on the next call.
      runtimeLicense = LicenseChecker.checkMachineKey(29, TripleDES.class, new int[1]);
    } catch (Exception ex){
      // not fatal
    }
    // Never returns null: a missing license reads as "".
    return (runtimeLicense == null) ? "" : runtimeLicense;
  }
  
  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input is ignored and keeps the current license.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }
    // "-" clears the license. The branch above first stores it, and this line then replaces it
    // with null, so getRuntimeLicense will look up the machine key again.
    if ("-".equals(runtimeLicense)){
      this.runtimeLicense = null;
    }
  }

  public String config(String propName) throws BraraVikException {
    try {
      // These four names, matched ignoring case, are answered before the runtime license check.
      if ("NodeID".equalsIgnoreCase(propName)) {
        return LicenseUtils.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(propName)) {
        // BuildInfo joins major version 24 with the build number also set on the engine in the
        // constructor.
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(propName)) {
        return String.valueOf(24);
      }
      if ("LicenseInfo".equalsIgnoreCase(propName)) {
        return LicenseChecker.getLicenseInfo(29, TripleDES.class, runtimeLicense, "");
      }
      // A setting such as "UseFIPSCompliantAPI=true" triggers a FIPS license check first. The
      // prefix is matched ignoring case and leading spaces, and the '=' must come after the first
      // character. A plain "UseFIPSCompliantAPI" read skips this check.
      if (propName != null && propName.trim().toLowerCase().startsWith("usefipscompliantapi") && propName.indexOf('=') > 0) {
        // this is an attempt to set the current config, check for a valid license before continuing
        LicenseChecker.checkFIPSLicense(runtimeLicense);
      }
      // check the license
      if (! licenseChecked) {
        // Every other name, including a FIPS setting that passed above, needs the runtime license
        // before reaching the engine.
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      return engine.config(propName);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Decrypts the InputFile or InputMessage.
   */
  public void decrypt() throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      engine.decrypt();
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Decrypts a message, returning the resulting byte[].
   */
  public byte[] decryptBlock(byte[] message, boolean wrapOutGoing) throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
		  
      return engine.decryptBlock(message, wrapOutGoing);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Encrypts the InputFile or InputMessage.
   */
  public void encrypt() throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      engine.encrypt();
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Encrypts a message, returning the resulting byte[].
   */
  public byte[] encryptBlock(byte[] message, boolean wrapOutGoing) throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
		  
      return engine.encryptBlock(message, wrapOutGoing);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  public void reset() throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      engine.reset();
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Set an input stream which provides the data to be processed.
   */
  public void setInputStream(InputStream inputStream) throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      engine.setInputStream(inputStream);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  /**
   * Set an output stream where the processed data is sent.
   */
  public void setOutputStream(OutputStream outputStream) throws BraraVikException {
    try {
      // check the license
      if (! licenseChecked) {
        LicenseChecker.checkRuntimeKey(29, TripleDES.class, runtimeLicense);
        licenseChecked = true;
      }
		  
      engine.setOutputStream(outputStream);
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  public void dispose() throws BraraVikException {
    try {
      // The engine is null only when its constructor threw. finalize can still run on such an
      // object, and this check keeps dispose from failing there.
      if (engine != null) {
        engine.dispose();
      }
    }
    catch (EngineException e) {
      throw new BraraVikException(e, "TripleDES");
    }
  }

  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      // super.finalize runs in finally, so an exception from dispose does not skip it.
      super.finalize();
    }
  }

  // Event firers

  public void fireError(int errorCode, String description) {
		 
    // Without a listener, the error is dropped.
    if (eventListener != null) {
      TripleDESErrorEvent event = new TripleDESErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(event);
      }
      catch (Throwable t) {
        // An exception from the handler is not thrown to the caller. It becomes an EngineException
        // with code -1 and is reported to the engine.
        EngineException e = new EngineException(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.reportError(e);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
		 
    if (eventListener != null) {
      TripleDESProgressEvent event = new TripleDESProgressEvent(this);
      event.bytesProcessed = bytesProcessed;
      event.percentProcessed = percentProcessed;
      try {
        eventListener.progress(event);
      }
      catch (Throwable t) {
        // A failing progress handler is reported first to the listener's error handler and then to
        // the engine. An exception thrown by error() itself is not caught here.
        EngineException e = new EngineException(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
        TripleDESErrorEvent errorEvent = new TripleDESErrorEvent(this);
	      errorEvent.errorCode = e.getErrorCode();
	      errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        engine.reportError(e);
      }
    }
  }

  // Event listener management

  public synchronized void addTripleDESEventListener(TripleDESEventListener l) throws TooManyListenersException {
    // Keeps only one listener: adding replaces the previous one, and no TooManyListenersException
    // is thrown here.
    eventListener = l;
  }

  public synchronized void removeTripleDESEventListener(TripleDESEventListener l) {
    // Clears the listener whatever argument is passed, even one that was never added.
    eventListener = null;
  }

}
