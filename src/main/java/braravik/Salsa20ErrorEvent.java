/*
 * Carries the error code and message that Salsa20.fireError and Salsa20.fireProgress send to the
 * listener's error callback.
 */
package braravik;

import java.util.EventObject;

public class Salsa20ErrorEvent extends EventObject {
    public int errorCode = 0;
    public String description = null;

    Salsa20ErrorEvent(Object source) {
        super(source);
    }

}
