package braravik;

import java.util.EventListener;

/**
* A Twofish event listener interface.
* 
*/
public interface TwofishEventListener extends EventListener {
  /**
   * Exceptions thrown here are passed to the bean's core and are not thrown to the caller.
   */
  public void error(TwofishErrorEvent e);
  public void progress(TwofishProgressEvent e);
}
