/*
 * Event object carrying the status code and description for the connected callback.
 */
package teltetix;

public class ODataConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public ODataConnectedEvent(Object source) {
		super(source);
	}
}
