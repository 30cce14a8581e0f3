/*
 * Event object with an SSL status message plus the remote address and port.
 */
package teltetix;

public class DNSSSLStatusEvent extends java.util.EventObject {
	public String remoteAddress = null;
	public int remotePort = 0;
	public String message = null;

	public DNSSSLStatusEvent(Object source) {
		super(source);
	}
}
