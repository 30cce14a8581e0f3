package braravik;

import ZalvaRo.ho;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pe;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * The Rijndael component provides a simple way to encrypt and decrypt data using the Rijndael algorithm.
 */
public class Rijndael 
    implements pe
    , Serializable
{
    private transient String cachedName = null;

  //cipher mode
  public static final int cmCBC = 0;
  /**
   * These values are not contiguous. No constant has the value 6, and cm8CFB is 7.
   */
  public static final int cmECB = 1;
  public static final int cmOFB = 2;
  public static final int cmCFB = 3;
  public static final int cmCTS = 4;
  public static final int cm8OFB = 5;
  public static final int cm8CFB = 7;
  //padding mode
  public static final int pmPKCS7 = 0;
  public static final int pmZeros = 1;
  public static final int pmNone = 2;
  public static final int pmANSIX923 = 3;
  public static final int pmISO10126 = 4;


  private ho engine;
  private Object lock;
  private transient RijndaelEventListener eventListener;
  private String runtimeLicense;
  private boolean licenseChecked;

  /**
   * Returns the currently installed version of the component.
   */
  public String getAbout() {
    return (AboutPropertyEditor.getAboutText());
  }
  /**
   * Has no effect; the About property is read-only.
   */
  public void setAbout(String setting) {}

  /**
   * Creates an instance of Rijndael with default property values.
   */
  public Rijndael() {
    this(null);
  }

  public Rijndael(String runtimeLicense) {
    eventListener = null;
    this.runtimeLicense = runtimeLicense;
    try {
      lock = new Object();
      engine = new ho(this, lock);
      // Z stays set only while the defaults are applied below. It is cleared after the try block.
      engine.Z = true;
      if(engine.c_())
        engine.f(Beans.isGuiAvailable());
      engine.M("BraraVik");
      engine.a("9249");
      engine.b(cmCBC);
      engine.b("");
      // Input, IV and key start as empty arrays, not null.
      byte[] emptyByteArray = new byte[] {};
      engine.e(emptyByteArray);
      engine.c(emptyByteArray);
      engine.d(emptyByteArray);
      engine.d("");
      engine.c("");
      engine.b(false);
      engine.c(pmPKCS7);
      engine.a(false);
    }
    catch (kb e){
      // Once the engine exists, a failure while applying defaults is ignored, and construction
      // succeeds with whichever defaults were applied. Only a failure to create the engine
      // propagates.
      if (engine == null){
        throw e;
      }
    }
    engine.Z = false;
  }

  /**
   * The cipher mode to be used for encryption and decryption.
   * 
   * Possible values are:
   * <ul>
   * <li>cmCBC [Default]</li>
   * <li>cmECB</li>
   * <li>cmOFB</li>
   * <li>cmCFB</li>
   * <li>cmCTS</li>
   * <li>cm8OFB</li>
   * <li>cm8CFB</li>
   * </ul>
   */
  public int getCipherMode() {
    return (int) engine.e();
  }
  /**
   * The cipher mode to be used for encryption and decryption.
   * 
   * Possible values are:
   * <ul>
   * <li>cmCBC [Default]</li>
   * <li>cmECB</li>
   * <li>cmOFB</li>
   * <li>cmCFB</li>
   * <li>cmCTS</li>
   * <li>cm8OFB</li>
   * <li>cm8CFB</li>
   * </ul>
   */
  public void setCipherMode(int value) throws BraraVikException {
    try {
      engine.b((int) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * A file that contains the data to be encrypted or decrypted.
   */
  public String getInputFile() {
    return (String) engine.k();
  }
  /**
   * A file that contains the data to be encrypted or decrypted.
   */
  public void setInputFile(String value) throws BraraVikException {
    try {
      engine.b((String) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * The message to be encrypted or decrypted.
   */
  public byte[] getInputMessage() {
    return (byte[]) engine.i();
  }
  /**
   * The message to be encrypted or decrypted.
   */
  public void setInputMessage(byte[] value) throws BraraVikException {
    try {
      // The input, IV and key setters clone the array, so changes the caller makes after the call
      // do not alter the stored value.
      engine.e((byte[]) (value != null ? (byte[]) value.clone() : null));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * The initialization vector used when encrypting or decrypting.
   */
  public byte[] getIV() {
    return (byte[]) engine.c();
  }
  /**
   * The initialization vector used when encrypting or decrypting.
   */
  public void setIV(byte[] value) throws BraraVikException {
    try {
      engine.c((byte[]) (value != null ? (byte[]) value.clone() : null));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * The secret key used to encrypt or decrypt your data.
   */
  public byte[] getKey() {
    return (byte[]) engine.d();
  }
  /**
   * The secret key used to encrypt or decrypt your data.
   */
  public void setKey(byte[] value) throws BraraVikException {
    try {
      engine.d((byte[]) (value != null ? (byte[]) value.clone() : null));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public String getKeyPassword() {
    return (String) engine.s();
  }
  public void setKeyPassword(String value) throws BraraVikException {
    try {
      engine.d((String) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * If this property is specified the resulting data will be written to the specified file.
   */
  public String getOutputFile() {
    return (String) engine.m();
  }
  /**
   * If this property is specified the resulting data will be written to the specified file.
   */
  public void setOutputFile(String value) throws BraraVikException {
    try {
      engine.c((String) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * The encrypted or decrypted output message.
   */
  public byte[] getOutputMessage() {
    return (byte[]) engine.j();
  }

  /**
   * If set to True, the component will overwrite any files that already exist with the same path and file name.
   * The default for this property is False.
   */
  public boolean isOverwrite() {
    return engine.p();
  }
  /**
   * If set to True, the component will overwrite any files that already exist with the same path and file name.
   * The default for this property is False.
   */
  public void setOverwrite(boolean value) throws BraraVikException {
    try {
      engine.b((boolean) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * The padding mode to be used for encrypting or decrypting.
   * 
   * Possible values are:
   * <ul>
   * <li>pmPKCS7 [Default]</li>
   * <li>pmZeros</li>
   * <li>pmNone</li>
   * <li>pmANSIX923</li>
   * <li>pmISO10126</li>
   * </ul>
   */
  public int getPaddingMode() {
    return (int) engine.f();
  }
  /**
   * The padding mode to be used for encrypting or decrypting.
   * 
   * Possible values are:
   * <ul>
   * <li>pmPKCS7 [Default]</li>
   * <li>pmZeros</li>
   * <li>pmNone</li>
   * <li>pmANSIX923</li>
   * <li>pmISO10126</li>
   * </ul>
   */
  public void setPaddingMode(int value) throws BraraVikException {
    try {
      engine.c((int) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * Whether the messages/keys/IVs are hex-encoded text.
   */
  public boolean isUseHex() {
    return engine.o();
  }
  /**
   * Whether the messages/keys/IVs are hex-encoded text.
   */
  public void setUseHex(boolean value) throws BraraVikException {
    try {
      engine.a((boolean) value);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Set the data to be encrypted or decrypted.
  *
  * @param value The data to be encrypted or decrypted.
  * @param offset The offset of the first byte to use.
  * @param length The number of bytes to use.
  */
  public void setInputMessage(byte[] value, int offset, int length) throws BraraVikException {
    try {
      // jz.a takes the given range of the array. No clone is made at this level.
      engine.e((byte[])jz.a(value, offset, length));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public void setInputMessage(String v) throws BraraVikException {
    try {
      // The string is converted using a value read from the engine at call time. The same text can
      // therefore yield different bytes after engine settings change.
      engine.e(jz.b(v, engine.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Set the initialization vector.
  *
  * @param value The initialization vector.
  * @param offset The offset of the first byte to use.
  * @param length The number of bytes to use.
  */
  public void setIV(byte[] value, int offset, int length) throws BraraVikException {
    try {
      engine.c((byte[])jz.a(value, offset, length));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public void setIV(String v) throws BraraVikException {
    try {
      engine.c(jz.b(v, engine.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Set the secret key used to encrypt or decrypt your data.
  *
  * @param value The secret key.
  * @param offset The offset of the first byte to use.
  * @param length The number of bytes to use.
  */
  public void setKey(byte[] value, int offset, int length) throws BraraVikException {
    try {
      engine.d((byte[])jz.a(value, offset, length));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public void setKey(String v) throws BraraVikException {
    try {
      engine.d(jz.b(v, engine.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public String getRuntimeLicense() {
    // A non-empty license set explicitly takes precedence. Otherwise one is looked up and cached
    // in the field.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }    
    try {
      runtimeLicense = qp.checkMachineKey(34, Rijndael.class, new int[1]);
    }catch (Exception e) {}

    // This never returns null. A failed lookup gives an empty string.
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String key) {
    // Null and empty keys are ignored. Passing "-" is the only way to clear the stored license.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }

  public String config(String configurationString) throws BraraVikException {
    try {
      // These queries return before the runtime license check runs.
      if ("NodeID".equalsIgnoreCase(configurationString))
        return qq.LIC_GETNODEID();
      else if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      else if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      else if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return qp.getLicenseInfo(34, Rijndael.class, runtimeLicense, "");
      else if ((configurationString != null) && (configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")) && (configurationString.indexOf('=') > 0))
        qp.checkFIPSLicense(runtimeLicense);

      // licenseChecked records only a success. A failing check throws and leaves the flag false,
      // so the next call checks again.
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      return (String) engine.O(configurationString);
    }
    catch (kb e){
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Decrypts the input data.
  */
  public void decrypt() throws BraraVikException {
    try {
      // Every operation below repeats this check-once pattern before touching the engine.
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.C();
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Decrypts the given data and returns the results.
  *
  * @param data The data to be decrypted.
  * @param isLast True if this is the last chunk of data to be decrypted.
  */
  public byte[] decryptBlock(byte[] data, boolean isLast) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      return engine.b(data, isLast);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Encrypts the input data.
  */
  public void encrypt() throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.B();
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Encrypts the given data and returns the results.
  *
  * @param data The data to be encrypted.
  * @param isLast True if this is the last chunk of data to be encrypted.
  */
  public byte[] encryptBlock(byte[] data, boolean isLast) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      return engine.a(data, isLast);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  public void reset() throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.D();
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Sets the methods input stream.
  *
  * @param in Data to encrypt/decrypt is read from this stream.
  */
  public void setInputStream(InputStream in) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.a(in);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Sets the methods output stream.
  *
  * @param out Output data to be written to this stream.
  */
  public void setOutputStream(OutputStream out) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(34, Rijndael.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.a(out);
    }
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
  * Dispose of the Rijndael object, freeing any resources.
  */
  public void dispose() throws BraraVikException {
    try {
      // The null check lets dispose run from finalize even when the engine was never created.
      if (engine != null) {
        engine.al();
      }
	}
    catch (kb e) {
      throw new BraraVikException(e, "Rijndael");
    }
  }

  /**
   * super.finalize always runs, even if dispose throws.
   */
  protected void finalize() throws Throwable { try {
    dispose();
  } finally {
    super.finalize();
  }
  }

  public void fireError(int errorCode, String errorText) {
    if (eventListener != null) {
      RijndaelErrorEvent e = new RijndaelErrorEvent(this);
      e.errorCode = errorCode;
      e.description = errorText;
      // An exception from the handler is caught and reported to the engine instead of escaping
      // into the caller of fireError.
      try { eventListener.error(e); }
      catch (Throwable t) {
        kb err = new kb(t,-1,"An unhandled error occurred in the Error event handler: "+t.getMessage());
        engine.a(err);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
    if (eventListener != null) {
      RijndaelProgressEvent e = new RijndaelProgressEvent(this);
      e.bytesProcessed = bytesProcessed;
      e.percentProcessed = percentProcessed;
      try { eventListener.progress(e); }
      catch (Throwable t) {
        kb err = new kb(t,-1,"An unhandled error occurred in the Progress event handler: "+t.getMessage());
        RijndaelErrorEvent err_event = new RijndaelErrorEvent(this);
        err_event.errorCode = err.a();
        err_event.description = err.getMessage();
        // The error listener is called directly here. If it throws too, that exception escapes
        // before engine.a is reached.
        eventListener.error(err_event);
        engine.a(err);
      }
    }
  }

  public synchronized void addRijndaelEventListener(RijndaelEventListener listener) throws TooManyListenersException {
    // Only one listener is kept, so adding replaces any previous listener. This method never
    // actually throws TooManyListenersException.
    eventListener = listener;
  }

  public synchronized void removeRijndaelEventListener(RijndaelEventListener listener) {
    // The listener is cleared whatever argument is passed.
    eventListener = null;
  }

}
