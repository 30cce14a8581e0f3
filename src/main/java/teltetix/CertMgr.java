/*
 * Exposes a certificate-management engine as a JavaBean. Each property getter and setter forwards
 * to a private fg instance, and each public operation first passes a one-time runtime-license
 * check before forwarding to it. Engine failures of type rl reach callers as TelteTixException
 * tagged "CertMgr". The class also implements vq, so the engine calls back into the fire* methods,
 * which turn callback arguments into event objects for at most one registered
 * CertMgrEventListener. The constructor creates the engine that every other member dereferences,
 * and dispose, also run on finalization, hands it the eF call.
 */
package teltetix;

import GarvoVia.fg;
import GarvoVia.fj;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.vq;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade over the engine object: every property and method forwards to it, and engine errors
 * of type rl are rethrown as TelteTixException tagged "CertMgr". Also acts as the engine's callback
 * sink through the vq interface.
 */
public class CertMgr implements vq, Serializable {

    private transient String text = null;

    // ==========================================================================
    // CertStoreType values
    // ==========================================================================

    public static final int cstUser = 0;
    /**
     * Store-type codes passed to setCertStoreType run consecutively from 0 to 23, with cstAuto
     * jumping to 99. CertMgrCertStoreTypePropertyEditor keeps a parallel name/value table that
     * must list the same names and numbers.
     */
    public static final int cstMachine = 1;
    public static final int cstPFXFile = 2;
    public static final int cstPFXBlob = 3;
    public static final int cstJKSFile = 4;
    public static final int cstJKSBlob = 5;
    public static final int cstPEMKeyFile = 6;
    public static final int cstPEMKeyBlob = 7;
    public static final int cstPublicKeyFile = 8;
    public static final int cstPublicKeyBlob = 9;
    public static final int cstSSHPublicKeyBlob = 10;
    public static final int cstP7BFile = 11;
    public static final int cstP7BBlob = 12;
    public static final int cstSSHPublicKeyFile = 13;
    public static final int cstPPKFile = 14;
    public static final int cstPPKBlob = 15;
    public static final int cstXMLFile = 16;
    public static final int cstXMLBlob = 17;
    public static final int cstJWKFile = 18;
    public static final int cstJWKBlob = 19;
    public static final int cstSecurityKey = 20;
    public static final int cstBCFKSFile = 21;
    public static final int cstBCFKSBlob = 22;
    public static final int cstPKCS11 = 23;
    /**
     * Because 99 sits outside the consecutive range, nothing can index a table by these codes; the
     * property editor searches its values array instead.
     */
    public static final int cstAuto = 99;

    // ==========================================================================
    // Properties
    // ==========================================================================

    public String getAbout() {
        // The About text is read from the shared AboutPropertyEditor, not from the engine.
        return AboutPropertyEditor.getAboutText();
    }

    /**
     * The argument is discarded, so About is read-only in effect. The method still has to exist:
     * CertMgrBeanInfo names setAbout in the About descriptor, and PropertyDescriptor throws
     * IntrospectionException when a named method cannot be found.
     */
    public void setAbout(String p) {
    }

    /**
     * Created once in the constructor and never reassigned. Every property and operation
     * dereferences it, so all of them assume construction got as far as creating it.
     */
    private fg engine;

    /**
     * A fresh object per instance, handed to the engine at construction; no method in this class
     * synchronizes on it.
     */
    private Object lock = null;

    public CertMgr() {
        // Delegates with a null license, so getRuntimeLicense later falls back to
        // zh.checkMachineKey.
        this(null);
    }

    public CertMgr(String javaLicense) {
        engine = null;

        try {
            license = javaLicense;
            this.lock = new Object();
            // The engine receives this object as its vq callback target along with the lock. Any
            // callback that arrives during the setup calls below finds listener still null, and
            // the fire methods drop it.
            engine = new fg(this, lock);

            // bG stays true only across the initial writes below. It is cleared after the try
            // block, including when one of those writes threw an rl that was swallowed.
            engine.bG = true;
            if (engine.s()) {
                boolean guiAvailable = Beans.isGuiAvailable();
                engine.f(guiAvailable);
            }
            // The overloads called below are the same ones the setters use. They preset the store
            // bytes as setCertStore(byte[]) does, the store password to empty, the store type to 0
            // (cstUser), the export format to "PFX" and export-private-key to true. The getters
            // report these values until they are changed.
            engine.e_("TelteTix");
            engine.bj("9249");
            engine.a((new String("MY")).getBytes());
            engine.b("");
            engine.b(0);
            engine.a("PFX");
            engine.a(true);

        } catch (rl ex) {
            // An rl thrown after the engine exists is swallowed, leaving the bean usable with
            // whatever setup steps had completed. Only a failure to create the engine itself
            // propagates to the caller.
            if (engine != null) {

            } else
                throw ex;
        }
        engine.bG = false;

    }

    // ==========================================================================
    // Public Properties
    // ==========================================================================

    public Certificate getCert() {
        // Wraps the engine's certificate in a new Certificate on every call, and returns null when
        // the engine returns null.
        fj retval = engine.i();
        return (retval != null) ? new Certificate(retval) : null;
    }

    public void setCert(Certificate p) throws TelteTixException {
        try {
            // A null argument goes to the engine as null rather than being unwrapped with p.a().
            engine.a((p != null) ? p.a() : null);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public CertExtensionList getCertExtensions() {
        // Builds a new CertExtensionList around the engine's list on every call.
        return new CertExtensionList(engine.j(), false);
    }

    public byte[] getCertStore() {
        // This getter makes no copy of its own, unlike setCertStore(byte[]), which clones its
        // input.
        return engine.f();
    }

    public void setCertStore(byte[] p) throws TelteTixException {
        try {
            // The input is cloned before it reaches the engine, so the caller can overwrite its
            // array afterwards without altering what was stored. A null input passes through as
            // null.
            engine.a((p != null) ? (byte[]) p.clone() : null);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String getCertStorePassword() {
        // Returns whatever engine.g reports; the constructor initialised it through engine.b with
        // an empty string.
        return engine.g();
    }

    public void setCertStorePassword(String p) throws TelteTixException {
        try {
            engine.b(p);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public int getCertStoreType() {
        return engine.h();
    }

    public void setCertStoreType(int p) throws TelteTixException {
        try {
            // Any int is passed to engine.b without filtering against the cst codes. If the engine
            // throws rl, the caller gets TelteTixException.
            engine.b(p);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public byte[] getExportedCert() {
        return engine.d();
    }

    public String getExportFormat() {
        return engine.b();
    }

    public void setExportFormat(String p) throws TelteTixException {
        try {
            // Uses the same engine.a(String) overload the constructor calls with "PFX".
            engine.a(p);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public boolean isExportPrivateKey() {
        return engine.c();
    }

    public void setExportPrivateKey(boolean p) throws TelteTixException {
        try {
            engine.a(p);
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void setCertStore(byte[] a, int offset, int len)
            throws TelteTixException {
        try {
            // rj.a combines the array, offset and length into the value handed to the engine. No
            // bounds check happens in this method.
            engine.a(rj.a(a, offset, len));
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void setCertStore(String a) throws TelteTixException {
        try {
            // The string is converted by rj.b using engine.A_(), so the result depends on what the
            // engine reports at the time of the call.
            engine.a(rj.b(a, engine.A_()));
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    // ==========================================================================
    // Runtime license management properties/methods
    // ==========================================================================

    private String license = null;
    /**
     * Set once zh.checkRuntimeKey returns without throwing. Each operation tests it first, so
     * after the first success the check never runs again for this instance, even if the license is
     * changed later.
     */
    private boolean licenseChecked = false;

    public String getRuntimeLicense() {
        if ((license != null) && (license.length() > 0)) {
            // a license key is already set
            return (license);
        }
        try {
            // With no key set, asks zh.checkMachineKey and keeps its result in license, where
            // later calls and the runtime-key check will use it. Any exception is ignored and
            // leaves license as it was.
            license = zh.checkMachineKey(57, CertMgr.class,
                    new int[1]);
        } catch (Exception ex) {

        }
        // Never returns null: a missing key becomes the empty string.
        return ((license == null) ? ("") : (license));
    }

    public void setRuntimeLicense(String key) {
        // set the license if key is non-empty, otherwise ignore; "-" clears it

        if ((key != null) && (key.length() > 0))
            license = key;
        // A "-" argument is first stored by the branch above and then replaced with null here, so
        // setRuntimeLicense("-") leaves license null. A null or empty argument leaves license
        // unchanged.
        if ("-".equals(
                key))
            license = null;
    }

    // ==========================================================================
    // Public Methods
    // ==========================================================================

    public void checkCRL() throws TelteTixException {
        // Every public operation below follows this pattern: run the runtime-key gate until it
        // passes once, then call the engine and rethrow rl as TelteTixException. If the key check
        // throws, licenseChecked stays false and the engine is not called, so the next operation
        // checks again.
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.x();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void checkOCSP() throws TelteTixException {
        try {
            // The licenseChecked flag is shared with every other operation, so a pass in any of
            // them skips the check here.
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.y();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String config(String configurationString) throws TelteTixException {
        try {

            // Four keys are answered locally before the license gate, matched case-insensitively:
            // NodeID, BuildInfo, MajorVersion and LicenseInfo. For example, "buildinfo" returns
            // "24.0.9249" even when no runtime key has ever been checked.
            if ("NodeID".equalsIgnoreCase(configurationString))
                return zi.LIC_GETNODEID();

            if (("BuildInfo").equalsIgnoreCase(configurationString))
                return "24.0.9249";

            if (("MajorVersion").equalsIgnoreCase(configurationString))
                return "24";

            if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
                return zh.getLicenseInfo(57, CertMgr.class,
                        license, "");
            }

            // "UseFIPSCompliantAPI=true" matches after trimming and lowercasing, and because its
            // '=' is past index 0 it also requires zh.checkFIPSLicense. A bare
            // "UseFIPSCompliantAPI" with no '=' skips that check and goes on to the engine.
            if ((configurationString != null)
                    && (configurationString.trim().toLowerCase().startsWith("usefipscompliantapi"))) {
                if (configurationString.indexOf('=') > 0)
                    zh.checkFIPSLicense(license);
            }

            // Every other string reaches the engine only after the runtime-key gate. A null
            // argument fails each equalsIgnoreCase test and the null guard above, so it is passed
            // to engine.bl unchanged.
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class, license);
                licenseChecked = true;
            }
            return engine.bl(configurationString);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void createCertificate(String subjectDN, int keyLength) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // subjectDN and keyLength reach the engine unchanged; no range check on keyLength is
            // made here.
            engine.a(subjectDN, keyLength);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void createKey(String keyContainer) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.g(keyContainer);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void deleteCertificate() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.w();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void deleteKey(String keyContainer) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // Both createKey and deleteKey pass keyContainer through as given, including null.
            engine.h(keyContainer);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void exportCertificate(String password, String filePath) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // The password and path go to the engine as given. Neither is related here to the
            // certStorePassword property.
            engine.b(password, filePath);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String generateCSR(String subjectDN, String keyContainer) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.a(subjectDN, keyContainer);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void importCertificate(String password, String certBase64, String keyContainer) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // All three strings go to the engine unchanged; certBase64 is not decoded or checked
            // in this method.
            engine.a(password, certBase64, keyContainer);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void importSignedCSR(byte[] certBlob, String csp) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.b(certBlob, csp);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void issueCertificate(String csr, int expires) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // Takes the request as a String and returns nothing, whereas signCSR takes it as bytes
            // and returns the engine's string result.
            engine.b(csr, expires);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String listCertificateStores() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // Each list method returns the engine's string result directly, after the same license
            // gate.
            return engine.p();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String listKeys() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.v();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String listMachineStores() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.q();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String listStoreCertificates() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.r();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void readCertificate(String fileName) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.i(fileName);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String readCSR(String fileName) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.f(fileName);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void reset() throws TelteTixException {
        try {
            // Even reset passes through the license gate, so it can throw from zh.checkRuntimeKey
            // before the engine is touched.
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.u();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void saveCertificate(String fileName) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            engine.j(fileName);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String showCertificateChain() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            return engine.t();

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public String signCSR(byte[] csr, int expires) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(57, CertMgr.class,
                        license);
                licenseChecked = true;
            }
            // The csr array is handed to the engine without the cloning that setCertStore(byte[])
            // applies.
            return engine.a(csr, expires);

        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    public void dispose() throws TelteTixException {
        try {
            // Unlike the operations above, dispose skips the license gate. The null check matters
            // because engine is null when the fg constructor threw, and finalize can still run on
            // such a partly built instance. dispose does not clear engine, so an explicit dispose
            // followed by finalization calls eF twice.
            if (engine != null)
                engine.eF();
        } catch (rl ex) {
            throw new TelteTixException(ex, "CertMgr");
        }
    }

    // =========================================================================
    // Internal methods
    // =========================================================================

    @Override
    protected void finalize() throws Throwable {
        try {
            // dispose runs first and super.finalize runs in the finally block, so the superclass
            // step still happens when dispose throws TelteTixException.
            dispose();
        } finally {
            super.finalize();
        }
    }

    // ==========================================================================
    // Callback Handlers
    // ==========================================================================

    @Override
    public void fireCertChain(
            byte[] certEncodedB,
            String certSubject,
            String certIssuer,
            String certSerialNumber,
            int trustStatus,
            int trustInfo
    ) {
        // Callbacks are dropped when no listener is registered. Otherwise the arguments are copied
        // into a new event and delivered synchronously on whatever thread invoked this callback.
        if (listener != null) {
            CertMgrCertChainEvent e = new CertMgrCertChainEvent(this);
            {
                // certEncodedB is assigned by reference, so the listener sees the same array
                // object the engine passed in.
                e.certEncoded = certEncodedB;
                e.certSubject = certSubject;
                e.certIssuer = certIssuer;
                e.certSerialNumber = certSerialNumber;
                e.trustStatus = trustStatus;
                e.trustInfo = trustInfo;
            }
            try {
                listener.certChain(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the CertChain event handler: " + t.getMessage());
                CertMgrErrorEvent errEvent = new CertMgrErrorEvent(this);
                errEvent.errorCode = (int) ex.a();
                errEvent.description = ex.getMessage();
                listener.error(errEvent);
                engine.a(ex);
            }
        }
    }

    /**
     * Same delivery and error handling as fireCertChain, with hasPrivateKey taken from
     * bPrivateKey.
     */
    @Override
    public void fireCertList(
            byte[] certEncodedB,
            String certSubject,
            String certIssuer,
            String certSerialNumber,
            boolean bPrivateKey
    ) {
        if (listener != null) {
            CertMgrCertListEvent e = new CertMgrCertListEvent(this);
            {
                e.certEncoded = certEncodedB;
                e.certSubject = certSubject;
                e.certIssuer = certIssuer;
                e.certSerialNumber = certSerialNumber;
                e.hasPrivateKey = bPrivateKey;
            }
            try {
                listener.certList(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the CertList event handler: " + t.getMessage());
                CertMgrErrorEvent errEvent = new CertMgrErrorEvent(this);
                errEvent.errorCode = (int) ex.a();
                errEvent.description = ex.getMessage();
                listener.error(errEvent);
                engine.a(ex);
            }
        }
    }

    /**
     * A failing error handler is not called a second time, since it is the handler that failed;
     * the wrapped rl goes only to engine.a.
     */
    public void fireError(int errorCode, String description) {
        if (listener != null) {
            CertMgrErrorEvent e = new CertMgrErrorEvent(this);
            {
                e.errorCode = errorCode;
                e.description = description;
            }
            try {
                listener.error(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
                engine.a(ex);
            }
        }
    }

    /**
     * Same pattern as fireCertChain, carrying key container, type, algorithm id and length.
     */
    public void fireKeyList(String keyContainer, int keyType, String algId, int keyLen) {
        if (listener != null) {
            CertMgrKeyListEvent e = new CertMgrKeyListEvent(this);
            {
                e.keyContainer = keyContainer;
                e.keyType = keyType;
                e.algId = algId;
                e.keyLen = keyLen;
            }
            try {
                listener.keyList(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the KeyList event handler: " + t.getMessage());
                CertMgrErrorEvent errEvent = new CertMgrErrorEvent(this);
                errEvent.errorCode = (int) ex.a();
                errEvent.description = ex.getMessage();
                listener.error(errEvent);
                engine.a(ex);
            }
        }
    }

    /**
     * Same pattern, carrying log level, message and log type.
     */
    @Override
    public void fireLog(int logLevel, String message, String logType) {
        if (listener != null) {
            CertMgrLogEvent e = new CertMgrLogEvent(this);
            {
                e.logLevel = logLevel;
                e.message = message;
                e.logType = logType;
            }
            try {
                listener.log(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
                CertMgrErrorEvent errEvent = new CertMgrErrorEvent(this);
                errEvent.errorCode = (int) ex.a();
                errEvent.description = ex.getMessage();
                listener.error(errEvent);
                engine.a(ex);
            }
        }
    }

    /**
     * Same pattern, carrying only the store name.
     */
    public void fireStoreList(String certStore) {
        if (listener != null) {
            CertMgrStoreListEvent e = new CertMgrStoreListEvent(this);
            {
                e.certStore = certStore;
            }
            try {
                listener.storeList(e);
            } catch (Throwable t) {
                rl ex = new rl(t,
                        (int) -1, "An unhandled error occurred in the StoreList event handler: " + t.getMessage());
                CertMgrErrorEvent errEvent = new CertMgrErrorEvent(this);
                errEvent.errorCode = (int) ex.a();
                errEvent.description = ex.getMessage();
                listener.error(errEvent);
                engine.a(ex);
            }
        }
    }

    /**
     * A single listener slot. It is transient, so it is not serialized and is null after
     * deserialization.
     */
    private transient CertMgrEventListener listener = null;

    public synchronized void addCertMgrEventListener(
            CertMgrEventListener l)

            throws TooManyListenersException {
        // Replaces any listener already registered. The signature declares
        // TooManyListenersException, but this code never throws it.
        listener = l;
    }

    public synchronized void removeCertMgrEventListener(
            CertMgrEventListener l) {
        // Clears the slot whatever argument is passed, including a listener that was never added.
        listener = null;
    }
}
