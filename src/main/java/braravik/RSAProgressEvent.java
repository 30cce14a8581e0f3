package braravik;

import java.util.EventObject;

/**
 * Event data for the RSA Progress event.
 **/
public class RSAProgressEvent extends EventObject {

  /**
   * The number of bytes processed.
   **/
  public long bytesProcessed;
  /**
   * The percent of the operation that's been completed.
   **/
  public int percentProcessed;

  /**
   * This constructor is package-private, so only the component creates these events. Both counters
   * start at zero.
   */
  RSAProgressEvent(Object source) {
    super(source);
    bytesProcessed = 0;
    percentProcessed = 0;
  }

}
