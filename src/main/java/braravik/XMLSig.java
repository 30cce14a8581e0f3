/*
 * Exposes the signing engine as a serializable bean whose state lives entirely in the engine
 * object created in the constructor, so each getter reads from it and each setter writes to it.
 * Action methods, the stream setters and config first run a runtime key check once per instance,
 * tracked by runtimeKeyChecked. The fire methods turn raw callback values into event objects for
 * the one registered listener, and hand any exception from a handler to the engine wrapped as a kb
 * with code -1.
 */
package braravik;

/**
 * Bean wrapper that forwards every property and action to the engine object and turns its kb
 * exceptions into BraraVikException tagged "XMLSig".
 */
public class XMLSig implements ZalvaRo.pt, java.io.Serializable {
  private transient String about = null;
  
  /**
   * The text always comes from AboutPropertyEditor, never from the about field.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  
  /**
   * Ignores its argument, so About reads the same before and after any call.
   */
  public void   setAbout(String about) { }

  /**
   * Canonicalization codes for setCanonicalizationMethod; the same six values are listed by
   * XMLSigCanonicalizationMethodPropertyEditor.
   */
  public static final int cmC14N                   = 0;
  public static final int cmC14NComments           = 1;
  public static final int cmC14N11                 = 2;
  public static final int cmC14N11Comments         = 3;
  public static final int cmExcC14N                = 4;
  public static final int cmExcC14NComments        = 5;

  private ZalvaRo.il engine = null;
  private Object lock = null;
  private transient XMLSigEventListener listener = null;
  /**
   * Key passed to every license check; null or empty makes getRuntimeLicense look up a machine key
   * instead.
   */
  private String runtimeLicense = null;
  /**
   * Set only after checkRuntimeKey returns normally, so a failed check is retried on the next
   * guarded call.
   */
  private boolean runtimeKeyChecked = false;
  public XMLSig() {
    this(null);
  }
  
  /**
   * A kb thrown during setup is swallowed once the engine exists and rethrown only if the engine
   * could not be built. A caught constructor failure therefore still leaves a usable, partly
   * configured engine.
   */
  public XMLSig(String key) {
    runtimeLicense = key;
    try {
      lock = new Object();
      engine = new ZalvaRo.il(this, lock);
      engine.Z = true;
      // The GUI flag reaches the engine only when the engine asks for it through c_().
      if (engine.c_()) {
        engine.f(java.beans.Beans.isGuiAvailable());
      }
      engine.M("BraraVik");
      engine.a("9249");
      // The same call as setOverwrite, so a new instance starts with overwrite off.
      engine.j(false);
    }
    catch (ZalvaRo.kb e) {
      if (engine == null) {
        throw e;
      }
    }
    // Z stays true only while setup runs and is cleared even when setup threw a caught kb.
    engine.Z = false;
  }
  
  public int getCanonicalizationMethod() {
    return engine.g();
  }

  public void setCanonicalizationMethod(int iCanonicalizationMethod) throws BraraVikException {
    try {
      engine.g(iCanonicalizationMethod);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  /**
   * Builds a new Certificate around the engine's value on each call and returns null when the
   * engine holds none.
   */
  public Certificate getCertificate() {
    ZalvaRo.fc t = engine.e();
    return (t != null) ? new Certificate(t) : null;
  }

  public void setCertificate(Certificate certificate) throws BraraVikException {
    try {
      engine.b((certificate != null) ? certificate.a() : null);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public byte[] getHMACKey() {
    return engine.f();
  }

  public void setHMACKey(byte[] HMACKey) throws BraraVikException {
    try {
      // Hands the engine a copy, so later edits to the caller's array do not change the key.
      engine.a((byte[])((HMACKey != null) ? HMACKey.clone() : null));
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public String getInputFile() {
    return engine.N();
  }

  public void setInputFile(String inputFile) throws BraraVikException {
    try {
      engine.v(inputFile);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public String getInputXML() {
    return engine.L();
  }

  public void setInputXML(String inputXML) throws BraraVikException {
    try {
      engine.t(inputXML);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public String getOutputFile() {
    return engine.M();
  }

  public void setOutputFile(String OutputFile) throws BraraVikException {
    try {
      engine.u(OutputFile);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public String getOutputXML() {
    return engine.K();
  }

  public void setOutputXML(String outputXML) throws BraraVikException {
    try {
      engine.s(outputXML);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public boolean isOverwrite() {
    return engine.I();
  }

  public void setOverwrite(boolean overwrite) throws BraraVikException {
    try {
      engine.j(overwrite);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  /**
   * Each call builds a new wrapper around the engine's list with the read-only flag off, so addAll
   * on it is allowed.
   */
  public XMLSigReferenceList getReferences() {
    return new XMLSigReferenceList(engine.c(), false);
  }

  public String getSignatureXPath() {
    return engine.k();
  }

  public void setSignatureXPath(String signatureXPath) throws BraraVikException {
    try {
      engine.f(signatureXPath);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public Certificate getSignerCert() {
    ZalvaRo.fc t = engine.d();
    return (t != null) ? new Certificate(t) : null;
  }

  public void setSignerCert(Certificate signerCert) throws BraraVikException {
    try {
      engine.a((signerCert != null) ? signerCert.a() : null);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  public String getSigningAlgorithm() {
    return engine.h();
  }

  public void setSigningAlgorithm(String signingAlgorithm) throws BraraVikException {
    try {
      engine.c(signingAlgorithm);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  /**
   * Only the given slice of the array is used, via ZalvaRo.jz.a.
   */
  public void setHMACKey(byte[] HMACKey, int offset, int length) throws BraraVikException {
    try {
      engine.a(ZalvaRo.jz.a(HMACKey, offset, length));
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  /**
   * The string is turned into key bytes by ZalvaRo.jz.b together with a value read from the
   * engine.
   */
  public void setHMACKey(String HMACKey) throws BraraVikException {
    try {
      engine.a(ZalvaRo.jz.b(HMACKey, engine.ao()));
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }


/**
 * A stored non-empty key wins; otherwise the machine key is looked up and cached in
 * runtimeLicense. Lookup failures are ignored, and null becomes "".
 */
public String getRuntimeLicense() {
  if (runtimeLicense != null && runtimeLicense.length() > 0) {
    return runtimeLicense;
  }
  try {
    runtimeLicense = ZalvaRo.qp.checkMachineKey(45, XMLSig.class, new int[1]); 
  } catch (Exception e) {}
  return (runtimeLicense == null) ? "" : runtimeLicense;
}


public void setRuntimeLicense(String key) {
  if (key != null && key.length() > 0) { runtimeLicense = key; }
  // "-" is stored by the line above and then cleared, e.g. "-" leaves null. Null or empty keys
  // change nothing.
  if ("-".equals(key)) { runtimeLicense = null; }
}


/**
 * Names are matched ignoring case, and the four fixed names return before the runtime key check
 * runs. A setting such as "UseFIPSCompliantAPI=true" triggers a FIPS license check only when '='
 * comes after the first character, and then still goes to the engine.
 */
public String config(String s) throws BraraVikException {
  try { 
    if ("NodeID".equalsIgnoreCase(s)) return ZalvaRo.qq.LIC_GETNODEID();
    if ("BuildInfo".equalsIgnoreCase(s)) return "24.0.9249";
    if ("MajorVersion".equalsIgnoreCase(s)) return "24";
    if ("LicenseInfo".equalsIgnoreCase(s)) return ZalvaRo.qp.getLicenseInfo(45, XMLSig.class, runtimeLicense, "");
    if (s != null && s.trim().toLowerCase().startsWith("usefipscompliantapi") && s.indexOf('=') > 0) ZalvaRo.qp.checkFIPSLicense(runtimeLicense);
    if (!runtimeKeyChecked) {
      ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
      runtimeKeyChecked = true;
    }
    // Anything not answered above, including a null name, goes to the engine after the key check.
    return engine.O(s);
  }
  catch (ZalvaRo.kb e) {
    throw new BraraVikException(e, "XMLSig");
  }
}
public void doEvents() throws BraraVikException { 
  try { 
    if (!runtimeKeyChecked) {
      ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
      runtimeKeyChecked = true;
    }

    engine.r();
     
  }
  catch (ZalvaRo.kb e) {
    throw new BraraVikException(e, "XMLSig");
  }
}

      public void reset() throws BraraVikException { 
        try { 
          if (!runtimeKeyChecked) {
            ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
            runtimeKeyChecked = true;
          }

          engine.q();
           
        }
        catch (ZalvaRo.kb e) {
          throw new BraraVikException(e, "XMLSig");
        }
      }
        /**
         * The cast selects the engine's InputStream overload of a by argument type.
         */
        public void setInputStream(java.io.InputStream val) throws BraraVikException {
          try {
            if (!runtimeKeyChecked) {
              ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
              runtimeKeyChecked = true;
            }

            ((ZalvaRo.iz)engine).a(val);
          }
          catch (ZalvaRo.kb e) {
            throw new BraraVikException(e, "XMLSig");
          }
        }
          /**
           * Same call name as setInputStream; the OutputStream argument picks the other overload.
           */
          public void setOutputStream(java.io.OutputStream val) throws BraraVikException {
            try {
              if (!runtimeKeyChecked) {
                ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
                runtimeKeyChecked = true;
              }

              ((ZalvaRo.iz)engine).a(val);
            }
            catch (ZalvaRo.kb e) {
              throw new BraraVikException(e, "XMLSig");
            }
          }
 public void sign() throws BraraVikException { 
  try { 
   if (!runtimeKeyChecked) {
     ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
     runtimeKeyChecked = true;
   }

    engine.m();
    
} 
catch (ZalvaRo.kb e) { 
  throw new BraraVikException(e, "XMLSig"); 
} 
} 
public void verifySignature() throws BraraVikException { 
  try { 
   if (!runtimeKeyChecked) {
     ZalvaRo.qp.checkRuntimeKey(45, XMLSig.class, runtimeLicense);
     runtimeKeyChecked = true;
   }

    engine.n();
    
} 
catch (ZalvaRo.kb e) { 
  throw new BraraVikException(e, "XMLSig"); 
} 
} 
  /**
   * Null-guarded because finalize may run on an instance whose constructor failed.
   */
  public void dispose() throws BraraVikException {
    try {
      if (engine != null)
        engine.al();
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e, "XMLSig");
    }
  }

  /**
   * Runs dispose before the superclass finalizer, which runs even if dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      super.finalize();
    }
  }
  
  /**
   * Handler errors here are not re-reported through error, which would call the same failing
   * handler again; they go only to the engine.
   */
  public void fireError(int errorCode, String description) {
    XMLSigErrorEvent e__ = null;
    if (listener != null) {
      e__ = new XMLSigErrorEvent(this);
      e__.errorCode = errorCode;
      e__.description = description;
      try {
        
        listener.error(e__);
        
      }
      catch (Throwable t__) {
        ZalvaRo.kb ex = new ZalvaRo.kb(t__, -1, "An unhandled error occurred in the Error event handler: " + t__.getMessage());
        engine.a(ex);
      }
      
    }
  }

  /**
   * isEOF is an in/out slot. Its first element seeds the event, and after the handler returns or
   * throws, the event's value is copied back, so a handler can set the end-of-file flag for the
   * caller.
   */
  public void fireProgress(long bytesProcessed, int percentProcessed, int operation, boolean[] isEOF) {
    XMLSigProgressEvent e__ = null;
    XMLSigErrorEvent e_err__ = null;
    if (listener != null) {
      e__ = new XMLSigProgressEvent(this);
      e__.bytesProcessed = bytesProcessed;
      e__.percentProcessed = percentProcessed;
      e__.operation = operation;
      e__.isEOF = isEOF[0];
      try {
        
        listener.progress(e__);
        
      }
      catch (Throwable t__) {
        ZalvaRo.kb ex = new ZalvaRo.kb(t__, -1, "An unhandled error occurred in the Progress event handler: " + t__.getMessage());
        e_err__ = new XMLSigErrorEvent(this);
        e_err__.errorCode = ex.a();
        e_err__.description = ex.getMessage();
        listener.error(e_err__);
        engine.a(ex);
      }
      isEOF[0] = e__.isEOF;
    }
  }

  /**
   * documentSigner is exposed to the handler as signerCertParsed.
   */
  public void fireSignatureInfo(String ID, boolean documentSigner) {
    XMLSigSignatureInfoEvent e__ = null;
    XMLSigErrorEvent e_err__ = null;
    if (listener != null) {
      e__ = new XMLSigSignatureInfoEvent(this);
      e__.signatureId = ID;
      e__.signerCertParsed = documentSigner;
      try {
        
        listener.signatureInfo(e__);
        
      }
      catch (Throwable t__) {
        ZalvaRo.kb ex = new ZalvaRo.kb(t__, -1, "An unhandled error occurred in the SignatureInfo event handler: " + t__.getMessage());
        e_err__ = new XMLSigErrorEvent(this);
        e_err__.errorCode = ex.a();
        e_err__.description = ex.getMessage();
        listener.error(e_err__);
        engine.a(ex);
      }
      
    }
  }

  public void fireStatus(String statusMessage) {
    XMLSigStatusEvent e__ = null;
    XMLSigErrorEvent e_err__ = null;
    if (listener != null) {
      e__ = new XMLSigStatusEvent(this);
      e__.message = statusMessage;
      try {
        
        listener.status(e__);
        
      }
      catch (Throwable t__) {
        ZalvaRo.kb ex = new ZalvaRo.kb(t__, -1, "An unhandled error occurred in the Status event handler: " + t__.getMessage());
        e_err__ = new XMLSigErrorEvent(this);
        e_err__.errorCode = ex.a();
        e_err__.description = ex.getMessage();
        listener.error(e_err__);
        engine.a(ex);
      }
      
    }
  }

  /**
   * Keeps a single listener; adding another replaces the first.
   */
  public synchronized void addXMLSigEventListener(XMLSigEventListener
 listener) throws java.util.TooManyListenersException {
    this.listener = listener;
  }

  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removeXMLSigEventListener(XMLSigEventListener
 listener) {
    this.listener = null;
  }

}
