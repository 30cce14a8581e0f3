/*
 * Callback interface that receives ChaCha error events and ChaCha progress events.
 */
package braravik;

import java.util.EventListener;

public interface ChaChaEventListener extends EventListener {
  void error(ChaChaErrorEvent e);
  void progress(ChaChaProgressEvent e);
}
