/*
 * Carries one status message to XMLSigEventListener.status.
 */
package braravik;

public class XMLSigStatusEvent extends java.util.EventObject {
  public String message = null;
  
  XMLSigStatusEvent(Object source) {
        super(source);
  }

}
