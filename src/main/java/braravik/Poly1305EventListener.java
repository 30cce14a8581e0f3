/*
 * Callback pair that a Poly1305 listener implements, one for errors and one for progress.
 */
package braravik;

import java.util.EventListener;

public interface Poly1305EventListener extends EventListener {
  void error(Poly1305ErrorEvent e);
  void progress(Poly1305ProgressEvent e);
}
