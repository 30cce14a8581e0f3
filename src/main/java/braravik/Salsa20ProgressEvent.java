/*
 * Holds the byte count and percent that Salsa20.fireProgress sends to the listener's progress
 * callback.
 */
package braravik;

import java.util.EventObject;

public class Salsa20ProgressEvent extends EventObject {
    public long bytesProcessed = 0;
    public int percentProcessed = 0;

    Salsa20ProgressEvent(Object source) {
        super(source);
    }

}
