package braravik;

import java.util.EventObject;

/**
 * The Error event of AESFileEventListener.
 */
public class AESFileErrorEvent extends EventObject
{

  /**
   * Package-private, so only classes in this package create the event. The source is the object
   * that raised it.
   */
  AESFileErrorEvent(Object source)
  {
    super(source);
  }

}
