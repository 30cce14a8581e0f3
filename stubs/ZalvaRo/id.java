package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Twofish (see BlockCipherStandIn).
 */
public class id extends BlockCipherStandIn {

	public id(Object component, Object lock) {
		super(component, lock);
	}
}
