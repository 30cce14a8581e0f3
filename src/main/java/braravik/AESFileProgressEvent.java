package braravik;

import java.util.EventObject;

/**
 * The Progress event of AESFileEventListener.
 */
public class AESFileProgressEvent extends EventObject
{

  /**
   * Package-private, so only classes in this package create progress events. The source is the
   * sender.
   */
  AESFileProgressEvent(Object source)
  {
    super(source);
  }

}
