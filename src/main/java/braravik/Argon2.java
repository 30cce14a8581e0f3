/*
 * Exposes a key-derivation engine (bn) as a JavaBean. The constructor builds the engine and loads
 * defaults, and every property getter and setter forwards straight to an engine call. The engine
 * therefore holds all state except the license string, the license-checked flag and the single
 * error listener. The String and sized-array setters pass their input through jz before it reaches
 * the engine. config, createKey and reset run a runtime license check once per instance before
 * using the engine, although config answers a few IDs without it. Exceptions thrown by the error
 * listener are routed back to the engine instead of to the code that called fireError.
 */
package braravik;

import ZalvaRo.bn;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.nq;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over an engine object; every property reads or writes the engine, and each engine
 * kb failure is rethrown as BraraVikException tagged "Argon2".
 */
public class Argon2  
    implements nq, Serializable {


  /**
   * Instructs the class to use the Argon2d algorithm.
   */
  public static final int aArgon2d = 0;
  /**
   * Instructs the class to use the Argon2i algorithm.
   */
  public static final int aArgon2i = 1;
  /**
   * Instructs the class to use the Argon2id algorithm.
   */
  public static final int aArgon2id = 2;

  /**
   * Holds every property value; it is assigned only in the constructor and never replaced.
   */
  private bn engine = null;
  /**
   * Passed to the engine at construction together with this bean; nothing else in this class uses
   * it.
   */
  private Object lock = null;

  /**
   * Transient, so a deserialized bean has no listener until one is added again.
   */
  private transient Argon2EventListener eventListener = null;
  private String runtimeLicense = null;

  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  /**
   * Discards the value; Argon2BeanInfo pairs this setter with the About property.
   */
  public void setAbout(String s) { }
  private transient String unusedText = null;

  /**
   * Shared by config, createKey and reset, and set only after checkRuntimeKey returns, so a check
   * that throws is repeated on the next call.
   */
  private boolean licenseChecked = false;

  public Argon2() {
    this(null);
  }

  public Argon2(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      lock = new Object();
      // The engine receives this bean and the lock; Z stays true while the following default calls
      // run.
      engine = new bn(this, lock);
      engine.Z = true;
      if (engine.c_()) engine.f(Beans.isGuiAvailable());
      engine.M("BraraVik");
      engine.a("9249");
      // Defaults, traced through the public setters that call the same engine methods: Argon2id, 3
      // iterations, a 32-byte key, 65536 KB of memory, parallelism 4, an empty password and salt,
      // and hex output off.
      engine.a(aArgon2id);
      engine.b(3);
      engine.c(32);
      engine.d(65536);
      engine.e(4);
      engine.a(new byte[0]);
      engine.b(new byte[0]);
      engine.a(false);
    }
    catch(kb e) {
      // Rethrow only when the engine could not be created.
      if( engine == null ) throw e;
    }
    // Reached only with a non-null engine, because a kb thrown while the engine is null is
    // rethrown; a kb from any default step is swallowed and the remaining defaults are skipped.
    engine.Z = false;

  }

  /**
   * The variant used to derive the key.
   *
   * Possible Values are:
   * <ul>
   *   <li>{@link Argon2#aArgon2d} (0)</li>
   *   <li>{@link Argon2#aArgon2i} (1)</li>
   *   <li>{@link Argon2#aArgon2id} (2) - default</li>
   * </ul>
   *
   */
  public int getAlgorithm() {
    return engine.c();
  }

  
  public void setAlgorithm(int iAlgorithm) throws BraraVikException {
    try {
      engine.a(iAlgorithm);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * Number of iterations to perform.
   *
   */
  public int getIterations() {
    return engine.d();
  }

  
  public void setIterations(int iIterations) throws BraraVikException {
    try {
      engine.b(iIterations);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * The derived key.
   *
   */
  public byte[] getKey() {
    return engine.f();
  }

  
  /**
   * The desired length of the derived key (in bytes).
   *
   */
  public int getKeyLength() {
    return engine.e();
  }

  
  public void setKeyLength(int iKeyLength) throws BraraVikException {
    try {
      engine.c(iKeyLength);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * The memory usage in kilobytes.
   *
   */
  public int getMemoryCost() {
    return engine.g();
  }

  
  public void setMemoryCost(int iMemoryCost) throws BraraVikException {
    try {
      engine.d(iMemoryCost);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * The degree of parallelism.
   *
   */
  public int getParallelism() {
    return engine.h();
  }

  
  public void setParallelism(int iParallelism) throws BraraVikException {
    try {
      engine.e(iParallelism);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * The password from which a derived key is generated.
   *
   */
  public byte[] getPassword() {
    return engine.a();
  }

  
  public void setPassword(byte[] bPassword) throws BraraVikException {
    try {
      // The clone keeps later edits to the caller's array away from the engine; null is passed on
      // as null.
      engine.a(bPassword == null ? null : (byte[])bPassword.clone());
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * The cryptographic salt used during key creation.
   *
   */
  public byte[] getSalt() {
    return engine.b();
  }

  
  public void setSalt(byte[] bSalt) throws BraraVikException {
    try {
      // Same copy rule as the byte-array password setter.
      engine.b(bSalt == null ? null : (byte[])bSalt.clone());
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  /**
   * Whether the key is hex encoded.
   *
   */
  public boolean isUseHex() {
    return engine.i();
  }

  
  public void setUseHex(boolean bUseHex) throws BraraVikException {
    try {
      engine.a(bUseHex);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }


  
    

  public void setPassword(byte[] passwordb, int arraysize, int maxlength) throws BraraVikException {
    try {
      engine.a(jz.a(passwordb, arraysize, maxlength));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  public void setPassword(String password) throws BraraVikException {
    try {
      engine.a(jz.b(password, engine.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  
    

  public void setSalt(byte[] saltb, int arraysize, int maxlength) throws BraraVikException {
    try {
      engine.b(jz.a(saltb, arraysize, maxlength));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  public void setSalt(String salt) throws BraraVikException {
    try {
      engine.b(jz.b(salt, engine.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  
  public String getRuntimeLicense() {
    // A non-empty stored license wins; otherwise the machine key lookup is tried and its result
    // cached, with any exception ignored.
    if ((runtimeLicense != null) && (runtimeLicense.length() > 0)) return runtimeLicense; else {
      try {
        runtimeLicense = qp.checkMachineKey(88, Argon2.class, new int[1]);
      } catch (Exception ex) {
      }
      // Never returns null: a failed or empty lookup yields "", and because nothing non-empty was
      // cached the lookup runs again on the next call.
      return runtimeLicense == null ? "" : runtimeLicense;
    }
  }

  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input leaves the current license unchanged.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }

    // "-" clears the license: it is first stored as a non-empty value, then reset to null, so
    // getRuntimeLicense falls back to the machine key lookup.
    if ("-".equals(runtimeLicense)) {
      this.runtimeLicense = null;
    }
  }

  /**
   * Get or set an advanced configuration setting.
   *
   * @param propID The ID of the configuration setting.
   */
  public String config(String propID) throws BraraVikException {
    try {
      // These four IDs are matched case-insensitively and answered before any runtime license
      // check.
      if ("NodeID".equalsIgnoreCase(propID)) return qq.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(propID)) return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(propID)) return "24";
      if ("LicenseInfo".equalsIgnoreCase(propID)) {
        return qp.getLicenseInfo(88,Argon2.class, runtimeLicense, "");
      }
      // A setting whose trimmed, lowercased ID starts with usefipscompliantapi and contains
      // character code 61 after the first position needs its own license check, then still goes on
      // to the engine.
      if (propID != null && propID.trim().toLowerCase().startsWith("usefipscompliantapi") && propID.indexOf(61) > 0) qp.checkFIPSLicense(runtimeLicense);
      if (!licenseChecked) {
        qp.checkRuntimeKey(88, Argon2.class, runtimeLicense);
        licenseChecked = true;
      }
      // Every ID not answered above reaches the engine only after the one-time check has passed.
      return engine.O(propID);
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  /**
   * Creates a derived key using the input parameters.
   *
   */
  public void createKey() throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(88, Argon2.class, runtimeLicense);
        licenseChecked = true;
      }
      // Later calls skip the check once it has passed, whichever of config, createKey or reset ran
      // it first.
      engine.m();
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  public void reset() throws BraraVikException {
    try {
      // Same one-time check as config and createKey, shared through licenseChecked.
      if (!licenseChecked) {
        qp.checkRuntimeKey(88, Argon2.class, runtimeLicense);
        licenseChecked = true;
      }
      engine.l();
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  public void dispose() throws BraraVikException {
    try {
      // A second call, for example from finalize after an explicit dispose, still reaches
      // engine.al.
      if (engine != null ) engine.al();
    }
    catch(kb e) {
      throw new BraraVikException(e, "Argon2");
    }
  }

  /**
   * Disposes on collection; the finally block runs super.finalize even if dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /* 
   * Fire event methods 
   *  
   */
  public void fireError(int errorCode, String description) {
    // Does nothing when no listener is registered.
    if (eventListener != null) {
      Argon2ErrorEvent e = new Argon2ErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable ex) {
        // An exception from the handler is wrapped in a kb with code -1 and handed to the engine
        // rather than rethrown here.
        kb exception = new kb(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage()); 
        engine.a(exception); 
      }
    }
  }

  public synchronized void addArgon2EventListener(Argon2EventListener l) throws TooManyListenersException {
    // Keeps one listener only: a new one replaces the previous one, and TooManyListenersException
    // is never thrown here.
    eventListener = l;
  }

  public synchronized void removeArgon2EventListener(Argon2EventListener l) {
    // Clears the slot whatever listener is passed.
    eventListener = null;
  }


}
