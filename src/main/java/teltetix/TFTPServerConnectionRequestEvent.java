/*
 * Connection request event: the remote host and port, the file name, the transfer mode, an integer
 * operation, and an accept flag that starts false.
 */
package teltetix;

public class TFTPServerConnectionRequestEvent extends java.util.EventObject {
	public String remoteHost = null;
	public int remotePort = 0;
	public String fileName = null;
	public String transferMode = null;
	public int operation = 0;
	public boolean accept = false;

	public TFTPServerConnectionRequestEvent(Object source) {
		super(source);
	}
}
