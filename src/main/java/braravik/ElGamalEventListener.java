/*
 * Callback for ElGamal errors; ElGamal keeps a single listener, and adding one replaces it.
 */
package braravik;

import java.util.EventListener;

public interface ElGamalEventListener extends EventListener {

  public void error(ElGamalErrorEvent e);

}
