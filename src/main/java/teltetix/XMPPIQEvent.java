/*
 * Event object with the iq string, its id, sender, iqType and an ignore flag starting false.
 */
package teltetix;

public class XMPPIQEvent extends java.util.EventObject {
	public String iq = null;
	public String id = null;
	public String from = null;
	public String iqType = null;
	public boolean ignore = false;

	public XMPPIQEvent(Object source) {
		super(source);
	}
}
