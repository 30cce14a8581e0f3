/*
 * Callback contract for ECC notifications: one method for errors and one for progress.
 */
package braravik;

import java.util.EventListener;

public abstract interface ECCEventListener extends EventListener {
   public abstract void error(ECCErrorEvent event);
   public abstract void progress(ECCProgressEvent event);
}
