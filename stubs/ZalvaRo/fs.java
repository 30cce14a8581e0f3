package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.ElGamal. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class fs extends EngineStandIn {

	private String inputFile;
	private byte[] inputMessage;
	private ft key;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;
	private ft recipientKey;
	private boolean useHex;

	public fs(Object component, Object lock) {
		super(component, lock);
	}

	public String c() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] a() { return inputMessage; }
	public void a(byte[] value) { inputMessage = value; }
	public ft g() { return key; }
	public void a(ft value) { key = value; }
	public String d() { return outputFile; }
	public void c(String value) { outputFile = value; }
	public byte[] b() { return outputMessage; }
	public boolean e() { return overwrite; }
	public void a(boolean value) { overwrite = value; }
	public ft h() { return recipientKey; }
	public void b(ft value) { recipientKey = value; }
	public boolean f() { return useHex; }
	public void b(boolean value) { useHex = value; }
	public void i() { throw engineUnavailable(); }
	public void j() { throw engineUnavailable(); }
	public void k() { throw engineUnavailable(); }
	public void m() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
}
