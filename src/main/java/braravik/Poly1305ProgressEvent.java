/*
 * Reports Poly1305 progress as a byte count and a percentage, both zero until the creator fills
 * them in.
 */
package braravik;

import java.util.EventObject;

public class Poly1305ProgressEvent extends EventObject {

  // Member Variables
  public long bytesProcessed;
  public int percentProcessed;

  // Constructor
  Poly1305ProgressEvent(Object source) {
    super(source);
    bytesProcessed = 0L;
    percentProcessed = 0;
  }
}
