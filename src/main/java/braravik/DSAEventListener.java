/*
 * Callback interface through which DSA delivers error and progress events to its one registered
 * listener.
 */
package braravik;

import java.util.EventListener;

public interface DSAEventListener extends EventListener {

public void error(DSAErrorEvent e);

public void progress(DSAProgressEvent e);
}
