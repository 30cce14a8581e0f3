/*
 * Event object offering a file transfer: direction, file id, user, domain, resource, file name,
 * datetime string, long size and an accept flag starting false.
 */
package teltetix;

public class XMPPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public String fileId = null;
	public String user = null;
	public String domain = null;
	public String resource = null;
	public String fileName = null;
	public String datetime = null;
	public long size = 0;
	public boolean accept = false;

	public XMPPStartTransferEvent(Object source) {
		super(source);
	}
}
