package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.PBKDF. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class hc extends EngineStandIn {

	private int algorithm;
	private int iterations;
	private byte[] key;
	private int keyLength;
	private byte[] password;
	private byte[] salt;
	private boolean useHex;
	private int version;

	public hc(Object component, Object lock) {
		super(component, lock);
	}

	public int a() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public int c() { return iterations; }
	public void c(int value) { iterations = value; }
	/**
	 * Nothing assigns key here, so g() always gives null.
	 */
	public byte[] g() { return key; }
	public int d() { return keyLength; }
	public void d(int value) { keyLength = value; }
	public byte[] e() { return password; }
	public void a(byte[] value) { password = value; }
	public byte[] f() { return salt; }
	public void b(byte[] value) { salt = value; }
	public boolean h() { return useHex; }
	public void a(boolean value) { useHex = value; }
	public int b() { return version; }
	public void b(int value) { version = value; }
	public void k() { throw engineUnavailable(); }
	public void j() { throw engineUnavailable(); }
}
