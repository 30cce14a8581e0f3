/*
 * Event object for a DNS answer: request id, domain, status code, description and an authoritative
 * flag.
 */
package teltetix;

public class DNSResponseEvent extends java.util.EventObject {
	public int requestId = 0;
	public String domain = null;
	public int statusCode = 0;
	public String description = null;
	public boolean authoritative = false;

	public DNSResponseEvent(Object source) {
		super(source);
	}
}
