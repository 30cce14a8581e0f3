/*
 * Carries an error code and message to Poly1305 listeners; package code creates it and then fills
 * the public fields.
 */
package braravik;

import java.util.EventObject;

public class Poly1305ErrorEvent extends EventObject {

  // Member Variables
  public int errorCode;
  public String description;

  // Constructor
  Poly1305ErrorEvent(Object source) {
    super(source);
    errorCode = 0;
    description = null;
  }
}
