/*
 * SSL status event data: the remote address and port, with a message.
 */
package teltetix;

public class SysLogSSLStatusEvent extends java.util.EventObject {
	public String remoteAddress = null;
	public int remotePort = 0;
	public String message = null;

	public SysLogSSLStatusEvent(Object source) {
		super(source);
	}
}
