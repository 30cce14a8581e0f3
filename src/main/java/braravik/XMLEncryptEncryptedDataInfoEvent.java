package braravik;

/**
 * Raised once for each piece of encrypted data, giving its id, scope and MIME type.
 */
public class XMLEncryptEncryptedDataInfoEvent extends java.util.EventObject {
	
	//**************************************************************************
	// Event Fields
	//**************************************************************************

	/** Returns the ID of the encrypted data. */
	public java.lang.String encryptedDataId;

	/** Returns the scope of the encrypted data. */
	public int scope;

	/** Returns the MIME type of the encrypted data. */
	public java.lang.String MIMEType;

	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	XMLEncryptEncryptedDataInfoEvent(Object source) {
		super(source);
		encryptedDataId = null;
		scope = 0;
		MIMEType = null;
	}
}
