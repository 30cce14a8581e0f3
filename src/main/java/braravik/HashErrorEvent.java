/*
 * Carries an error code and a description for HashEventListener's error callback.
 */
package braravik;

public class HashErrorEvent extends java.util.EventObject {

  public int errorCode = 0;

  public String description = null;

HashErrorEvent(Object source) {
  super(source);
}

}
