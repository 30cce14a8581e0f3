/*
 * Event that carries an error code and a description to ChaCha listeners.
 */
package braravik;

import java.util.EventObject;

public class ChaChaErrorEvent extends EventObject {
  public int errorCode = 0;
  public String description = null;

  ChaChaErrorEvent(Object source) {
    super(source);
  }
}
