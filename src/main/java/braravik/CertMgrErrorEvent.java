package braravik;

import java.util.EventObject;

/**
 * Carries the error code and description passed to CertMgrEventListener.error.
 */
public class CertMgrErrorEvent extends EventObject
{
  /**A numeric code indicating the error that occurred. */
  public int errorCode = 0;

  /**A description of the error that occurred. */
  public String description = null;

  /**
   * Package-private. errorCode stays 0 and description null until the sender sets them.
   */
  CertMgrErrorEvent(Object source)
  {
    super(source);
  }
}
