package braravik;

import ZalvaRo.fc;
import ZalvaRo.gp;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pa;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to a gp engine and rethrows engine kb
 * failures as BraraVikException tagged "JWS".
 */
public class JWS implements pa, Serializable {

  /**
   * Transient, like the listener, so it is not written when the bean is serialized.
   */
  private transient String text = null;

  
  /**
   * The algorithm used when signing.
   * Note:
   *   JWS.jwsHS256 - HMAC using SHA-256
   *   JWS.jwsHS384 - HMAC using SHA-384
   *   JWS.jwsHS512 - HMAC using SHA-512
   *   JWS.jwsRS256 - RSASSA-PKCS1-v1_5 using SHA-256
   *   JWS.jwsRS384 - RSASSA-PKCS1-v1_5 using SHA-384
   *   JWS.jwsRS512 - RSASSA-PKCS1-v1_5 using SHA-512
   *   JWS.jwsES256 - ECDSA with the P-256 curve and the SHA-256 hash function
   *   JWS.jwsES384 - ECDSA with the P-384 curve and the SHA-384 hash function
   *   JWS.jwsES512 - ECDSA with the P-521 curve and the SHA-512 hash function
   *   JWS.jwsPS256 - RSASSA-PSS using SHA-256 and MGF1 with SHA-256
   *   JWS.jwsPS384 - RSASSA-PSS using SHA-384 and MGF1 with SHA-384
   *   JWS.jwsPS512 - RSASSA-PSS using SHA-512 and MGF1 with SHA-512
   *   JWS.jwsES256K - ECDSA with the p256k curve and the SHA-256 hash function
   *   JWS.jwsNone - reserved value that can be used to create a JWS with no signature
   *   The default value is JWS.jwsHS256.    */
  public static final int jwsHS256 = 0;
  public static final int jwsHS384 = 1;
  public static final int jwsHS512 = 2;
  public static final int jwsRS256 = 3;
  public static final int jwsRS384 = 4;
  public static final int jwsRS512 = 5;
  public static final int jwsES256 = 6;
  public static final int jwsES384 = 7;
  public static final int jwsES512 = 8;
  public static final int jwsPS256 = 9;
  public static final int jwsPS384 = 10;
  public static final int jwsPS512 = 11;
  public static final int jwsES256K = 12;
  public static final int jwsNone = 99;

  /**
   * Created once in the constructor, so it is only null if that construction failed.
   */
  private gp engine = null;
  private Object lock = null;

  /**
   * A single listener slot, not a list; a second add replaces the first.
   */
  private transient JWSEventListener listener = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  /**
   * Accepts and ignores any value so the About property has a setter for bean tools.
   */
  public void setAbout(String fakeArg) {
    return;
  }

  // attributes
  private String license = null;

  // runtime check
  private boolean runtimeChecked = false;

  /**
   * JWS class constructor.
   * Use this constructor if you do not have a runtime key.
   */
  public JWS() {
    // Delegates with a null key, so the license is looked up later through getRuntimeLicense or
    // the runtime check.
    this(null);
  }

  /**
   * JWS class constructor.
   * Use this constructor if you have a runtime key.
   * @param key    runtime license key
   */
  public JWS(String key) {
    license = key;
    try {
      lock = new Object[0];
      engine = new gp(this, lock);
      // Z is set true for the duration of construction and cleared at the end, so the default
      // setters below run with it on.
      engine.Z = true;
      if (engine.c_()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      
      // start: default config settings
      engine.a(0);
      engine.b("");
      engine.a(new byte[0]);
      engine.b(new byte[0]);
      engine.d("");
      engine.c("");
      engine.a(false);
      // end: default config settings
    }catch (kb e) {
      // A kb failure after the engine exists is swallowed so the object is still usable; only a
      // failure before the engine is assigned propagates.
      if (engine == null) {
        throw e;
      }
    }
    // Runs after the try, so Z is cleared even when a default setter threw.
    engine.Z = false;
  }


  /**
   * The algorithm used when signing.
   * Note:
   *   JWS.jwsHS256 - HMAC using SHA-256
   *   JWS.jwsHS384 - HMAC using SHA-384
   *   JWS.jwsHS512 - HMAC using SHA-512
   *   JWS.jwsRS256 - RSASSA-PKCS1-v1_5 using SHA-256
   *   JWS.jwsRS384 - RSASSA-PKCS1-v1_5 using SHA-384
   *   JWS.jwsRS512 - RSASSA-PKCS1-v1_5 using SHA-512
   *   JWS.jwsES256 - ECDSA with the P-256 curve and the SHA-256 hash function
   *   JWS.jwsES384 - ECDSA with the P-384 curve and the SHA-384 hash function
   *   JWS.jwsES512 - ECDSA with the P-521 curve and the SHA-512 hash function
   *   JWS.jwsPS256 - RSASSA-PSS using SHA-256 and MGF1 with SHA-256
   *   JWS.jwsPS384 - RSASSA-PSS using SHA-384 and MGF1 with SHA-384
   *   JWS.jwsPS512 - RSASSA-PSS using SHA-512 and MGF1 with SHA-512
   *   JWS.jwsES256K - ECDSA with the p256k curve and the SHA-256 hash function
   *   JWS.jwsNone - reserved value that can be used to create a JWS with no signature
   *   The default value is JWS.jwsHS256.    */
  public int getAlgorithm() {
    return engine.f();
  }

  /**
   * The algorithm used when signing.
   * Note:
   *   JWS.jwsHS256 - HMAC using SHA-256
   *   JWS.jwsHS384 - HMAC using SHA-384
   *   JWS.jwsHS512 - HMAC using SHA-512
   *   JWS.jwsRS256 - RSASSA-PKCS1-v1_5 using SHA-256
   *   JWS.jwsRS384 - RSASSA-PKCS1-v1_5 using SHA-384
   *   JWS.jwsRS512 - RSASSA-PKCS1-v1_5 using SHA-512
   *   JWS.jwsES256 - ECDSA with the P-256 curve and the SHA-256 hash function
   *   JWS.jwsES384 - ECDSA with the P-384 curve and the SHA-384 hash function
   *   JWS.jwsES512 - ECDSA with the P-521 curve and the SHA-512 hash function
   *   JWS.jwsPS256 - RSASSA-PSS using SHA-256 and MGF1 with SHA-256
   *   JWS.jwsPS384 - RSASSA-PSS using SHA-384 and MGF1 with SHA-384
   *   JWS.jwsPS512 - RSASSA-PSS using SHA-512 and MGF1 with SHA-512
   *   JWS.jwsES256K - ECDSA with the p256k curve and the SHA-256 hash function
   *   JWS.jwsNone - reserved value that can be used to create a JWS with no signature
   *   The default value is JWS.jwsHS256.    */
  public void setAlgorithm(int algorithm) throws BraraVikException {
    try {
      engine.a(algorithm);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The certificate used for signing or verification.
   */
  public Certificate getCertificate() {
    fc certInternal = engine.o();
    return certInternal != null ? new Certificate(certInternal) : null;
  }

  /**
   * The certificate used for signing or verification.
   */
  public void setCertificate(Certificate certificate) throws BraraVikException {
    try {
      engine.a(certificate != null ? certificate.a() : null);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The JOSE header parameters.
   */
  public HeaderParamList getHeaderParams() {
    return new HeaderParamList(engine.n(), false);
  }

  /**
   * The file to process.
   *   The default value is "".    */
  public String getInputFile() {
    return engine.b();
  }

  /**
   * The file to process.
   *   The default value is "".    */
  public void setInputFile(String inputFile) throws BraraVikException {
    try {
      engine.b(inputFile);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The message to process.
   * This property is not available at design time.    */
  public byte[] getInputMessage() {
    return engine.a();
  }

  /**
   * The message to process.
   * This property is not available at design time.    */
  public void setInputMessage(byte[] inputMessage) throws BraraVikException {
    try {
      // The array is cloned so later changes by the caller do not alter the message held by the
      // engine.
      engine.a(inputMessage != null ? (byte[])inputMessage.clone() : null);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The secret key for the hash algorithm.
   * This property is not available at design time.    */
  public byte[] getKey() {
    return engine.i();
  }

  /**
   * The secret key for the hash algorithm.
   * This property is not available at design time.    */
  public void setKey(byte[] key) throws BraraVikException {
    try {
      // Cloned for the same reason as the input message, keeping the caller's buffer separate from
      // the stored key.
      engine.b(key != null ? (byte[])key.clone() : null);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The Id of the key used to sign the message.
   *   The default value is "".    */
  public String getKeyId() {
    return engine.e();
  }

  /**
   * The Id of the key used to sign the message.
   *   The default value is "".    */
  public void setKeyId(String keyId) throws BraraVikException {
    try {
      engine.d(keyId);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The output file when encrypting or decrypting.
   *   The default value is "".    */
  public String getOutputFile() {
    return engine.c();
  }

  /**
   * The output file when encrypting or decrypting.
   *   The default value is "".    */
  public void setOutputFile(String outputFile) throws BraraVikException {
    try {
      engine.c(outputFile);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The output message after processing.
   * This property is not available at design time.    */
  public byte[] getOutputMessage() {
    return engine.d();
  }

  /**
   * Indicates whether or not the class should overwrite files.
   *   The default value is false.    */
  public boolean isOverwrite() {
    return engine.j();
  }

  /**
   * Indicates whether or not the class should overwrite files.
   *   The default value is false.    */
  public void setOverwrite(boolean overwrite) throws BraraVikException {
    try {
      engine.a(overwrite);
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The message to process.
   * This property is not available at design time.    */
  public void setInputMessage(byte[] bytes, int count, int offset) throws BraraVikException {
    try {
      // Both the array overloads take count before offset, the reverse of the usual Java order.
      engine.a(jz.a(bytes,count,offset));
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The message to process.
   * This property is not available at design time.    */
  public void setInputMessage(String s) throws BraraVikException {
    try {
      // The string is turned into bytes with the encoding reported by engine.ao().
      engine.a(jz.b(s,engine.ao()));
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The secret key for the hash algorithm.
   * This property is not available at design time.    */
  public void setKey(byte[] bytes, int count, int offset) throws BraraVikException {
    try {
      engine.b(jz.a(bytes,count,offset));
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }

  /**
   * The secret key for the hash algorithm.
   * This property is not available at design time.    */
  public void setKey(String s) throws BraraVikException {
    try {
      engine.b(jz.b(s,engine.ao()));
    }catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    
  }


  public String getRuntimeLicense() {
    // A key given to the constructor or setter wins; the machine lookup runs only when the stored
    // key is null or empty.
    if (license != null && license.length() > 0) {
      // return current key
      return license;
    }

    int[] details = new int[1];
    try {
      // Any exception from the lookup is ignored, leaving the license as null and making the
      // method return "".
      license = qp.checkMachineKey(60,
              JWS.class, details);
    }
    catch (Exception e) {
    }

    if (license == null) {
      return "";
    }

    return license;
  }

  /**
   * Set the runtime license key
   * @param runtimeLicense runtime license key; "-" clears the stored key
   */
  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input leaves the stored key unchanged; only "-" clears it.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      // store the new key
      license = runtimeLicense;
    }

    if ("-".equals(runtimeLicense)) {
      license = null;
    }
  }

  /**
   * Adds a header parameter to JOSE header
   */
  public void addHeaderParam(String name, String value, int asType) throws BraraVikException {

    try {
      // The runtime key is checked once per instance; after the first success later calls skip it,
      // and a failing check leaves the flag false so it is retried.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class,
                license);
        runtimeChecked = true;
      }

    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
    try {
      engine.a(name, value, asType);
    } catch (kb e2) {
      throw new BraraVikException(e2, "JWS");
    }
  }


  /**
   * Sets or queries a configuration setting and returns its value.
   */
  public String config(String configurationString) throws BraraVikException {
    try {
      // These names are answered locally and case-insensitively without the runtime check or the
      // engine.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return qq.LIC_GETNODEID();
      } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        return "24" + '.' + "0" + '.' + "9249";
      } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      } else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        return qp.getLicenseInfo(60, 
                JWS.class, license, "");
      } else if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && 
                  configurationString.indexOf('=') > 0) {
        qp.checkFIPSLicense(license);
      } 
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, 
                JWS.class, license);
        runtimeChecked = true;
      }
      // All other strings, including the FIPS assignment, go to the engine after the runtime
      // check.
      return engine.O(configurationString);
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Parses the contents of the JWS given in InputMessage or InputFile.
   */
  public void parse() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.s();
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Resets the inner state of the class and properties to their default values.
   */
  public void reset() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.p();
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Sets a stream to read the input message from.
   */
  public void setInputStream(InputStream inputStream) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.a(inputStream);
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Sets a stream to write the output message to.
   */
  public void setOutputStream(OutputStream outputStream) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.a(outputStream);
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Signs the message from the InputMessage or InputFile.
   */
  public void sign() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.q();
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  /**
   * Verifies a signed JWS.
   */
  public void verify() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(60, JWS.class, license);
        runtimeChecked = true;
      }
      engine.r();
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }


  /**
   * Shut down the class, release all resources.
   */
  public void dispose() throws BraraVikException {
    try {
      if (engine != null) {
        // Guarded because a failed constructor can leave the engine null, and finalize calls this
        // method.
        engine.al();
      }
    } catch (kb e) {
      throw new BraraVikException(e, "JWS");
    }
  }

  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      // Runs even if dispose throws, so the superclass finalizer is never skipped.
      super.finalize();
    }
  }

  public void fireError(
          int errorCode,
          String description){
    if (listener != null) {
      JWSErrorEvent e = new JWSErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        // Any Throwable from the handler is wrapped with code -1 and passed to the engine rather
        // than escaping into the caller.
        listener.error(e);
      }
      catch (Throwable t) {
        kb ee = new kb(t, -1,
                "An unhandled error occurred in the Error event handler: " +
                t.getMessage());
        engine.a(ee);
      }
    }
  }

  public void fireHeaderParam(
          String name,
          String value,
          int dataType){
    if (listener != null) {
      JWSHeaderParamEvent e = new JWSHeaderParamEvent(this);
      e.name = name;
      e.value = value;
      e.dataType = dataType;
      try {
        listener.headerParam(e);
      }
      catch (Throwable t) {
        kb ee = new kb(t, -1,
                "An unhandled error occurred in the HeaderParam event handler: " +
                t.getMessage());
        // Handler failures here are first reported through the error event, then handed to the
        // engine; an exception thrown by that error handler is not caught.
        JWSErrorEvent e1 = new JWSErrorEvent(this);
        e1.errorCode = ee.a();
        e1.description = ee.getMessage();
        listener.error(e1);
        engine.a(ee);
      }
    }
  }

  public void fireSignerInfo(
          String keyId,
          String algorithm){
    if (listener != null) {
      JWSSignerInfoEvent e = new JWSSignerInfoEvent(this);
      e.keyId = keyId;
      e.algorithm = algorithm;
      try {
        listener.signerInfo(e);
      }
      catch (Throwable t) {
        kb ee = new kb(t, -1,
                "An unhandled error occurred in the SignerInfo event handler: " +
                t.getMessage());
        JWSErrorEvent e1 = new JWSErrorEvent(this);
        e1.errorCode = ee.a();
        e1.description = ee.getMessage();
        listener.error(e1);
        engine.a(ee);
      }
    }
  }

  public synchronized void addJWSEventListener(
          JWSEventListener listener
  ) throws TooManyListenersException {
    this.listener = listener;
  }

  public synchronized void removeJWSEventListener(
          JWSEventListener listener
  ) {
    // Clears the listener whatever argument is passed, even one that was never added.
    this.listener = null;
  }
}
