package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: base of the data objects (keys, certificate extensions,
 * headers, XML details) that only hold the values they are given; clone copies them.
 */
public abstract class ValueStandIn implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
