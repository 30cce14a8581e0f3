/*
 * Event carrying one integer optionCode, which defaults to zero.
 */
package teltetix;

public class TelnetWillEvent extends java.util.EventObject {
	public int optionCode = 0;

	public TelnetWillEvent(Object source) {
		super(source);
	}
}
