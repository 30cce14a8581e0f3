/*
 * Callback interface for Salsa20 errors and progress; each bean holds at most one listener.
 */
package braravik;

import java.util.EventListener;

public interface Salsa20EventListener extends EventListener {    
    public void error(Salsa20ErrorEvent e);
    public void progress(Salsa20ProgressEvent e);
}
