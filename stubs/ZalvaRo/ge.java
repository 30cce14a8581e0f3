package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Hash. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class ge extends EngineStandIn {

	private int algorithm;
	private boolean encodeHash;
	private byte[] hashValue;
	private String inputFile;
	private byte[] inputMessage;
	private byte[] key;

	public ge(Object component, Object lock) {
		super(component, lock);
	}

	public int d() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public boolean f() { return encodeHash; }
	public void a(boolean value) { encodeHash = value; }
	public byte[] c() { return hashValue; }
	public String b() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] a() { return inputMessage; }
	public void a(byte[] value) { inputMessage = value; }
	public byte[] e() { return key; }
	public void b(byte[] value) { key = value; }
	public void h() { throw engineUnavailable(); }
	public byte[] a(byte[] p0, boolean p1) { throw engineUnavailable(); }
	public void i() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
}
