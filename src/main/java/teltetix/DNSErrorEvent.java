/*
 * Event object pairing a DNS error code with its description text.
 */
package teltetix;

public class DNSErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public DNSErrorEvent(Object source) {
		super(source);
	}
}
