/*
 * Event object carrying only a name string for the entity callback.
 */
package teltetix;

public class ODataEntityEvent extends java.util.EventObject {
	public String name = null;

	public ODataEntityEvent(Object source) {
		super(source);
	}
}
