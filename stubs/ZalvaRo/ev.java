package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Blowfish (see BlockCipherStandIn).
 */
public class ev extends BlockCipherStandIn {

	public ev(Object component, Object lock) {
		super(component, lock);
	}
}
