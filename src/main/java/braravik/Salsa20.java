/*
 * Exposes Salsa20 encryption as a JavaBean whose settings all live in one engine object, which is
 * created in the constructor together with a private lock object. Array setters pass the engine a
 * clone, and the offset and string overloads convert their input before passing it on. Most
 * operation methods first run a runtime license check, guarded by runtimeChecked, until that check
 * succeeds once. The engine reports back through fireError and fireProgress, which deliver events
 * to at most one listener and hand any listener failure back to the engine.
 */
package braravik;

import ZalvaRo.hu;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pi;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Salsa20 bean: a thin wrapper that forwards each property and operation to engine and rethrows kb
 * as BraraVikException.
 */
public class Salsa20 implements pi, Serializable {

  private transient String text = null;
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  /**
   * The empty setter matches the read-write About descriptor in Salsa20BeanInfo, which names
   * setAbout; any value passed in is discarded.
   */
  public void setAbout(String about) {
  }

	/**
	 * These integer codes for the algorithm property are the same values 0 and 1 that
	 * Salsa20AlgorithmPropertyEditor maps to saSALSA20 and saXSALSA20.
	 */
	public static final int saSALSA20 = 0;
	public static final int saXSALSA20 = 1;
  /**
   * Every property and operation is forwarded to the engine, which is given this bean and the lock
   * when it is built.
   */
  private hu engine = null;
  private Object lock = null;
  /**
   * The listener is transient, so a deserialized bean has no listener until one is added again.
   */
  private transient Salsa20EventListener listener = null;
  /**
   * Null or empty means no license was supplied, and getRuntimeLicense then fills this field from
   * qp.checkMachineKey.
   */
  private String runtimeLicense = null;
  /**
   * Set only after the first successful license check, so later operations skip the check;
   * setRuntimeLicense does not clear it.
   */
  private boolean runtimeChecked = false;

  /**
   * Same as passing a null runtime license.
   */
  public Salsa20() {
    this(null);
  }
  public Salsa20(String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    try {
      lock = new Object();
      engine = new hu(this,lock);
      // engine.Z stays true while the defaults below are applied and is cleared at the end of the
      // constructor.
      engine.Z = true;
      if (engine.c_())
        engine.f(Beans.isGuiAvailable());
  
      engine.M("BraraVik");
      engine.a("9249");  
      
      // Matching each call to the public setters gives the defaults: algorithm 1 (saXSALSA20), an
      // empty input file, empty message, IV and key arrays, an empty key password and output file,
      // and overwrite and useHex both false.
      engine.a(1);
      engine.b("");
      engine.e(new byte[0]);
      engine.c(new byte[0]);
      engine.d(new byte[0]);
      engine.d("");
      engine.c("");
      engine.b(false);
      engine.a(false);
    } catch (kb e) {
      // A kb thrown before the engine exists is rethrown. One thrown while the defaults are
      // applied is swallowed, so the bean is still built and engine.Z is still cleared.
      if (engine == null)
      throw e;
    }
    engine.Z = false;
  }

	public int getAlgorithm() {		
		return engine.a();
	}

	public void setAlgorithm(int a) throws BraraVikException {
		try {
      engine.a(a);
		} catch (kb e) {
		throw new BraraVikException(e, "Salsa20");
		}
	}

  public String getInputFile() {
    return engine.k();
  }
  
  public void setInputFile(String s) throws BraraVikException {
    try {
      engine.b(s);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public byte[] getInputMessage() {
    return engine.i();
  }
  
  public void setInputMessage(byte[] s) throws BraraVikException {
    try {
      // Cloning means later changes to the caller's array do not reach the engine; null is passed
      // through as is.
      engine.e( s != null ? (byte[])s.clone() : null);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public byte[] getIV() {
    return engine.c();
  }
  
  public void setIV(byte[] s) throws BraraVikException {
    try {
      engine.c( s != null ? (byte[])s.clone() : null);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public byte[] getKey() {
    return engine.d();
  }
  
  public void setKey(byte[] s) throws BraraVikException {
    try {
      engine.d( s != null ? (byte[])s.clone() : null);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public String getKeyPassword() {
    return engine.s();
  }
  
  public void setKeyPassword(String s) throws BraraVikException {
    try {
      engine.d(s);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public String getOutputFile() {
    return engine.m();
  }
  
  public void setOutputFile(String s) throws BraraVikException {
    try {
      engine.c(s);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public byte[] getOutputMessage() {
    return engine.j();
  }
  
  public boolean isOverwrite() {
    return engine.p();
  }
  
  public void setOverwrite(boolean s) throws BraraVikException {
    try {
      engine.b(s);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public boolean isUseHex() {
    return engine.o();
  }
  
  public void setUseHex(boolean s) throws BraraVikException {
    try {
      engine.a(s);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  public void setInputMessage(byte[] in, int count, int len) throws BraraVikException {
    try {
      // The result of jz.a(in, count, len) becomes the message, and unlike the single-array
      // overload no clone is taken here.
      engine.e(jz.a(in, count, len));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public void setInputMessage(String in) throws BraraVikException {
    try {
      // The conversion reads engine.ao() at call time, so engine state set earlier changes how the
      // same string becomes bytes.
      engine.e(jz.b(in, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public void setIV(byte[] in, int count, int len) throws BraraVikException {
    try {
      // Same conversion as the matching setInputMessage overload, but the result is stored as the
      // IV.
      engine.c(jz.a(in, count, len));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public void setIV(String in) throws BraraVikException {
    try {
      // Same string conversion as setInputMessage(String), stored as the IV.
      engine.c(jz.b(in, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public void setKey(byte[] in, int count, int len) throws BraraVikException {
    try {
      // Same conversion as the matching setInputMessage overload, stored as the key.
      engine.d(jz.a(in, count, len));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  
  public void setKey(String in) throws BraraVikException {
    try {
      // Same string conversion as setInputMessage(String), stored as the key.
      engine.d(jz.b(in, engine.ao()));
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
public String getRuntimeLicense() { 
  // A non-empty stored license is returned as is. Otherwise the lookup result is cached in
  // runtimeLicense, any exception is ignored, and a null result is returned as an empty string.
  if (runtimeLicense != null && runtimeLicense.length() > 0)
    return runtimeLicense;
  try {
    int[] k = new int[1];
    runtimeLicense = qp.checkMachineKey(85, Salsa20.class, k);
  } catch (Exception e) {
  }
  return runtimeLicense == null ? "" : runtimeLicense; 
}
public void setRuntimeLicense(String val) {
  // Null or empty input leaves the stored license unchanged. For "-", the field is first set to
  // "-" and then cleared to null, so the next getRuntimeLicense repeats the lookup.
  if (val != null && val.length() > 0)
    runtimeLicense = val;
  if ("-".equals(val))
    runtimeLicense = null;
}

  public String config(String configurationString) throws BraraVikException {
    try {
      // NodeID, BuildInfo, MajorVersion and LicenseInfo are matched ignoring case and answered
      // before any license check. Every other string goes through the checks below and then to the
      // engine.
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
        return qp.getLicenseInfo(85, Salsa20.class, runtimeLicense, "");
      }
      // This applies only to settings that start with usefipscompliantapi, ignoring case and
      // leading spaces, such as " UseFIPSCompliantAPI=true". The '=' must not be the first
      // character of the untrimmed string.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        qp.checkFIPSLicense(runtimeLicense);
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.O(configurationString);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  public void decrypt() throws BraraVikException {
    try {
      // If the check throws, runtimeChecked stays false and the engine is not called, so the check
      // runs again on the next call.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
    	engine.C();
	  } catch (kb e) {
		throw new BraraVikException(e, "Salsa20");
	  }
  }
  public byte[] decryptBlock(byte[] message) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.b(message);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }

  public void encrypt() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.B();
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
  public byte[] encryptBlock(byte[] message) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.a(message);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }

  public void reset() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.D();
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }

  public void setInputStream(InputStream pStream) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Both stream setters call an overload named engine.a; Java picks the InputStream or
      // OutputStream version from the argument's static type.
      engine.a(pStream);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }

  public void setOutputStream(OutputStream pStream) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(85, Salsa20.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.a(pStream);
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }

  public void dispose() throws BraraVikException {
    try {
      // The engine call is skipped when engine is null. finalize also calls dispose, so it can run
      // again after an explicit dispose.
      if (engine != null)
        engine.al();
    } catch (kb e) {
      throw new BraraVikException(e, "Salsa20");
    }
  }
	
  
  protected void finalize() throws Throwable {
    try {
      // super.finalize runs even if dispose throws.
      dispose();
    } finally {
        super.finalize();
    }
  }
  
  // ------------------------------------------------------------------
  // Events
  //
  public void fireError(int errorCode, String errorMessage) {
    // Without a registered listener the event is dropped. A handler that throws is not allowed to
    // escape: its failure is wrapped as a kb with code -1 and handed to engine.a.
    if (listener != null) {
      Salsa20ErrorEvent e = new Salsa20ErrorEvent(this);
      e.errorCode = errorCode;
      e.description = errorMessage;
      try {
      listener.error(e);                      //error
      } catch (Throwable ex) {

        kb eex = new kb(ex, -1, "An unhandled error occurred in the Error event handler: "+ex.getMessage());
        engine.a(eex);
      }
    }
  }
  public void fireProgress(long valueProcessed, int percentProcessed) {
    if (listener != null) {
      Salsa20ProgressEvent e = new Salsa20ProgressEvent(this);
      e.bytesProcessed = valueProcessed;
      e.percentProcessed = percentProcessed;
      try {
      listener.progress(e);                      //progress
      } catch (Throwable ex) {

        // A throwing progress handler is reported twice: first through the listener's own error
        // callback, with the wrapped code and message, and then to the engine.
        kb eex = new kb(ex, -1, "An unhandled error occurred in the Progress event handler: "+ex.getMessage());

        Salsa20ErrorEvent exx = new Salsa20ErrorEvent(this);
        exx.errorCode = eex.a();
        exx.description = eex.getMessage();
        listener.error(exx);
        engine.a(eex);
      }
    }    
  }
  
  
  // Only one listener is kept; adding replaces the previous one.
  public synchronized void addSalsa20EventListener (Salsa20EventListener li) throws TooManyListenersException {
    // Passing null has the same effect as removing the listener, because the fire methods check
    // for null.
    listener = li;
  }

  
  /**
   * Removes the registered Salsa20EventListener.
   */

	public synchronized void removeSalsa20EventListener (Salsa20EventListener li) {
    listener = null;
  }
}
