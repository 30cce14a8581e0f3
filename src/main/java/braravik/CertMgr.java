package braravik;

import ZalvaRo.ez;
import ZalvaRo.fc;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.nx;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
  Manages and performs cryptographic operations with certificates and keys.
*/
public class CertMgr implements nx, Serializable
{
  
  private transient String lastValue = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String value) {
  }


  /**
    Current User Personal Certificate Store
  */
  public static final int cstUser = 0;

  /**
    Machine Personal Certificate Store
  */
  public static final int cstMachine = 1;

  /**
    Contents of the CertStore property should point to a PFX file containing a certificate (including a private key).
  */
  public static final int cstPFXFile = 2;

  /**
    CertStore contains a PFX string.
  */
  public static final int cstPFXBlob = 3;

  /**
    Contents of the CertStore property should point to a JKS file containing a certificate (including a private key).
  */
  public static final int cstJKSFile = 4;

  /**
    CertStore contains a JKS string.
  */
  public static final int cstJKSBlob = 5;

  /**
    CertStore will point to a PEM key file.
  */
  public static final int cstPEMKeyFile = 6;

  /**
    CertStore contains a PEM string.
  */
  public static final int cstPEMKeyBlob = 7;

  /**
    CertStore should point to a Public Key file.
  */
  public static final int cstPublicKeyFile = 8;

  /**
    CertStore contains a binary string for a Public Key.
  */
  public static final int cstPublicKeyBlob = 9;

  /**
    CertStore contains an SSH Public Key string.
  */
  public static final int cstSSHPublicKeyBlob = 10;

  /**
    CertStore should point to a file in PKCS7 format.
  */
  public static final int cstP7BFile = 11;

  /**
    CertStore contains a PKCS7 blob.
  */
  public static final int cstP7BBlob = 12;

  /**
    CertStore should point to a Public Key file in SSH format.
  */
  public static final int cstSSHPublicKeyFile = 13;

  /**
    CertStore will point to a PPK key file.
  */
  public static final int cstPPKFile = 14;

  /**
    CertStore contains a PPK key string.
  */
  public static final int cstPPKBlob = 15;

  /**
    Contents of the CertStore property should point to an XML file containing public key data.
  */
  public static final int cstXMLFile = 16;

  /**
    CertStore contains a string with public key data in XML format.
  */
  public static final int cstXMLBlob = 17;

  /**
    Contents of the CertStore property should point to a file containing a public key in JWK format.
  */
  public static final int cstJWKFile = 18;

  /**
    CertStore contains a string with public key data in JWK format.
  */
  public static final int cstJWKBlob = 19;

  public static final int cstSecurityKey = 20;

  /**
    Contents of the CertStore property should point to a BCFKS file containing a certificate (including a private key).
  */
  public static final int cstBCFKSFile = 21;

  /**
    CertStore contains a BCFKS string.
  */
  public static final int cstBCFKSBlob = 22;

  /**
    CertStore is the configuration used to access the PKCS11 token.
  */
  public static final int cstPKCS11 = 23;

  public static final int cstAuto = 99;

  private ez engine = null;
  private Object lock = null;
  transient private CertMgrEventListener eventListener = null;
  private String runtimeLicense = null;
  private boolean runtimeChecked = false;

  /**
    Create a new CertMgr instance.
  */
  public CertMgr() {
    this(null);
  }
  
  /**
    Create a new CertMgr instance, using the provided run time license key.
  */
  public CertMgr(String runtimeKey) {
    this.runtimeLicense = runtimeKey;
    try {
      lock = new Object();
      // engine.Z stays true only while the defaults below are applied, and it is cleared on every
      // path out of the constructor.
      engine = new ez(this, lock);
      engine.Z = true;
      if (engine.c_()) {
        // The GUI flag is only passed on when engine.c_() allows it.
        engine.f(Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      // These are the initial values: store "MY", empty password, store type 0 (cstUser), export
      // format "PFX" and private key export on.
      engine.a("MY".getBytes());
      engine.c("");
      engine.b(0);
      engine.b("PFX");
      engine.a(true);
    }catch (kb e) {
      if (engine == null) {
        // A kb thrown after the engine exists is swallowed, so the object is still built with
        // whatever defaults were applied before the failure.
        throw e;
      }
    }
    engine.Z = false;
  }

  /**
    This is the currently selected certificate.
  */
  public Certificate getCert() {
    fc value = engine.i();
    // This is null when the engine has no selected certificate. Otherwise a new wrapper is made on
    // each call.
    return (value != null) ? new Certificate(value) : null;
  }

  public void setCert(Certificate value) throws BraraVikException {
    try {
      // Passing null clears the selected certificate.
      engine.a((value != null) ? value.a() : null);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    This is a list of extensions used by the currently selected certificate.
  */
  public CertExtensionList getCertExtensions() {
    // Each call returns a new writable list over the engine's extension list.
    return new CertExtensionList(engine.j(), false);
  }

  /**
    This is the certificate store to search for certificates.
  */
  public byte[] getCertStore() {
    return engine.f();
  }

  public void setCertStore(byte[] value) throws BraraVikException {
    try {
      // The array is cloned, so later changes by the caller do not change the store. Null is
      // passed on as null.
      engine.a((value != null) ? (byte[])value.clone() : null);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    This is the password for the certificate store (if any).
  */
  public String getCertStorePassword() {
    return engine.g();
  }

  public void setCertStorePassword(String value) throws BraraVikException {
    try {
      engine.c(value);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    This is the type of certificate store for CertStore .
  */
  public int getCertStoreType() {
    return engine.h();
  }

  public void setCertStoreType(int value) throws BraraVikException {
    try {
      engine.b(value);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    This is the exported certificate string.
  */
  public byte[] getExportedCert() {
    return engine.d();
  }

  /**
    This is the format to which the certificate is exported.
  */
  public String getExportFormat() {
    return engine.b();
  }

  public void setExportFormat(String value) throws BraraVikException {
    try {
      engine.b(value);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    This controls whether to export the private key.
  */
  public boolean isExportPrivateKey() {
    return engine.c();
  }

  public void setExportPrivateKey(boolean value) throws BraraVikException {
    try {
      engine.a(value);
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Sets the certificate store from a portion of the given byte array.
  */
  public void setCertStore(byte[] value, int offset, int length) throws BraraVikException {
    try {
      // Only the length bytes starting at offset are used as the store.
      engine.a(jz.a(value, offset, length));
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Sets the certificate store from a string, converted to bytes by the engine.
  */
  public void setCertStore(String value) throws BraraVikException {
    try {
      // The string is turned into bytes using the encoding the engine reports through ao().
      engine.a(jz.b(value, engine.ao()));
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  public String getRuntimeLicense() {
    // A non-empty stored key always wins. Otherwise a machine key lookup is tried, and any failure
    // in it is ignored.
    if( runtimeLicense != null &&
        runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      this.runtimeLicense = qp.checkMachineKey(57, CertMgr.class, new int[1]);
    } catch (Exception e) {
    }
    // The result is never null: an empty string is returned when no key is found.
    return (this.runtimeLicense == null) ? "" : this.runtimeLicense;
  }

  public void setRuntimeLicense(String runtimeLicense) {
    // A null or empty value leaves the current key unchanged.
    if( runtimeLicense != null &&
        runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }
    // A value of "-" clears the key, so the next getRuntimeLicense runs the machine lookup again.
    if("-".equals(runtimeLicense)){
      this.runtimeLicense = null;
    }
  }

  /**
    Checks the revocation status of the certificate using CRL.
  */
  public void checkCRL() throws BraraVikException {
    try {
      // The runtime check runs at most once per instance after it succeeds. If it throws,
      // runtimeChecked stays false and the next call checks again.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.x();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Checks the revocation status of the certificate using OCSP.
  */
  public void checkOCSP() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.y();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Sets or retrieves a configuration setting.
  */
  public String config(String configurationString) throws BraraVikException {
    try {
      // These four keys are answered before the runtime check, so they work even when that check
      // would fail.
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
        return qp.getLicenseInfo(57, CertMgr.class, runtimeLicense, "");
      }
      // Setting usefipscompliantapi requires the FIPS license check first. It only applies when an
      // '=' appears after the first character, meaning a set rather than a read.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
        qp.checkFIPSLicense(runtimeLicense);
      }
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      // All other settings go to the engine only after the runtime check has passed.
      return engine.O(configurationString);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Generates a self-signed certificate.
  */
  public void createCertificate(String subject, int keyLength) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Like every operation below, this runs the one-time runtime check first and wraps any kb in
      // BraraVikException.
      engine.a(subject, keyLength);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Creates a new key.
  */
  public void createKey(String keyType) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.h(keyType);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Deletes the current certificate from the certificate store.
  */
  public void deleteCertificate() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.w();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Deletes a key.
  */
  public void deleteKey(String keyType) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.i(keyType);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Exports the current certificate.
  */
  public void exportCertificate(String outFormat, String outFile) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.b(outFormat, outFile);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Generates a Certificate Signing Request (CSR).
  */
  public String generateCSR(String format, String subject) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.a(format, subject);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Imports a certificate.
  */
  public void importCertificate(String certificate, String certificateType, String password) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.a(certificate, certificateType, password);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Imports a signed certificate in response to a CSR.
  */
  public void importSignedCSR(byte[] signedCSR, String associatedKeyContainer) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.b(signedCSR, associatedKeyContainer);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Issues a certificate.
  */
  public void issueCertificate(String signedCertKeyType, int protocol) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.b(signedCertKeyType, protocol);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Retrieves a list of the certificate stores.
  */
  public String listCertificateStores() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.q();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Lists the keys in the key container.
  */
  public String listKeys() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.v();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Retrieves a list of the machine stores on the system.
  */
  public String listMachineStores() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.r();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Lists the certificates in the currently selected certificate store.
  */
  public String listStoreCertificates() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.s();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Loads the certificate from the given file.
  */
  public void readCertificate(String certificateFile) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.j(certificateFile);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Reads a CSR from a file.
  */
  public String readCSR(String csrFile) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.g(csrFile);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Resets the component's properties.
  */
  public void reset() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.u();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Saves the current certificate to a file.
  */
  public void saveCertificate(String certificateFile) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      engine.k(certificateFile);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Retrieves the certificate chain for the currently selected certificate.
  */
  public String showCertificateChain() throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.t();
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Signs a CSR.
  */
  public String signCSR(byte[] csr, int format) throws BraraVikException {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(57, CertMgr.class, runtimeLicense);
        runtimeChecked = true;
      }
      return engine.a(csr, format);
    } catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  /**
    Releases all resources associated with the component.
  */
  public void dispose() throws BraraVikException {
    try {
      // This is null-safe, so it can also run from finalize on a half-built object.
      if (engine != null) {
        engine.al();
      }
    }catch (kb e) {
      throw new BraraVikException(e, "CertMgr");
    }
  }

  protected void finalize() throws java.lang.Throwable
  {
    try {
      // super.finalize runs even if dispose throws.
      dispose();
    }
    finally {
      super.finalize();
    }
  }

  public void fireCertChain(byte[] certEncoded, String certSubject, String certIssuer, String certSerialNumber, int trustStatus, int trustInfo) {
    // Events are built only when a listener is set, so with no listener the call does nothing.
    if (eventListener != null) {
      CertMgrCertChainEvent e = new CertMgrCertChainEvent(this);
      e. certEncoded = certEncoded;
      e. certSubject = certSubject;
      e. certIssuer = certIssuer;
      e. certSerialNumber = certSerialNumber;
      e. trustStatus = trustStatus;
      e. trustInfo = trustInfo;
      try {
        eventListener.certChain(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the CertChain event handler: " + ex.getMessage());
        CertMgrErrorEvent ee = new CertMgrErrorEvent(this);
        ee.errorCode = le.a();
        ee.description = le.getMessage();
        eventListener.error(ee);
        engine.a(le);
      }
    }
  }

  public void fireCertList(byte[] certEncoded, String certSubject, String certIssuer, String certSerialNumber, boolean hasPrivateKey) {
    if (eventListener != null) {
      CertMgrCertListEvent e = new CertMgrCertListEvent(this);
      e. certEncoded = certEncoded;
      e. certSubject = certSubject;
      e. certIssuer = certIssuer;
      e. certSerialNumber = certSerialNumber;
      e. hasPrivateKey = hasPrivateKey;
      try {
        eventListener.certList(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the CertList event handler: " + ex.getMessage());
        CertMgrErrorEvent ee = new CertMgrErrorEvent(this);
        ee.errorCode = le.a();
        ee.description = le.getMessage();
        eventListener.error(ee);
        engine.a(le);
      }
    }
  }

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      CertMgrErrorEvent e = new CertMgrErrorEvent(this);
      e. errorCode = errorCode;
      e. description = description;
      try {
        eventListener.error(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the Error event handler: " + ex.getMessage());
        // Here a failing error handler is not sent back to the error handler, which would call it
        // again. It only goes to engine.a.
        engine.a(le);
      }
    }
  }

  public void fireKeyList(String keyContainer, int keyType, String algId, int keyLen) {
    if (eventListener != null) {
      CertMgrKeyListEvent e = new CertMgrKeyListEvent(this);
      e. keyContainer = keyContainer;
      e. keyType = keyType;
      e. algId = algId;
      e. keyLen = keyLen;
      try {
        eventListener.keyList(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the KeyList event handler: " + ex.getMessage());
        CertMgrErrorEvent ee = new CertMgrErrorEvent(this);
        ee.errorCode = le.a();
        ee.description = le.getMessage();
        eventListener.error(ee);
        engine.a(le);
      }
    }
  }

  public void fireLog(int logLevel, String message, String logType) {
    if (eventListener != null) {
      CertMgrLogEvent e = new CertMgrLogEvent(this);
      e. logLevel = logLevel;
      e. message = message;
      e. logType = logType;
      try {
        eventListener.log(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the Log event handler: " + ex.getMessage());
        CertMgrErrorEvent ee = new CertMgrErrorEvent(this);
        ee.errorCode = le.a();
        ee.description = le.getMessage();
        eventListener.error(ee);
        engine.a(le);
      }
    }
  }

  public void fireStoreList(String certStore) {
    if (eventListener != null) {
      CertMgrStoreListEvent e = new CertMgrStoreListEvent(this);
      e. certStore = certStore;
      try {
        eventListener.storeList(e);
      }catch (Throwable ex) {
        kb le = new kb(ex,-1,
            "An unhandled error occurred in the StoreList event handler: " + ex.getMessage());
        CertMgrErrorEvent ee = new CertMgrErrorEvent(this);
        ee.errorCode = le.a();
        ee.description = le.getMessage();
        eventListener.error(ee);
        engine.a(le);
      }
    }
  }


  /**
   * Only one listener is held: adding replaces any earlier one, and TooManyListenersException is
   * never thrown.
   */
  public synchronized void addCertMgrEventListener(CertMgrEventListener value) throws TooManyListenersException {
    eventListener =value;
  }

  public synchronized void removeCertMgrEventListener(CertMgrEventListener value) {
    // This clears the listener whatever value is passed.
    eventListener =null;
  }

}
