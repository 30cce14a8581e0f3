/*
 * Implemented by RSA's single listener; if the progress handler throws, RSA also calls error.
 */
package braravik;

import java.util.EventListener;

public interface RSAEventListener extends EventListener {
  void error(RSAErrorEvent e);
  void progress(RSAProgressEvent e);
}
