/*
 * Event object naming a property, its type name, and whether it is nullable.
 */
package teltetix;

public class ODataPropertyEvent extends java.util.EventObject {
	public String name = null;
	public String typeName = null;
	public boolean nullable = false;

	public ODataPropertyEvent(Object source) {
		super(source);
	}
}
