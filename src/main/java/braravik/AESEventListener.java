/*
 * Callbacks that AES uses to report errors and processing progress.
 */
package braravik;

import java.util.EventListener;

public interface AESEventListener extends EventListener {


  public void error(AESErrorEvent e);
  
  
  public void progress(AESProgressEvent e);
  
}
