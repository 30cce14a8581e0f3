package braravik;

import java.util.EventListener;

/**
 * Single callback for PBKDF errors; at most one listener is registered per instance.
 */
public interface PBKDFEventListener extends EventListener {

  /**
   * Fired when an error occurs.
   * @see PBKDFErrorEvent
   */
  public void error(PBKDFErrorEvent e);

}
