/*
 * Carries an error code and description to XMLSigEventListener.error.
 */
package braravik;

public class XMLSigErrorEvent extends java.util.EventObject {
  public int errorCode = 0;
  public String description = null;
  
  /**
   * Package-private, so only code in this package creates these events.
   */
  XMLSigErrorEvent(Object source) {
        super(source);
  }

}
