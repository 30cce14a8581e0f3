package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.CMS. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class ex extends EngineStandIn {

	private final java.util.List certificates = new java.util.Vector();
	private boolean detachedSignature;
	private byte[] detachedSignatureData;
	private boolean enableCompression;
	private String encryptionAlgorithm;
	private int includeCertificates;
	private String inputFile;
	private byte[] inputMessage;
	private String outputFile;
	private String outputFormat;
	private byte[] outputMessage;
	private final java.util.List recipientCerts = new java.util.Vector();
	private String signatureHashAlgorithm;
	private final java.util.List signerCerts = new java.util.Vector();
	private boolean useOAEP;
	private boolean usePSS;

	public ex(Object component, Object lock) {
		super(component, lock);
	}

	public java.util.List n() { return certificates; }
	public boolean j() { return detachedSignature; }
	public void a(boolean value) { detachedSignature = value; }
	public byte[] k() { return detachedSignatureData; }
	public void b(byte[] value) { detachedSignatureData = value; }
	public boolean w() { return enableCompression; }
	public void d(boolean value) { enableCompression = value; }
	public String m() { return encryptionAlgorithm; }
	public void b(String value) { encryptionAlgorithm = value; }
	public int x() { return includeCertificates; }
	public void a(int value) { includeCertificates = value; }
	public String B() { return inputFile; }
	public void h(String value) { inputFile = value; }
	public byte[] C() { return inputMessage; }
	public void c(byte[] value) { inputMessage = value; }
	public String D() { return outputFile; }
	public void i(String value) { outputFile = value; }
	public String y() { return outputFormat; }
	public void g(String value) { outputFormat = value; }
	public byte[] E() { return outputMessage; }
	public java.util.List o() { return recipientCerts; }
	public String q() { return signatureHashAlgorithm; }
	public void c(String value) { signatureHashAlgorithm = value; }
	public java.util.List p() { return signerCerts; }
	public boolean s() { return useOAEP; }
	public void c(boolean value) { useOAEP = value; }
	public boolean r() { return usePSS; }
	public void b(boolean value) { usePSS = value; }
	public void a(int p0, String p1, String p2, String p3) { throw engineUnavailable(); }
	public void a(byte[] p0) { throw engineUnavailable(); }
	public void d() { throw engineUnavailable(); }
	public void e() { throw engineUnavailable(); }
	public void a() { throw engineUnavailable(); }
	public void h() { throw engineUnavailable(); }
	public void i() { throw engineUnavailable(); }
	public void g() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
	public void b() { throw engineUnavailable(); }
	public void c() { throw engineUnavailable(); }
	public void f() { throw engineUnavailable(); }
}
