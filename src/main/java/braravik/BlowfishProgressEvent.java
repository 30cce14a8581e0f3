/*
 * Carries the byte count and percentage from Blowfish.fireProgress to the listener's progress
 * method.
 */
package braravik;

import java.util.EventObject;

public class BlowfishProgressEvent extends EventObject {

	public long bytesProcessed = 0;
	public int percentProcessed = 0;

	BlowfishProgressEvent(Object source) {
		super(source);
	}
}
