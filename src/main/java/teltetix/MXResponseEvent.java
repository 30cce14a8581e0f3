/*
 * Event object for one mail server answer: int request id, domain, server name, precedence, time
 * to live, status code, description, and an authoritative flag that defaults to false.
 */
package teltetix;

public class MXResponseEvent extends java.util.EventObject {
	public int requestId = 0;
	public String domain = null;
	public String mailServer = null;
	public int precedence = 0;
	public int timeToLive = 0;
	public int statusCode = 0;
	public String description = null;
	public boolean authoritative = false;

	public MXResponseEvent(Object source) {
		super(source);
	}
}
