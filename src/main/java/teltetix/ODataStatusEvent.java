/*
 * Event object carrying a status line's HTTP version string, int status code and description.
 */
package teltetix;

public class ODataStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public ODataStatusEvent(Object source) {
		super(source);
	}
}
