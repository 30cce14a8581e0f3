/*
 * Command event carrying a single integer commandCode, which defaults to zero.
 */
package teltetix;

public class TelnetCommandEvent extends java.util.EventObject {
	public int commandCode = 0;

	public TelnetCommandEvent(Object source) {
		super(source);
	}
}
