/*
 * Error payload for ElGamalEventListener; ElGamal.fireError fills both public fields after
 * construction.
 */
package braravik;

import java.util.EventObject;

public class ElGamalErrorEvent extends EventObject {

  public int errorCode = 0;
  public String description = null;

  ElGamalErrorEvent(Object source) {
    super(source);
  }

}
