package braravik;

/**
 * isEOF is the only field whose change by a handler is read back.
 */
public class XMLEncryptProgressEvent extends java.util.EventObject {
	
	//**************************************************************************
	// Event Fields
	//**************************************************************************

	/** The total number of bytes processed thus far. */
	public long bytesProcessed;

	/** The percent of the total number of bytes processed. */
	public int percentProcessed;

	/** The current operation. */
	public int operation;

	/** Whether the data has been completely read or written. The handler may change it; the new value is passed back to the class. */
	public boolean isEOF;

	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	XMLEncryptProgressEvent(Object source) {
		super(source);
		// Defaults until the fields are filled in before the handler is called.
		bytesProcessed = 0L;
		percentProcessed = 0;
		operation = 0;
		isEOF = false;
	}
}
