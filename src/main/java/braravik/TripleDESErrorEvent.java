/*
 * Error notification whose code and description TripleDES fills in after construction.
 */
package braravik;

import java.util.EventObject;

public class TripleDESErrorEvent extends EventObject {
 
 public int errorCode = 0;
 public String description = null;

 TripleDESErrorEvent(Object source) {
  super(source);
 }
 

}
