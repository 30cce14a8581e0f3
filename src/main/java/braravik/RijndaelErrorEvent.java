/*
 * Carries an error code and description to a RijndaelEventListener's error callback.
 */
package braravik;

import java.util.EventObject;

public class RijndaelErrorEvent extends EventObject {
    public int errorCode = 0;
    public String description = null;

    RijndaelErrorEvent(Object source) {
        super(source);
    }

}
