package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.RSA. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class hj extends EngineStandIn {

	private fc certificate;
	private int hashAlgorithm;
	private byte[] hashSignature;
	private byte[] hashValue;
	private String inputFile;
	private byte[] inputMessage;
	private hk key;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;
	private fc recipientCert;
	private hk recipientKey;
	private fc signerCert;
	private hk signerKey;
	private boolean useHex;
	private boolean useOAEP;
	private boolean usePSS;

	public hj(Object component, Object lock) {
		super(component, lock);
	}

	public fc o() { return certificate; }
	public void a(fc value) { certificate = value; }
	public int c() { return hashAlgorithm; }
	public void a(int value) { hashAlgorithm = value; }
	public byte[] b() { return hashSignature; }
	public void b(byte[] value) { hashSignature = value; }
	public byte[] a() { return hashValue; }
	public void a(byte[] value) { hashValue = value; }
	public String h() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] f() { return inputMessage; }
	public void c(byte[] value) { inputMessage = value; }
	public hk r() { return key; }
	public void a(hk value) { key = value; }
	public String i() { return outputFile; }
	public void c(String value) { outputFile = value; }
	/**
	 * Nothing assigns outputMessage here, so g() always gives null.
	 */
	public byte[] g() { return outputMessage; }
	public boolean j() { return overwrite; }
	public void c(boolean value) { overwrite = value; }
	public fc q() { return recipientCert; }
	public void c(fc value) { recipientCert = value; }
	public hk t() { return recipientKey; }
	public void c(hk value) { recipientKey = value; }
	public fc p() { return signerCert; }
	public void b(fc value) { signerCert = value; }
	public hk s() { return signerKey; }
	public void b(hk value) { signerKey = value; }
	public boolean k() { return useHex; }
	public void d(boolean value) { useHex = value; }
	public boolean d() { return useOAEP; }
	public void a(boolean value) { useOAEP = value; }
	public boolean e() { return usePSS; }
	public void b(boolean value) { usePSS = value; }
	public void u() { throw engineUnavailable(); }
	public void w() { throw engineUnavailable(); }
	public void x() { throw engineUnavailable(); }
	public void v() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
	public void y() { throw engineUnavailable(); }
	/**
	 * z() throws here rather than returning a result.
	 */
	public boolean z() { throw engineUnavailable(); }
}
