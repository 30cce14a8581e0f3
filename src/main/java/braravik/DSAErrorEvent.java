/*
 * Carries an error code and description to DSAEventListener.error; the package-private constructor
 * starts them at 0 and null.
 */
package braravik;

import java.util.EventObject;

public class DSAErrorEvent extends EventObject {

  public int errorCode;
  public String description;

  DSAErrorEvent(Object source) {
    super(source);
    errorCode = 0;
    description = null;
  }

}
