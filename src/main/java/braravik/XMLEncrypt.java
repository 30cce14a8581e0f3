/*
 * Exposes an XML encryption engine as a JavaBean. Every property getter and setter forwards to the
 * engine, and the setters rethrow the engine's kb as BraraVikException tagged "XMLEncrypt". config
 * and the operations run a runtime license check once per instance before calling the engine. The
 * engine is built in the constructor with this component and a private lock. The public fire
 * methods turn event data into event objects for the single registered XMLEncryptEventListener,
 * and any handler exception goes back to the engine as a kb with code -1.
 */
package braravik;

import ZalvaRo.fc;
import ZalvaRo.ii;
import ZalvaRo.iz;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.pr;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.TooManyListenersException;

								/**
								* The XMLEncrypt component.
								*
								* Use this component to encrypt and decrypt XML.<br>
								* <br>
								* {@link #encrypt() Encrypt } takes either {@link #getInputXML() InputXML} or {@link #getInputFile() InputFile}, encrypts the XML,
								* and then sends it to the {@link #getOutputXML() OutputXML} or {@link #getOutputFile() OutputFile}.
								* The {@link #getEncryptingAlgorithm() EncryptingAlgorithm} indicates which algorithm is used to encrypt the XML,
								* and the {@link #getSymmetricKey() SymmetricKey} indicates which key is used.
								*/
public class XMLEncrypt implements pr, Serializable {

	/**
	 * getAbout returns the shared text from AboutPropertyEditor and setAbout discards its
	 * argument, so the About value cannot differ per instance.
	 */
	private transient String about = null;
	public String getAbout() {
		return AboutPropertyEditor.getAboutText();
	}
	public void setAbout(String about) { }

	/**
	 * Every property and operation below delegates to this engine, which is created once in the
	 * constructor.
	 */
	private ii engine = null;

	/**
	 * Created in the constructor and handed to the engine along with this component; this class
	 * never synchronizes on it itself.
	 */
	private Object lock = null;

	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	/**
	 * Creates an instance of the XMLEncrypt component.
	 */
	public XMLEncrypt() { this(null); }
	
	/**
	 * Creates an instance of the XMLEncrypt component with runtime license.
	 */
	public XMLEncrypt(String licenseKey) {
		// Stored before the engine exists; null, as passed by the no-argument constructor, makes
		// getRuntimeLicense fall back to the machine-key lookup.
		runtimeLicense = licenseKey;
		ii e = null;

		 try {
		    lock = new Object();
			e = engine = new ii(this, lock);
			// The engine's Z flag is raised only while the defaults below are applied, and it is
			// lowered after the try whether or not a setup call failed.
			e.Z = true;
			if (e.c_()) e.f(Beans.isGuiAvailable());
			e.M("BraraVik");
			e.a("9249");
			// The defaults go through the same engine methods that setEncryptingAlgorithm,
			// setOverwrite and setUseOAEP use, so overwrite and OAEP both start off.
			e.f("3DES");
			e.j(false);
			e.a(false);
		} catch (kb ex) {
			// If the engine itself could not be created, the exception propagates; once it exists,
			// a failing setup call is swallowed and only the defaults applied before it remain.
			if (e == null) {
				 throw ex;
			}

		}
		e.Z = false;

	}

	//**************************************************************************
	// Properties (Apart from the Config Settings which are all the rest)
	//**************************************************************************
    
	/**
	 * The certificate used for decryption.
	 */
	public Certificate getCertificate() {
		// Builds a new Certificate wrapper on every call, or returns null when the engine holds
		// none; setCertificate passes null through to the engine.
		fc retVal = engine.h();
		return (retVal != null) ? new Certificate(retVal) : null;
	}
	
	public void setCertificate(Certificate cert) throws BraraVikException  {
		try {
			engine.b((cert != null) ? cert.a() : null);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * A collection of encrypted data details.
	 */
	public XMLEncryptedDataDetailList getEncryptedDataDetails() {
		// Each call builds a new list wrapper over the engine's List, with readonly set to false.
		List coll = engine.j();
		return new XMLEncryptedDataDetailList(coll, false);
	}
	
	/**
	 * Then encryption algorithm used when encrypting.
	 */
	public String getEncryptingAlgorithm() { return engine.c(); }
	public void setEncryptingAlgorithm(String encryptionAlgorithm) throws BraraVikException  {
		try {
			engine.f(encryptionAlgorithm);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The XML file to process.
	 */
	public String getInputFile() { return engine.N(); }
	public void setInputFile(String inputFile) throws BraraVikException  {
		try {
			engine.v(inputFile);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The XML to process.
	 */
	public String getInputXML() { return engine.L(); }
	public void setInputXML(String inputXML) throws BraraVikException  {
		try {
			engine.t(inputXML);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The output file.
	 */
	public String getOutputFile() { return engine.M(); }
	public void setOutputFile(String outputFile) throws BraraVikException  {
		try {
			engine.u(outputFile);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The output XML after processing.
	 */
	public String getOutputXML() { return engine.K(); }
	public void setOutputXML(String outputXML) throws BraraVikException  {
		try {
			engine.s(outputXML);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * Indicates whether or not the class should overwrite files.
	 */
	public boolean isOverwrite() { return engine.I(); }
	public void setOverwrite(boolean overwrite) throws BraraVikException  {
		try {
			engine.j(overwrite);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The certificate used for encryption.
	 */
	public Certificate getRecipientCert() {
		fc retVal = engine.g();
		return (retVal != null) ? new Certificate(retVal) : null;
	}
	
	public void setRecipientCert(Certificate cert) throws BraraVikException  {
		try {
			engine.a((cert != null) ? cert.a() : null);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * The symmetric key used to encrypt and decrypt the XML.
	 */
	public byte[] getSymmetricKey() { return engine.i(); }
	public void setSymmetricKey(byte[] symmetricKey) throws BraraVikException  {
		try {
			// The array is cloned first, so later changes to the caller's array do not alter the
			// stored key; null is passed through as is.
			engine.a((symmetricKey != null) ? (byte[]) symmetricKey.clone() : null);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	/**
	 * Whether to use Optimal Asymmetric Encryption Padding (OAEP).
	 */
	public boolean isUseOAEP() { return engine.d(); }
	public void setUseOAEP(boolean useOAEP) throws BraraVikException  {
		try {
			engine.a(useOAEP);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	


	public void setSymmetricKey(byte[] b, int off, int len)
			throws BraraVikException {
				try {
					engine.a(jz.a(b, off, len));
				} catch (kb e) {
					throw new BraraVikException(e, "XMLEncrypt");
				}
			}

	public void setSymmetricKey(String b) throws BraraVikException {
		try {
			engine.a(jz.b(b, engine.ao()));
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}
	
	//**************************************************************************
	// Properties (Those only in the Java Edition)
	//**************************************************************************

	/**
	 * The run-time license key used by the component.
	 */
	private String runtimeLicense = null;
	/**
	 * Set only after a license check returns normally, so config and every operation check at most
	 * once per instance; after a failed check, the next call checks again.
	 */
	private boolean runtimeKeyChecked = false;

	public String getRuntimeLicense() {

		// A non-empty stored key wins; otherwise the machine-key lookup result is cached in the
		// field, its exceptions are ignored, and a null result becomes "".
		if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;

		try {
			runtimeLicense =  qp.checkMachineKey(46,XMLEncrypt.class, new int[1]);
			
		} catch (Exception e) { }
		if (runtimeLicense == null) { return ""; }
		else { return runtimeLicense; }
	}
	public void setRuntimeLicense(String runtimeLicense) {

		// Null or empty input keeps the current key. "-" is first stored and then cleared, e.g.
		// setRuntimeLicense("-") leaves the field null, so the next getRuntimeLicense repeats the
		// machine-key lookup.
		if (runtimeLicense != null && runtimeLicense.length() > 0) {
			this.runtimeLicense = runtimeLicense;
		}

		if ("-".equals(runtimeLicense)) {
			this.runtimeLicense = null;
		}

	}

	/**
	 * Gets or sets a configuration setting.
	 *

	 * @returns The configuration option value, if known.
	 */
	public String config(String configurationString) throws BraraVikException {
		try {
			
			// These four names match case-insensitively and return without the runtime license
			// check; BuildInfo and MajorVersion are fixed strings.
			if ("NodeID".equalsIgnoreCase(configurationString)) {
				return qq.LIC_GETNODEID();
			} else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
				return "24.0.9249";
			} else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
				return "24";
			} else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
				return qp.getLicenseInfo(46, XMLEncrypt.class, runtimeLicense, "");
			}

			// The FIPS license check runs only when the trimmed, lower-cased string starts with
			// usefipscompliantapi and contains '=' after its first character, e.g.
			// "UseFIPSCompliantAPI=true" but not "UseFIPSCompliantAPI".
			if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
				qp.checkFIPSLicense(runtimeLicense);
			}
			
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			return engine.O(configurationString);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Decrypts the encrypted data in the input XML.
	 */
	public void decrypt() throws BraraVikException {
		try {
			
			// If the license check throws, the engine call is skipped and the flag stays false, so
			// the next operation checks again.
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			engine.p();
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * This method processes events.
	 *
	 * @throws BraraVikException [{@link BraraVikException}]
	 */
	public void doEvents() throws BraraVikException {
		try {
			
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			engine.r();
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Encrypts the input XML using the <b>EncryptingAlgorithm</b>.
	 *
	 * @throws BraraVikException [{@link BraraVikException}]
	 */
	public void encrypt() throws BraraVikException {
		try {
			
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			engine.o();
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Reset the XMLEncrypt class.
	 * 
	 * @throws BraraVikException [{@link BraraVikException}]
	 */
	public void reset() throws BraraVikException {
		try {
			
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			engine.q();
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Sets the InputStream to read input from.
	 *
	 */
	public void setInputStream(InputStream inputStream)
			throws BraraVikException {
		try {
			
			// Unlike the plain property setters, the stream setters pass the license check before
			// they reach the engine.
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			((iz) engine).a(inputStream);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Sets the OutputStream to write output to.
	 *
	 */
	public void setOutputStream(OutputStream outputStream)
			throws BraraVikException {
		try {
			
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(46, XMLEncrypt.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			
			((iz) engine).a(outputStream);
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	/**
	 * Disposes the component.
	 * 
	 */
	public void dispose() throws BraraVikException {
		try {
			// dispose can run twice, once from the caller and again from finalize, so it relies on
			// the null guard and on the engine's al.
			if (engine != null)	engine.al();
		} catch (kb e) {
			throw new BraraVikException(e, "XMLEncrypt");
		}
	}

	protected void finalize() throws Throwable {
		// super.finalize sits in finally, so it still runs when dispose throws.
		try { dispose(); } finally { super.finalize(); }
	}
	
	//**************************************************************************
	// Events
	//**************************************************************************
	
	public void fireEncryptedDataInfo(java.lang.String encryptedDataId, int scope, java.lang.String MIMEType) {
		// Each fire method does nothing without a listener. A handler exception is wrapped in a kb
		// with code -1, reported to the listener's error callback and then handed to the engine
		// through engine.a.
		if (listener != null) {
			XMLEncryptEncryptedDataInfoEvent e = new XMLEncryptEncryptedDataInfoEvent(this);
			e.encryptedDataId = encryptedDataId;
			e.scope = scope;
			e.MIMEType = MIMEType;
			try {
				listener.encryptedDataInfo(e);
			}
			catch (Throwable ex) {
				kb _ex = new kb(ex, -1,
					"An unhandled error occurred in the EncryptedDataInfo event handler: " + ex.getMessage()
				);
				XMLEncryptErrorEvent ee = new XMLEncryptErrorEvent(this);
				ee.errorCode = _ex.a();
				ee.description = _ex.getMessage();
				listener.error(ee);
				engine.a(_ex);
			}
		}
	}

	public void fireError(int errorCode, java.lang.String description) {
		if (listener != null) {
			XMLEncryptErrorEvent e = new XMLEncryptErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try {
				listener.error(e);
			}
			catch (Throwable ex) {
				// An exception from the error handler is not reported back to that same handler;
				// it only goes to the engine.
				kb _ex = new kb(ex, -1,
					"An unhandled error occurred in the Error event handler: " + ex.getMessage()
				);
				engine.a(_ex);
			}
		}
	}

	public void fireProgress(long bytesProcessed, int percentProcessed, int operation, boolean[] isEOF) {
		if (listener != null) {
			XMLEncryptProgressEvent e = new XMLEncryptProgressEvent(this);
			e.bytesProcessed = bytesProcessed;
			e.percentProcessed = percentProcessed;
			e.operation = operation;
			// isEOF is an in/out array of at least one element: the handler may change e.isEOF,
			// which is copied back even if the handler threw, e.g. {false} becomes {true} when the
			// handler sets it.
			e.isEOF = isEOF[0];
			try {
				listener.progress(e);
			}
			catch (Throwable ex) {
				kb _ex = new kb(ex, -1,
					"An unhandled error occurred in the Progress event handler: " + ex.getMessage()
				);
				XMLEncryptErrorEvent ee = new XMLEncryptErrorEvent(this);
				ee.errorCode = _ex.a();
				ee.description = _ex.getMessage();
				listener.error(ee);
				engine.a(_ex);
			}
			isEOF[0] = e.isEOF;
		}
	}

	public void fireStatus(java.lang.String message) {
		if (listener != null) {
			XMLEncryptStatusEvent e = new XMLEncryptStatusEvent(this);
			e.message = message;
			try {
				listener.status(e);
			}
			catch (Throwable ex) {
				kb _ex = new kb(ex, -1,
					"An unhandled error occurred in the Status event handler: " + ex.getMessage()
				);
				XMLEncryptErrorEvent ee = new XMLEncryptErrorEvent(this);
				ee.errorCode = _ex.a();
				ee.description = _ex.getMessage();
				listener.error(ee);
				engine.a(_ex);
			}
		}
	}

	/**
	 * Only one listener is kept: add replaces any earlier one without throwing, and remove clears
	 * it whatever argument is given. Being transient, it is not restored after deserialization.
	 */
	private transient XMLEncryptEventListener listener = null;
	public synchronized void addXMLEncryptEventListener(XMLEncryptEventListener l) throws TooManyListenersException { listener = l; }
	public synchronized void removeXMLEncryptEventListener(XMLEncryptEventListener l) { listener = null; }
}
