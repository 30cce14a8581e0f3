/*
 * Exposes a DSA signing component as a Java bean whose properties and operations all pass through
 * to one core object built in the constructor. Callers set a key or certificate, an input (message
 * bytes, a file name or a stream) and a hash algorithm, then call sign or verifySignature; inputs
 * and results are held by the core, not by fields here. config, createKey, reset, setInputStream,
 * sign and verifySignature first run a runtime-key check once, remembered in runtimeKeyChecked.
 * Any kb thrown by the core is rethrown as BraraVikException tagged "DSA", and at most one
 * listener receives error and progress events.
 */
package braravik;

import ZalvaRo.fc;
import ZalvaRo.fg;
import ZalvaRo.fh;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.oo;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to the fg core; checked failures of type kb
 * surface as BraraVikException tagged "DSA".
 */
public class DSA implements oo, java.io.Serializable  {

private transient String cachedText = null;

  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  /**
   * Deliberately empty, but it must exist: DSABeanInfo names setAbout in a PropertyDescriptor,
   * whose constructor throws IntrospectionException when the setter cannot be found.
   */
  public void setAbout(String s) {}


  // *** Constants ***

  public final static int dhaSHA1 = 0;
  /**
   * These codes 0 to 5 are the values accepted by setHashAlgorithm; DSAHashAlgorithmPropertyEditor
   * maps the same numbers to these constant names by array index, so both must change together.
   */
  public final static int dhaSHA224 = 1;
  public final static int dhaSHA256 = 2;
  public final static int dhaSHA384 = 3;
  public final static int dhaSHA512 = 4;
  public final static int dhaRIPEMD160 = 5;




  // *** Construction ***

  private fg core;
  /**
   * Created once per instance and handed to the core together with this.
   */
  private Object lock;
  /**
   * Only one listener is held at a time; being transient, it is not kept when the bean is
   * serialized.
   */
  private transient DSAEventListener listener;

  /**
   * Passing null means no license is stored, so getRuntimeLicense later asks qp for one.
   */
  public DSA ()
  {
    this(null);
  }
  
  private String runtimeLicense;
  /**
   * Becomes true after the first checkRuntimeKey call that returns normally; if that call throws,
   * the assignment is skipped and the next operation repeats the check.
   */
  private boolean runtimeKeyChecked;
  public DSA(String runtimeLicense)
  {
    this.core = null;
    this.lock = null;
    this.listener = null;
    this.runtimeLicense = null;
    this.runtimeKeyChecked = false;
    this.runtimeLicense = runtimeLicense;
    try{
      this.lock = new Object();
      this.core = new fg(this, lock);
      // Z stays true only while the defaults below are applied; it is set back to false after the
      // try block, even when a kb thrown by the defaults was swallowed.
      core.Z = true;
      if (core.c_()) core.f(Beans.isGuiAvailable());
      core.M("BraraVik");
      { 
        // Defaults, matched against the setters below: hash algorithm dhaSHA256, empty hash
        // signature, empty hash value, empty input file name, empty input message and useHex
        // false.
        core.a("9249"); 
        core.a(dhaSHA256); 
        core.b(new byte[0]); 
        core.a(new byte[0]); 
        core.b("");
        core.c(new byte[0]);
        core.a(false); 
      }      

    } catch(kb e) {
      // kb must be unchecked, since this constructor declares no throws. A failure while applying
      // defaults is ignored, but if the core itself could not be built the exception is rethrown,
      // because the later core.Z assignment would otherwise fail on null.
      if (core == null) { 
        throw e;
      }
      
    }
    core.Z = false;
  }

  // *** Properties ***

  public Certificate getCertificate() { 
    // A new Certificate wrapper is made on each call; a null from the core gives null.
    fc ret = core.i(); 
    return (ret != null) ? new Certificate(ret) : null;
  }
  
  public void setCertificate(Certificate val) throws BraraVikException {
    try { 
      
      // Null is passed through, so setting null reaches the core as null rather than failing on
      // val.a().
      core.a((val != null) ? val.a() : null);
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // Algorithm used for the computation of the hash value.
  public int getHashAlgorithm() { return core.c(); }
  public void setHashAlgorithm(int val) throws BraraVikException {
    try { core.a(val); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The signed hash value.
  public byte[]  getHashSignature() { return core.b(); }
  public void setHashSignature(byte[]  val) throws BraraVikException {
    // The core receives a copy, so later changes to the caller's array do not alter the stored
    // signature; null is passed as null.
    try { core.b((val != null) ? (byte[] ) val.clone() : null); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The hash value of the input message.
  public byte[]  getHashValue() { return core.a(); }
  public void setHashValue(byte[]  val) throws BraraVikException {
    try { core.a((val != null) ? (byte[] ) val.clone() : null); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The name of the input message file.
  public String getInputFile() { return core.e(); }
  public void setInputFile(String val) throws BraraVikException {
    try { core.b(val); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // Message to sign or verify.
  public byte[]  getInputMessage() { return core.d(); }
  public void setInputMessage(byte[]  val) throws BraraVikException {
    try { core.c((val != null) ? (byte[] ) val.clone() : null); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The DSA key used to sign the input message or verify the signed input message.
  public DSAKey getKey() { 
    fh ret = core.g(); 
    return (ret != null) ? new DSAKey(ret) : null;
  }
  
  public void setKey(DSAKey val) throws BraraVikException {
    try { 
      
      core.a((val != null) ? val.handle() : null);
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The certificate of the signer.
  public Certificate getSignerCert() { 
    fc ret = core.j(); 
    return (ret != null) ? new Certificate(ret) : null;
  }
  
  public void setSignerCert(Certificate val) throws BraraVikException {
    try { 
      
      core.b((val != null) ? val.a() : null);
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The public key of the signer.
  public DSAKey getSignerKey() { 
    fh ret = core.h(); 
    return (ret != null) ? new DSAKey(ret) : null;
  }
  
  public void setSignerKey(DSAKey val) throws BraraVikException {
    try { 
      
      core.b((val != null) ? val.handle() : null);
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // Whether to set HashValue and HashSignature in hex.
  public boolean isUseHex() { return core.f(); }
  public void setUseHex(boolean val) throws BraraVikException {
    // Uses the same boolean overload the constructor calls to set the useHex default.
    try { core.a(val); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The hash signature.
  public void setHashSignature(byte[]  value, int length, int offset) throws 
      BraraVikException {
    // The argument order is value, then length, then offset; jz.a builds the array that replaces
    // the whole HashSignature property.
    try { core.b(jz.a(value, length, offset)); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  public void setHashSignature(String value) throws BraraVikException {
    // The text is converted by jz.b together with core.ao() and stored as the same property the
    // byte[] setter writes.
    try { core.b(jz.b(value, core.ao())); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The hash value of the data.
  public void setHashValue(byte[]  value, int length, int offset) throws 
      BraraVikException {
    try { core.a(jz.a(value, length, offset)); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  public void setHashValue(String value) throws BraraVikException {
    try { core.a(jz.b(value, core.ao())); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  
  // The message to process.
  public void setInputMessage(byte[]  value, int length, int offset) throws 
      BraraVikException {
    try { core.c(jz.a(value, length, offset)); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  public void setInputMessage(String value) throws BraraVikException {
    try { core.c(jz.b(value, core.ao())); }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }


  // *** Methods ***

  public String getRuntimeLicense() {
    // A non-empty stored key wins; an empty string is not cached, so a lookup that yields "" is
    // retried on the next call.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try{ 
      // Any exception from the lookup is dropped, and null is reported as "" so callers never
      // receive null.
      runtimeLicense = qp.checkMachineKey(41, DSA.class, new int[1]);
    }catch (Exception e){}
    return runtimeLicense == null ? "" : runtimeLicense;
  }
  
  public void setRuntimeLicense(String key) {
    // Null or empty keys leave the current value alone. For "-", the first test stores it and the
    // second then clears it to null, so the next getRuntimeLicense looks a key up again.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    if ("-".equals(key)) {
      runtimeLicense = null;
    }    
  }

  // Retrieves or sets various properties of the object.
  public String config(String configurationString) throws BraraVikException {
    try {
      // The keys tested here are matched case-insensitively and answered without the runtime-key
      // check; a null string fails every test and reaches core.O as null.
      if ("NodeID".equalsIgnoreCase(configurationString))
        return qq.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return qp.getLicenseInfo(41, DSA.class, runtimeLicense, "");
      // Only a setting such as "UseFIPSCompliantAPI=true" triggers this check: the '=' must come
      // after the first character. Execution then continues to the runtime-key check and core.O.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        qp.checkFIPSLicense(runtimeLicense);
      if (!runtimeKeyChecked) {
        qp.checkRuntimeKey(41, DSA.class, runtimeLicense);
        runtimeKeyChecked = true;
      }
      return core.O(configurationString);
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  // Creates a new DSA key pair.
  public void createKey() throws BraraVikException {
    try { 
      if (!runtimeKeyChecked) { qp.checkRuntimeKey(41, DSA.class, runtimeLicense); runtimeKeyChecked = true; }
      core.k(); 
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  // Clears the properties to their default values.
  public void reset() throws BraraVikException {
    try { 
      if (!runtimeKeyChecked) { qp.checkRuntimeKey(41, DSA.class, runtimeLicense); runtimeKeyChecked = true; }
      core.m(); 
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  // Sets the input stream containing the message to sign or verify.
  public void setInputStream(InputStream strm) throws BraraVikException {
    try { 
      if (!runtimeKeyChecked) { qp.checkRuntimeKey(41, DSA.class, runtimeLicense); runtimeKeyChecked = true; }
      core.a(strm); 
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  // Signs the message using the DSA algorithm.
  
  // This method will sign the data specified in InputMessage, InputFile or
  // InputStream.
  public void sign() throws BraraVikException {
    try { 
      if (!runtimeKeyChecked) { qp.checkRuntimeKey(41, DSA.class, runtimeLicense); runtimeKeyChecked = true; }
      core.n(); 
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }
  // Verifies the signature using the DSA algorithm.
  
  // This method verifies the data specified in InputMessage, InputFile or InputStream.
  public boolean verifySignature() throws BraraVikException {
    try { 
      if (!runtimeKeyChecked) { qp.checkRuntimeKey(41, DSA.class, runtimeLicense); runtimeKeyChecked = true; }
      return core.o(); 
    }
    catch (kb e) { throw new BraraVikException(e, "DSA"); }
  }

  /**
   * Guarded against a core that was never created; finalize also calls it.
   */
  public void dispose() throws BraraVikException {
    try {
      if (core != null) core.al();
    } catch (kb e) {
      throw new BraraVikException(e, "DSA");
    }
  }

  protected void finalize() throws Throwable {
    // The finally block makes sure super.finalize runs even when dispose throws.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  // ************************************************************************
  // Events
  // ************************************************************************
  
  public void fireError(int errorCode, String description) {
    DSAErrorEvent dscee = null;
    // With no listener registered, the error is dropped and no event object is built.
    if (listener != null) {
      dscee = new DSAErrorEvent(this);
      dscee.errorCode = errorCode;
      dscee.description = description;
      try { listener.error(dscee); } catch (Throwable e1) {
        // An exception thrown by the handler is wrapped in a kb with code -1 and handed to core.a
        // rather than thrown to the caller.
        kb e2 = new kb(e1, -1, "An unhandled error occurred in the Error event handler: " + e1.getMessage());
        core.a(e2);
      }
    }
  }

  public void fireProgress(long bytesProcessed, int percentProcessed) {
    DSAProgressEvent dspre = null;
    if (listener != null) {
      dspre = new DSAProgressEvent(this);
      dspre.bytesProcessed = bytesProcessed;
      dspre.percentProcessed = percentProcessed;
      // An exception from the progress handler is reported first to the same listener's error
      // method and then to the core. An exception thrown by that error call is not caught here and
      // leaves fireProgress.
      try { listener.progress(dspre); } catch (Throwable e1) {
        kb e2 = new kb(e1, -1, "An unhandled error occurred in the Progress event handler: " + e1.getMessage());
        DSAErrorEvent dscee = new DSAErrorEvent(this);
        dscee.errorCode = e2.a();
        dscee.description = e2.getMessage();
        listener.error(dscee);
        core.a(e2);
      }
    }
  }

  // *** Event Registration ***

  public synchronized void addDSAEventListener(DSAEventListener lst) throws TooManyListenersException {
    // Replaces any listener already registered; nothing in this body throws
    // TooManyListenersException.
    listener = lst;
  }

  public synchronized void removeDSAEventListener(DSAEventListener lst) {
    listener = null;
  }

}
