/*
 * Exposes a ChaCha cipher as a JavaBean. Most properties and operations forward to one engine
 * object, which the constructor builds with this instance and a private lock object. Byte-array
 * setters pass the engine a clone of the caller's array, or an array built by jz from a slice or a
 * string. Each kb failure is rethrown as BraraVikException tagged "ChaCha". Before reaching the
 * engine, each operation method runs a runtime-key check once per instance, tracked by
 * licenseChecked, and fireError and fireProgress deliver events to the single registered listener.
 */
package braravik;

import ZalvaRo.fd;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.ny;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over the fd engine; every property and method delegates to it, turning kb failures
 * into BraraVikException tagged "ChaCha".
 */
public class ChaCha implements ny, Serializable  {
  private transient String name = null;
  /**
   * Created in the constructor and never replaced; every property accessor below reads or writes
   * through it.
   */
  private fd engine = null;
  /**
   * Handed to the engine at construction together with this instance.
   */
  private Object lock = null;

  /**
   * Transient, so a deserialized instance starts with no listener attached and events are dropped
   * until one is added.
   */
  private transient ChaChaEventListener eventListener = null;

  private String runtimeLicense = null;
  /**
   * Not transient, so a serialized instance that already passed the check skips it after
   * deserialization.
   */
  private boolean licenseChecked  = false;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Intentionally empty; the setter must exist because ChaChaBeanInfo names it, and
   * PropertyDescriptor fails with IntrospectionException when a named method is missing.
   */
  public void setAbout(String s) {}

  public ChaCha() {
    // With a null key, getRuntimeLicense later falls back to asking for a machine key.
    this(null);
  }

  public ChaCha(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;

    try {
      lock = new Object();
      engine = new fd(this, lock);
      // Z stays true only while the defaults below are applied and is cleared afterwards, even
      // when one of them throws.
      engine.Z = true; 

      if (engine.c_()) {
        engine.f(Beans.isGuiAvailable());
      }

      // The calls from g(new byte[0]) to a(false) use the same engine setters as the property
      // setters below, so each property starts empty or false.
      engine.M("BraraVik");
      engine.a("9249");
      engine.g(new byte[0]);
      engine.f(new byte[0]);
      engine.b("");
      engine.e(new byte[0]);
      engine.c(new byte[0]);
      engine.d(new byte[0]);
      engine.d("");
      engine.c("");
      engine.b(false);
      engine.g(false);
      engine.a(false);
    }
    catch (kb exc) {
      // A null engine means construction itself failed, so the error is rethrown; a failure while
      // applying a default is swallowed and the object stays usable with the defaults already set.
      if (engine == null) {
        throw exc;
      }
    }

    engine.Z = false;
  }

  public byte[] getAdditionalAuthData() {
    return engine.z();
  }

  public void setAdditionalAuthData(byte[] additionalAuthData) throws BraraVikException {
    try {
      // Cloning means later edits to the caller's array cannot change the engine's copy; null is
      // passed through unchanged.
      engine.g((additionalAuthData != null) ? (byte[]) additionalAuthData.clone() : null);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] getAuthTag() {
    return engine.w();
  }

  public void setAuthTag(byte[] authTag) throws BraraVikException {
    try {
      engine.f((authTag != null) ? (byte[]) authTag.clone() : null);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public String getInputFile() {
    return engine.k();
  }

  public void setInputFile(String inputFile) throws BraraVikException {
    try {
      engine.b(inputFile);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] getInputMessage() {
    return engine.i();
  }

  public void setInputMessage(byte[] inputMessage) throws BraraVikException {
    try {
      engine.e((inputMessage != null) ? (byte[]) inputMessage.clone() : null);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] getIV() {
    return engine.c();
  }

  public void setIV(byte[] IV) throws BraraVikException {
    try {
      engine.c((IV != null) ? (byte[]) IV.clone() : null);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] getKey() {
    return engine.d();
  }

  public void setKey(byte[] key) throws BraraVikException {
    try {
      engine.d((key != null) ? (byte[]) key.clone() : null);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public String getKeyPassword() {
    return engine.s();
  }

  public void setKeyPassword(String keyPassword) throws BraraVikException {
    try {
      engine.d(keyPassword);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public String getOutputFile() {
    return engine.m();
  }

  public void setOutputFile(String outputFile) throws BraraVikException {
    try {
      engine.c(outputFile);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] getOutputMessage() {
    return engine.j();
  }

  public boolean isOverwrite() {
    return engine.p();
  }

  public void setOverwrite(boolean overwrite) throws BraraVikException {
    try {
      engine.b(overwrite);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public boolean isUseAEAD() {
    return engine.A();
  }

  public void setUseAEAD(boolean useAEAD) throws BraraVikException {
    try {
      engine.g(useAEAD);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public boolean isUseHex() {
    return engine.o();
  }

  public void setUseHex(boolean useHex) throws BraraVikException {
    try {
      engine.a(useHex);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void setAdditionalAuthData(byte[] additionalAuthData, int length, int dataSize) throws BraraVikException {
    try {
      // The (array, length, dataSize) overloads build the value with jz.a and set it through the
      // same engine setter as the plain array setter.
      engine.g(jz.a(additionalAuthData, length, dataSize));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setAdditionalAuthData(String base64Array) throws BraraVikException {
    try {
      // The string overloads convert with jz.b, passing the engine's ao() value read at call time;
      // the same pattern repeats for the tag, message, IV and key below.
      engine.g(jz.b(base64Array, engine.ao()));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setAuthTag(byte[] authTag, int length, int dataSize) throws BraraVikException {
    try {
      engine.f(jz.a(authTag, length, dataSize));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setAuthTag(String base64Array) throws BraraVikException {
    try {
      engine.f(jz.b(base64Array, engine.ao()));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setInputMessage(byte[] inputMessage, int length, int dataSize) throws BraraVikException {
    try {
      engine.e(jz.a(inputMessage, length, dataSize));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setInputMessage(String base64Array) throws BraraVikException {
    try {
      engine.e(jz.b(base64Array, engine.ao()));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setIV(byte[] IV, int length, int dataSize) throws BraraVikException {
    try {
      engine.c(jz.a(IV, length, dataSize));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setIV(String base64Array) throws BraraVikException {
    try {
      engine.c(jz.b(base64Array, engine.ao()));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setKey(byte[] key, int length, int dataSize) throws BraraVikException {
    try {
      engine.d(jz.a(key, length, dataSize));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }
  public void setKey(String base64Array) throws BraraVikException {
    try {
      engine.d(jz.b(base64Array, engine.ao()));
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public String getRuntimeLicense() {
    // A non-empty key, set explicitly or found earlier, is returned without a new lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }

    try {
      // The lookup result is cached in the field; any exception is ignored, so the getter never
      // throws and yields "" when nothing was found.
      runtimeLicense = qp.checkMachineKey(81, ChaCha.class, new int[1]);
    }
    catch (Exception exc) {}

    return ( runtimeLicense == null ? "" : runtimeLicense);
  }

  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input leaves the current key in place. "-" has length 1, so it is first stored
    // and then cleared by the next check, which makes getRuntimeLicense look it up again.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }
    if ("-".equals(runtimeLicense)) {
      this.runtimeLicense = null;
    }
  }

  public String config(String configurationString) throws BraraVikException {
    try {
      // These four queries are matched case-insensitively and answered without the runtime-key
      // check.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return qq.LIC_GETNODEID();
      }
      else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        return "24.0.9249";
      }
      else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }
      else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return qp.getLicenseInfo(81, ChaCha.class, runtimeLicense, "");
      }
      // A FIPS setting must contain '=' and is matched after trimming, so "
      // UseFIPSCompliantAPI=true" triggers the FIPS check, while a bare "UseFIPSCompliantAPI"
      // query does not.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")
        && configurationString.indexOf('=') > 0) {
        qp.checkFIPSLicense(runtimeLicense);
      }

      // The flag is set only after checkRuntimeKey returns normally, so a failed check is repeated
      // on the next call.
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      // Any other string, including null, goes to the engine unchanged.
      return engine.O(configurationString);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void decrypt() throws BraraVikException {
    try {
      // The same one-time gate guards every operation method below; whichever is called first
      // performs the check.
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      engine.C();
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] decryptBlock(byte[] bytesToProcess, boolean isLast) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      // Returns the engine's output for this chunk; isLast is passed through unchanged.
      return engine.b(bytesToProcess, isLast);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void encrypt() throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      engine.B();
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public byte[] encryptBlock(byte[] bytesToProcess, boolean isLast) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      return engine.a(bytesToProcess, isLast);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void reset() throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      engine.D();
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void setInputStream(InputStream inputStream) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      engine.a(inputStream);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void setOutputStream(OutputStream outputStream) throws BraraVikException {
    try {
      if (!licenseChecked) {
        qp.checkRuntimeKey(81, ChaCha.class, runtimeLicense);
        licenseChecked = true;
      }

      engine.a(outputStream);
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  public void dispose() throws BraraVikException {
    try {
      // The null check matters because finalize calls dispose even on an instance whose
      // constructor failed before the engine was assigned.
      if (engine != null) {
        engine.al();
      }
    }
    catch (kb exc) {
      throw new BraraVikException(exc, "ChaCha");
    }
  }

  /**
   * super.finalize runs in finally, so it still runs when dispose throws.
   */
  protected void finalize() throws Throwable {
      try {
        dispose();
      }
      finally {
          super.finalize();
      }

  }

  public void fireError(int errorCode, String description) {
    // With no listener registered, the event is dropped without being built.
    if (eventListener != null) {
      ChaChaErrorEvent e = new ChaChaErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        // An exception from the handler is wrapped in a kb with code -1 and handed to engine.a
        // instead of propagating to the caller.
        eventListener.error(e);
      }
      catch (Throwable t) {
        // a runtime exception was not properly handled by the error event.
        kb exc = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(exc);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
    if (eventListener != null) {
      ChaChaProgressEvent e = new ChaChaProgressEvent(this);
      e.bytesProcessed = bytesProcessed;
      e.percentProcessed = percentProcessed;
      try {
        eventListener.progress(e);
      }
      catch (Throwable t) {
        // a runtime exception was not properly handled by the progress event.
        kb exc = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
        // A failing progress handler is first reported to the same listener's error handler, using
        // the wrapper's code and message, and then handed to the engine.
        ChaChaErrorEvent ee = new ChaChaErrorEvent(this);
        ee.errorCode = exc.a();
        ee.description = exc.getMessage();
        eventListener.error(ee);
        engine.a(exc);
      }
    }
  }

  public synchronized void addChaChaEventListener(ChaChaEventListener listener) throws TooManyListenersException {
    // Only one listener is held, so a second add replaces the first.
    eventListener = listener;
  }
  public synchronized void removeChaChaEventListener(ChaChaEventListener listener)  {
    // Clears the listener whatever argument is passed.
    eventListener = null;
  }
}
