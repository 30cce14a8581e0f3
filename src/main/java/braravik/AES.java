package braravik;

import ZalvaRo.bf;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.no;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
  The AES class implements the Advanced Encryption Standard (AES) class for encrypting data.
 *
 */
public class AES implements no, Serializable
{

  private transient String text = null;
  /* Cipher Modes of Operation */
  public static final int acmCBC = 0;
  public static final int acmECB = 1;
  public static final int acmOFB = 2;
  public static final int acmCFB = 3;
  public static final int acmCTS = 4;
  public static final int acm8OFB = 5;
  public static final int acmGCM = 6;
  public static final int acm8CFB = 7;
  public static final int acmCTR = 8;
  public static final int acmXTS = 9;
  /* Padding Modes */
  public static final int pmPKCS7 = 0;
  public static final int pmZeros = 1;
  public static final int pmNone = 2;
  public static final int pmANSIX923 = 3;
  public static final int pmISO10126 = 4;
  private bf core = null;
  private Object lock = null;

  private transient AESEventListener listener = null;
  private String runtimeLicense = null;
  private boolean checked = false;

  
  
  /**
  * Returns the About text.
  *
  * @return The About text.
  */
  public String getAbout(){
    return AboutPropertyEditor.getAboutText();
  }

  /**
  * Does nothing; the About text cannot be changed.
  *
  * @param text Ignored.
  */
  public void setAbout(String text){
  }

  /**
  * The AES class implements the Advanced Encryption Standard (AES) class for encrypting data.
  */
  public AES() {
    this(null);
  }
  
  /**
    * The AES class implements the Advanced Encryption Standard (AES) class for encrypting data.
    */
    public AES(String runtimeKey) {
        runtimeLicense = runtimeKey;
        try {
			 lock = new Object();
			 // core.Z stays true while the defaults below are applied and is cleared after the
			 // try, so it brackets constructor-time initialization.
			 core = new bf(this, lock);
			 core.Z = true;

			// Only when core.c_() holds is core told whether a GUI is available, taken from
			// Beans.isGuiAvailable().
			if (core.c_())
				core.f(Beans.isGuiAvailable());

			core.M("BraraVik");
			core.a("9249");

			// The defaults are CBC cipher mode (0) and PKCS7 padding (0), matching the acmCBC and
			// pmPKCS7 constants.
			core.b(0); //acmCBC
			core.b("");
			// Empty arrays, not null, so the message, IV and key start out as zero-length values.
			core.e(new byte[]{});
			core.c(new byte[]{});
			core.d(new byte[]{});
			core.d("");
			core.c("");
			core.b(false);
			core.c(0); //pmPKCS7
			core.a(false);
			} catch (kb iwlex) {
			// A kb thrown after core exists is swallowed so the object is still usable; it is
			// rethrown only when core was never built.
			if (core == null) //this would only happen if the constructor failed
			  throw iwlex;
		}
		// Runs even when a kb was swallowed; if core is null after a rethrow this line is never
		// reached.
		core.Z = false;
    }


  /**
  Specifies the mode of operation to be used for the cipher.
  */
  public int getCipherMode() {
		return core.e();
	}

	/**
	Specifies the mode of operation to be used for the cipher.
	*/
  public void setCipherMode(int value) throws BraraVikException {
    try {
      
			core.b(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  A file to encrypt/decrypt.
  */
  public String getInputFile() {
		return core.k();
	}

	/**
	A file to encrypt/decrypt.
	*/
  public void setInputFile(String value) throws BraraVikException {
    try {
      
			core.b(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  The message to be encrypted/decrypted.
  */
  public byte[] getInputMessage() {
		return core.i();
	}

	/**
	The message to be encrypted/decrypted.
	*/
  public void setInputMessage(byte[] value) throws BraraVikException {
    try {
      
			// The caller's array is cloned so later changes to it do not alter the stored message;
			// null is passed through as null.
			core.e(value != null ? (byte[]) ((byte[]) value.clone()) : null);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

    /**
  The initialization vector (IV).
  */
  public byte[] getIV() {
		return core.c();
	}

	/**
	The initialization vector (IV).
	*/
  public void setIV(byte[] value) throws BraraVikException {
    try {
      
			// Cloned for the same reason as the input message; null passes through unchanged.
			core.c(value != null ? (byte[]) ((byte[]) value.clone()) : null);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  The secret key for the symmetric algorithm.
  */
  public byte[] getKey() {
		return core.d();
	}

	/**
	The secret key for the symmetric algorithm.
	*/
  public void setKey(byte[] value) throws BraraVikException {
    try {
      
			// Cloned so the caller can wipe or reuse its array without touching the stored key.
			core.d(value != null ? (byte[]) ((byte[]) value.clone()) : null);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  A password to generate the Key and IV .

  */
  public String getKeyPassword() {
		return core.s();
	}

	/**
	A password to generate the Key and IV .

	*/
  public void setKeyPassword(String value) throws BraraVikException {
    try {
      
			core.d(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  The output file when encrypting or decrypting.
  */
  public String getOutputFile() {
		return core.m();
	}

	/**
	The output file when encrypting or decrypting.
	*/
  public void setOutputFile(String value) throws BraraVikException {
    try {
      
			core.c(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  The message after being encrypted/decrypted.
  */
  public byte[] getOutputMessage() {
		return core.j();
	}

  /**
  Indicates whether or not the class should overwrite files.
  */
  public boolean isOverwrite() {
		return core.p();
	}

	/**
	Indicates whether or not the class should overwrite files.
	*/
  public void setOverwrite(boolean value) throws BraraVikException {
    try {
      
			core.b(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  The padding mode.
  */
  public int getPaddingMode() {
		return core.f();
	}

	/**
	The padding mode.
	*/
  public void setPaddingMode(int value) throws BraraVikException {
    try {
      
			core.c(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}

  /**
  Whether input or output is hex encoded.
  */
  public boolean isUseHex() {
		return core.o();
	}

	/**
	Whether input or output is hex encoded.
	*/
  public void setUseHex(boolean value) throws BraraVikException {
    try {
      
			core.a(value);
		} catch (kb iwlex) {
			throw new BraraVikException(iwlex, "AES");
    }
	}




	/**
	The message to be encrypted/decrypted, taken from a range of a byte array.
	*/ 
  public void setInputMessage(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      
      // Only the given range is stored, e.g. offset 4 and length 16 on a 32-byte array yield its
      // bytes 4 to 19.
      core.e(jz.a(bytes, offset, length));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

	/**
	The message to be encrypted/decrypted, given as a string.
	*/ 
  public void setInputMessage(String data) throws BraraVikException {
    try {
      
      // The string is turned into bytes by jz.b using core.ao(), so the result depends on that
      // setting.
      core.e(jz.b(data, core.ao()));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
      

	/**
	The initialization vector (IV), taken from a range of a byte array.
	*/ 
  public void setIV(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      
      core.c(jz.a(bytes, offset, length));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

	/**
	The initialization vector (IV), given as a string.
	*/ 
  public void setIV(String data) throws BraraVikException {
    try {
      
      core.c(jz.b(data, core.ao()));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
      

	/**
	The secret key for the symmetric algorithm, taken from a range of a byte array.
	*/ 
  public void setKey(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      
      core.d(jz.a(bytes, offset, length));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

	/**
	The secret key for the symmetric algorithm, given as a string.
	*/ 
  public void setKey(String data) throws BraraVikException {
    try {
      
      core.d(jz.b(data, core.ao()));
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
      


  /**Get the value of the RuntimeLicense property: The license to use at runtime.
  *
  * @see #setRuntimeLicense
  */
  public String getRuntimeLicense(){
    
    // A license set by the caller always wins over a machine key lookup.
    if(runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;//if user has set one, use it
    
    //else no license set yet, attempt to use machine licenses. Errors are ignored
    try{
      // A found machine key is cached in runtimeLicense, so later calls skip the lookup.
      runtimeLicense = qp.checkMachineKey(0x21, AES.class, new int[1]);
    }
    catch(Exception ex){
    }
    
    // Callers get an empty string, never null, when no license is found.
    if(runtimeLicense == null) return "";//still nothing found

    return runtimeLicense;
  }
  /**Set the value of the RuntimeLicense property: The license to use at runtime.
  *
  * @see #getRuntimeLicense
  */
  public void setRuntimeLicense(String license){
    // Null or empty input leaves the current license unchanged.
    if(license!=null && license.length() > 0) runtimeLicense=license;
    
    // "-" is the only way to clear a stored license, which lets the getter look for a machine key
    // again.
    if("-".equals(license)) runtimeLicense=null;
  }
                
	/**
	Sets or retrieves a configuration setting.
	*/
  public String config(String configurationString) throws BraraVikException
  {
    try {
      
      // The informational keys are answered before the license check, so they work without a valid
      // license.
      if("NodeID".equalsIgnoreCase(configurationString))
      {
        return qq.LIC_GETNODEID();
      }
      else if ("BuildInfo".equalsIgnoreCase(configurationString))
      {
        return "24.0.9249";
      }
      else if ("MajorVersion".equalsIgnoreCase(configurationString))
      {
        return "24";
      }
      else if("LicenseInfo".equalsIgnoreCase(configurationString))
      {
        return qp.getLicenseInfo(0x21, AES.class, runtimeLicense, "");
      }
	    else if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
          qp.checkFIPSLicense(runtimeLicense);
      }
      
      // The runtime key is checked at most once per instance; checked stays false if the check
      // throws, so it is retried next time.
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
      return core.O(configurationString);
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }

	/**
	Decrypts the data.
	*/
  public void decrypt() throws BraraVikException
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      core.C();
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }

	/**
	Decrypts a block of data.
	*/
  public byte[] decryptBlock(byte[] inputBlock, boolean ignoreOutputBlock) throws BraraVikException
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      // ignoreOutputBlock is passed unchanged to core.
      return core.b(inputBlock, ignoreOutputBlock);
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }

        
          /**
  Encrypts the data.
  */
  public void encrypt() throws BraraVikException 
  {
    try {
      
      if(!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      // Each operation checks the license first, so no cipher work runs without a passing check.
      core.B();
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

  /**
  Encrypts a block of data.
  */
  public byte[] encryptBlock(byte[] inputBlock, boolean ignoreOutputBlock) throws BraraVikException 
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      return core.a(inputBlock, ignoreOutputBlock);
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

  /**
  Resets the mode to start a new block.
  */
  public void reset() throws BraraVikException 
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      core.D();
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            

  /**
  An InputStream to read data from.
  */
  public void setInputStream(InputStream s) throws BraraVikException 
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      core.a(s);
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
            
          /**
  An OutputStream to write data to.
  */
  public void setOutputStream(OutputStream s) throws BraraVikException 
  {
    try {
      
      if (!checked) {
        qp.checkRuntimeKey(0x21, AES.class, runtimeLicense);
        checked = true;
      }
    
      core.a(s);
    } catch (kb iwlex) {
      throw new BraraVikException(iwlex, "AES");
    }
  }
                        

    /**
     * Dispose of the component and clean up resources.
     */
    public void dispose() throws BraraVikException {
        try {
            if (core != null) {
                core.al();
            }
        } catch (kb iwlex) {
            throw new BraraVikException(iwlex, "AES");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

 @Override
 public void fireError(int errorCode, String description)
  {
    // With no listener the event is dropped without building an event object.
    if (listener == null) return;
    
    AESErrorEvent e = new AESErrorEvent(this);
    e.errorCode = errorCode;
    e.description = description;
    
	try 
    {
	  listener.error(e);
	} 
    catch (Throwable t) 
    {
	  // An exception from the listener is wrapped in a kb with code -1 and passed to core instead
	  // of escaping into the caller.
	  kb ex = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
      
      core.a(ex);
	}
    
  }

  @Override
  public void fireProgress(long bytesProcessed, int percentProcessed)
  {
    if (listener == null) return;
    
    AESProgressEvent e = new AESProgressEvent(this);
    e.bytesProcessed = bytesProcessed;
    e.percentProcessed = percentProcessed;
    
	try 
    {
	  listener.progress(e);
	} 
    catch (Throwable t) 
    {
	  // A failing progress handler is first reported to the same listener's error handler, then to
	  // core.
	  kb ex = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
      
      AESErrorEvent errorEvent = new AESErrorEvent(this);
      errorEvent.errorCode = ex.a();
      errorEvent.description = ex.getMessage();
      
      // If error() throws here too, that exception is not caught and leaves this method.
      listener.error(errorEvent);
      core.a(ex);
	}
    
  }


  /**
    Registers the listener for this class's events, replacing any previous one.
  */
  public synchronized void addAESEventListener(AESEventListener l) throws TooManyListenersException
  {
    // Only one listener is kept; a new one replaces the old and TooManyListenersException is never
    // thrown.
    listener = l;
  }
  
  public synchronized void removeAESEventListener(AESEventListener l) 
  { 
    // The argument is ignored; whatever listener is set gets removed.
    listener = null;
  }
}
