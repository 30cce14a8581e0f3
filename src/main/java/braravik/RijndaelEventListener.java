/*
 * Callback interface for reporting errors and processing progress from the Rijndael bean.
 */
package braravik;

import java.util.EventListener;

public interface RijndaelEventListener extends EventListener {    
    public void error(RijndaelErrorEvent e);
    public void progress(RijndaelProgressEvent e);
}
