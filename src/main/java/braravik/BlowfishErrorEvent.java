/*
 * Carries an error code and description from Blowfish.fireError to the listener.
 */
package braravik;

import java.util.EventObject;

public class BlowfishErrorEvent extends EventObject {

	public int errorCode = 0;
	public String description = null;

	BlowfishErrorEvent(Object source) {
		super(source);
	}
}
