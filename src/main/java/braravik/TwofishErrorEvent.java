package braravik;

import java.util.EventObject;

/*
  * <p>This event is fired to provide information about errors that occurred.</p>
  */

public class TwofishErrorEvent extends EventObject
{

	/** The exception code if applicable. */
	public int errorCode;

	/** A text description of the error. */
	public String description;

	/**
	* @param source	the object firing the event
	*/
	TwofishErrorEvent(Object source) {
		super(source);

		// Both fields are filled in by the code that fires the event after construction.
		errorCode = 0;
		description = null;
	}
}
