/*
 * Exposes a single engine object as a JavaBean. Each property getter and setter forwards to an
 * engine call, and every kb thrown by the engine is rethrown as BraraVikException tagged "CMS".
 * The constructor loads default settings before the bean is handed out. Operation methods such as
 * sign, encrypt and verifySignature first run a one-time runtime key check, recorded in
 * runtimeKeyChecked, and then make one engine call. Callbacks come back through the fire methods,
 * which build event objects and pass them to the one registered CMSEventListener.
 */
package braravik;

import ZalvaRo.ex;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.oa;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean-style wrapper that keeps its settings in a single engine object and turns engine errors
 * into BraraVikException tagged "CMS".
 */
public class CMS implements oa, Serializable {
	public String getAbout() { return AboutPropertyEditor.getAboutText(); }
	/**
	 * Ignores its argument; CMSBeanInfo still names this method as the writer of the About
	 * property.
	 */
	public void setAbout(String about) { }

	//Constructors
	public CMS() {
		// Delegates with a null license, so getRuntimeLicense looks one up through
		// qp.checkMachineKey when first asked.
		this(null);
	}
	
	public CMS(String runtimeLicense) {
		this.runtimeLicense = runtimeLicense;
		try {
			// The lock and engine are built before any setting call, so the catch below can tell a
			// failed engine creation apart from a failing default.
			lock = new Object();
			engine = new ex(this, lock);
			// Z stays true while the defaults load and is cleared after the try, even when a
			// default call failed.
			engine.Z = true;
			// The engine is given Beans.isGuiAvailable() only when engine.c_() returns true.
			if (engine.c_()) {
				engine.f(Beans.isGuiAvailable());
			}
			engine.M("BraraVik");
			engine.a("9249");
			// From here on the calls use the same engine methods as the public setters. The
			// defaults are detached signature off, empty detached data, compression off, 3DES,
			// includeCertificates 1 (icsSignerCerts), empty input file and message, PEM output,
			// SHA256, and OAEP and PSS off.
			engine.a(false);
			engine.b(new byte[]{});
			engine.d(false);
			engine.b("3DES");
			engine.a(1);
			engine.h("");
			engine.c(new byte[]{});
			engine.i("");
			engine.g("PEM");
			engine.c("SHA256");
			engine.c(false);
			engine.b(false);
		} catch (kb err) {
			// A kb is rethrown only when no engine exists; it must be unchecked, since the
			// constructor declares no throws. Once the engine exists, a failing default is dropped
			// and the defaults after it are not applied.
			if (this.engine == null) {
				throw err;
			}
		}
		
		this.engine.Z = false;
	}
	

	
	
	/**
	 * Every property getter reads its value straight from this object.
	 */
	private ex engine = null;
	/**
	 * Created in the constructor and passed to the engine; no other method here uses it.
	 */
	private Object lock = null;
	
	//Engine Methods
	public CertificateList getCertificates(){
		// Wraps engine.n() in a new CertificateList on every call; getRecipientCerts and
		// getSignerCerts follow the same pattern.
		return (new CertificateList(engine.n(), false));
	}
	
	public boolean isDetachedSignature() {
		return engine.j();
	}
	
	public void setDetachedSignature(boolean canSign) throws BraraVikException {
		try {
			engine.a(canSign);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public byte[] getDetachedSignatureData() {
		// Hands back the engine's array; this method makes no copy.
		return engine.k();
	}
	
	public void setDetachedSignatureData(byte[] detachedSignatureData) throws BraraVikException {
		try {
			// A non-null array is cloned, so later writes to the caller's array do not change what
			// the engine received; null is passed on as null.
			engine.b(((byte[])(detachedSignatureData == null ? null : detachedSignatureData.clone())));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public boolean isEnableCompression() {
		return engine.w();
	}
	
	public void setEnableCompression(boolean enableCompression) throws BraraVikException {
		try {
			engine.d(enableCompression);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public String getEncryptionAlgorithm() {
		return engine.m();
	}
	
	public void setEncryptionAlgorithm(String encryptionAlgorithm) throws BraraVikException {
		try {
			engine.b(encryptionAlgorithm);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public int getIncludeCertificates() {
		return engine.x();
	}
	
	public void setIncludeCertificates(int includeCertificates) throws BraraVikException {
		try {
			// Expected values are the icsNone, icsSignerCerts and icsSignerCertsAndChain constants
			// (0 to 2); no range check is done here.
			engine.a(includeCertificates);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public String getInputFile() {
		return engine.B();
	}
	
	public void setInputFile(String inputFile) throws BraraVikException {
		try {
			engine.h(inputFile);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public byte[] getInputMessage() {
		return engine.C();
	}
	
	public void setInputMessage(byte[] inputMessage) throws BraraVikException {
		try {
			engine.c(((byte[])(inputMessage == null ? null : inputMessage.clone())));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public String getOutputFile() {
		return engine.D();
	}
	
	public void setOutputFile(String outputFile) throws BraraVikException {
		try {
			engine.i(outputFile);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public String getOutputFormat() {
		return engine.y();
	}
	
	public void setOutputFormat(String outputFormat) throws BraraVikException {
		try {
			engine.g(outputFormat);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public byte[] getOutputMessage() {
		return engine.E();
	}
	
	public CertificateList getRecipientCerts(){
		return (new CertificateList(engine.o(), false));
	}
	
	public String getSignatureHashAlgorithm() {
		return engine.q();
	}
	
	public void setSignatureHashAlgorithm(String signatureHashAlgorithm) throws BraraVikException {
		try {
			engine.c(signatureHashAlgorithm);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public CertificateList getSignerCerts(){
		return (new CertificateList(engine.p(), false));
	}
	
	public boolean isUseOAEP() {
		return engine.s();
	}
	
	public void setUseOAEP(boolean useOAEP) throws BraraVikException {
		try {
			engine.c(useOAEP);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public boolean isUsePSS() {
		return engine.r();
	}
	
	public void setUsePSS(boolean usePSS) throws BraraVikException {
		try {
			engine.b(usePSS);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	
	public void setDetachedSignatureData(byte[] detachedSigRef, int detachedSigOff, int detachedSigLen) throws BraraVikException {
		try {
			// The array, offset and length go through jz.a, and the result reaches the same engine
			// setter as the single-array overload.
			engine.b((byte[])jz.a(detachedSigRef, detachedSigOff, detachedSigLen));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	public void setDetachedSignatureData(String detachedSigRef) throws BraraVikException {
		try {
			// The string goes through jz.b together with engine.ao() before reaching the same
			// engine setter.
			engine.b((byte[])jz.b(detachedSigRef, engine.ao()));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	/**
	 * The two overloads below mirror the detached signature ones above but feed the input message
	 * setter.
	 */
	public void setInputMessage(byte[] inRef, int inOff, int inLen) throws BraraVikException {
		try {
			engine.c((byte[])jz.a(inRef, inOff, inLen));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	public void setInputMessage(String inRef) throws BraraVikException {
		try {
			engine.c((byte[])jz.b(inRef, engine.ao()));
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	/**
	 * Null until set by the constructor, setRuntimeLicense or the lookup in getRuntimeLicense; it
	 * is passed to every qp license check.
	 */
	private String runtimeLicense = null;
	
	public String getRuntimeLicense() {
		// A non-empty stored license is returned as is. Otherwise qp.checkMachineKey is asked and
		// its result is stored, so an empty or null result triggers a fresh lookup on each call.
		if (runtimeLicense != null && runtimeLicense.length() > 0)
			return runtimeLicense;
		
		try {
			int[] checkResult = new int[1];
			runtimeLicense = qp.checkMachineKey(87, CMS.class, checkResult);
		} catch (Exception e) {}

		// Lookup exceptions are swallowed, so callers get an empty string instead of null or an
		// exception.
		return (runtimeLicense == null ? "" : runtimeLicense);
	}
	
	public void setRuntimeLicense(String value) {
		// Null and empty values are ignored and keep the current license, so an empty string
		// cannot clear it.
		if (value != null && value.length() > 0)
			runtimeLicense = value;
		
		// "-" clears the stored license
		if ("-".equals(value)) {
			runtimeLicense = null;
		}
	}
	
	/**
	 * Set only after checkRuntimeKey returns without throwing, so a failed check is tried again on
	 * the next call. It is never reset, so a license set afterwards is not checked again by the
	 * operation methods.
	 */
	private boolean runtimeKeyChecked = false;
	
	//Base Methods (BEGIN)
	
	public void addCertificate(int direction, String certEncodedB64, String pfxPassword, String pfxSubject) throws BraraVikException {
		try {
			// The first passing check covers every later operation on this instance; a kb thrown
			// by the check is wrapped just like an engine error.
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.a(direction, certEncodedB64, pfxPassword, pfxSubject);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void addRecipientCert(byte[] certificate) throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.a(certificate);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public String config(String configurationString) throws BraraVikException {
		try {
			// These four keys are matched case-insensitively and answered without the runtime key
			// check; a null string matches none of them and goes on to engine.O.
			if ("NodeID".equalsIgnoreCase(configurationString))
				return qq.LIC_GETNODEID();
			else if ("BuildInfo".equalsIgnoreCase(configurationString))
				return "24.0.9249";
			else if ("MajorVersion".equalsIgnoreCase(configurationString))
				return "24";
			else if ("LicenseInfo".equalsIgnoreCase(configurationString))
				return qp.getLicenseInfo(87, CMS.class, runtimeLicense, "");

			// "UseFIPSCompliantAPI=true" trims and lowercases to a match, with '=' at index 19, so
			// the FIPS license is checked. A bare "UseFIPSCompliantAPI" query has no '=' and skips
			// that check.
			if (configurationString!=null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
				qp.checkFIPSLicense(runtimeLicense);

			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			// Any other string reaches the engine after the one-time key check, and the engine's
			// reply is returned directly.
			return engine.O(configurationString);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void decrypt() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.d();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void decryptAndVerifySignature() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.e();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void encrypt() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.a();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void getRecipientInfo() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.h();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void getSignerCertInfo() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.i();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	/**
	 * Reset also needs the runtime key check to pass, so it fails on an instance whose check has
	 * never succeeded.
	 */
	public void reset() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.g();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	/**
	 * The stream goes to the engine as given; this class neither wraps nor closes it.
	 */
	public void setInputStream(InputStream x) throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.a(x);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void setOutputStream(OutputStream x) throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.a(x);
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void sign() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.b();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void signAndEncrypt() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.c();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	public void verifySignature() throws BraraVikException {
		try {
			if (!runtimeKeyChecked) {
				qp.checkRuntimeKey(87, CMS.class, runtimeLicense);
				runtimeKeyChecked = true;
			}
			engine.f();
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	

	public void dispose() throws BraraVikException {
		try {
			// The null guard covers an instance whose constructor threw before the engine existed,
			// which finalize can still reach.
			if (engine != null) {
				engine.al();
			}
		} catch (kb err) {
			throw new BraraVikException(err, "CMS");
		}
	}
	
	protected void finalize() throws Throwable {
		try {
			// super.finalize runs even when dispose throws.
			dispose();
		} finally {
			super.finalize();
		}
	}
	//Base Methods (END)
	
	//Events and registration management
	public void fireError(int errorCode, String description) {
		// Does nothing without a listener. A Throwable from the error handler is not sent back to
		// that handler; it is wrapped with code -1 and passed to engine.a.
		if (this.listener != null) {
			CMSErrorEvent e = new CMSErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try {
				this.listener.error(e);
			} catch (Throwable t) {
				kb err = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
				this.engine.a(err);
			}
		}
	}
	public void fireLog(int logLevel, String message, String logType) {
		if (this.listener != null) {
			CMSLogEvent e = new CMSLogEvent(this);
			e.logLevel = logLevel;
			e.message = message;
			e.logType = logType;
			try {
				this.listener.log(e);
			} catch (Throwable t) {
				// A failing log handler is reported twice: first as an error event to the same
				// listener, then to engine.a. If the error handler throws here, the exception
				// leaves fireLog and engine.a is skipped.
				kb err = new kb(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
				CMSErrorEvent err_event = new CMSErrorEvent(this);
				err_event.errorCode = err.a();
				err_event.description = err.getMessage();
				this.listener.error(err_event);
				this.engine.a(err);
			}
		}
	}
	public void fireRecipientInfo(String issuer, String serialNumber, String subjectKeyIdentifier, String encryptionAlgorithm) {
		if (this.listener != null) {
			CMSRecipientInfoEvent e = new CMSRecipientInfoEvent(this);
			e.issuer = issuer;
			e.serialNumber = serialNumber;
			e.subjectKeyIdentifier = subjectKeyIdentifier;
			e.encryptionAlgorithm = encryptionAlgorithm;
			try {
				this.listener.recipientInfo(e);
			} catch (Throwable t) {
				// Handler failures follow the same two steps as in fireLog.
				kb err = new kb(t, -1, "An unhandled error occurred in the RecipientInfo event handler: " + t.getMessage());
				CMSErrorEvent err_event = new CMSErrorEvent(this);
				err_event.errorCode = err.a();
				err_event.description = err.getMessage();
				this.listener.error(err_event);
				this.engine.a(err);
			}
		}
	}
	public void fireSignerCertInfo(String issuer, String serialNumber, String subjectKeyIdentifier, byte[] certEncoded) {
		if (this.listener != null) {
			CMSSignerCertInfoEvent e = new CMSSignerCertInfoEvent(this);
			e.issuer = issuer;
			e.serialNumber = serialNumber;
			e.subjectKeyIdentifier = subjectKeyIdentifier;
			// The event holds the same array object that was passed in, not a copy.
			e.certEncoded = certEncoded;
			try {
				this.listener.signerCertInfo(e);
			} catch (Throwable t) {
				kb err = new kb(t, -1, "An unhandled error occurred in the SignerCertInfo event handler: " + t.getMessage());
				CMSErrorEvent err_event = new CMSErrorEvent(this);
				err_event.errorCode = err.a();
				err_event.description = err.getMessage();
				this.listener.error(err_event);
				this.engine.a(err);
			}
		}
	}
	
	
	/**
	 * Single slot, and transient, so a deserialized bean starts with no listener.
	 */
	private transient CMSEventListener listener = null;
	public synchronized void addCMSEventListener(CMSEventListener l) throws TooManyListenersException {
		// Replaces any earlier listener; TooManyListenersException is declared but never thrown
		// here.
		this.listener = l;
	}
	
	public synchronized void removeCMSEventListener(CMSEventListener l) {
		// Clears the slot whatever listener is passed, even one that was never added.
		this.listener = null;
	}
	
	private transient String cachedText = null;
	
    /**
     * includeCertificates values, matching the tags in CMSIncludeCertificatesPropertyEditor.
     */
    public static final int icsNone = 0;
    public static final int icsSignerCerts = 1;
    public static final int icsSignerCertsAndChain = 2;
}
