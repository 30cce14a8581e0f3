/*
 * Callbacks that TripleDES invokes for errors and for processing progress.
 */
package braravik;

import java.util.EventListener;

public interface TripleDESEventListener extends EventListener {
 public void error(TripleDESErrorEvent e);
 public void progress(TripleDESProgressEvent e);
}
