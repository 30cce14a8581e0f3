package braravik;

import ZalvaRo.id;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.po;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
  * <p>The Twofish Bean can be used to encrypt and decrypt messages using the
  * Twofish algorithm.</p>
  * <p>The Twofish Bean supports the cipher modes CBC, ECB, OFB, CFB, CTS, 8-bit OFB, 8-bit CFB,
  * the padding modes PKCS #7, ANSI X9.23, ISO 10126, Zeros Padding, and no padding, 
  * IV, and password hashing.</p>
  */
public class Twofish implements po, Serializable 
{
/* Constants used for CipherMode. */
public static final int cmCBC = 0;
/**
 * Mode values are not contiguous: 6 is skipped, so range checks on the mode must not assume 0..7
 * are all valid.
 */
public static final int cmECB = 1;
public static final int cmOFB = 2;
public static final int cmCFB = 3;
public static final int cmCTS = 4;
public static final int cm8OFB = 5;
/**
 * 7, not 6, is the 8-bit CFB mode; the cipher-mode property editor maps names to these same
 * numbers.
 */
public static final int cm8CFB = 7;
/* Constants used for PaddingMode. */
public static final int pmPKCS7 = 0;
public static final int pmZeros = 1;
public static final int pmNone = 2;
public static final int pmANSIX923 = 3;
public static final int pmISO10126 = 4;

private id core;
private Object lock;

private transient TwofishEventListener eventListener = null;


public String getAbout() {
	return AboutPropertyEditor.getAboutText();
}
public void setAbout(String s) {
	// a no-op
}

/**
  * Creates an instance of the Bean.
  */
public Twofish()
{
	// The cast picks the String overload, since null alone would match no other constructor
	// unambiguously.
	this((String)null);
}

  /**
    * Creates an instance of the Bean with the given license.
    */
public Twofish(String license)
{
  // The license is stored before the core exists, so getRuntimeLicense and the runtime checks see
  // it from the start.
  this.license = license;
  try {
    lock = new Object();
    // The core receives this bean as its event target and shares the lock object with it.
    core = new id(this, lock);
	// Z stays true only while defaults are applied and is cleared once construction ends, even if
	// a default is rejected.
	core.Z = true;
    if (core.c_()) 
      core.f(Beans.isGuiAvailable());

	core.M("BraraVik");
    core.a("9249");
    // Defaults: CBC mode, empty file names, empty message, IV and key, no password, no overwrite,
    // PKCS7 padding and no hex.
    core.b(0);
    core.b("");
    core.e(new byte[0]);
    core.c(new byte[0]);
    core.d(new byte[0]);
    core.d("");
    core.c("");
    core.b(false);
    core.c(0);
    core.a(false);
  } catch (kb e) {
    // A failure after the core exists is swallowed so the bean is still usable; only a failure
    // before it is rethrown.
    if (core == null) throw e;
  }
  core.Z = false;
}

  /**
    * The cipher mode of operation.
    *
Default Value: 0 (cmCBC)

Cipher block chaining mode; non-error propagating.
1 (cmECB)

Electronic codebook mode; the padding method is not used.
2 (cmOFB)

Output feedback mode; non-error propagating.
3 (cmCFB)

Cipher feedback mode; self-correcting.
4 (cmCTS)

Ciphertext stealing mode.
5 (cm8OFB)

8-bit output feedback mode.
7 (cm8CFB)

8-bit cipher feedback mode.

  */
   public int getCipherMode()
   {
    return core.e();
   } 

  /**
    * The cipher mode of operation.
    *
Default Value: 0 (cmCBC)

Cipher block chaining mode; non-error propagating.
1 (cmECB)

Electronic codebook mode; the padding method is not used.
2 (cmOFB)

Output feedback mode; non-error propagating.
3 (cmCFB)

Cipher feedback mode; self-correcting.
4 (cmCTS)

Ciphertext stealing mode.
5 (cm8OFB)

8-bit output feedback mode.
7 (cm8CFB)

8-bit cipher feedback mode.

  */
   public void setCipherMode(int value) throws BraraVikException
   {
    try {
      core.b( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The file to process.
    *
Default Value:


    * <p>The input file to process.</p>
  */
   public String getInputFile()
   {
    return core.k();
   } 

  /**
    * The file to process.
    *
Default Value:


    * <p>The input file to process.</p>
  */
   public void setInputFile(String value) throws BraraVikException
   {
    try {
      core.b( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The message to process.
    *
Default Value:


    * <p>The input message to process.</p>
  */
   public byte[] getInputMessage()
   {
    return core.i();
   } 

  /**
    * The message to process.
    *
Default Value:


    * <p>The input message to process.</p>
  */
   public void setInputMessage(byte[] value) throws BraraVikException
   {
    try {
      // The array is cloned, so later changes by the caller do not reach the stored input.
      core.e( (value != null) ? (byte[])value.clone() : null);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The initialization vector (IV).
    *
Default Value:


    * <p>A value used to randomize the data.</p>
  */
   public byte[] getIV()
   {
    return core.c();
   } 

  /**
    * The initialization vector (IV).
    *
Default Value:


    * <p>A value used to randomize the data.</p>
  */
   public void setIV(byte[] value) throws BraraVikException
   {
    try {
      core.c( (value != null) ? (byte[])value.clone() : null);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The secret key for the symmetric algorithm.
    *
Default Value:


    * <p>The key to be used to encrypt or decrypt the data.</p>
  */
   public byte[] getKey()
   {
    return core.d();
   } 

  /**
    * The secret key for the symmetric algorithm.
    *
Default Value:


    * <p>The key to be used to encrypt or decrypt the data.</p>
  */
   public void setKey(byte[] value) throws BraraVikException
   {
    try {
      core.d( (value != null) ? (byte[])value.clone() : null);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * A password to generate the Key and IV .
    *
Default Value:


    * <p>A password used to generate the Key and IV.</p>
  */
   public String getKeyPassword()
   {
    return core.s();
   } 

  /**
    * A password to generate the Key and IV .
    *
Default Value:


    * <p>A password used to generate the Key and IV.</p>
  */
   public void setKeyPassword(String value) throws BraraVikException
   {
    try {
      core.d( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The output file when encrypting or decrypting.
    *
Default Value:


    * <p>The output file when encrypting or decrypting.</p>
  */
   public String getOutputFile()
   {
    return core.m();
   } 

  /**
    * The output file when encrypting or decrypting.
    *
Default Value:


    * <p>The output file when encrypting or decrypting.</p>
  */
   public void setOutputFile(String value) throws BraraVikException
   {
    try {
      core.c( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The output message after processing.
    *
Default Value:


    * <p>The output message after processing.<br><br>This property is read-only</p>
  */
   public byte[] getOutputMessage()
   {
    return core.j();
   } 

  /**
    * Indicates whether or not the class should overwrite files.
    *
Default Value: False


    * <p>If True, the Bean will overwrite files specified for output.</p>
  */
   public boolean isOverwrite()
   {
    return core.p();
   } 

  /**
    * Indicates whether or not the class should overwrite files.
    *
Default Value: False


    * <p>If True, the Bean will overwrite files specified for output.</p>
  */
   public void setOverwrite(boolean value) throws BraraVikException
   {
    try {
      core.b( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * The padding mode.
    *
Default Value: 0 (pmPKCS7)

Add bytes of value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).
1 (pmZeros)

Append zero bytes.
2 (pmNone)

Do not pad the input.
3 (pmANSIX923)

Add bytes with a value of 0 and a single byte of value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).
4 (pmISO10126)

Add bytes with random values and a single byte with the value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).

  */
   public int getPaddingMode()
   {
    return core.f();
   } 

  /**
    * The padding mode.
    *
Default Value: 0 (pmPKCS7)

Add bytes of value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).
1 (pmZeros)

Append zero bytes.
2 (pmNone)

Do not pad the input.
3 (pmANSIX923)

Add bytes with a value of 0 and a single byte of value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).
4 (pmISO10126)

Add bytes with random values and a single byte with the value n to pad the input data out to the blocksize (where n is the number of bytes needed to create block).

  */
   public void setPaddingMode(int value) throws BraraVikException
   {
    try {
      core.c( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
  /**
    * Whether input or output is hex encoded.
    *
Default Value: False


    * <p>If True, input messages passed to the Bean should be in hex, and output
    * messages will be returned in hex.</p>
  */
   public boolean isUseHex()
   {
    return core.o();
   } 

  /**
    * Whether input or output is hex encoded.
    *
Default Value: False


    * <p>If True, input messages passed to the Bean should be in hex, and output
    * messages will be returned in hex.</p>
  */
   public void setUseHex(boolean value) throws BraraVikException
   {
    try {
      core.a( value);
    } catch (kb e) {
      throw (new BraraVikException(e, "Twofish"));
    }

   } 
public void setInputMessage(byte[] inputbuffer, int offset, int length) throws BraraVikException { 
	try {
		// Only length bytes from offset are kept, so the caller may pass a larger buffer.
		core.e(jz.a(inputbuffer, offset, length));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
public void setInputMessage(String s) throws BraraVikException { 
	try {
		// The string is converted with the core's ao() setting before it is stored, the same as
		// the IV and key string setters.
		core.e(jz.b(s, core.ao()));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
public void setIV(byte[] inputbuffer, int offset, int length) throws BraraVikException { 
	try {
		core.c(jz.a(inputbuffer, offset, length));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
public void setIV(String s) throws BraraVikException { 
	try {
		core.c(jz.b(s, core.ao()));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
public void setKey(byte[] inputbuffer, int offset, int length) throws BraraVikException { 
	try {
		core.d(jz.a(inputbuffer, offset, length));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
public void setKey(String s) throws BraraVikException { 
	try {
		core.d(jz.b(s, core.ao()));
	} catch (kb ex) { throw (new BraraVikException(ex, "Twofish")); }
}
private String license = null;
private boolean runtimeChecked = false;

public String getRuntimeLicense() {
	// A license that was set and is not empty wins; otherwise one is looked up on the machine and
	// cached in the field.
	if (this.license != null && this.license.length() > 0) {
		return this.license;
	}
	try {
		// Lookup failures are ignored, so the method returns an empty string rather than throwing.
		this.license = qp.checkMachineKey(31, Twofish.class, new int[1]);
	} catch (Exception e) {
	}
	return ((this.license == null) ? "" : this.license);
}

public void setRuntimeLicense(String license) {
	// A null or empty value leaves the current license unchanged; "-" clears it.
	if (license != null && license.length() > 0) {
		this.license = license;
	}
	if ("-".equals(license)) {
		this.license = null;
	}
}

public String config(String configurationString) throws BraraVikException {
	try { 
		// NodeID, BuildInfo, MajorVersion and LicenseInfo are answered before the runtime check,
		// so they work without a runtime license.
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
			return qp.getLicenseInfo(31, Twofish.class,
					license, "");
		}
		// Turning on the FIPS option needs an extra license check; a plain query without '=' skips
		// it.
		if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
			qp.checkFIPSLicense(this.license);
		}
		// The runtime key is checked only once per instance; the flag is set only after the check
		// passes, so a failure is retried on the next call.
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		return core.O(configurationString);
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
/**
 * Every operation below repeats the same one-time runtime check before handing off to the core.
 */
public void decrypt() throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		core.C();
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
/**
 * doReset is passed through to the core together with the block.
 */
public byte[] decryptBlock(byte[] input, boolean doReset) throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		byte[] rst = core.b(input, doReset);
		return rst;
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
public void encrypt() throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		core.B();
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
public byte[] encryptBlock(byte[] input, boolean doReset) throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		byte[] rst = core.a(input, doReset);
		return rst;
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
public void reset() throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		core.D();
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
public void setInputStream(InputStream inputstream) throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		core.a(inputstream);
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
public void setOutputStream(OutputStream outputstream) throws BraraVikException {
	try { 
		if (!runtimeChecked) {
			qp.checkRuntimeKey(31, Twofish.class, license);
			runtimeChecked = true;
		}
		core.a(outputstream);
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}
/**
* Closes the component and releases any resources it is using. 
*/
public void dispose() throws BraraVikException
 {
	try { 

	// Guarded because the constructor may have failed before the core was assigned.
	if (core != null) 
		core.al();
	
	} catch (kb ex) { 
		throw (new BraraVikException(ex, "Twofish")); 
	}
}

/**
* dispose when no longer referenced. 
*/
protected void finalize() throws Throwable {
	// super.finalize runs even if dispose throws.
	try {
		dispose();
	} finally  {
		super.finalize();
	}
}



  
	public void fireError(int errorCode, String description) {
		if (eventListener != null) {
			TwofishErrorEvent e = new TwofishErrorEvent(this);
			
			e.errorCode = errorCode;
			e.description = description;

			// A listener failure is handed to the core rather than thrown to the caller of
			// fireError.
			try {
				eventListener.error(e);
			} catch (Throwable ex) {
				kb ue =  new kb(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage());
				core.a(ue);
				return;
			}
		}
	}

	public void fireProgress(long bytesProcessed, int percentProcessed) {
		if (eventListener != null) {
			TwofishProgressEvent e = new TwofishProgressEvent(this);
			
			e.bytesProcessed = bytesProcessed;
			e.percentProcessed = percentProcessed;

			try {
				eventListener.progress(e);
			} catch (Throwable ex) {
				// A throwing progress handler is reported twice: through the error event and
				// through the core. If the error handler throws as well, that exception
				// propagates.
				kb ue =  new kb(ex, -1, "An unhandled error occurred in the Progress event handler: " + ex.getMessage());
				TwofishErrorEvent ie = new TwofishErrorEvent(this);
				
				ie.errorCode = ue.a();
				ie.description = ue.getMessage();

				eventListener.error(ie);
				core.a(ue);
				return;
			}
		}
	}

	/**
	 * Register or de-register to receive events from this class.
	 */
	public synchronized void addTwofishEventListener(TwofishEventListener l) throws TooManyListenersException {
		// Only one listener is kept: adding replaces the current one and never throws
		// TooManyListenersException.
		this.eventListener = l;
	}
	public synchronized void removeTwofishEventListener(TwofishEventListener l) {
		// Removal clears the listener no matter which listener is passed.
		this.eventListener = null;
	}
}
