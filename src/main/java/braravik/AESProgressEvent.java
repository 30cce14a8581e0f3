package braravik;

import java.util.EventObject;

/**
 * Carries the progress values passed to AESEventListener.progress.
 */
public class AESProgressEvent extends EventObject
{

  /**
   * Package-private. Both fields stay zero until the sender fills them in.
   */
  AESProgressEvent(Object source)
  {
    super(source);
  }

  /**Number of bytes processed. */
  public long bytesProcessed = 0;

  /**Percent of the input processed. */
  public int percentProcessed = 0;

}
