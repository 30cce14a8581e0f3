/*
 * Wraps an fo core object as a bean-style ECC component: most getters read straight from core, and
 * most setters hand core their value and rewrap any kb failure. The plain byte-array setters clone
 * their arrays, and the Certificate and ECCKey setters unwrap their wrappers. The constructor
 * creates core and loads a fixed set of defaults through the same core setters the properties use.
 * Operations such as encrypt, sign and computeSecret first run a one-time runtime license check,
 * which shares state through runtimeKeyChecked and licenseKey, and then delegate to core.
 * fireError and fireProgress forward events to a single registered listener.
 */
package braravik;

import ZalvaRo.fc;
import ZalvaRo.fo;
import ZalvaRo.fp;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.op;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Public operations and setters rethrow a kb from core as BraraVikException tagged "ECC".
 * The constructor differs: there, only a kb thrown before core exists escapes.
 */
public class ECC implements op, java.io.Serializable {

  private transient String cache = null;

  /**
   * Values for ComputeSecretKDF; the constructor selects ekdSHA256 through core.e(1), the same
   * core call that setComputeSecretKDF uses.
   */
  public static final int ekdSHA1 = 0;
  public static final int ekdSHA256 = 1;
  public static final int ekdSHA384 = 2;
  public static final int ekdSHA512 = 3;
  public static final int ekdMD2 = 4;
  public static final int ekdMD4 = 5;
  public static final int ekdMD5 = 6;
  public static final int ekdHMACSHA1 = 7;
  public static final int ekdHMACSHA256 = 8;
  public static final int ekdHMACSHA384 = 9;
  public static final int ekdHMACSHA512 = 10;
  public static final int ekdHMACMD5 = 11;
  public static final int ekdTLS = 12;
  public static final int ekdConcat = 13;
  /**
   * Values for EncryptionAlgorithm; the constant families reuse the same small integers (iesAES,
   * ehaSHA1, iesHMACSHA1 and iesSHA1 are all 0), so only the setter a value is passed to gives it
   * meaning, and a constant from the wrong family still compiles.
   */
  public static final int iesAES = 0;
  public static final int iesTripleDES = 1;
  public static final int iesXOR = 2;
  /**
   * Values for HashAlgorithm; the constructor passes 2 (ehaSHA256) through core.a(int).
   */
  public static final int ehaSHA1 = 0;
  public static final int ehaSHA224 = 1;
  public static final int ehaSHA256 = 2;
  public static final int ehaSHA384 = 3;
  public static final int ehaSHA512 = 4;
  public static final int ehaMD2 = 5;
  public static final int ehaMD4 = 6;
  public static final int ehaMD5 = 7;
  public static final int ehaMD5SHA1 = 8;
  public static final int ehaRIPEMD160 = 9;
  /**
   * Values for HMACAlgorithm; the constructor passes 2 (iesHMACSHA256) through core.d(int).
   */
  public static final int iesHMACSHA1 = 0;
  public static final int iesHMACSHA224 = 1;
  public static final int iesHMACSHA256 = 2;
  public static final int iesHMACSHA384 = 3;
  public static final int iesHMACSHA512 = 4;
  public static final int iesHMACRIPEMD160 = 5;
  public static final int iesSHA1 = 0;
  public static final int iesSHA224 = 1;
  public static final int iesSHA256 = 2;
  public static final int iesSHA384 = 3;
  public static final int iesSHA512 = 4;
  
  /**
   * Holds every property value and runs every operation; it is created once in the constructor and
   * never replaced, and dispose calls core.al() on it.
   */
  private fo core = null;
  /**
   * Handed to fo when core is created; no method in this class synchronizes on it.
   */
  private Object lock = null;

  
  /**
  * Returns the about text of the component.
  *
  */
  public String getAbout() {
    // The text comes from the shared AboutPropertyEditor, so it is the same for every instance,
    // and setAbout discards its argument.
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String value) {
  }

  public ECC() {
    // A null key means getRuntimeLicense will try a machine-key lookup on first use instead of
    // returning a stored key.
    this(null);
  }
 
  public ECC(String licenseKey) {
    this.licenseKey = licenseKey;
    // Everything in this block runs with core.Z raised; it is lowered after the block even when a
    // kb was swallowed.
    try {
      lock = new Object();
      core = new fo(this, lock);
      core.Z = true;
      // GUI availability from java.beans.Beans is passed to core only when core.c_() returns true.
      if(core.c_()) {
        core.f(java.beans.Beans.isGuiAvailable());
      }
      
      core.M("BraraVik");
      core.a("9249");

      // Defaults follow, each through the same core overload that the matching property setter
      // calls: e(int) is ComputeSecretKDF, b(int) EncryptionAlgorithm, a(int) HashAlgorithm,
      // c(boolean) HashEdDSA and d(int) HMACAlgorithm.
      core.e(1);

      core.b(0);

      core.a(2);

      core.c(false);

      // Byte-array defaults are empty arrays rather than null: b(byte[]) is HashSignature,
      // a(byte[]) HashValue, and further down c(byte[]) InputMessage and d(byte[]) IV.
      core.b(new byte[0]);

      core.a(new byte[0]);

      core.d(2);

      // An empty string for InputFile; d(String) further down sets OutputFile the same way.
      core.c("");

      core.c(new byte[0]);

      core.d(new byte[0]);

      // KDF defaults to KDF2, and its hash setting, through c(int), defaults to 2.
      core.b("KDF2");

      core.c(2);

      core.d("");

      // a(boolean) is Overwrite and b(boolean) is UseHex, and both start off.
      core.a(false);

      core.b(false);

    } catch(kb e) {
      // kb must be unchecked, since the constructor declares no throws. One thrown by new fo
      // propagates, but once core exists any kb is swallowed, and the defaults after the failing
      // call are simply not applied.
      if (core == null) {
        throw e;
      }
    }
    core.Z = false;
  }
  
  /**
   * The certificate of the component.
   *
   */
  public Certificate getCertificate() {
    // Each call wraps the current fc in a new Certificate, so two calls return distinct objects;
    // null from core stays null.
    fc certValue = core.z();
    return certValue != null ? new Certificate(certValue) : null;
  }

  public void setCertificate(Certificate newValue) throws BraraVikException {
    try {
      // newValue.a() unwraps the Certificate for core, and null is passed through to clear the
      // value.
      core.a(newValue != null ? newValue.a() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The key derivation function to use when computing a shared secret.
   *
   * One of the ekd constants; ekdSHA256 by default.
   *
   */
  public int getComputeSecretKDF() {
    return core.r();
  }

  public void setComputeSecretKDF(int newValue) throws BraraVikException {
    try {
      core.e(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The encryption algorithm to use.
   *
   * Valid encryption algorithms are:
   * 
   *   0 (iesAES, default)
   *   1 (iesTripleDES)
   *   2 (iesXOR)
   *
   */
  public int getEncryptionAlgorithm() {
    return core.e();
  }

  public void setEncryptionAlgorithm(int newValue) throws BraraVikException {
    try {
      core.b(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The hash algorithm to use.
   *
   * Valid algorithms are:
   * 
   *   0 (ehaSHA1)
   *   1 (ehaSHA224)
   *   2 (ehaSHA256, default)
   *   3 (ehaSHA384)
   *   4 (ehaSHA512)
   *   5 (ehaMD2)
   *   6 (ehaMD4)
   *   7 (ehaMD5)
   *   8 (ehaMD5SHA1)
   *   9 (ehaRIPEMD160)
   *
   */
  public int getHashAlgorithm() {
    return core.d();
  }

  public void setHashAlgorithm(int newValue) throws BraraVikException {
    try {
      core.a(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * Enables hashing with the EdDSA algorithm. False by default.
   * 
   */
  public boolean isHashEdDSA() {
    return core.u();
  }

  public void setHashEdDSA(boolean newValue) throws BraraVikException {
    try {
      core.c(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The signature of the hash value.
   *
   */
  public byte[] getHashSignature() {
    return core.b();
  }

  public void setHashSignature(byte[] newValue) throws BraraVikException {
    try {
      // The clone keeps later changes to the caller's array from reaching core; setHashValue,
      // setInputMessage and setIV make the same copy.
      core.b(newValue != null ? (byte[]) ((byte[]) newValue).clone() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The hash value to sign or verify.
   *
   */
  public byte[] getHashValue() {
    return core.a();
  }

  public void setHashValue(byte[] newValue) throws BraraVikException {
    try {
      core.a(newValue != null ? (byte[]) ((byte[]) newValue).clone() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The HMAC algorithm to use.
   *
   * The following values are supported:
   * 
   *   0 (iesHMACSHA1)
   *   1 (iesHMACSHA224)
   *   2 (iesHMACSHA256, default)
   *   3 (iesHMACSHA384)
   *   4 (iesHMACSHA512)
   *   5 (iesHMACRIPEMD160)
   * 
   */
  public int getHMACAlgorithm() {
    return core.h();
  }

  public void setHMACAlgorithm(int newValue) throws BraraVikException {
    try {
      core.d(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The name of the file to be read as input.
   * 
   */
  public String getInputFile() {
    return core.k();
  }

  public void setInputFile(String newValue) throws BraraVikException {
    try {
      core.c(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * A byte array to encrypt, decrypt, or sign.
   *
   */
  public byte[] getInputMessage() {
    return core.i();
  }

  public void setInputMessage(byte[] newValue) throws BraraVikException {
    try {
      core.c(newValue != null ? (byte[]) ((byte[]) newValue).clone() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The initialization vector for the encryption algorithm.
   *
   */
  public byte[] getIV() {
    return core.o();
  }

  public void setIV(byte[] newValue) throws BraraVikException {
    try {
      core.d(newValue != null ? (byte[]) ((byte[]) newValue).clone() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  /**
   * The Key Derivation Function (KDF) to use. KDF2 by default.
   */
  public String getKDF() {
    return core.f();
  }

  public void setKDF(String newValue) throws BraraVikException {
    try {
      core.b(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The hash algorithm used by the KDF.
   */
  public int getKDFHashAlgorithm() {
    return core.g();
  }

  public void setKDFHashAlgorithm(int newValue) throws BraraVikException {
    try {
      core.c(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The cryptographic key to encrypt, sign, decrypt or verify with.
   * 
   */
  public ECCKey getKey() {
    // Each call wraps core's fp in a new ECCKey, as getRecipientKey and getSignerKey also do; null
    // means no key is set.
    fp keyValue = core.v();
    return keyValue != null ? new ECCKey(keyValue) : null;
  }

  public void setKey(ECCKey newValue) throws BraraVikException {
    try {
      // delegate() unwraps the ECCKey; core.a, core.c and core.b with an fp hold Key, RecipientKey
      // and SignerKey respectively.
      core.a(newValue != null ? newValue.delegate() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The name of the file the result is written to.
   * 
   */
  public String getOutputFile() {
    return core.m();
  }

  public void setOutputFile(String newValue) throws BraraVikException {
    try {
      core.d(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The byte array that resulted from a cryptographic operation.
   *
   */
  public byte[] getOutputMessage() {
    // Read-only here: no setter exists, so only core changes this value.
    return core.j();
  }

  /**
   * If set to true, existing files will be overwritten by the component. False by default.
   * 
   */
  public boolean isOverwrite() {
    return core.n();
  }

  public void setOverwrite(boolean newValue) throws BraraVikException {
    try {
      core.a(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The certificate of the recipient.
   * 
   */
  public Certificate getRecipientCert() {
    fc certValue = core.B();
    return certValue != null ? new Certificate(certValue) : null;
  }

  public void setRecipientCert(Certificate newValue) throws BraraVikException {
    try {
      core.c(newValue != null ? newValue.a() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The public key of the recipient.
   * 
   */
  public ECCKey getRecipientKey() {
    fp keyValue = core.x();
    return keyValue != null ? new ECCKey(keyValue) : null;
  }

  public void setRecipientKey(ECCKey newValue) throws BraraVikException {
    try {
      core.c(newValue != null ? newValue.delegate() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The shared secret computed by computeSecret.
   */
  public byte[] getSharedSecret() {
    // Read-only, like OutputMessage.
    return core.c();
  }

  /**
   * The certificate to use for message signing/verifying.
   * 
   */
  public Certificate getSignerCert() {
    fc certValue = core.A();
    return certValue != null ? new Certificate(certValue) : null;
  }

  public void setSignerCert(Certificate newValue) throws BraraVikException {
    try {
      core.b(newValue != null ? newValue.a() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * The key to use for message signing/verifying.
   * 
   */
  public ECCKey getSignerKey() {
    fp keyValue = core.w();
    return keyValue != null ? new ECCKey(keyValue) : null;
  }

  public void setSignerKey(ECCKey newValue) throws BraraVikException {
    try {
      core.b(newValue != null ? newValue.delegate() : null);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  
  /**
   * Whether encoded data is hex-encoded. False by default.
   * 
   */
  public boolean isUseHex() {
    return core.q();
  }

  public void setUseHex(boolean newValue) throws BraraVikException {
    try {
      core.b(newValue);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }


  /**
   * The bounds go to jz.a, and its result goes to the same core setter as
   * setHashSignature(byte[]); this method makes no copy of its own.
   */
  public void setHashSignature(byte[] value, int off, int len) throws BraraVikException {
    try {
      core.b(jz.a(value, off, len));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  /**
   * String forms convert through jz.b, with core.ao() as the second argument, read at the moment
   * of the call.
   */
  public void setHashSignature(String value) throws BraraVikException {
    try {
      core.b(jz.b(value, core.ao()));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  /**
   * Same bounds handling as setHashSignature(byte[], int, int), routed to the HashValue setter.
   */
  public void setHashValue(byte[] value, int off, int len) throws BraraVikException {
    try {
      core.a(jz.a(value, off, len));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  public void setHashValue(String value) throws BraraVikException {
    try {
      core.a(jz.b(value, core.ao()));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  /**
   * Same bounds handling, routed to the InputMessage setter core.c(byte[]).
   */
  public void setInputMessage(byte[] value, int off, int len) throws BraraVikException {
    try {
      core.c(jz.a(value, off, len));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  public void setInputMessage(String value) throws BraraVikException {
    try {
      core.c(jz.b(value, core.ao()));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  /**
   * Same bounds handling, routed to the IV setter core.d(byte[]).
   */
  public void setIV(byte[] value, int off, int len) throws BraraVikException {
    try {
      core.d(jz.a(value, off, len));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  public void setIV(String value) throws BraraVikException {
    try {
      core.d(jz.b(value, core.ao()));
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }



  /**
   * A run time license key for this product. 
   *
   */
  public String getRuntimeLicense() {
    // A stored non-empty key wins; an empty one such as "" falls through to the machine-key lookup
    // below.
    if (licenseKey != null && licenseKey.length() > 0) {
      return licenseKey;
    }

    // The lookup's result is stored in licenseKey, so later runtime checks use it. Any exception
    // is swallowed and leaves the earlier value in place, and the int[1] out-array is discarded.
    try {
      licenseKey =
        qp.checkMachineKey(
          15,
          ECC.class,
          new int[1]);
    } catch(Exception e) {
    }
    // Never returns null: a missing or a failed lookup gives the empty string.
    if (licenseKey == null) {
      return "";
    }
    return licenseKey;
  }

  public void setRuntimeLicense(String key) {
    // An empty key is ignored, so "" cannot clear a stored key. The marker "-" does clear it: it
    // is first stored and then replaced by null, which sends the next getRuntimeLicense back to
    // the machine-key lookup.
    if (key != null && key.length() > 0) {
      licenseKey = key;
    }
    if (key.equals("-")) {
      licenseKey = null;
    }
  }

  /**
   * Supplied by the constructor or setRuntimeLicense, or filled in by getRuntimeLicense; every
   * checkRuntimeKey, getLicenseInfo and checkFIPSLicense call reads it.
   */
  private String licenseKey = null;

  // Set once the runtime license has been checked before the first operation.
  private boolean runtimeKeyChecked = false;




	/**
	* Computes an ECC shared secret via key agreement.
	**/
  public void computeSecret(
  )
    throws BraraVikException {    try {
      // License gate shared by the operations below. The flag is set only after checkRuntimeKey
      // returns normally, so a check that throws leaves it false and the next operation checks
      // again. Once set, it is not cleared, not even by setRuntimeLicense or reset.
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.H();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Sets or queries a configuration setting.
   *
   * NodeID, BuildInfo, MajorVersion and LicenseInfo are answered directly.
   * 
   **/
  public String config(
    String configurationString
  )
    throws BraraVikException {
    try {
           // These four keys are matched ignoring case and answered before the license gate, so
           // they work with no license checked; a null string matches none of them and goes on to
           // core.O.
           if ("NodeID".equalsIgnoreCase(configurationString)) {
        return qq.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      }
      if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return qp.getLicenseInfo(15, ECC.class, licenseKey, "");
      }
      // Only the assignment form triggers the FIPS license check. " UseFIPSCompliantAPI=true"
      // passes, because the prefix test trims and lowercases and '=' sits after index 0, while the
      // bare query "UseFIPSCompliantAPI" skips it.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")) {
        if (configurationString.indexOf('=') > 0) {
          qp.checkFIPSLicense(licenseKey);
        }
      }
      // Every other string, including the FIPS one, then goes through the runtime gate before
      // core.O handles it.
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      return core.O(configurationString);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Generates an Elliptic Curve cryptographic key in the given certificate store.
   * 
   **/
  public void createKey(
    String certificateStore
  )
    throws BraraVikException {
    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.p(certificateStore);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Decrypts the input message.
   * 
   **/
  public void decrypt(
  )
    throws BraraVikException {    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.G();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Encrypts an input message.
   * 
   **/
  public void encrypt(
  )
    throws BraraVikException {    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.F();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Resets the component.
   *
   **/
  public void reset(
  )
    throws BraraVikException {    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      // Resets through core.C() only; licenseKey and runtimeKeyChecked keep their values.
      core.C();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Sets the stream to read input from.
   *
   **/
  public void setInputStream(
    InputStream stream
  )
    throws BraraVikException {
    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      // Overload resolution on the InputStream type picks core's input form of a(...);
      // setOutputStream calls a(...) with an OutputStream instead.
      core.a(stream);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Sets the stream to write output to.
   *
   **/
  public void setOutputStream(
    OutputStream stream
  )
    throws BraraVikException {
    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.a(stream);
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Signs the input message.
   * 
   **/
  public void sign(
  )
    throws BraraVikException {    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      core.D();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  /**
   * Verifies a signed message or hash value.
   * 
   **/
  public boolean verifySignature(
  )
    throws BraraVikException {
    try {
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(15, ECC.class, licenseKey);
        runtimeKeyChecked = true;
      }
      // The boolean is core.E()'s result returned as is; only a kb, from the gate or from core,
      // becomes an exception.
      return core.E();
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }
  public void dispose(
  )
    throws BraraVikException {
    try {
      // The null check matters for finalize, which the JVM may run on an instance whose
      // constructor threw before core was set; dispose also skips the license gate.
      if (core != null) {
        core.al();
      }
    } catch(kb e) {
      throw new BraraVikException(e, "ECC");
    }
  }

  protected void finalize() throws Throwable {
    try {
      // super.finalize runs in finally, so it happens even when dispose throws.
      dispose();
    } finally {
      super.finalize();
    }
  }

  /* Error sink. */
  public void fireError(
    int errorCode,
    String description
  ) {
    // Events go to the single listener slot; with none registered, the code and description are
    // dropped.
    if (eventListener != null) {
      ECCErrorEvent event = new ECCErrorEvent(this);
      
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(
          event
        );
      } catch(Throwable e) {
        // A Throwable from the handler is not rethrown to the caller; it is wrapped in a kb with
        // code -1 and handed to core.a.
        kb ex = new kb(e, -1, "An unhandled error occurred in the Error event handler: " + e.getMessage());
        core.a(ex);
      }
    }
  }


  /* Progress sink. */
  public void fireProgress(
    long bytesProcessed,
    int percentProcessed
  ) {
    if (eventListener != null) {
      ECCProgressEvent event = new ECCProgressEvent(this);
      
      event.bytesProcessed = bytesProcessed;
      event.percentProcessed = percentProcessed;
      try {
        eventListener.progress(
          event
        );
      } catch(Throwable e) {
        // A failing progress handler is reported twice: first as an Error event to the same
        // listener, carrying the kb's code and message, and then to core.a. A Throwable from that
        // error call is not caught here.
        kb ex = new kb(e, -1, "An unhandled error occurred in the Progress event handler: " + e.getMessage());
        ECCErrorEvent event2 = new ECCErrorEvent(this);
        
        event2.errorCode = ex.a();
        event2.description = ex.getMessage();
        eventListener.error(
          event2
        );
        core.a(ex);
      }
    }
  }


  /** Event Listener Support. **/

  private transient ECCEventListener eventListener = null;

  /**
   * Holds one listener: a second add replaces the first without throwing, although
   * TooManyListenersException is declared.
   */
  public synchronized void addECCEventListener(ECCEventListener listener) throws java.util.TooManyListenersException {
    eventListener = listener;
  }

  /**
   * Clears the slot whatever listener is passed, even one that was never added.
   */
  public synchronized void removeECCEventListener(ECCEventListener listener) {
    eventListener = null;
  }





}
