/*
 * Event that reports the bytes processed and the percentage processed to ChaCha listeners.
 */
package braravik;

import java.util.EventObject;

public class ChaChaProgressEvent extends EventObject {
  public long bytesProcessed = 0L;
  public int percentProcessed = 0;

  ChaChaProgressEvent(Object source) {
    super(source);
  }
}
