/*
 * Event carrying one address string, null until it is set.
 */
package teltetix;

public class SMTPExpandEvent extends java.util.EventObject {
	public String address = null;

	public SMTPExpandEvent(Object source) {
		super(source);
	}
}
