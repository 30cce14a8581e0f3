/*
 * Data carrier that the CMS fire methods fill and pass to the error handler.
 */
package braravik;

import java.util.EventObject;

public class CMSErrorEvent extends EventObject {
	public int errorCode = 0;
	public String description = null;
	
	CMSErrorEvent(Object source) {
		super(source);
	}
}
