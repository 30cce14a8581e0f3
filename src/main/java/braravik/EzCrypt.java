/*
 * Exposes a symmetric cipher as a serializable JavaBean whose state lives in a gc engine, which
 * the constructor builds with this object and a fresh owner object. Getters read straight from the
 * engine. Setters forward to it, clone byte arrays first, and rethrow any kb as the declared
 * checked exception tagged "EzCrypt". The operations (encrypt, decrypt, their block forms, reset,
 * the stream setters and config) first run the runtime key check once per instance, tracked by
 * licenseChecked. fireError and fireProgress deliver events to at most one listener and pass
 * handler failures to the engine.
 */
package braravik;

import ZalvaRo.gc;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.ot;
import ZalvaRo.qp;
import ZalvaRo.qq;

/**
 * Bean facade over the gc engine; every setter wraps engine kb errors in BraraVikException
 * tagged "EzCrypt".
 */
public class EzCrypt implements ot, java.io.Serializable {

  private transient java.lang.String text = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Ignores its argument. It exists because EzCryptBeanInfo names setAbout as the About write
   * method, and the PropertyDescriptor constructor throws IntrospectionException if that method is
   * missing.
   */
  public void setAbout(String value) {  }
  /**
   * Algorithm codes for setAlgorithm; EzCryptAlgorithmPropertyEditor maps the same numbers to
   * these names, so both lists must change together.
   */
  public static final int ezAES = 0;
  public static final int ezBlowfish = 1;
  public static final int ezCAST = 2;
  public static final int ezDES = 3;
  public static final int ezIDEA = 4;
  public static final int ezRC2 = 5;
  public static final int ezRC4 = 6;
  public static final int ezTEA = 7;
  public static final int ezTripleDES = 8;
  public static final int ezTwofish = 9;
  public static final int ezRijndael = 10;
  public static final int ezChaCha = 11;
  public static final int ezXSalsa20 = 12;

  /**
   * Cipher mode codes. No mode uses 6, and EzCryptCipherModePropertyEditor's table skips it too,
   * so cm8CFB is 7.
   */
  public static final int cmCBC = 0;
  public static final int cmECB = 1;
  public static final int cmOFB = 2;
  public static final int cmCFB = 3;
  public static final int cmCTS = 4;
  public static final int cm8OFB = 5;
  public static final int cm8CFB = 7;

  /**
   * Padding codes, mirrored index by index in EzCryptPaddingModePropertyEditor.
   */
  public static final int pmPKCS7 = 0;
  public static final int pmZeros = 1;
  public static final int pmNone = 2;
  public static final int pmANSIX923 = 3;
  public static final int pmISO10126 = 4;

  /**
   * Assigned only in the constructor, which rethrows if gc cannot be built, so getters and setters
   * use it without a null check.
   */
  private gc engine = null;
  private Object owner = null;

  /**
   * Transient, so a deserialized instance has no listener and its fire methods do nothing until
   * one is added.
   */
  private transient EzCryptEventListener listener = null;

  public EzCrypt() {
    this(null);
  }

  /**
   * A null key, as the no-argument constructor passes, leaves license null until setRuntimeLicense
   * or getRuntimeLicense fills it.
   */
  public EzCrypt(String licenseKey) {
    license = licenseKey;
    try {
      owner = new Object();
      engine = new gc(this, owner);
      
      // Z is true only while the defaults below are applied and is set back to false after the try
      // block.
      engine.Z = true;
      // apply the default property values
      if (engine.c_()) {
        // Passes java.beans.Beans.isGuiAvailable(), and only when c_() returns true.
        engine.f(java.beans.Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");

      // Matching the setters below, these reset the state as follows. Algorithm becomes 0 (ezAES),
      // cipher mode 0 (cmCBC) and padding 0 (pmPKCS7). Input file, key password and output file
      // become "". Input message, IV and key become empty arrays. Overwrite and useHex become
      // false.
      engine.a(0);
      engine.b(0);
      engine.b("");
      engine.e( new byte[0]);
      engine.c( new byte[0]);
      engine.d( new byte[0]);
      engine.d("");
      engine.c("");
      engine.b(false);
      engine.c(0);
      engine.a(false);
    }
    catch (kb r) {
      if (engine == null) {
        throw r;
      }
    }
    engine.Z = false;
  }
  public int getAlgorithm() {
    return engine.a();
  }

  public void setAlgorithm(int algorithm)
      throws BraraVikException {
    try {
      engine.a(algorithm);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public int getCipherMode() {
    return engine.e();
  }

  public void setCipherMode(int cipherMode)
      throws BraraVikException {
    try {
      engine.b(cipherMode);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public String getInputFile() {
    return engine.k();
  }

  public void setInputFile(String inputFile)
      throws BraraVikException {
    try {
      engine.b(inputFile);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public byte[] getInputMessage() {
    return engine.i();
  }

  public void setInputMessage(byte[] inputMessage)
      throws BraraVikException {
    try {
      // The clone means the engine gets a different array from the caller's, so later edits to the
      // caller's array do not reach it; null passes through as null.
      engine.e ((inputMessage!=null)?(byte[])inputMessage.clone():null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public byte[] getIV() {
    return engine.c();
  }

  public void setIV(byte[] iV)
      throws BraraVikException {
    try {
      // Cloned as in setInputMessage, as is the key in setKey.
      engine.c( (iV!=null)?(byte[])iV.clone():null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public byte[] getKey() {
    return engine.d();
  }

  public void setKey(byte[] key)
      throws BraraVikException {
    try {
      engine.d( (key!=null)?(byte[])key.clone():null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public String getKeyPassword() {
    return engine.s();
  }

  public void setKeyPassword(String keyPassword)
      throws BraraVikException {
    try {
      engine.d(keyPassword);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public String getOutputFile() {
    return engine.m();
  }

  public void setOutputFile(String outputFile)
      throws BraraVikException {
    try {
      engine.c(outputFile);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  /**
   * There is no setter; EzCryptBeanInfo registers outputMessage as read-only.
   */
  public byte[] getOutputMessage() {
    return engine.j();
  }

  public boolean isOverwrite() {
    return engine.p();
  }

  public void setOverwrite(boolean overwrite)
      throws BraraVikException {
    try {
      engine.b(overwrite);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public int getPaddingMode() {
    return engine.f();
  }

  public void setPaddingMode(int paddingMode)
      throws BraraVikException {
    try {
      engine.c(paddingMode);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public boolean isUseHex() {
    return engine.o();
  }

  public void setUseHex(boolean useHex)
      throws BraraVikException {
    try {
      engine.a(useHex);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }


  /**
   * The slice overloads and the String overloads go through jz instead of clone() before reaching
   * the same engine setter. The String forms also pass the engine's ao() value.
   */
  public void setInputMessage(byte[] inputMessage, int off, int len)
      throws BraraVikException {
    try {
      engine.e(jz.a(inputMessage, off, len));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setInputMessage(String inputMessage)
      throws BraraVikException {
    try {
      engine.e(jz.b(inputMessage, engine.ao()));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setIV(byte[] iV, int off, int len)
      throws BraraVikException {
    try {
      engine.c(jz.a(iV, off, len));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setIV(String iV)
      throws BraraVikException {
    try {
      engine.c(jz.b(iV, engine.ao()));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setKey(byte[] key, int off, int len)
      throws BraraVikException {
    try {
      engine.d(jz.a(key, off, len));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setKey(String key)
      throws BraraVikException {
    try {
      engine.d(jz.b(key, engine.ao()));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }


  /**
   * Cached key passed to every checkRuntimeKey, checkFIPSLicense and getLicenseInfo call;
   * getRuntimeLicense fills it when it is empty.
   */
  private String license = null;
  /**
   * Set after the first checkRuntimeKey that returns normally, so later operations skip the check.
   * If the check throws, the flag stays false and the next operation checks again.
   */
  private boolean licenseChecked = false;

  /**
   * Returns the cached key when it is non-empty. Otherwise it stores checkMachineKey's result,
   * ignores any exception from that call, and returns "" instead of null when nothing was
   * obtained.
   */
  public String getRuntimeLicense() {
    if (license != null && license.length() > 0) {
      return license;
    }
    try {
      license = qp.checkMachineKey(
          25,
          EzCrypt.class, new int[1]
      );
    } catch (Exception ex) {
    }
    return (license == null ? "" : license);
  }

  /**
   * Null or empty input keeps the current key. "-" is stored and then cleared to null, so the next
   * getRuntimeLicense queries checkMachineKey again.
   */
  public void setRuntimeLicense(String licenseKey) {
    if (licenseKey != null && licenseKey.length() > 0) {
      license = licenseKey;
    }

    if ("-".equals(licenseKey))
      license = null;
  }

  /**
   * The four fixed queries are matched case-insensitively and answered before any key check, so
   * "buildinfo" returns "24.0.9249" regardless of the key. Every other string reaches engine.O
   * after the once-only check.
   */
  public String config(String configurationString)
      throws BraraVikException {
    try {
      if ("NodeID".equalsIgnoreCase(configurationString))
        return qq.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return qp.getLicenseInfo(25, EzCrypt.class, license, "");

      // For example, " UseFIPSCompliantAPI=true" matches after trimming and lowercasing and has
      // '=' past position 0, so the FIPS key check runs first. A null string skips this test.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
          && configurationString.indexOf('=') > 0) {
        qp.checkFIPSLicense(license);
      }
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }

      return engine.O(configurationString);
    } catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void decrypt()
      throws BraraVikException {
    try {
      // The same once-only guard heads every operation below, so whichever runs first performs the
      // check.
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      engine.C();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public byte[] decryptBlock(byte[] inputBuffer, boolean isFinalBlock)
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      return engine.b(inputBuffer, isFinalBlock);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void encrypt()
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      engine.B();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public byte[] encryptBlock(byte[] inputBuffer, boolean isFinalBlock)
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      return engine.a(inputBuffer, isFinalBlock);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void reset()
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      engine.D();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setInputStream(java.io.InputStream inputStream)
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      engine.a(inputStream);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  public void setOutputStream(java.io.OutputStream outputStream)
      throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(25, EzCrypt.class, license);
        licenseChecked = true;
      }
      
      engine.a(outputStream);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  /**
   * finalize also calls this, so al() can run again after an explicit dispose.
   */
  public void dispose() throws BraraVikException {
    try {
      if (engine != null) {
        engine.al();
      }
    } catch (kb ex) {
      throw new BraraVikException(ex, "EzCrypt");
    }
  }

  /**
   * super.finalize is in finally, so it still runs when dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /* EzCryptErrorEvent */
  public void fireError(int errorCode, String description) {
    // With no listener the event is dropped. A Throwable from the handler is not rethrown here; it
    // is wrapped in a kb with code -1 and the handler's message and passed to engine.a.
    if (listener != null) {
      EzCryptErrorEvent e = new EzCryptErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      } catch (java.lang.Throwable t) {
        kb ex = new kb(
            t,
            -1,
            "An unhandled error occurred in the Error event handler: "
                + t.getMessage()
        );
        engine.a(ex);
      }
    }
  }


  /* EzCryptProgressEvent */
  public void fireProgress(long bytesProcessed, int percentProcessed) {
    // Works like fireError, except a failing progress handler is first reported to the same
    // listener's error method with the kb's code and message.
    if (listener != null) {
      EzCryptProgressEvent e = new EzCryptProgressEvent(this);
      e.bytesProcessed = bytesProcessed;
      e.percentProcessed = percentProcessed;
      try {
        listener.progress(e);
      } catch (java.lang.Throwable t) {
        kb ex = new kb(
            t,
            -1,
            "An unhandled error occurred in the Progress event handler: "
                + t.getMessage()
        );
        EzCryptErrorEvent errorEvent = new EzCryptErrorEvent(this);
        errorEvent.errorCode = ex.a();
        errorEvent.description = ex.getMessage();
        // This call is outside any try. If the error handler throws too, that Throwable leaves
        // fireProgress and engine.a is never reached.
        listener.error(errorEvent);
        engine.a(ex);
      }
    }
  }

  /**
   * Holds a single listener: each call replaces the previous one, and TooManyListenersException is
   * never thrown here.
   */
  public synchronized void addEzCryptEventListener(EzCryptEventListener listener)
      throws java.util.TooManyListenersException {

    this.listener = listener;
  }

  public synchronized void removeEzCryptEventListener(EzCryptEventListener listener) {

    this.listener = null;
  }

}
