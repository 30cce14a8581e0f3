package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.AES (see BlockCipherStandIn).
 */
public class bf extends BlockCipherStandIn {

	public bf(Object component, Object lock) {
		super(component, lock);
	}
}
