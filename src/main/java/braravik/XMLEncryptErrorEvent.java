/*
 * Event object for XMLEncryptEventListener.error, holding an error code and a description that
 * XMLEncrypt fills in after construction.
 */
package braravik;

public class XMLEncryptErrorEvent extends java.util.EventObject {
	
	//**************************************************************************
	// Event Fields
	//**************************************************************************

	/** The error code. */
	public int errorCode;

	/** A textual description of the error. */
	public java.lang.String description;

	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	XMLEncryptErrorEvent(Object source) {
		super(source);
		// Starts at 0 and null; the constructor is package-private, so only classes in this
		// package create these events.
		errorCode = 0;
		description = null;
	}
}
