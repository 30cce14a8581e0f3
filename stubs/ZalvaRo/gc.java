package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.EzCrypt, a block cipher core
 * (see BlockCipherStandIn) that also keeps the algorithm.
 */
public class gc extends BlockCipherStandIn {

	private int algorithm;

	public gc(Object component, Object lock) {
		super(component, lock);
	}

	public int a() { return algorithm; }
	public void a(int value) { algorithm = value; }
}
