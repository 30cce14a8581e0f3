/*
 * Bean front end for computing a message authentication code. It forwards every property read and
 * write, and each operation, to the object in engine, and any kb that escapes leaves as
 * BraraVikException tagged "Poly1305". Input comes from a message array, an input file path or a
 * stream, and getMACValue reads the result after computeMAC or computeMACBlock. The methods
 * computeMAC, computeMACBlock, config, reset and setInputStream call qp.checkRuntimeKey before
 * they work, but only until one call succeeds on the instance. A single listener receives errors
 * and progress through fireError and fireProgress.
 */
package braravik;

import ZalvaRo.hf;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pd;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Poly1305 implements pd, Serializable {
  private transient String tempString = null;

  /**
   * The engine holds all property state; this wrapper keeps no copy of the key, message or MAC
   * itself.
   */
  private hf engine = null;
  private Object lock = null;

  /* The event listeners. */
  private transient Poly1305EventListener errorListener = null;


  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String value) { }

  /**
   * This is the license given to the constructor or to setRuntimeLicense; while it is null or
   * empty, getRuntimeLicense looks one up.
   */
  private String runtimeLicense = null;
  /**
   * This flag is set only after qp.checkRuntimeKey returns normally; if the check throws, it stays
   * false and the next operation checks again.
   */
  private boolean keyChecked = false;

  public Poly1305() {
    this(null);
  }

  /**
   * Creates the engine and gives it starting values: encoding on, input file "", and zero-length
   * message and key. Once the engine exists, a kb thrown during this setup is swallowed, so
   * construction still succeeds with whatever values were applied before the failure.
   */
  public Poly1305(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      lock = new Object();
      engine = new hf(this, lock);
      // Z is true only while the starting values are applied; the line after the try clears it
      // even if a setter threw.
      engine.Z = true;
      if (engine.c_()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      engine.a(true);
      engine.b("");
      engine.a(new byte[0]);
      engine.b(new byte[0]);
    }
    catch (kb e) {
      // Only a failure with no engine is rethrown, because clearing Z below needs a non-null
      // engine.
      if (this.engine == null) throw e;
    }
    this.engine.Z = false;
  }

  /**
   * True if the computed MAC should be encoded; false if it should be raw.
   * @return True if the computed MAC should be encoded; false if it should be raw.
   */
  public boolean isEncodeMAC() {
    return engine.e();
  }

  public void setEncodeMAC(boolean value) throws BraraVikException {
    try {
      engine.a(value);

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * The file to be appended to the MAC.
   * @return The file to be appended to the MAC.
   */
  public String getInputFile() {
    return engine.b();
  }

  public void setInputFile(String value) throws BraraVikException {
    try {
      engine.b(value);

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * The string to be appended to the MAC.
   * @return The string to be appended to the MAC.
   */
  public byte[] getInputMessage() {
    return engine.a();
  }

  public void setInputMessage(byte[] value) throws BraraVikException {
    try {
      // The array is cloned so that later changes by the caller do not reach the engine; null is
      // passed through as null.
      engine.a(value == null ? null : (byte[]) value.clone());

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * The key used to compute the MAC.
   * @return The key used to compute the MAC.
   */
  public byte[] getKey() {
    return engine.d();
  }

  public void setKey(byte[] value) throws BraraVikException {
    try {
      engine.b(value == null ? null : (byte[]) value.clone());

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * The calculated MAC value.
   * @return The calculated MAC value.
   */
  public byte[] getMACValue() {
    return engine.c();
  }

  public void setInputMessage(byte[] buffer, int offset, int length) throws BraraVikException {
    try {
      engine.a(jz.a(buffer, offset, length));
    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }
  public void setInputMessage(String inputMessage) throws BraraVikException { 
    try {
      engine.a(jz.b(inputMessage, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305"); 
    } 
  }
  public void setKey(byte[] buffer, int offset, int length) throws BraraVikException {
    try {
      engine.b(jz.a(buffer, offset, length));
    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }
  public void setKey(String key) throws BraraVikException { 
    try {
      engine.b(jz.b(key, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305"); 
    } 
  }

  /**
   * Looks up a license only while the stored one is null or empty, and swallows any exception from
   * the lookup. A null result is reported as "".
   */
  public String getRuntimeLicense() {
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    try {
      runtimeLicense = qp.checkMachineKey(83, Poly1305.class, new int[1]);
    } catch (Exception e) { }
    if (runtimeLicense == null)
      return "";
    return runtimeLicense;
  }

  /**
   * Null and empty keys leave the current license unchanged; "-" is first stored and then replaced
   * by null, so the next getRuntimeLicense looks one up again.
   */
  public void setRuntimeLicense(String key) {
    if (key != null && key.length() > 0)
      runtimeLicense = key;
    if ("-".equals(key))
      runtimeLicense = null;
  }

  /**
   * Appends InputFile to input and calculates a MAC.
   */
  public void computeMAC() throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(83, Poly1305.class, runtimeLicense);
        keyChecked = true;
      }
      engine.g();

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * Computes a MAC over an entire block and returns the result.
   */
  public byte[] computeMACBlock(byte[] block, boolean more) throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(83, Poly1305.class, runtimeLicense);
        keyChecked = true;
      }
      return engine.a(block, more);

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }

  /**
   * Sets or retrieves a configuration setting.
   */
  public String config(String configurationString) throws BraraVikException {
    try {
      // Four keys are answered here, before any license check and without reaching the engine:
      // NodeID, BuildInfo, MajorVersion and LicenseInfo, matched case-insensitively.
      if ("NodeID".equalsIgnoreCase(configurationString)) return qq.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) return qp.getLicenseInfo(83, Poly1305.class, runtimeLicense, "");
      // A setting such as "UseFIPSCompliantAPI=true" first calls qp.checkFIPSLicense; the match
      // ignores case and leading spaces. A plain query without '=' skips that call, and null goes
      // straight on to the engine.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        qp.checkFIPSLicense(runtimeLicense);
      if (!keyChecked) {
        qp.checkRuntimeKey(83, Poly1305.class, runtimeLicense);
        keyChecked = true;
      }
      return engine.O(configurationString);
    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }


  /**
   * Resets the class to its initial state.
   */
  public void reset() throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(83, Poly1305.class, runtimeLicense);
        keyChecked = true;
      }
      engine.h();

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }


  public void setInputStream(InputStream newInputStream) throws BraraVikException {
    try {

      if (!keyChecked) {
        qp.checkRuntimeKey(83, Poly1305.class, runtimeLicense);
        keyChecked = true;
      }
      // Unlike the property setters, this one runs the runtime key check before it stores the
      // stream.
      engine.a(newInputStream);

    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
    }
  }


  /**
   * Releases the resources held by the class.
   */
  public void dispose() throws BraraVikException {
    try {
      // Runs no license check and accepts a null engine, which is the case when the constructor
      // threw before creating one; finalize reaches this path too.
      if (engine != null) engine.al();


    } catch (kb e) {
      throw new BraraVikException(e, "Poly1305");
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
    if (errorListener != null) {
      Poly1305ErrorEvent event = new Poly1305ErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        errorListener.error(event);
      }
      catch (Throwable t) {
        // An exception from the listener is wrapped as kb with code -1 and handed to engine.a, so
        // it does not propagate to the caller of fireError.
        kb e = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(e);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
    if (errorListener != null) {
      Poly1305ProgressEvent event = new Poly1305ProgressEvent(this);
      event.bytesProcessed = bytesProcessed;
      event.percentProcessed = percentProcessed;
      try {
        errorListener.progress(event);
      }
      catch (Throwable t) {
        kb e = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
        // A failing progress handler is also reported to the listener's error method, using e.a()
        // and e.getMessage(), before engine.a receives e.
        Poly1305ErrorEvent ee = new Poly1305ErrorEvent(this);
        ee.errorCode = e.a();
        ee.description = e.getMessage();
        errorListener.error(ee);
        engine.a(e);
      }
    }
  }


  /**
   * Only one listener is held: adding one replaces any previous listener, and
   * TooManyListenersException is never thrown here.
   */
  public synchronized void addPoly1305EventListener(Poly1305EventListener l) throws TooManyListenersException {
    errorListener = l;
  }

  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removePoly1305EventListener(Poly1305EventListener l) {
    errorListener = null;
  }

}
