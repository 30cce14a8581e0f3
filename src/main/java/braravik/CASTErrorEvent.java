package braravik;

 /**
  * Fields are public and filled in after construction by CAST.fireError.
  */
 public class CASTErrorEvent extends java.util.EventObject {
   /**
   * 
   * An error code.
   *
   */
  public int errorCode = 0;
  /**
   * 
   * A description of the error.
   *
   */
  public java.lang.String description = null;
  
   /**
    * Package-private, so only this package creates these events.
    */
   CASTErrorEvent(Object source) {
     super(source);
   }
}
