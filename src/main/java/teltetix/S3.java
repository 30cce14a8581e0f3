/*
 * Keeps every property value and does every request through one engine object, which the
 * constructor builds with this instance and a private lock and then loads with defaults.
 * Properties read and write engine fields directly. Operations such as listing, copying or
 * multipart uploads run on the engine and leave their results in two places: engine collections
 * that the list getters wrap, and the fire callbacks, which reach at most one registered listener.
 * A typical sequence sets credentials, region and bucket, calls an operation, reads lists or
 * handles events, and ends with dispose.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.nd;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xn;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Thin wrapper over the engine object. Property setters and operations catch the engine's rl
 * exceptions and rethrow them as TelteTixException tagged "S3". Operations also check the runtime
 * key before their first use on each instance.
 */
public class S3 implements xn, Serializable {
  // Transient private fields. [START]
  transient private String cachedText = null;
  // Transient private fields. [END]

  // Access Policy property constants
  public static final int ptPrivate = 0;
  /**
   * Access-policy codes 0 to 6 go unchanged to the engine through setAccessPolicy, and the
   * constructor starts the property at 0, ptPrivate. Nothing in this class checks the range, so an
   * unknown code is rejected only if the engine rejects it, and that rejection surfaces as
   * TelteTixException.
   */
  public static final int ptPublicRead = 1;
  public static final int ptPublicReadWrite = 2;
  public static final int ptAuthenticatedRead = 3;
  public static final int ptBucketOwnerRead = 4;
  public static final int ptBucketOwnerFullControl = 5;
  public static final int ptNone = 6;

  // CompressionMethod property constants
  public static final int cmNone = 0;
  /**
   * Compression codes 0 to 3 are used by setCompressionMethod, and the constructor's default is
   * cmNone.
   */
  public static final int cmDeflate = 1;
  public static final int cmZlib = 2;
  public static final int cmGzip = 3;

  // EncryptionAlgorithm property constants
  public static final int eaAES = 0;
  /**
   * Encryption-algorithm codes 0 to 12 are used by setEncryptionAlgorithm, and the constructor
   * starts the property at 0, eaAES.
   */
  public static final int eaBlowfish = 1;
  public static final int eaCAST = 2;
  public static final int eaDES = 3;
  public static final int eaIDEA = 4;
  public static final int eaRC2 = 5;
  public static final int eaRC4 = 6;
  public static final int eaTEA = 7;
  public static final int eaTripleDES = 8;
  public static final int eaTwofish = 9;
  public static final int eaRijndael = 10;
  public static final int eaChaCha = 11;
  public static final int eaXSalsa20 = 12;

  // FollowRedirects property constants
  public static final int frNever = 0;
  /**
   * Redirect codes are used by setFollowRedirects, and the constructor starts the property at 0,
   * frNever.
   */
  public static final int frAlways = 1;
  public static final int frSameScheme = 2;

  // ServiceProvider property constants
  public static final int spAmazonS3 = 0;
  /**
   * Service-provider codes run 0 to 12, plus spCustom at 255, which leaves 13 to 254 unassigned.
   * setServiceProvider passes the int through unchanged, and the constructor never sets this
   * property.
   */
  public static final int spDigitalOcean = 1;
  public static final int spGoogleStorage = 2;
  public static final int spWasabi = 3;
  public static final int spBackblazeB2 = 4;
  public static final int spHuawei = 5;
  public static final int spAlibaba = 6;
  public static final int spIBM = 7;
  public static final int spOracle = 8;
  public static final int spLinode = 9;
  public static final int spCloudflareR2 = 10;
  public static final int spSeagateLyveCloud = 11;
  public static final int spOortDSS = 12;
  public static final int spCustom = 255;

  // SSLProvider property constants
  public static final int sslpAutomatic = 0;
  /**
   * SSL-provider codes are used by setSSLProvider, and the constructor's default is 0,
   * sslpAutomatic.
   */
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;


  /**
   * Assigned only in the constructor and never replaced. Every accessor and operation uses it
   * without a null check; dispose is the one exception.
   */
  private nd engine = null;
  /**
   * Only the engine receives this object; no code in this class locks on it.
   */
  private Object lock = null; // sync object

  /**
   * This is the single event target. It is transient, so a deserialized instance has no listener
   * until one is added again, and until then each fire method returns without building an event.
   */
  transient private S3EventListener listener = null;
  /**
   * Holds the key given to the constructor or to setRuntimeLicense, or the one resolved by
   * getRuntimeLicense. Every zh check call receives this value, including when it is null.
   */
  private String license = null;
  /**
   * Set only after checkRuntimeKey returns normally, so the check runs once per instance. If the
   * check throws, the flag stays false and the next operation checks again.
   */
  private boolean runtimeChecked = false;

  // default constructor
  public S3() {
    // Passing null leaves the key unset. The first operation then checks with a null license, and
    // getRuntimeLicense falls back to the machine-key lookup.
    this(null);
  }

  public S3(String licenseKey) {
    this.license = licenseKey;
    try {
      // The lock must exist before the engine, because the engine takes it at construction.
      lock = new Object();
      // If nd's constructor throws rl, engine stays null and the catch below rethrows it. This
      // compiles without a throws clause, so rl is unchecked.
      engine = new nd(this, lock);
      // Raised while the defaults are applied. It is lowered after the try block even when a
      // default call throws.
      engine.bG = true;


      // The engine receives the GUI availability from java.beans.Beans only when engine.s() is
      // true.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      // From here on, the calls match the public setters: an empty access key, access policy 0, an
      // empty bucket, compression 0, encryption algorithm 0, follow-redirects 0, an empty local
      // file and overwrite off.
      engine.f("");
      engine.m(0);
      engine.j("");
      engine.T(0);
      engine.Q(0);
      engine.u(0);
      engine.b_("");
      engine.Z(false);
      // The region starts as us-east-1, the secret key as empty and the SSL provider as 0. The
      // timeout starts at 60 through the int overload of b that setTimeout uses.
      engine.v("us-east-1");
      engine.y("");
      engine.F(0);
      engine.b(60);
    }
    catch (rl e) {
      // A null engine means nd's constructor failed, so no instance is produced. Any later rl is
      // swallowed, and the defaults after the failing call are simply not applied.
      if (engine == null) throw e;
    }
    // Runs whenever the engine exists, so the flag is lowered even after a failed default.
    engine.bG = false;
  }

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Discards its argument, so the about text cannot be changed through this property.
   */
  public void setAbout(String ignored) { }

  public String getAccessKey() {
    // Getters read straight from the engine. They skip the runtime key check and do no exception
    // wrapping; only setters and operations translate rl.
    return engine.I();
  }

  public void setAccessKey(String value) throws TelteTixException  {
    try {
      // This is the String overload of f. The constructor's call with "" takes the same path to
      // clear the key, separately from the boolean overload used for GUI availability.
      engine.f(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getAccessPolicy() {
    return engine.K();
  }

  public void setAccessPolicy(int value) throws TelteTixException  {
    try {
      // Uses the int overload of m; setContentDisposition uses the String overload.
      engine.m(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getBucket() {
    return engine.N();
  }

  public void setBucket(String value) throws TelteTixException  {
    try {
      engine.j(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public S3BucketList getBuckets() {
    // Each call builds a new S3BucketList over the engine's collection with the flag true. The
    // object, part and header lists also pass true, while the metadata and query-param lists pass
    // false.
    return new S3BucketList(engine.O(), true);
  }

  public int getCompressionMethod() {
    return engine.dZ();
  }

  public void setCompressionMethod(int value) throws TelteTixException  {
    try {
      engine.T(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getContentDisposition() {
    return engine.Q();
  }

  public void setContentDisposition(String value) throws TelteTixException  {
    try {
      engine.m(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getContentType() {
    return engine.aE();
  }

  public void setContentType(String value) throws TelteTixException  {
    try {
      engine.ad(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getEncryptionAlgorithm() {
    return engine.dQ();
  }

  public void setEncryptionAlgorithm(int value) throws TelteTixException  {
    try {
      engine.Q(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getEncryptionPassword() {
    return engine.dT();
  }

  public void setEncryptionPassword(String value) throws TelteTixException  {
    try {
      engine.K(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public Firewall getFirewall() {
    // A null from the engine gives null. Otherwise every call creates a fresh Firewall around the
    // engine object, so two calls return distinct wrappers.
    gg retVal = engine.cC();
    return (retVal == null) ? null : new Firewall(retVal);
  }

  public void setFirewall(Firewall value) throws TelteTixException  {
    try {
      // Null is passed straight through. Otherwise the wrapper's a() supplies the engine object,
      // and its static type selects the a overload, which is shared by name with setProxy and
      // setSSLAcceptServerCert.
      engine.a(value != null ? value.a() : null);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getFollowRedirects() {
    return engine.aZ();
  }

  public void setFollowRedirects(int value) throws TelteTixException  {
    try {
      engine.u(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean isIdle() {
    return engine.ax();
  }

  public String getLocalFile() {
    return engine.bk();
  }

  public void setLocalFile(String value) throws TelteTixException  {
    try {
      engine.b_(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getLocalHost() {
    return engine.l_();
  }

  public void setLocalHost(String value) throws TelteTixException  {
    try {
      engine.f_(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public S3MetadataList getMetadata() {
    // Built with false, unlike getBuckets. Entries added through addMetadata go into the engine,
    // not into this wrapper.
    return new S3MetadataList(engine.W(), false);
  }

  public byte[] getObjectData() {
    return engine.Y();
  }

  public void setObjectData(byte[] value) throws TelteTixException  {
    try {
      // The caller's array is cloned first, so changes the caller makes later do not reach the
      // stored data. Null is passed through as null.
      engine.c((value == null) ? null : (byte[])value.clone());
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getObjectDelimiter() {
    return engine.Z();
  }

  public void setObjectDelimiter(String value) throws TelteTixException  {
    try {
      engine.o(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getObjectMarker() {
    return engine.aa();
  }

  public void setObjectMarker(String value) throws TelteTixException  {
    try {
      engine.p(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getObjectPrefix() {
    return engine.ab();
  }

  public void setObjectPrefix(String value) throws TelteTixException  {
    try {
      engine.q(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public S3ObjectList getObjects() {
    // A new S3ObjectList is made on every call, each over the engine's current object collection.
    return new S3ObjectList(engine.X(), true);
  }

  public String getOtherHeaders() {
    return engine.aV();
  }

  public void setOtherHeaders(String value) throws TelteTixException  {
    try {
      engine.an(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean isOverwrite() {
    return engine.dW();
  }

  public void setOverwrite(boolean value) throws TelteTixException  {
    try {
      engine.Z(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public HeaderList getParsedHeaders() {
    // Wraps the engine's header collection with the flag true, the same as the bucket and object
    // lists.
    return new HeaderList(engine.bc(), true);
  }

  public String getPartMarker() {
    return engine.ae();
  }

  public void setPartMarker(String value) throws TelteTixException  {
    try {
      engine.s(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public S3PartList getParts() {
    // Calls the no-argument ad, which is distinct from the String overload ad that setContentType
    // uses.
    return new S3PartList(engine.ad(), true);
  }

  public Proxy getProxy() {
    kn retVal = engine.aC();
    return (retVal == null) ? null : new Proxy(retVal);
  }

  public void setProxy(Proxy value) throws TelteTixException  {
    try {
      // Unwraps the Proxy the same way setFirewall unwraps Firewall, and null passes through
      // unchanged.
      engine.a(value != null ? value.a() : null);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public S3QueryParamList getQueryParams() {
    // Wraps the engine's query-param collection with the flag false. addQueryParam adds entries
    // through the engine.
    return new S3QueryParamList(engine.dm(), false);
  }

  public String getRange() {
    return engine.al();
  }

  public void setRange(String value) throws TelteTixException  {
    try {
      engine.L(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getRegion() {
    return engine.dn();
  }

  public void setRegion(String value) throws TelteTixException  {
    try {
      engine.v(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getSecretKey() {
    return engine.dp();
  }

  public void setSecretKey(String value) throws TelteTixException  {
    try {
      engine.y(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getServiceProvider() {
    return engine.dK();
  }

  public void setServiceProvider(int value) throws TelteTixException  {
    try {
      engine.o(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public Certificate getSSLAcceptServerCert() {
    fj retVal = engine.cs();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public void setSSLAcceptServerCert(Certificate value) throws TelteTixException  {
    try {
      // The accepted server certificate goes through a(fj), while setSSLCert uses b(fj). Mixing
      // the two up would set the wrong certificate.
      engine.a(value != null ? value.a() : null);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public Certificate getSSLCert() {
    fj retVal = engine.cu();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public void setSSLCert(Certificate value) throws TelteTixException  {
    try {
      engine.b(value != null ? value.a() : null);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getSSLProvider() {
    return engine.cv();
  }

  public void setSSLProvider(int value) throws TelteTixException  {
    try {
      engine.F(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public Certificate getSSLServerCert() {
    // Has no matching setter, so this certificate can only be read.
    fj retVal = engine.cr();
    return (retVal == null) ? null : new Certificate(retVal);
  }

  public long getStartByte() {
    return engine.dY();
  }

  public void setStartByte(long value) throws TelteTixException  {
    try {
      // This is the long overload of b, and setTimeout uses the int overload. The static argument
      // type alone decides which property changes.
      engine.b(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public int getTimeout() {
    return engine.k();
  }

  public void setTimeout(int value) throws TelteTixException  {
    try {
      // The constructor's b(60) lands here, which is how the timeout defaults to 60.
      engine.b(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean isUseSSL() {
    return engine.dt();
  }

  public void setUseSSL(boolean value) throws TelteTixException  {
    try {
      engine.V(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean isUseVirtualHosting() {
    return engine.du();
  }

  public void setUseVirtualHosting(boolean value) throws TelteTixException  {
    try {
      engine.W(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getVersionId() {
    return engine.dv();
  }

  public void setVersionId(String value) throws TelteTixException  {
    try {
      engine.z(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getVersionMarker() {
    return engine.dw();
  }

  public void setVersionMarker(String value) throws TelteTixException  {
    try {
      engine.A(value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }







  public void setObjectData(byte [] text, int offset, int length) throws TelteTixException {
    try {
      // Passes the array, offset and length to rj.a and stores whatever rj.a returns as the object
      // data.
      engine.c(rj.a(text, offset, length));
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void setObjectData(String text) throws TelteTixException {
    try {
      // rj.b receives the text together with the value engine.A_() returns at this moment, so the
      // stored bytes depend on the engine's state at call time.
      engine.c(rj.b(text, engine.A_()));
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getRuntimeLicense() {
    // A stored key that is not empty wins, and an empty string counts as missing. After new
    // S3(""), for example, the lookup below still runs.
    if (this.license != null && this.license.length() > 0) return this.license;

    try {
      // Asks zh for a machine key and discards the int[1] output argument. Any Exception from the
      // lookup is swallowed, so the getter does not report it.
      this.license = zh.checkMachineKey(96, S3.class, new int[1]);
    } catch (Exception ex) {

    }
    // A null result returns "" but leaves license null, so the next call repeats the lookup.
    return (this.license == null) ? "" : this.license;
  }

  public void setRuntimeLicense(String value) {
    // Null and "" are ignored, and the current key is kept.
    if (value != null && value.length() > 0) {
      this.license = value;
    }
    // "-" clears the key. The branch above first stores "-", since its length is 1, and this
    // branch then sets license to null. The next operation checks with no key, and
    // getRuntimeLicense falls back to the machine-key lookup.
    if ("-".equals(value)) {
      this.license = null;
    }
  }

  public void abortMultipartUpload(String objectName, String uploadId) throws TelteTixException {
    try {
      // Every operation starts with this one-time check inside its try. If the check throws rl, it
      // is wrapped like an engine failure and the flag stays false.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.d(objectName, uploadId);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void addMetadata(String name, String value) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The pair goes to the engine's e method, and getMetadata reads it back through the engine.
      engine.e(name, value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void addQueryParam(String name, String value) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.m(name, value);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void appendObject(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Only the object name is passed; every other input comes from the current engine
      // properties.
      engine.B(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean bucketExists() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The boolean comes straight from the engine. On failure the caller gets TelteTixException
      // rather than false.
      return engine.dB();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public boolean checkVersioningEnabled() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      return engine.dy();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void completeMultipartUpload(String objectName, String uploadId) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The object name and upload id are passed in the same order as abortMultipartUpload and
      // listParts use.
      engine.n(objectName, uploadId);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String config(String configurationString) throws TelteTixException {
    try {
      // These four keys are matched ignoring case and answered without the runtime check or the
      // engine. A null argument matches none of them and falls through.
      if ("NodeID".equalsIgnoreCase(configurationString)) {
        return zi.LIC_GETNODEID();
      } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
        // BuildInfo and MajorVersion return fixed strings, not values read from the engine.
        return "24.0.9249";
      } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
        return "24";
      } else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
        // Passes the current license, which may be null, with an empty string as the final
        // argument.
        return zh.getLicenseInfo(96, S3.class, this.license, "");
      }

      // For example, "UseFIPSCompliantAPI=true" trims and lowercases to a matching prefix and has
      // '=' past index 0, so the FIPS license check runs before the engine sees the setting. A
      // bare "UseFIPSCompliantAPI" has no '=' and skips the check, and null is ruled out first.
      if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
        zh.checkFIPSLicense(this.license);
      }

      // Every other string, null included, goes to the engine's bl only after the runtime check.
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      return engine.bl(configurationString);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void copyObject(String sourceBucket, String sourceObject, String destinationObjectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The three names go to the engine in the order they are given; the destination bucket is
      // not an argument here.
      engine.a(sourceBucket, sourceObject, destinationObjectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void copyPart(String sourceBucket, String sourceObject, String uploadId, int partNumber, String rangeStart) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The range start is passed as a String, and the part number sits after the upload id, the
      // reverse of uploadPart's order.
      engine.a(sourceBucket, sourceObject, uploadId, partNumber, rangeStart);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void createBucket() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Takes no argument, so the engine works from its current properties.
      engine.dC();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void createObject(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.C(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void deleteBucket() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dD();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void deleteObject(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Only the name is passed; whatever version handling applies comes from engine state.
      engine.D(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void disableVersioning() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dz();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Even this event pump goes through the runtime key check before the engine's t runs.
      engine.t();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void enableVersioning() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dA();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getBucketLocation() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      return engine.dE();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String getLink(String objectName, int expires) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // expires is handed to the engine unchanged, and the link string is returned as the engine
      // builds it.
      return engine.a(objectName, expires);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void getObject(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.E(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void getObjectInfo(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.F(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void interrupt() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // interrupt also waits for the runtime key check, so on a fresh instance the first call may
      // run the check before the engine's q.
      engine.q();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void listBuckets() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dF();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void listMultipartUploads() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dG();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void listObjects() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dH();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void listParts(String objectName, String uploadId) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.o(objectName, uploadId);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void listVersions() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dI();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void reset() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Like resetHeaders, this takes the runtime key check before reaching the engine.
      engine.ag();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void resetHeaders() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.aq();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void sendCustomRequest(String httpMethod, String resourceType, String resource) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // All three strings go to the engine's b(String, String, String) without any checks in this
      // class.
      engine.b(httpMethod, resourceType, resource);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void setDownloadStream(OutputStream downloadStream) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // Unlike property setters, both stream setters count as operations and run the runtime key
      // check.
      engine.a(downloadStream);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void setUploadStream(InputStream uploadStream) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.a(uploadStream);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public String startMultipartUpload(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The string comes straight from the engine's G.
      return engine.G(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void updateBucketACL() throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.dJ();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void updateObjectACL(String objectName) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      engine.H(objectName);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void uploadPart(String objectName, int partNumber, String uploadId) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(96, S3.class, this.license);
        runtimeChecked = true;
      }
      // The argument order is objectName, partNumber, uploadId, which is not the order copyPart
      // uses.
      engine.b(objectName, partNumber, uploadId);
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  public void dispose() throws TelteTixException {
    try {
      // Skips the runtime key check. engine is null only when construction failed, and
      // finalization can still reach such an object, so the guard avoids a NullPointerException.
      if (engine != null) engine.eF();
    } catch (rl e) {
      throw new TelteTixException(e, "S3");
    }
  }

  protected void finalize() throws Throwable {
    try {
      // dispose runs first, and super.finalize still runs if dispose throws.
      dispose();
    } finally {
      super.finalize();
    }
  }

  // eventhandlers

  public void fireBucketList(String bucketName, String creationDate, String ownerId, String ownerName) {
    // With no listener the event is never built and its values are dropped. The same guard opens
    // every fire method.
    if (listener != null) {
      S3BucketListEvent e = new S3BucketListEvent(this);
      e.bucketName = bucketName;
      e.creationDate = creationDate;
      e.ownerId = ownerId;
      e.ownerName = ownerName;
      try {
        listener.bucketList(e);
      }
      catch (Throwable ex) {
        // A handler failure becomes an rl with code -1 and a message naming the event. It goes to
        // the same listener's error handler and then to the engine through a(Exception). If the
        // error handler throws as well, that escapes this method and the engine call is skipped.
        rl exception = new rl(ex, -1, "An unhandled error occurred in the BucketList event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireEndTransfer(int direction) {
    if (listener != null) {
      S3EndTransferEvent e = new S3EndTransferEvent(this);
      // direction is copied as given, and the same field is used by the start-transfer, progress
      // and transfer events.
      e.direction = direction;
      try {
        listener.endTransfer(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the EndTransfer event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireError(int errorCode, String description) {
    if (listener != null) {
      S3ErrorEvent e = new S3ErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      }
      catch (Throwable ex) {
        // Only the engine receives this failure, so a failing error handler is never called again
        // with its own failure.
        rl exception = new rl(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage());
        engine.a((Exception) exception);
      }

    }
  }

  /**
   * interrupt is a one-element in/out array and must hold at least one element whenever a listener
   * is set.
   */
  public void fireFragmentComplete(int fragmentNumber, int fragmentCount, boolean [] interrupt) {
    if (listener != null) {
      S3FragmentCompleteEvent e = new S3FragmentCompleteEvent(this);
      e.fragmentNumber = fragmentNumber;
      e.fragmentCount = fragmentCount;
      // For example, if interrupt[0] is false and the handler sets e.interrupt to true,
      // interrupt[0] is true on return for the caller to read.
      e.interrupt = interrupt[0];
      try {
        listener.fragmentComplete(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the FragmentComplete event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }
      // The value is copied back even when the handler threw, keeping whatever it set before
      // failing.
      interrupt[0] = e.interrupt;
    }
  }

  public void fireHeader(String field, String value) {
    if (listener != null) {
      S3HeaderEvent e = new S3HeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        listener.header(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the Header event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireLog(int logLevel, String message, String logType) {
    if (listener != null) {
      S3LogEvent e = new S3LogEvent(this);
      e.logLevel = logLevel;
      e.message = message;
      // Level, message and type are passed through unchanged; no filtering by level happens here.
      e.logType = logType;
      try {
        listener.log(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the Log event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireMetadataList(String name, String value) {
    if (listener != null) {
      S3MetadataListEvent e = new S3MetadataListEvent(this);
      e.name = name;
      e.value = value;
      try {
        listener.metadataList(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the MetadataList event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireObjectList(String bucketName, String objectName, String lastModified, long size, String ETag, String ownerId, String ownerName, String uploadId, String versionId, boolean latestVersion, boolean deleted) {
    if (listener != null) {
      S3ObjectListEvent e = new S3ObjectListEvent(this);
      e.bucketName = bucketName;
      e.objectName = objectName;
      e.lastModified = lastModified;
      e.size = size;
      e.ETag = ETag;
      e.ownerId = ownerId;
      e.ownerName = ownerName;
      e.uploadId = uploadId;
      e.versionId = versionId;
      e.latestVersion = latestVersion;
      // All eleven values are copied field by field. latestVersion and deleted come straight from
      // the caller.
      e.deleted = deleted;
      try {
        listener.objectList(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the ObjectList event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void firePartList(int partNumber, String objectName, String lastModified, long size, String ETag, String ownerId, String ownerName) {
    if (listener != null) {
      S3PartListEvent e = new S3PartListEvent(this);
      e.partNumber = partNumber;
      e.objectName = objectName;
      e.lastModified = lastModified;
      e.size = size;
      e.ETag = ETag;
      e.ownerId = ownerId;
      e.ownerName = ownerName;
      try {
        listener.partList(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the PartList event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void firePrefixList(String bucketName, String prefix) {
    if (listener != null) {
      S3PrefixListEvent e = new S3PrefixListEvent(this);
      e.bucketName = bucketName;
      e.prefix = prefix;
      try {
        listener.prefixList(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the PrefixList event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireProgress(int direction, long bytesTransferred, long totalBytes, int percentDone) {
    if (listener != null) {
      S3ProgressEvent e = new S3ProgressEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.totalBytes = totalBytes;
      // percentDone is passed through as given and not derived from bytesTransferred and
      // totalBytes here.
      e.percentDone = percentDone;
      try {
        listener.progress(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the Progress event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireSSLServerAuthentication(byte [] certEncoded, String certSubject, String certIssuer, String status, boolean [] accept) {
    if (listener != null) {
      S3SSLServerAuthenticationEvent e = new S3SSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // accept works like interrupt in fireFragmentComplete: a one-element array read before the
      // handler runs and written back afterwards.
      e.accept = accept[0];
      try {
        listener.SSLServerAuthentication(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }
      // Written back even after a handler failure, so the value set before the throw is kept.
      accept[0] = e.accept;
    }
  }

  public void fireSSLStatus(String message) {
    if (listener != null) {
      S3SSLStatusEvent e = new S3SSLStatusEvent(this);
      e.message = message;
      try {
        listener.SSLStatus(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the SSLStatus event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireStartTransfer(int direction) {
    if (listener != null) {
      S3StartTransferEvent e = new S3StartTransferEvent(this);
      e.direction = direction;
      try {
        listener.startTransfer(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the StartTransfer event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte [] text) {
    if (listener != null) {
      S3TransferEvent e = new S3TransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      // The event holds the caller's array itself, not a copy, so changes the handler makes to it
      // are visible to the caller.
      e.text = text;
      try {
        listener.transfer(e);
      }
      catch (Throwable ex) {
        rl exception = new rl(ex, -1, "An unhandled error occurred in the Transfer event handler: " + ex.getMessage());
        S3ErrorEvent err = new S3ErrorEvent(this);
        err.errorCode = exception.a();
        err.description = exception.getMessage();
        listener.error(err);
        engine.a((Exception) exception);
      }

    }
  }

  /**
   * There is only one slot. Adding a listener replaces any existing one, and this body never
   * throws TooManyListenersException.
   */
  synchronized public void addS3EventListener(S3EventListener listener) throws TooManyListenersException {
    this.listener = listener;
  }

  /**
   * Clears the slot whatever argument is given, even a listener that is not the current one.
   */
  synchronized public void removeS3EventListener(S3EventListener listener) {
    this.listener = null;
  }

};
