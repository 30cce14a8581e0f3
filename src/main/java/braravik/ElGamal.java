package braravik;

import ZalvaRo.fs;
import ZalvaRo.ft;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.oq;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over the engine fs; every property and operation delegates to it, and engine errors
 * of type kb are rethrown as BraraVikException tagged "ElGamal".
 */
public class ElGamal implements oq, Serializable {
  
  public String getAbout() { return AboutPropertyEditor.getAboutText(); } 
  public void setAbout(String value) { }

  /**
   * Create an instance of ElGamal.
   */
  public ElGamal() {
    // A null license means getRuntimeLicense will try the machine key on first use.
    this((String) null);
  }

  /**
   * Create an instance of ElGamal using the specified
   * runtime license.
   */
  public ElGamal(String rtkey) {
    license = rtkey;

    try {
      engineLock = new Object();
      engine = new fs(this, engineLock);
      // Z is held true while the defaults below are applied and cleared after, even when a kb is
      // caught.
      engine.Z = true;
      // The GUI flag from Beans is only passed on when c_() reports it is wanted.
      if (engine.c_()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      engine.b("");
      engine.a(new byte[0]);
      engine.c("");
      engine.a(false);
      engine.b(false);
      
    } catch (kb e) {
      // A kb thrown after the engine exists is swallowed so construction still succeeds; one
      // thrown before leaves nothing usable and is rethrown.
      if (engine == null) {
        throw e;
      }
    }
    engine.Z = false;

  }

  private transient String label = null;
  private fs engine = null;
  private Object engineLock = null;

  /**
   * Returns the input file to be encrypted or decrypted.
   */
  public String getInputFile()  {
      return engine.c();
  }
  /**
   * Sets the input file to be encrypted or decrypted.
   */
  public void setInputFile(String value)  throws BraraVikException {
    try {
      engine.b(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns the data to be encrypted or decrypted.
   *
   */
  public byte[] getInputMessage()  {
      return engine.a();
  }
  /**
   * Sets the data to be encrypted or decrypted.
   */
  public void setInputMessage(byte[] value)  throws BraraVikException {
    try {
      // The array is cloned so later changes by the caller do not reach the engine.
      engine.a(value != null ? (byte[]) value.clone() : null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns the key used during decryption.
   */
  public ElGamalKey getKey()  {
      
      ft val = engine.g();
      // A new wrapper is built on each call around the engine's key object, so edits through it
      // reach the engine's key.
      return val != null ? new ElGamalKey(val) : null;
  }
  /**
   * Sets the key used during decryption.
   */
  public void setKey(ElGamalKey value)  throws BraraVikException {
    try {
      engine.a(value != null ? value.getKeyData() : null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns location of the encrypted or decrypted output file.
   */
  public String getOutputFile()  {
      return engine.d();
  }
  /**
   * Sets location of the encrypted or decrypted output file.
   */
  public void setOutputFile(String value)  throws BraraVikException {
    try {
      engine.c(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns the encrypted or decrypted output message.
   *
   */
  public byte[] getOutputMessage()  {
      return engine.b();
  }

  /**
   * Returns whether or not to overwrite existing files.
   *
   */
  public boolean isOverwrite()  {
      return engine.e();
  }
  /**
   * Sets whether or not to overwrite existing files.
   */
  public void setOverwrite(boolean value)  throws BraraVikException {
    try {
      engine.a(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns the recipient's key used during encryption.
   */
  public ElGamalKey getRecipientKey()  {
      
      ft val = engine.h();
      return val != null ? new ElGamalKey(val) : null;
  }
  /**
   * Sets the recipient's key used during encryption.
   */
  public void setRecipientKey(ElGamalKey value)  throws BraraVikException {
    try {
      engine.b(value != null ? value.getKeyData() : null);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Returns whether input or output is hex encoded.
   */
  public boolean isUseHex()  {
      return engine.f();
  }
  /**
   * Sets whether input or output is hex encoded.
   */
  public void setUseHex(boolean value)  throws BraraVikException {
    try {
      engine.b(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Used to submit the information to be encrypted or decrypted.
   */
  public void setInputMessage(byte[] inputMessage, int offset, int length) throws BraraVikException {
    try {
      // Only the slice from offset for length bytes is passed on, copied by jz.a.
      engine.a(jz.a(inputMessage, offset, length));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }
  /**
   * Used to submit the information to be encrypted or decrypted.
   */
  public void setInputMessage(String inputMessage) throws BraraVikException {
    try {
      // The string is turned into bytes with the engine's own charset setting from ao().
      engine.a(jz.b(inputMessage, engine.ao()));
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }


  /**
   * Returns the runtime license key for this component.
   */
  public String getRuntimeLicense() {
    // A stored non-empty license wins; otherwise the machine key is looked up and any failure
    // yields an empty string, never null.
    if (this.license != null && this.license.length() > 0) {
      return this.license;
    }

    try {
      // this getter can throw exceptions
      this.license = qp.checkMachineKey(43,ElGamal.class,new int[1]);
    } catch (Exception ex) {
      // ignore exceptions
    }

    if (this.license == null) {
      return "";
    }
    return this.license;
  }

  /**
   * Sets the runtime license key for this component.
   */
  public void setRuntimeLicense(String value) {
    // Null or empty leaves the current license as it is; "-" is the only way to clear it.
    if (value != null && value.length() > 0) {
      this.license = value;
    } 
    if ("-".equals(value)) {
      this.license = null;
    }
  }

  private transient ElGamalEventListener errorListener = null;
  private String license = null;
  /**
   * Set once the runtime key check passes, so each operation checks the license at most once per
   * instance.
   */
  private boolean licenseChecked = false;

  /**
   * Returns the value of the property specified.
   *
   * If the specified value cannot be returned, an exception is thrown.
   *
   * @exception Exception thrown if there is an error updating this component.
   */
  public String config(String propId)  throws BraraVikException {
    try {
      // These names are answered before the license check, so they work without a valid license.
      if ("NodeID".equalsIgnoreCase(propId)) {
        return (qq.LIC_GETNODEID());
      }
      if ("BuildInfo".equalsIgnoreCase(propId)) {
        return ("24.0.9249");
      }
      if ("MajorVersion".equalsIgnoreCase(propId)) {
        return ("24");
      }
      if ("LicenseInfo".equalsIgnoreCase(propId)) {
        return (qp.getLicenseInfo(43, ElGamal.class, license, "") );
      }
      // A setting of the form "UseFIPSCompliantAPI=..." needs its own license check before the
      // engine sees it.
      if (propId != null && propId.trim().toLowerCase().startsWith("usefipscompliantapi") && propId.indexOf('=') > 0) {
        qp.checkFIPSLicense(license);
      }

      // If checkRuntimeKey throws, licenseChecked stays false and the next call checks again.
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      return engine.O(propId);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Creates/generates an ElGamal key pair (public and private keys).
   * 
   */
  public void createKey()  throws BraraVikException {
    try {
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      engine.i();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Decrypts the message in InputMessage.
   * 
   */
  public void decrypt()  throws BraraVikException {
    try {
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      engine.j();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Encrypts the message in InputMessage.
   * 
   */
  public void encrypt()  throws BraraVikException {
    try {
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      engine.k();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Resets the component.
   * 
   */
  public void reset()  throws BraraVikException {
    try {
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      engine.m();
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  public void setInputStream(InputStream inputStream) throws BraraVikException {
    try {
      if (!licenseChecked) { 
        // check the runtime license once
        qp.checkRuntimeKey(43, ElGamal.class, license);
        licenseChecked = true;
      }
      engine.a(inputStream);
    } catch(kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  /**
   * Dispose of the component and release all resources it uses.
   */
  public void dispose() throws BraraVikException {
    try {
      // Null check allows dispose after a failed construction and repeat calls from finalize.
      if (engine != null) { engine.al(); }
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "ElGamal");
    }
  }

  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * Exceptions from the listener are not propagated to the caller; they are wrapped as kb with
   * code -1 and handed to the engine.
   */
  public void fireError(int e, String es) {
    if (errorListener != null) {
      ElGamalErrorEvent event = new ElGamalErrorEvent(this);
      event.errorCode = e;
      event.description = es;
      try {
        errorListener.error(event);
      } catch (Throwable t) {
        kb ex = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        engine.a(ex);
        return;
      }
    }
  }

  /**
   * Registers an object that will process events
   * from this class.
   *
   */
  public synchronized void addElGamalEventListener(ElGamalEventListener l) throws TooManyListenersException {
    // Only one listener is kept; adding replaces the previous one and TooManyListenersException is
    // never thrown here.
    errorListener = l;
  }

  /**
   * Removes a previously registered event listener.
   *
   * @param l the event listener to remove.
   */
  public synchronized void removeElGamalEventListener(ElGamalEventListener l) {
    // Clears the listener whatever l is, even if a different one was registered.
    errorListener = null;
  }

}
