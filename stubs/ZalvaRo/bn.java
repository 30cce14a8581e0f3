package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Argon2. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class bn extends EngineStandIn {

	private int algorithm;
	private int iterations;
	private byte[] key;
	private int keyLength;
	private int memoryCost;
	private int parallelism;
	private byte[] password;
	private byte[] salt;
	private boolean useHex;

	public bn(Object component, Object lock) {
		super(component, lock);
	}

	public int c() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public int d() { return iterations; }
	public void b(int value) { iterations = value; }
	public byte[] f() { return key; }
	public int e() { return keyLength; }
	public void c(int value) { keyLength = value; }
	public int g() { return memoryCost; }
	public void d(int value) { memoryCost = value; }
	public int h() { return parallelism; }
	public void e(int value) { parallelism = value; }
	public byte[] a() { return password; }
	public void a(byte[] value) { password = value; }
	public byte[] b() { return salt; }
	public void b(byte[] value) { salt = value; }
	public boolean i() { return useHex; }
	public void a(boolean value) { useHex = value; }
	public void m() { throw engineUnavailable(); }
	public void l() { throw engineUnavailable(); }
}
