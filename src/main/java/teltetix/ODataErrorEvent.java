/*
 * Event object pairing an int error code with its description text.
 */
package teltetix;

public class ODataErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public ODataErrorEvent(Object source) {
		super(source);
	}
}
