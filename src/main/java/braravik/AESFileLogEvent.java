package braravik;

import java.util.EventObject;

/**
 * The Log event of AESFileEventListener.
 */
public class AESFileLogEvent extends EventObject
{

  /**
   * Package-private, so only classes in this package create log events. The source is the sender.
   */
  AESFileLogEvent(Object source)
  {
    super(source);
  }

}
