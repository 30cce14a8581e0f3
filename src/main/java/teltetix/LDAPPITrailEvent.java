/*
 * Event object carrying an int direction plus description and message strings.
 */
package teltetix;

public class LDAPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String description = null;
	public String message = null;

	public LDAPPITrailEvent(Object source) {
		super(source);
	}
}
