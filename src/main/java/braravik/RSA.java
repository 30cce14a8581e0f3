/*
 * Exposes RSA key creation, encryption, decryption, signing and signature verification as a
 * JavaBean whose state lives in an hj core. Each property accessor forwards to a core getter or
 * setter and rethrows any kb as BraraVikException tagged "RSA". The operation methods and the
 * stream setters first run a one-time runtime license check, remembered in runtimeChecked, and
 * then call the core. fireError and fireProgress deliver events to the single registered
 * RSAEventListener and pass any handler failure to the core.
 */
package braravik;

import ZalvaRo.fc;
import ZalvaRo.hj;
import ZalvaRo.hk;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pf;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Thin wrapper that forwards every property and method to the core object, turning each kb it
 * throws into BraraVikException tagged "RSA".
 */
public class RSA implements pf, Serializable {
  private transient String cachedAbout = null;

  // **  hash algorithm constants  **
  public static final int rhaSHA1 = 0;
  /**
   * Accepted hashAlgorithm codes; the constructor's first default setter passes 2, which is
   * rhaSHA256.
   */
  public static final int rhaSHA224 = 1;
  public static final int rhaSHA256 = 2;
  public static final int rhaSHA384 = 3;
  public static final int rhaSHA512 = 4;
  public static final int rhaRIPEMD160 = 5;
  public static final int rhaMD2 = 6;
  public static final int rhaMD5 = 7;
  public static final int rhaMD5SHA1 = 8;

  /**
   * Holds all property state; created once in the constructor, which passes it this object and
   * lock.
   */
  private hj core = null;
  /**
   * Shared with the core at construction; this class only passes it on.
   */
  private Object lock = null;

  /**
   * Transient, so a deserialized RSA starts with no listener.
   */
  private transient RSAEventListener listener = null;
  /**
   * Either the caller's license string or one fetched by getRuntimeLicense; every qp license check
   * receives it.
   */
  private String runtimeLicense = null;
  /**
   * Set only after qp.checkRuntimeKey returns normally; if the check throws, it stays false and
   * the next operation checks again.
   */
  private boolean runtimeChecked = false;

  /**
   * The About text comes from AboutPropertyEditor, not from any stored field.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Empty on purpose: RSABeanInfo names setAbout as the write method, so removing it would make
   * descriptor creation fail.
   */
  public void setAbout(String about) {
  }

  /**
   * RSA Default Constructor.
   */
  public RSA() {
    // Passes a null license, so getRuntimeLicense looks one up on first use.
    this((String)null);
  }

  /**
   * RSA Constructor.
   */
  public RSA(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;

    try {
      lock = new Object();
      core = new hj(this, lock);
      // Z is raised while the defaults below are applied and lowered after the try, including when
      // a kb was swallowed.
      core.Z = true;

      if (core.c_())
        core.f(Beans.isGuiAvailable());

      core.M("BraraVik");

      core.a("9249");

      // ** Initialize default property values **
      core.a(2);
      // Going by the matching public setters, the defaults set hashSignature, hashValue and
      // inputMessage to empty arrays, inputFile and outputFile to "", and overwrite, useHex,
      // useOAEP and usePSS to false.
      core.b(new byte[0]);
      core.a(new byte[0]);
      core.b("");
      core.c(new byte[0]);
      core.c("");
      core.c(false);
      core.d(false);
      core.a(false);
      core.b(false);
    }
    catch (kb e) {
        // A kb thrown after core exists is swallowed, leaving the object usable with whatever
        // defaults were already applied. A kb thrown before that is rethrown, because every method
        // dereferences core.
        if (core == null) 
        { 
          throw e; 
        }
    }
    core.Z = false;
  }

  /**
   * The certificate used for signing and decryption.
   * Format:
   *    The certificate is set using the Certificate class.
   */
  public Certificate getCertificate() {
    // Each call wraps the result in a new Certificate; null stays null.
    fc _retVal = core.o(); return (_retVal!=null) ? new Certificate(_retVal) : null;
  }

  public void setCertificate(Certificate newCertificate) throws BraraVikException {
    try {
      fc arg = null;
      // A null argument passes null to the core, clearing the certificate instead of unwrapping
      // it.
      if (newCertificate != null)
        arg = newCertificate.a();
      core.a(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The hash algorithm used for signing and signature verification.
   * Use one of the following values: rhaSHA1 (0), rhaSHA224 (1), rhaSHA256 (2), rhaSHA384 (3), rhaSHA512 (4), rhaRIPEMD160 (5), rhaMD2 (6), rhaMD5 (7), rhaMD5SHA1 (8). The default is 2.
   *
   */
  public int getHashAlgorithm() {
    return core.c();
  }

  public void setHashAlgorithm(int newHashAlgorithm) throws BraraVikException {
    try {
      core.a(newHashAlgorithm);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The hash signature.
   */
  public byte[] getHashSignature() {
    return core.b();
  }

  public void setHashSignature(byte[] newHashSignature) throws BraraVikException {
    try {
      // Cloned so later edits to the caller's array don't change the stored value; null passes
      // straight through.
      core.b(newHashSignature != null ? (byte[]) newHashSignature.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The hash value of the data.
   */
  public byte[] getHashValue() {
    return core.a();
  }

  public void setHashValue(byte[] newHashValue) throws BraraVikException {
    try {
      // Cloned for the same reason as the hash signature.
      core.a(newHashValue != null ? (byte[]) newHashValue.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The file to process.
   */
  public String getInputFile() {
    return core.h();
  }

  public void setInputFile(String newInputFile) throws BraraVikException {
    try {
      core.b(newInputFile);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The message to process.
   */
  public byte[] getInputMessage() {
    return core.f();
  }

  public void setInputMessage(byte[] newInputMessage) throws BraraVikException {
    try {
      // Cloned for the same reason as the hash signature.
      core.c(newInputMessage != null ? (byte[]) newInputMessage.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The RSA key.
   * Format:
   *    The key is set using the RSAKey class.
   */
  public RSAKey getKey() {
    // Same wrapping pattern as getCertificate, with RSAKey around the hk.
    hk _retVal = core.r(); return (_retVal!=null) ? new RSAKey(_retVal) : null;
  }

  public void setKey(RSAKey newKey) throws BraraVikException {
    try {
      hk arg = null;
      if (newKey != null)
        arg = newKey.handle();
      core.a(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The output file when encrypting or decrypting.
   */
  public String getOutputFile() {
    return core.i();
  }

  public void setOutputFile(String newOutputFile) throws BraraVikException {
    try {
      core.c(newOutputFile);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The output message after processing.
   */
  public byte[] getOutputMessage() {
    // Read-only: there is no setter, and the value is produced by the operations.
    return core.g();
  }

  /**
   * Indicates whether or not the class should overwrite files.
   */
  public boolean isOverwrite() {
    return core.j();
  }

  public void setOverwrite(boolean newOverwrite) throws BraraVikException {
    try {
      core.c(newOverwrite);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The certificate used for encryption.
   * Format:
   *    The certificate is set using the Certificate class.
   */
  public Certificate getRecipientCert() {
    fc _retVal = core.q(); return (_retVal!=null) ? new Certificate(_retVal) : null;
  }

  public void setRecipientCert(Certificate newRecipientCert) throws BraraVikException {
    try {
      fc arg = null;
      if (newRecipientCert != null)
        arg = newRecipientCert.a();
      // The overload is chosen by argument type: c(fc) stores the recipient certificate, while
      // c(hk) in setRecipientKey stores the recipient key.
      core.c(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The recipient's public key used when encrypting.
   * Format:
   *    The key is set using the RSAKey class.
   */
  public RSAKey getRecipientKey() {
    hk _retVal = core.t(); return (_retVal!=null) ? new RSAKey(_retVal) : null;
  }

  public void setRecipientKey(RSAKey newRecipientKey) throws BraraVikException {
    try {
      hk arg = null;
      if (newRecipientKey != null)
        arg = newRecipientKey.handle();
      core.c(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The certificate used for signature verification.
   * Format:
   *    The certificate is set using the Certificate class.
   */
  public Certificate getSignerCert() {
    fc _retVal = core.p(); return (_retVal!=null) ? new Certificate(_retVal) : null;
  }

  public void setSignerCert(Certificate newSignerCert) throws BraraVikException {
    try {
      fc arg = null;
      if (newSignerCert != null)
        arg = newSignerCert.a();
      // b(fc) holds the signer certificate and b(hk) in setSignerKey holds the signer key, again
      // distinguished only by type.
      core.b(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * The public key used to verify the signature.
   * Format:
   *    The key is set using the RSAKey class.
   */
  public RSAKey getSignerKey() {
    hk _retVal = core.s(); return (_retVal!=null) ? new RSAKey(_retVal) : null;
  }

  public void setSignerKey(RSAKey newSignerKey) throws BraraVikException {
    try {
      hk arg = null;
      if (newSignerKey != null)
        arg = newSignerKey.handle();
      core.b(arg);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * Whether input or output is hex encoded.
   */
  public boolean isUseHex() {
    return core.k();
  }

  public void setUseHex(boolean newUseHex) throws BraraVikException {
    try {
      core.d(newUseHex);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * Whether to use Optimal Asymmetric Encryption Padding (OAEP).
   */
  public boolean isUseOAEP() {
    return core.d();
  }

  public void setUseOAEP(boolean newUseOAEP) throws BraraVikException {
    try {
      core.a(newUseOAEP);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * Whether to use RSA-PSS during signing and verification.
   */
  public boolean isUsePSS() {
    return core.e();
  }

  public void setUsePSS(boolean newUsePSS) throws BraraVikException {
    try {
      core.b(newUsePSS);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  // *********************************************************************************
  // *                                                                               *
  // * All Method Implementations                                                    *
  // *                                                                               *
  // *********************************************************************************

  public void setHashSignature(byte hashSignature[], int pos, int len) throws BraraVikException {
    try {
      // The array, offset and length go through jz.a, and the result is stored with the same core
      // setter as the plain array form, so getHashSignature returns it.
      core.b(jz.a(hashSignature, pos, len));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setHashSignature(String hashSignature) throws BraraVikException {
    try {
      // The String form is converted by jz.b together with core.ao() before being stored with the
      // same setter.
      core.b(jz.b(hashSignature, core.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setHashValue(byte hashValue[], int pos, int len) throws BraraVikException {
    try {
      // Same slice handling as setHashSignature, stored as the hash value.
      core.a(jz.a(hashValue, pos, len));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setHashValue(String hashValue) throws BraraVikException {
    try {
      // Same string conversion as setHashSignature, stored as the hash value.
      core.a(jz.b(hashValue, core.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setInputMessage(byte inputMessage[], int pos, int len) throws BraraVikException {
    try {
      // Same slice handling, stored as the input message.
      core.c(jz.a(inputMessage, pos, len));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setInputMessage(String inputMessage) throws BraraVikException {
    try {
      // Same string conversion, stored as the input message.
      core.c(jz.b(inputMessage, core.ao()));
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  /**
   * Used to set a runtime license key for this product.
   */
  public String getRuntimeLicense() {
    // A non-empty stored license is returned without any lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      // Otherwise the qp lookup result is cached in the field. Any exception is ignored and leaves
      // the field as it was.
      runtimeLicense = qp.checkMachineKey(17, RSA.class, new int[1]);
    } catch (Exception ex) {
      ;
    }
    // Never returns null: a missing license reads as "".
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String newRuntimeLicense) {
    // null and "" are ignored and keep the current value.
    if (newRuntimeLicense != null && newRuntimeLicense.length() > 0) {
      runtimeLicense = newRuntimeLicense;
    }
    // "-" is first stored by the check above and then cleared here, so setRuntimeLicense("-")
    // leaves runtimeLicense null and the next getRuntimeLicense looks it up again.
    if ("-".equals(newRuntimeLicense)) {
      runtimeLicense = null;
    }
  }

  public String config(String configurationString) throws BraraVikException {
    try {
      // These four keys are matched ignoring case and are answered before any license check, so
      // "nodeid" works as well as "NodeID".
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
        return qp.getLicenseInfo(17, RSA.class, runtimeLicense, "");
      }
      if (configurationString != null) {
        // The string is trimmed and lower-cased only for the prefix test, while the '=' position
        // comes from the untrimmed string. For example, "  UseFIPSCompliantAPI=true" matches the
        // prefix after trimming and has '=' at index 21, so the FIPS check runs.
        // "UseFIPSCompliantAPI" with no '=' skips it.
        String normalized = configurationString.trim().toLowerCase();
        if (normalized.startsWith("usefipscompliantapi")
          && (configurationString.indexOf('=') > 0)) {
            qp.checkFIPSLicense(runtimeLicense);
          }
      }
      // ** check the runtime license first
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }
      return core.O(configurationString);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void createKey() throws BraraVikException {
    try {
      // Every operation repeats this guard, and the flag is set only after checkRuntimeKey
      // returns, so a failed check is retried on the next call.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.u();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void decrypt() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.w();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void encrypt() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.x();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void reset() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.v();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setInputStream(InputStream inStream) throws BraraVikException {
    try {
      // Unlike the property setters, the stream setters are license-gated.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.a(inStream);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void setOutputStream(OutputStream outStream) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.a(outStream);
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void sign() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      core.y();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public boolean verifySignature() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(17, RSA.class, runtimeLicense);
        runtimeChecked = true;
      }

      // The verification result comes straight from the core.
      return core.z();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  public void dispose() throws BraraVikException {
    try {
      // The null check matters because finalize can reach dispose on an object whose constructor
      // failed before core was assigned.
      if (core != null)
        core.al();
    }
    catch (kb e) {
      throw new BraraVikException(e, "RSA");
    }
  }

  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      // In a finally block, so super.finalize runs even when dispose throws.
      super.finalize();
    }
  }

  public void fireError(int errorCode, String errorMessage) {
    // With no listener registered, the event is dropped.
    if (listener != null) {
      RSAErrorEvent event = new RSAErrorEvent(this);
      event.errorCode = errorCode;
      event.description = errorMessage;

      try {
        listener.error(event);
      }
      catch (Throwable e) {
        // Any Throwable from the handler is caught and wrapped with code -1. The wrapped error
        // goes to the core instead of reaching the caller.
        kb ex = new kb(e, -1, "An unhandled error occurred in the Error event handler: " + e.getMessage());
        core.a(ex);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
    if (listener != null) {
      RSAProgressEvent event = new RSAProgressEvent(this);
      event.bytesProcessed = bytesProcessed;
      event.percentProcessed = percentProcessed;

      try {
        listener.progress(event);
      }
      catch (Throwable e) {
        // Wrapped as in fireError, and the listener's own error callback also receives it. A
        // handler throwing "boom" yields the description "An unhandled error occurred in the
        // Progress event handler: boom".
        kb ex = new kb(e, -1, "An unhandled error occurred in the Progress event handler: " + e.getMessage());
        
        RSAErrorEvent errorEvent = new RSAErrorEvent(this);
        errorEvent.errorCode = ex.a();
        errorEvent.description = ex.getMessage();

        listener.error(errorEvent);

        core.a(ex);
      }
    }
  }

  /**
   * Holds a single listener: adding one replaces any previous listener.
   */
  public synchronized void addRSAEventListener(RSAEventListener l) throws TooManyListenersException {
    listener = l;
  }

  /**
   * Empties the slot; events are dropped until another listener is added.
   */
  public synchronized void removeRSAEventListener(RSAEventListener l) {
    listener = null;
  }

}
