/*
 * Progress notification carrying public bytesProcessed and percentProcessed counters, both
 * starting at zero.
 */
package braravik;

import java.util.EventObject;

public class ECCProgressEvent extends EventObject {
   public long bytesProcessed = 0;
   public int percentProcessed = 0;


   ECCProgressEvent(Object source) {
      super(source);
   }

}
