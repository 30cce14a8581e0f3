package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Salsa20 (see CipherStandIn), which
 * also keeps the algorithm. The operations are not available (they are only reached past the licence check).
 */
public class hu extends CipherStandIn {

	private int algorithm;

	public hu(Object component, Object lock) {
		super(component, lock);
	}

	public int a() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public byte[] b(byte[] p0) { throw engineUnavailable(); }
	public byte[] a(byte[] p0) { throw engineUnavailable(); }
}
