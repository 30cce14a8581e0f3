package braravik;

import java.util.EventObject;

/**
 * Carries the code and text of an error raised by the PBKDF engine; the fields are public and set
 * right after construction.
 */
public class PBKDFErrorEvent extends EventObject {

  /**
   * An error code.
<p>
   * If an error occurs while the class is operating, this event is fired and ErrorCode is set to indicate
   the error.
   */
  public int errorCode = 0;
  /**
   * A description of the error.
<p>
   * If an error occurs while the class is operating, this event is fired and Description is set to indicate
   the error.
   */
  public String description = null;

  /**
   * Package-private, so only code in this package creates these events.
   */
  PBKDFErrorEvent(Object source){
    super(source);
  }

}
