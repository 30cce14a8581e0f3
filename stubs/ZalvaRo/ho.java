package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.Rijndael (see BlockCipherStandIn).
 */
public class ho extends BlockCipherStandIn {

	public ho(Object component, Object lock) {
		super(component, lock);
	}
}
