package braravik;

import java.util.EventObject;

/**
 * Carries the error code and description passed to AESEventListener.error.
 */
public class AESErrorEvent extends EventObject
{
  
   AESErrorEvent(Object source)
  {
    super(source);
  }


  /**A numeric code indicating the error that occurred. */
  public int errorCode = 0;
  
  /**A description of  the error that occurred. */
  public String description = null;
  
  

}
