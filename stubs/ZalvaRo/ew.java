package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.CAST (see BlockCipherStandIn).
 */
public class ew extends BlockCipherStandIn {

	public ew(Object component, Object lock) {
		super(component, lock);
	}
}
