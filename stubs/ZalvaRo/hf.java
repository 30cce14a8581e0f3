package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Poly1305. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class hf extends EngineStandIn {

	private boolean encodeMAC;
	private String inputFile;
	private byte[] inputMessage;
	private byte[] key;
	private byte[] macValue;

	public hf(Object component, Object lock) {
		super(component, lock);
	}

	public boolean e() { return encodeMAC; }
	public void a(boolean value) { encodeMAC = value; }
	public String b() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] a() { return inputMessage; }
	public void a(byte[] value) { inputMessage = value; }
	public byte[] d() { return key; }
	public void b(byte[] value) { key = value; }
	/**
	 * Nothing assigns macValue here, so c() always gives null.
	 */
	public byte[] c() { return macValue; }
	public void g() { throw engineUnavailable(); }
	public byte[] a(byte[] p0, boolean p1) { throw engineUnavailable(); }
	public void h() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
}
