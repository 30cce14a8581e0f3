/*
 * Wraps one core object that holds the JWE settings and runs the operations, and passes each
 * property getter and setter straight to it. Getters call the core with no try block. Most setters
 * and every operation method catch kb. The operation methods (encrypt, decrypt, parse, reset,
 * addHeaderParam, config and the two stream setters) also run a runtime key check once per
 * instance, tracked by runtimeChecked. The fire methods pass events to at most one
 * JWEEventListener and hand any listener failure back to the core, which gets this instance at
 * construction.
 */
package braravik;

import ZalvaRo.fc;
import ZalvaRo.go;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.oz;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to the core object; core failures surface
 * as BraraVikException tagged "JWE".
 */
public class JWE implements oz,
		Serializable
{
  private transient String text = null;
  public String getAbout()
  {
    return AboutPropertyEditor.getAboutText();
  }
  /**
   * Empty on purpose: the value is discarded, and the method exists only so that JWEBeanInfo can
   * name a write method for the About property.
   */
  public void setAbout(String value)
  {
  }
	/**
	 * Content encryption codes 0–5 for setContentEncryptionAlgorithm;
	 * JWEContentEncryptionAlgorithmPropertyEditor maps names to these same constants.
	 */
	public static final int ceaA128CBC_HS256 = 0;
	public static final int ceaA192CBC_HS384 = 1;
	public static final int ceaA256CBC_HS512 = 2;
	public static final int ceaA128GCM = 3;
	public static final int ceaA192GCM = 4;
	public static final int ceaA256GCM = 5;
	/**
	 * Key encryption codes 0–16 for setEncryptionAlgorithm. The numbering starts at 0 again, so a
	 * code alone does not tell which family it is from: 3 is both ceaA128GCM and eaA128KW.
	 */
	public static final int eaRSA1_5 = 0;
	public static final int eaRSA_OAEP = 1;
	public static final int eaRSA_OAEP_256 = 2;
	public static final int eaA128KW = 3;
	public static final int eaA192KW = 4;
	public static final int eaA256KW = 5;
	public static final int eaDir = 6;
	public static final int eaECDH_ES = 7;
	public static final int eaECDH_ES_A128KW = 8;
	public static final int eaECDH_ES_A192KW = 9;
	public static final int eaECDH_ES_A256KW = 10;
	public static final int eaA128GCMKW = 11;
	public static final int eaA192GCMKW = 12;
	public static final int eaA256GCMKW = 13;
	public static final int eaPBES2_HS256_A128KW = 14;
	public static final int eaPBES2_HS384_A192KW = 15;
	public static final int eaPBES2_HS512_A256KW = 16;
  /**
   * Created once in the constructor; every property read and write goes through it.
   */
  private go core = null;
  /**
   * Handed to the core at construction; nothing in this class synchronizes on it.
   */
  private Object lock = null;
  /**
   * Transient, so an instance restored by default serialization starts with no listener.
   */
  private transient JWEEventListener eventListener = null;
  /**
   * Null or empty means no key was given; getRuntimeLicense then fills it from the machine key on
   * demand.
   */
  private String runtimeLicense = null;
  /**
   * Set true only after checkRuntimeKey returns normally. Nothing here resets it, so changing the
   * license after the first successful check does not run the check again.
   */
  private boolean runtimeChecked = false;

  public JWE() {
    this(null);
  }

  public JWE(String key) {
    runtimeLicense = key;

    try
    {
      // Must exist before the core, which receives it.
      lock = new Object();
      core = new go(this, lock);
      // Z stays true for the setup calls below and is cleared at the end of the constructor.
      core.Z = true;
      if (core.c_())
        core.f(Beans.isGuiAvailable());
      core.M("BraraVik");
      core.a("9249");
      // The following calls match the setter overloads by type. Both algorithm codes start at 0
      // (ceaA128CBC_HS256, eaRSA1_5); the input and output file names, key id and password start
      // as empty strings; the input message and key start as empty arrays; overwrite starts false.
      core.b(0);
      core.c(0);
      core.b("");
      core.a(new byte[0]);
      core.b(new byte[0]);
      core.d("");
      core.e("");
      core.c("");
      core.a(false);
    }
    catch (kb ex)
    {
      // A kb from new go leaves core null and is rethrown. A kb from any later setup call is
      // swallowed, so construction still succeeds and the remaining defaults are skipped.
      if (core == null)
        throw ex;
    }

    core.Z = false;
  }

  /* Properties */

  public Certificate getCertificate()
  {
    // A null from the core stays null instead of being wrapped.
    fc retVal = core.n();
    return (retVal != null) ? new Certificate(retVal) : null;
  }

  public void setCertificate(Certificate value) throws
	                 BraraVikException

  {
    try
    {
      // A null certificate is passed to the core as null.
      core.a(value != null ? value.a() : null);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public int getContentEncryptionAlgorithm()
  {
    return core.g();
  }

  public void setContentEncryptionAlgorithm(int value) throws
	                                                  BraraVikException

  {
    try
    {
      // No range check here: the int goes to the core as is, so 7 is passed on even though no cea
      // constant has that value.
      core.b(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public int getEncryptionAlgorithm()
  {
    return core.h();
  }

  public void setEncryptionAlgorithm(int value) throws
	                                               BraraVikException

  {
    try
    {
      core.c(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public HeaderParamList getHeaderParams()
  {
    // Builds a new wrapper on every call.
    return new HeaderParamList(core.m(), false);
  }

  public String getInputFile()
  {
    return core.b();
  }

  public void setInputFile(String value) throws BraraVikException

  {
    try
    {
      core.b(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public byte[] getInputMessage()
  {
    return core.a();
  }

  public void setInputMessage(byte[] value) throws BraraVikException

  {
    try
    {
      // The clone keeps later changes to the caller's array from reaching the core; null is passed
      // through.
      core.a((value != null) ? (byte[]) value.clone() : null);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public byte[] getKey()
  {
    return core.j();
  }

  public void setKey(byte[] value) throws BraraVikException

  {
    try
    {
      // Cloned for the same reason as the input message.
      core.b((value != null) ? (byte[]) value.clone() : null);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public String getKeyId()
  {
    return core.e();
  }

  public void setKeyId(String value) throws BraraVikException

  {
    try
    {
      core.d(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public String getKeyPassword()
  {
    return core.i();
  }

  public void setKeyPassword(String value) throws BraraVikException

  {
    try
    {
      core.e(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public String getOutputFile()
  {
    return core.c();
  }

  public void setOutputFile(String value) throws BraraVikException

  {
    try
    {
      core.c(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public byte[] getOutputMessage()
  {
    return core.d();
  }

  public boolean isOverwrite()
  {
    return core.k();
  }

  public void setOverwrite(boolean value) throws BraraVikException

  {
    try
    {
      core.a(value);
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  /* Methods */

  public void setInputMessage(byte[] value, int offset, int count)
	  throws BraraVikException

  {
    try
    {
      // Unlike the one-argument overload, there is no clone here; the core receives whatever jz.a
      // builds from the array, offset and count.
      core.a(jz.a(value, offset, count));
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void setInputMessage(String charset) throws BraraVikException

  {
    try
    {
      // The string is converted with jz.b, using core.ao(), before it is stored as the input
      // message.
      core.a(jz.b(charset, core.ao()));
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void setKey(byte[] value, int offset, int count)
	  throws BraraVikException

  {
    try
    {
      core.b(jz.a(value, offset, count));
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void setKey(String charset) throws BraraVikException

  {
    try
    {
      // Same conversion as setInputMessage(String), but the result is stored as the key.
      core.b(jz.b(charset, core.ao()));
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }


  /* Misc */

  public String getRuntimeLicense() {
    // A non-empty key is returned as is, and no lookup is made.
    if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
    try {
      // Any exception is ignored. If the lookup fails or yields null, the field stays null and the
      // next call tries again.
      runtimeLicense = qp.checkMachineKey(59, JWE.class, new int [1]);
    } catch (Exception ignore) {
    }
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String value) {
    // Null or empty leaves the current key unchanged. "-" clears it: it is first stored as "-",
    // then the next check sets the field to null.
    if (value != null && value.length() > 0) {
      runtimeLicense = value;
    }
    if ("-".equals(value)) {
      runtimeLicense = null;
    }
  }

  /* Methods */

  public void addHeaderParam(String name, String value, int encoding) throws BraraVikException

  {
    try {
      // If the check throws, the flag stays false, so the next call checks again; only kb is
      // rewrapped.
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.a(name, value, encoding);
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public String config(String propName) throws BraraVikException

  {
    try
    {
      // These four names are answered, case-insensitively, before any runtime key check, so they
      // work even without a license.
      if ("NodeID".equalsIgnoreCase(propName)) {
        return qq.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(propName)) {
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(propName)) {
        return "24";
      }
      if ("LicenseInfo".equalsIgnoreCase(propName)) {
        return qp.getLicenseInfo(59, JWE.class, runtimeLicense, "");
      }
      // A FIPS setting such as "UseFIPSCompliantAPI=true" needs '=' (char 61) after the first
      // character. A bare name with no '=' skips this extra check.
      if (propName != null && propName.trim().toLowerCase().startsWith("usefipscompliantapi") && propName.indexOf(61) > 0) {
        qp.checkFIPSLicense(runtimeLicense);
      }
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Every other name, including null, goes to the core after the runtime key check.
      return core.O(propName);
    }
    catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void decrypt() throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.q();
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void encrypt() throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.p();
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void parse() throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.r();
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void reset() throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.o();
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void setInputStream(InputStream s) throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Calls the same-named core overload as setOutputStream; Java picks it by the parameter
      // type.
      core.a(s);
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void setOutputStream(OutputStream s) throws BraraVikException

  {
    try {
      if (!runtimeChecked) {
        qp.checkRuntimeKey(59, JWE.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.a(s);
    } catch (kb ex) {
      throw new BraraVikException(ex, "JWE");
    }
  }

  public void dispose() throws BraraVikException

  {
    try
    {
      // Guards against a core that was never created, so finalize can call this safely.
      if (core != null) core.al();
    }
    catch (kb ex)
    {
      throw new BraraVikException(ex, "JWE");
    }
  }

  /**
   * super.finalize runs even when dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      super.finalize();
    }
  }

  /* Events */

  public void fireError(int errorCode, String description) {
    // With no listener the event is dropped and nothing is reported.
    if (eventListener != null) {
      JWEErrorEvent e = new JWEErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable exc) {
        // A handler failure gets code -1 and is handed to the core instead of leaving this method.
        kb ex = new kb(exc, -1, "An unhandled error occurred in the Error event handler: " + exc.getMessage());
        core.a(ex);
      }
    }
  }

  public void fireHeaderParam(String name, String value, int encoding) {
    if (eventListener != null) {
      JWEHeaderParamEvent e = new JWEHeaderParamEvent(this);
      e.name = name;
      e.value = value;
      e.dataType = encoding;
      try {
        eventListener.headerParam(e);
      } catch (Throwable exc) {
        kb ex = new kb(exc, -1, "An unhandled error occurred in the HeaderParam event handler: " + exc.getMessage());
        // A failed header handler is also reported to the same listener as an error event,
        // carrying the kb code and message.
        JWEErrorEvent e2 = new JWEErrorEvent(this);
        e2.errorCode = ex.a();
        e2.description = ex.getMessage();
        // This call is outside the try, so if the error handler throws, that throwable leaves the
        // method and core.a is not reached.
        eventListener.error(e2);
        core.a(ex);
      }
    }
  }

  public void fireRecipientInfo(String keyId, String algorithm) {
    if (eventListener != null) {
      JWERecipientInfoEvent e = new JWERecipientInfoEvent(this);
      e.keyId = keyId;
      e.algorithm = algorithm;
      try {
        eventListener.recipientInfo(e);
      } catch (Throwable exc) {
        kb ex = new kb(exc, -1, "An unhandled error occurred in the RecipientInfo event handler: " + exc.getMessage());
        JWEErrorEvent e2 = new JWEErrorEvent(this);
        e2.errorCode = ex.a();
        e2.description = ex.getMessage();
        eventListener.error(e2);
        core.a(ex);
      }
    }
  }

  /**
   * Only one slot: a new listener replaces the old one, and the declared exception is never
   * thrown.
   */
  public synchronized void addJWEEventListener(JWEEventListener s)  throws TooManyListenersException {
    eventListener = s;
  }

  public synchronized void removeJWEEventListener(JWEEventListener s) {
    // Clears the slot whatever listener is passed, even one that was never added.
    eventListener = null;
  }

}
