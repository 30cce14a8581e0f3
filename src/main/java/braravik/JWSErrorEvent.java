package braravik;

import java.util.EventObject;

/**
 * The event fired when the component encounters an error.
 */
public class JWSErrorEvent extends EventObject {
  /**
   * A code indicating the type of error.
   */
  
  public int errorCode = 0;
  /**
   * A description of the error.
   */
  
  public String description = null;

  /**
   * Package-private, so only classes in this package such as JWS create these events.
   */
  JWSErrorEvent(Object source) {
    super(source);
  };
};
