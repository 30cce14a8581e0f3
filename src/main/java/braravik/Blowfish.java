/*
 * Exposes a bean whose properties and operations are each forwarded to one ev instance built in
 * the constructor, with each kb thrown from a forwarded call rethrown as BraraVikException tagged
 * "Blowfish". The property setters can be called in any order. Before they reach the ev, encrypt,
 * decrypt, their block forms, reset, the stream setters and most config keys run
 * qp.checkRuntimeKey, but only until it has once returned. The whole-array setters hand the ev a
 * clone of the caller's array. Events from fireError and fireProgress go to at most one
 * BlowfishEventListener.
 */
package braravik;

import ZalvaRo.ev;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.ns;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and operation to the engine and turns engine kb errors
 * into BraraVikException.
 */
public class Blowfish implements ns, Serializable {

	private transient String cachedText = null;

	/**
	 * Cipher-mode codes accepted by setCipherMode and listed by BlowfishCipherModePropertyEditor;
	 * the codes skip 6, so cm8OFB is 5 and cm8CFB is 7.
	 */
	public static final int cmCBC = 0;
	public static final int cmECB = 1;
	public static final int cmOFB = 2;
	public static final int cmCFB = 3;
	public static final int cmCTS = 4;
	public static final int cm8OFB = 5;
	public static final int cm8CFB = 7;
	/**
	 * Padding-mode codes for setPaddingMode, paired with names in the same order by
	 * BlowfishPaddingModePropertyEditor.
	 */
	public static final int pmPKCS7 = 0;
	public static final int pmZeros = 1;
	public static final int pmNone = 2;
	public static final int pmANSIX923 = 3;
	public static final int pmISO10126 = 4;

	/**
	 * Created once in the constructor, which also hands the ev this bean and lock; lock is only
	 * passed along here and never synchronized on in this class.
	 */
	private ev engine = null;
	private Object lock = null;
  /**
   * Transient, so a deserialized bean starts with no listener and events are dropped until one is
   * added again.
   */
  private transient BlowfishEventListener listener = null;
	private String runtimeLicense = null;
	/**
	 * Set only after qp.checkRuntimeKey returns without throwing, so later operations skip the
	 * call; if the check throws kb the flag stays false and the next operation checks again.
	 */
	private boolean licenseChecked = false;
	public String getAbout() { return AboutPropertyEditor.getAboutText(); }
	/**
	 * Ignores its argument; it exists because BlowfishBeanInfo names setAbout as the write method
	 * of the About property.
	 */
	public void setAbout(String val) {}

	public Blowfish() {
		// Passes a null key, so getRuntimeLicense later falls back to qp.checkMachineKey.
		this(null);
	}

	public Blowfish(String key) {
		runtimeLicense = key;
 		try {
 			lock = new Object();
			// After the ev exists, each property is set to its default through the same ev calls
			// the public setters use: CBC mode, PKCS7 padding, empty input, IV, key and names, no
			// overwrite, no hex.
			engine = new ev(this, lock);
			// Z stays true through the setup calls and is cleared after the try, including when a
			// kb from a setup call was swallowed.
			engine.Z = true;
			if (engine.c_()) engine.f(Beans.isGuiAvailable());
			engine.M("BraraVik");
			engine.a("9249");
			engine.b(cmCBC);
			engine.b("");  // InputFile Property
			engine.e(new byte[0]);  // InputMessage Property
			engine.c(new byte[0]);  // IV Property
			engine.d(new byte[0]);  // Key Property
			engine.d("");  // KeyPassword Property
			engine.c("");  // OutputFile Property
			engine.b(false);  // Overwrite Property
			engine.c(pmPKCS7);  // PaddingMode Property
			engine.a(false);  // UseHex Property

		} catch (kb e) {
			// A kb raised after the ev exists is swallowed, so construction completes with
			// whatever defaults were already applied; only a failure while building the ev itself
			// propagates.
			if (engine == null) throw e;
		}
		engine.Z = false;
	}

	public int getCipherMode() {
		return engine.e();
	}
	public void setCipherMode(int newCipherMode) throws BraraVikException {
		try {
			engine.b(newCipherMode);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public String getInputFile() {
		return engine.k();
	}
	public void setInputFile(String newInputFile) throws BraraVikException {
		try {
			engine.b(newInputFile);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public byte[] getInputMessage() {
		return engine.i();
	}
	public void setInputMessage(byte[] val) throws BraraVikException {
		try {
			// The ev gets a clone, so changing the caller's array afterwards does not change the
			// stored message; null is passed through as null.
			engine.e((val != null) ? (byte[]) val.clone() : null);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public byte[] getIV() {
		return engine.c();
	}
	public void setIV(byte[] newIV) throws BraraVikException {
		try {

			engine.c((newIV != null) ? (byte[]) newIV.clone() : null);

		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public byte[] getKey() {
		return engine.d();
	}
	public void setKey(byte[] newKey) throws BraraVikException {
		try {
			engine.d((newKey != null) ? (byte[]) newKey.clone() : null);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public String getKeyPassword() {
		return engine.s();
	}
	public void setKeyPassword(String newKeyPassword) throws BraraVikException {
		try {
			engine.d(newKeyPassword);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public String getOutputFile() {
		return engine.m();
	}
	public void setOutputFile(String newOutputFile) throws BraraVikException {
		try {
			engine.c(newOutputFile);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	/**
	 * Read-only: there is no setter, and BlowfishBeanInfo registers this property with a null
	 * write method.
	 */
	public byte[] getOutputMessage() {
		return engine.j();
	}

	public boolean isOverwrite() {
		return engine.p();
	}
	public void setOverwrite(boolean newOverwrite) throws BraraVikException {
		try {
			engine.b(newOverwrite);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public int getPaddingMode() {
		return engine.f();
	}
	public void setPaddingMode(int newPaddingMode) throws BraraVikException {
		try {
			engine.c(newPaddingMode);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public boolean isUseHex() {
		return engine.o();
	}
	public void setUseHex(boolean newUseHex) throws BraraVikException {
		try {
			engine.a(newUseHex);
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	// Other methods.
	public void setInputMessage(byte[] buf, int off, int len) throws BraraVikException {
		try {
			engine.e(jz.a(buf, off, len));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}
	/**
	 * The String overloads of InputMessage, IV and Key all convert the text with jz.b and
	 * engine.ao(), and the offset overloads use jz.a, so the three properties accept input the
	 * same ways.
	 */
	public void setInputMessage(String value) throws BraraVikException {
		try {
			engine.e(jz.b(value, engine.ao()));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}
	public void setIV(byte[] buf, int off, int len) throws BraraVikException {
		try {
			engine.c(jz.a(buf, off, len));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}
	public void setIV(String value) throws BraraVikException {
		try {
			engine.c(jz.b(value, engine.ao()));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}
	public void setKey(byte[] buf, int off, int len) throws BraraVikException {
		try {
			engine.d(jz.a(buf, off, len));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}
	public void setKey(String value) throws BraraVikException {
		try {
			engine.d(jz.b(value, engine.ao()));
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	public String getRuntimeLicense() {
		// A non-empty stored key wins; otherwise the qp.checkMachineKey result is cached in
		// runtimeLicense, any exception from it is ignored, and a null result reads back as an
		// empty string.
		if (runtimeLicense != null && runtimeLicense.length() > 0)
			return runtimeLicense;
		try {
			runtimeLicense = qp.checkMachineKey(35, Blowfish.class, new int[1]);
		} catch (Exception ex) {
		}
		if (runtimeLicense == null) return "";
		return runtimeLicense;
	}
  public void setRuntimeLicense(String key) {
    // Null or empty keys leave the stored value unchanged; "-" is stored and then cleared to null,
    // so the next getRuntimeLicense asks qp.checkMachineKey again.
    if (key != null && key.length() > 0)
      this.runtimeLicense = key;
    if ("-".equals(key))
      runtimeLicense = null;
  }

	public String config(String key)throws BraraVikException {
		try {
			// NodeID, BuildInfo, MajorVersion and LicenseInfo are matched case-insensitively and
			// answered here without the runtime check; any other key is checked and then passed to
			// engine.O.
			if ("NodeID".equalsIgnoreCase(key))
				return qq.LIC_GETNODEID();
			if ("BuildInfo".equalsIgnoreCase(key))
				return "24.0.9249";
			if ("MajorVersion".equalsIgnoreCase(key))
				return "24";
			if ("LicenseInfo".equalsIgnoreCase(key))
				return qp.getLicenseInfo(35, Blowfish.class, runtimeLicense, "");
      // For example, " UseFIPSCompliantAPI=true" goes through qp.checkFIPSLicense before the usual
      // check, while "UseFIPSCompliantAPI" alone does not, because it has no '='.
      if (key != null && key.trim().toLowerCase().startsWith("usefipscompliantapi") && key.indexOf( '=' )>0)
        qp.checkFIPSLicense(runtimeLicense);
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			return engine.O(key);
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public void decrypt()  throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.C();
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public byte[] decryptBlock(byte[] block, boolean lastBlock)  throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			// The ev's result is returned directly, with no clone at this level.
			return engine.b(block, lastBlock);
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public void encrypt()  throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.B();
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public byte[] encryptBlock(byte[] buffer, boolean lastBlock)  throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			return engine.a(buffer, lastBlock);
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public void reset()  throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.D();
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public void setInputStream(InputStream is) throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.a(is);
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}

	public void setOutputStream(OutputStream os) throws BraraVikException {
		try {
			if (!licenseChecked) {
				qp.checkRuntimeKey(35, Blowfish.class, runtimeLicense);
				licenseChecked = true;
			}
			engine.a(os);
		} catch (kb ex) {
      throw new BraraVikException(ex, "Blowfish");
    }
	}



	// Releases resources held by the engine.
	public void dispose() throws BraraVikException {
		try {
			// The null check lets dispose run from finalize even when the constructor threw before
			// the ev existed.
			if (engine != null) engine.al();
		} catch (kb e) {
			throw new BraraVikException(e, "Blowfish");
		}
	}

	protected void finalize()  throws Throwable {
		try {
			// A BraraVikException from dispose propagates out of finalize, but the finally block
			// still runs super.finalize.
			dispose();
		} finally {
			super.finalize();
		}
	}

	// fireXXX methods.
	public void fireError(int errorCode, String description) {
		// With no listener the event is dropped; a Throwable from the handler is wrapped in a kb
		// with code -1 and handed to engine.a instead of being thrown to the caller.
		if (listener != null) {
			BlowfishErrorEvent event = new BlowfishErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				listener.error(event);
			} catch (Throwable t)
			{
				kb e = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
				engine.a(e);
			}
		}
	}

	public void fireProgress(long bytesProcessed, int percentProcessed) {
		if (listener != null) {
			BlowfishProgressEvent event = new BlowfishProgressEvent(this);
			event.bytesProcessed = bytesProcessed;
			event.percentProcessed = percentProcessed;
			try {
				listener.progress(event);
			} catch (Throwable t)
			{
				// A failing progress handler is reported to the same listener as an error event
				// with the kb's code and message, then passed to engine.a; if that error handler
				// throws too, the exception escapes and engine.a is not reached.
				kb e = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
				BlowfishErrorEvent e2 = new BlowfishErrorEvent(this);
				e2.errorCode = e.a();
				e2.description = e.getMessage();
				listener.error(e2);
				engine.a(e);
			}
		}
	}


  // BlowfishEventListener events.
  public synchronized void addBlowfishEventListener(BlowfishEventListener l) throws TooManyListenersException {
    // Only one listener is kept: adding another replaces the first rather than throwing
    // TooManyListenersException.
    listener = l;
  }

  public synchronized void removeBlowfishEventListener(BlowfishEventListener l) {
    listener = null;
  }

}
