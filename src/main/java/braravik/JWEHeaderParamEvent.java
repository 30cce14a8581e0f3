/*
 * Header parameter event; dataType holds the encoding argument passed to fireHeaderParam.
 */
package braravik;

import java.util.EventObject;

public class JWEHeaderParamEvent extends EventObject {
  public String name = null;

  public String value = null;

  public int dataType = 0;

  JWEHeaderParamEvent(Object source) {
    super(source);
  }

}
