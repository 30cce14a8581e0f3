/*
 * Progress notification whose byte count and percentage are set by TripleDES.fireProgress.
 */
package braravik;

import java.util.EventObject;

public class TripleDESProgressEvent extends EventObject {
 
 public long bytesProcessed = 0;
 public int percentProcessed = 0;

 TripleDESProgressEvent(Object source) {
  super(source);
 }
 

}
