/*
 * Holds the byte count and percent done that are passed to a RijndaelEventListener's progress
 * callback.
 */
package braravik;

import java.util.EventObject;

public class RijndaelProgressEvent extends EventObject {
    public long bytesProcessed = 0;
    public int percentProcessed = 0;

    RijndaelProgressEvent(Object source) {
        super(source);
    }

}
