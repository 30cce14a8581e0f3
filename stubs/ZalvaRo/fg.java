package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.DSA. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class fg extends EngineStandIn {

	private fc certificate;
	private int hashAlgorithm;
	private byte[] hashSignature;
	private byte[] hashValue;
	private String inputFile;
	private byte[] inputMessage;
	private fh key;
	private fc signerCert;
	private fh signerKey;
	private boolean useHex;

	public fg(Object component, Object lock) {
		super(component, lock);
	}

	public fc i() { return certificate; }
	public void a(fc value) { certificate = value; }
	public int c() { return hashAlgorithm; }
	public void a(int value) { hashAlgorithm = value; }
	public byte[] b() { return hashSignature; }
	public void b(byte[] value) { hashSignature = value; }
	public byte[] a() { return hashValue; }
	public void a(byte[] value) { hashValue = value; }
	public String e() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] d() { return inputMessage; }
	public void c(byte[] value) { inputMessage = value; }
	public fh g() { return key; }
	public void a(fh value) { key = value; }
	public fc j() { return signerCert; }
	public void b(fc value) { signerCert = value; }
	public fh h() { return signerKey; }
	public void b(fh value) { signerKey = value; }
	public boolean f() { return useHex; }
	public void a(boolean value) { useHex = value; }
	public void k() { throw engineUnavailable(); }
	public void m() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void n() { throw engineUnavailable(); }
	public boolean o() { throw engineUnavailable(); }
}
