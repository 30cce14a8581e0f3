/*
 * Event carrying one integer optionCode, which defaults to zero.
 */
package teltetix;

public class TelnetDontEvent extends java.util.EventObject {
	public int optionCode = 0;

	public TelnetDontEvent(Object source) {
		super(source);
	}
}
