/*
 * Listener interface with one callback for error events and one for progress events.
 */
package braravik;

public interface HashEventListener extends java.util.EventListener {

  public void error(HashErrorEvent e);

  public void progress(HashProgressEvent e);

}
