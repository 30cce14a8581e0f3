/*
 * Event carrying one integer optionCode, which defaults to zero.
 */
package teltetix;

public class TelnetDoDoEvent extends java.util.EventObject {
	public int optionCode = 0;

	public TelnetDoDoEvent(Object source) {
		super(source);
	}
}
