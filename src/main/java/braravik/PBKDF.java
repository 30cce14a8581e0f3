package braravik;

import ZalvaRo.hc;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pc;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean front end for the key derivation engine; every property read and write is delegated to the
 * engine, and engine exceptions leave as BraraVikException tagged "PBKDF".
 */
public class PBKDF implements pc, Serializable {
  private transient String tempString = null;

  /**
   * The PBKDF_HMAC_SHA1 algorithm (the default).
   */
  public static final int pbHMACSHA1 = 0;
  public static final int pbHMACSHA224 = 1;
  public static final int pbHMACSHA256 = 2;
  public static final int pbHMACSHA384 = 3;
  public static final int pbHMACSHA512 = 4;
  public static final int pbHMACMD5 = 5;
  public static final int pbHMACRIPEMD160 = 6;
  public static final int pbSHA1 = 7;
  public static final int pbMD5 = 8;
  public static final int pbMD2 = 9;

  /**
   * The PBKDF1 algorithm.
   */
  public static final int vPBKDF1 = 0;
  /**
   * The PBKDF2 algorithm (the default).
   */
  public static final int vPBKDF2 = 1;

  private hc engine = null;
  private Object lock = null;

  /* The event listeners. */
  private transient PBKDFEventListener errorListener = null;


  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String value) { }

  private String runtimeLicense = null;
  private boolean keyChecked = false;

  public PBKDF() {
    this(null);
  }

  public PBKDF(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      lock = new Object();
      engine = new hc(this, lock);
      // Z stays true only while the defaults below are applied, and it is cleared after the try
      // block whether or not one of them threw.
      engine.Z = true;
      if (engine.c_()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      engine.a(0);
      // Defaults: 10000 iterations and a key length of 1024, which the bean description gives in
      // bits.
      engine.c(10000);
      engine.d(1024);
      engine.a(new byte[0]);
      engine.b(new byte[0]);
      engine.a(false);
      engine.b(1);
    }
    catch (kb e) {
      // A failure while applying a default is swallowed once the engine exists, so construction
      // still succeeds with whatever defaults were set; only a failure before the engine exists
      // propagates.
      if (this.engine == null) throw e;
    }
    this.engine.Z = false;
  }

  /**
   * The algorithm to use during key generation.
   * @return The algorithm to use during key generation.
   */
  public int getAlgorithm() {
    return engine.a();
  }

  /**
   * Accepts the pb* constants 0 to 9; range checking, if any, is left to the engine.
   */
  public void setAlgorithm(int value) throws BraraVikException {
    try {
      engine.a(value);

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * The number of iterations to perform.
   * @return The number of iterations to perform.
   */
  public int getIterations() {
    return engine.c();
  }

  public void setIterations(int value) throws BraraVikException {
    try {
      engine.c(value);

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * The derived key.
   * @return The derived key.
   */
  public byte[] getKey() {
    return engine.g();
  }


  /**
   * The desired length of the derived key.
   * @return The desired length of the derived key.
   */
  public int getKeyLength() {
    return engine.d();
  }

  public void setKeyLength(int value) throws BraraVikException {
    try {
      engine.d(value);

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * The password from which a derived key is generated.
   * @return The password from which a derived key is generated.
   */
  public byte[] getPassword() {
    return engine.e();
  }

  /**
   * The array is cloned, so later changes by the caller to its own buffer do not reach the engine.
   * Null is passed through unchanged.
   */
  public void setPassword(byte[] value) throws BraraVikException {
    try {
      engine.a(value == null ? null : (byte[]) value.clone());

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * The cryptographic salt.
   * @return The cryptographic salt.
   */
  public byte[] getSalt() {
    return engine.f();
  }

  public void setSalt(byte[] value) throws BraraVikException {
    try {
      engine.b(value == null ? null : (byte[]) value.clone());

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * Whether the key is hex encoded.
   * @return Whether the key is hex encoded.
   */
  public boolean isUseHex() {
    return engine.h();
  }

  public void setUseHex(boolean value) throws BraraVikException {
    try {
      engine.a(value);

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * The PBKDF version.
   * @return The PBKDF version.
   */
  public int getVersion() {
    return engine.b();
  }

  /**
   * Accepts vPBKDF1 (0) or vPBKDF2 (1); the default set in the constructor is 1.
   */
  public void setVersion(int value) throws BraraVikException {
    try {
      engine.b(value);

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * Only the slice from offset of the given length is used, copied out by jz.a.
   */
  public void setPassword(byte[] buffer, int offset, int length) throws BraraVikException {
    try {
      engine.a(jz.a(buffer, offset, length));
    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }
  /**
   * The string is turned into bytes with the engine's own charset, so the same text can give
   * different bytes if that charset differs.
   */
  public void setPassword(String password) throws BraraVikException { 
    try {
      engine.a(jz.b(password, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF"); 
    } 
  }
  public void setSalt(byte[] buffer, int offset, int length) throws BraraVikException {
    try {
      engine.b(jz.a(buffer, offset, length));
    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }
  public void setSalt(String salt) throws BraraVikException { 
    try {
      engine.b(jz.b(salt, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF"); 
    } 
  }

  /**
   * An explicit license is returned as is; otherwise a machine key lookup is tried once per call,
   * and any failure or null result gives "".
   */
  public String getRuntimeLicense() {
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    try {
      runtimeLicense = qp.checkMachineKey(21, PBKDF.class, new int[1]);
    } catch (Exception e) { }
    if (runtimeLicense == null)
      return "";
    return runtimeLicense;
  }

  /**
   * Null or empty input leaves the stored license unchanged, and "-" clears it.
   */
  public void setRuntimeLicense(String key) {
    if (key != null && key.length() > 0)
      runtimeLicense = key;
    if ("-".equals(key))
      runtimeLicense = null;
  }

  /**
   * Sets or retrieves a configuration setting.
   */
  public String config(String configurationString) throws BraraVikException {
    try {
      // These informational keys are answered before the runtime key check, so they work even
      // without a valid license.
      if ("NodeID".equalsIgnoreCase(configurationString)) return qq.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) return qp.getLicenseInfo(21, PBKDF.class, runtimeLicense, "");
      // Only a setting such as "UseFIPSCompliantAPI=..." with an '=' after at least one character
      // triggers the FIPS license check; reading the value does not.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        qp.checkFIPSLicense(runtimeLicense);
      // The runtime key is checked at most once per instance; after a success, later calls skip
      // it. A failed check throws, leaves keyChecked false, and is tried again next time.
      if (!keyChecked) {
        qp.checkRuntimeKey(21, PBKDF.class, runtimeLicense);
        keyChecked = true;
      }
      return engine.O(configurationString);
    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }


  /**
   * Generates the derived key.
   */
  public void createKey() throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(21, PBKDF.class, runtimeLicense);
        keyChecked = true;
      }
      // Derives the key from the current password, salt, algorithm, iterations, length and
      // version; read the result with getKey.
      engine.k();

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  /**
   * Resets the class to its initial state.
   */
  public void reset() throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(21, PBKDF.class, runtimeLicense);
        keyChecked = true;
      }
      engine.j();

    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }



  /**
   * Releases the resources held by the class.
   */
  public void dispose() throws BraraVikException {
    try {
      // Safe to call more than once from this side, and from finalize, because a missing engine is
      // skipped.
      if (engine != null) engine.al();


    } catch (kb e) {
      throw new BraraVikException(e, "PBKDF");
    }
  }

  protected void finalize() throws java.lang.Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }


  /* Event processing methods. */
  public void fireError(int errorCode, String description) {
    // With no listener, errors are dropped here silently.
    if (errorListener != null) {
      PBKDFErrorEvent event = new PBKDFErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        errorListener.error(event);
      }
      catch (Throwable t) {
        // A listener that throws does not stop the caller; its throwable is wrapped with code -1
        // and handed back to the engine.
        kb e = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(e);
      }
    }
  }


  /**
   * Only one listener is kept; adding replaces the previous one and never throws
   * TooManyListenersException.
   */
  public synchronized void addPBKDFEventListener(PBKDFEventListener l) throws TooManyListenersException {
    errorListener = l;
  }

  /**
   * Clears the listener whatever argument is given, even if it is not the registered one.
   */
  public synchronized void removePBKDFEventListener(PBKDFEventListener l) {
    errorListener = null;
  }

}
