/*
 * Error notification for RSA listeners; fireError fills errorCode and description after
 * construction, so they start at 0 and null.
 */
package braravik;

import java.util.EventObject;

public class RSAErrorEvent extends EventObject {

  // Member Variables
  public int errorCode;
  public String description;

  // Constructor
  RSAErrorEvent(Object source) {
    super(source);
    errorCode = 0;
    description = null;
  }
}
