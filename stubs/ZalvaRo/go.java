package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.JWE. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class go extends EngineStandIn {

	private fc certificate;
	private int contentEncryptionAlgorithm;
	private int encryptionAlgorithm;
	private final java.util.List headerParams = new java.util.Vector();
	private String inputFile;
	private byte[] inputMessage;
	private byte[] key;
	private String keyId;
	private String keyPassword;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;

	public go(Object component, Object lock) {
		super(component, lock);
	}

	public fc n() { return certificate; }
	public void a(fc value) { certificate = value; }
	public int g() { return contentEncryptionAlgorithm; }
	public void b(int value) { contentEncryptionAlgorithm = value; }
	public int h() { return encryptionAlgorithm; }
	public void c(int value) { encryptionAlgorithm = value; }
	public java.util.List m() { return headerParams; }
	public String b() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] a() { return inputMessage; }
	public void a(byte[] value) { inputMessage = value; }
	public byte[] j() { return key; }
	public void b(byte[] value) { key = value; }
	public String e() { return keyId; }
	public void d(String value) { keyId = value; }
	public String i() { return keyPassword; }
	public void e(String value) { keyPassword = value; }
	public String c() { return outputFile; }
	public void c(String value) { outputFile = value; }
	public byte[] d() { return outputMessage; }
	public boolean k() { return overwrite; }
	public void a(boolean value) { overwrite = value; }
	public void a(String p0, String p1, int p2) { throw engineUnavailable(); }
	public void q() { throw engineUnavailable(); }
	public void p() { throw engineUnavailable(); }
	public void r() { throw engineUnavailable(); }
	public void o() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
}
