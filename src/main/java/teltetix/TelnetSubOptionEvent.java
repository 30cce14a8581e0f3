/*
 * Sub-option event that holds its bytes in subOption, which is null by default.
 */
package teltetix;

public class TelnetSubOptionEvent extends java.util.EventObject {
	public byte[] subOption = null;

	public TelnetSubOptionEvent(Object source) {
		super(source);
	}
}
