package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.EzRand. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class gd extends EngineStandIn {

	private int algorithm;
	private int max;
	private int min;
	private byte[] randBytes;
	private int randBytesLength;
	private int randInt;
	private byte[] seed;

	public gd(Object component, Object lock) {
		super(component, lock);
	}

	public int a() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public int b() { return max; }
	public void b(int value) { max = value; }
	public int c() { return min; }
	public void c(int value) { min = value; }
	public byte[] g() { return randBytes; }
	public int d() { return randBytesLength; }
	public void d(int value) { randBytesLength = value; }
	public int f() { return randInt; }
	public byte[] e() { return seed; }
	public void a(byte[] value) { seed = value; }
	public void h() { throw engineUnavailable(); }
	public void i() { throw engineUnavailable(); }
	public void j() { throw engineUnavailable(); }
}
