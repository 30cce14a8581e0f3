/*
 * Callbacks that JWE's fire methods call; error also receives failures thrown by the other two
 * handlers.
 */
package braravik;

import java.util.EventListener;

public interface JWEEventListener extends EventListener {
  public void error(JWEErrorEvent e);

  public void headerParam(JWEHeaderParamEvent e);

  public void recipientInfo(JWERecipientInfoEvent e);

}
