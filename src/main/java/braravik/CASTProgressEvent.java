package braravik;

 /**
  * Filled in by CAST.fireProgress before it is handed to the listener.
  */
 public class CASTProgressEvent extends java.util.EventObject {
   /**
   * 
   * Number of bytes successfully processed.
   *
   */
  public long bytesProcessed = 0;
  /**
   * 
   * Percent of input bytes processed.
   *
   */
  public int percentProcessed = 0;
  
   CASTProgressEvent(Object source) {
     super(source);
   }
}
