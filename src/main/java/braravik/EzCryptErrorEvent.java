/*
 * Carries an error code and description from EzCrypt.fireError to the listener.
 */
package braravik;

public class EzCryptErrorEvent extends java.util.EventObject {
  public int errorCode = 0;
  public String description = null;

  EzCryptErrorEvent(Object source) {
    super(source);
  }
}
