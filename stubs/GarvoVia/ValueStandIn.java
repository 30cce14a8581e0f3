package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): base of the value objects (headers, parameters,
 * attachments, entries, proxy and firewall settings) that only hold the values they are given; clone
 * copies them.
 */
public abstract class ValueStandIn implements Cloneable {

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new rl(e);
		}
	}
}
