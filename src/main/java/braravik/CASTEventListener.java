/*
 * Receives the CAST bean's error and progress events; one implementation handles both.
 */
package braravik;

public interface CASTEventListener extends java.util.EventListener {
  public void error(CASTErrorEvent e);
  public void progress(CASTProgressEvent e);
}
