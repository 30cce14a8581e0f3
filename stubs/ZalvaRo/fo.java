package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.ECC. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class fo extends EngineStandIn {

	private fc certificate;
	private int computeSecretKDF;
	private int encryptionAlgorithm;
	private int hashAlgorithm;
	private boolean hashEdDSA;
	private byte[] hashSignature;
	private byte[] hashValue;
	private int hmacAlgorithm;
	private String inputFile;
	private byte[] inputMessage;
	private byte[] iv;
	private String kdf;
	private int kdfHashAlgorithm;
	private fp key;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;
	private fc recipientCert;
	private fp recipientKey;
	private byte[] sharedSecret;
	private fc signerCert;
	private fp signerKey;
	private boolean useHex;

	public fo(Object component, Object lock) {
		super(component, lock);
	}

	public fc z() { return certificate; }
	public void a(fc value) { certificate = value; }
	public int r() { return computeSecretKDF; }
	public void e(int value) { computeSecretKDF = value; }
	public int e() { return encryptionAlgorithm; }
	public void b(int value) { encryptionAlgorithm = value; }
	public int d() { return hashAlgorithm; }
	public void a(int value) { hashAlgorithm = value; }
	public boolean u() { return hashEdDSA; }
	public void c(boolean value) { hashEdDSA = value; }
	public byte[] b() { return hashSignature; }
	public void b(byte[] value) { hashSignature = value; }
	public byte[] a() { return hashValue; }
	public void a(byte[] value) { hashValue = value; }
	public int h() { return hmacAlgorithm; }
	public void d(int value) { hmacAlgorithm = value; }
	public String k() { return inputFile; }
	public void c(String value) { inputFile = value; }
	public byte[] i() { return inputMessage; }
	public void c(byte[] value) { inputMessage = value; }
	public byte[] o() { return iv; }
	public void d(byte[] value) { iv = value; }
	public String f() { return kdf; }
	public void b(String value) { kdf = value; }
	public int g() { return kdfHashAlgorithm; }
	public void c(int value) { kdfHashAlgorithm = value; }
	public fp v() { return key; }
	public void a(fp value) { key = value; }
	public String m() { return outputFile; }
	public void d(String value) { outputFile = value; }
	public byte[] j() { return outputMessage; }
	public boolean n() { return overwrite; }
	public void a(boolean value) { overwrite = value; }
	public fc B() { return recipientCert; }
	public void c(fc value) { recipientCert = value; }
	public fp x() { return recipientKey; }
	public void c(fp value) { recipientKey = value; }
	public byte[] c() { return sharedSecret; }
	public fc A() { return signerCert; }
	public void b(fc value) { signerCert = value; }
	public fp w() { return signerKey; }
	public void b(fp value) { signerKey = value; }
	public boolean q() { return useHex; }
	public void b(boolean value) { useHex = value; }
	public void H() { throw engineUnavailable(); }
	public void p(String p0) { throw engineUnavailable(); }
	public void G() { throw engineUnavailable(); }
	public void F() { throw engineUnavailable(); }
	public void C() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
	public void D() { throw engineUnavailable(); }
	public boolean E() { throw engineUnavailable(); }
}
