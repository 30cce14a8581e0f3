/*
 * Error notification carrying a public errorCode and description, defaulting to 0 and null.
 */
package braravik;

import java.util.EventObject;

public class ECCErrorEvent extends EventObject {
   public int errorCode = 0;
   public String description = null;

   ECCErrorEvent(Object source) {
      super(source);
   }

}
