/*
 * Event with no fields of its own; it carries only its source object.
 */
package teltetix;

public class SMPPReadyToSendEvent extends java.util.EventObject {
	public SMPPReadyToSendEvent(Object source) {
		super(source);
	}
}
