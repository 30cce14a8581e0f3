/*
 * Disconnection event data: the remote address and port, plus a status code and a description.
 */
package teltetix;

public class SysLogDisconnectedEvent extends java.util.EventObject {
	public String remoteAddress = null;
	public int remotePort = 0;
	public int statusCode = 0;
	public String description = null;

	public SysLogDisconnectedEvent(Object source) {
		super(source);
	}
}
