/*
 * Event object for XMLEncryptEventListener.status, carrying one status message.
 */
package braravik;

public class XMLEncryptStatusEvent extends java.util.EventObject {
	
	//**************************************************************************
	// Event Fields
	//**************************************************************************

	/** A description of the current status. */
	public java.lang.String message;

	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	XMLEncryptStatusEvent(Object source) {
		super(source);
		// The message starts null; XMLEncrypt.fireStatus sets it right after construction, before
		// calling the listener.
		message = null;
	}
}
