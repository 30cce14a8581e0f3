/*
 * Event carrying one integer optionCode, which defaults to zero.
 */
package teltetix;

public class TelnetWontEvent extends java.util.EventObject {
	public int optionCode = 0;

	public TelnetWontEvent(Object source) {
		super(source);
	}
}
