/*
 * Carries an error code and description; only classes in this package can create one.
 */
package braravik;

import java.util.EventObject;

public class JWEErrorEvent extends EventObject {
  public int errorCode = 0;

  public String description = null;

  JWEErrorEvent(Object source) {
    super(source);
  }

}
