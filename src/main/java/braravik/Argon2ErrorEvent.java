package braravik;

import java.util.EventObject;

/**
 * Fields are public and set directly by Argon2.fireError.
 */
public class Argon2ErrorEvent extends EventObject{
  public int errorCode = 0;
  /**
   * A description of the error.
   */
  public String description = null;

  /**
   * Package-private, so only this package creates events.
   */
  Argon2ErrorEvent(Object source) {
    super(source);
  }

}
