package braravik;

import java.util.EventObject;

/*
  * <p>This event fires during certain long running operations, notifying the 
  * client of the current status.</p>
  */

public class TwofishProgressEvent extends EventObject
{

	/** The total number of bytes processed so far. */
	public long bytesProcessed;

	/** The percentage of the operation that is finished. */
	public int percentProcessed;

	/**
	* @param source	the object firing the event
	*/
	TwofishProgressEvent(Object source) {
		super(source);

		// Both fields start at zero and are set by the bean before the listener sees the event.
		bytesProcessed = 0L;
		percentProcessed = 0;
	}
}
