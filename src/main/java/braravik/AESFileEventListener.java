package braravik;

import java.util.EventListener;

/**
 * Receives error, log and progress events of the file encryption.
 */
public interface AESFileEventListener extends EventListener {

  /**
   * A listener must implement all three methods, including those for events it does not need.
   */
  public void error(AESFileErrorEvent e);

  public void log(AESFileLogEvent e);

  public void progress(AESFileProgressEvent e);

}
