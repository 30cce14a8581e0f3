/*
 * Event object pairing an int direction with a pi string, null until set.
 */
package teltetix;

public class XMPPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String pi = null;

	public XMPPPITrailEvent(Object source) {
		super(source);
	}
}
