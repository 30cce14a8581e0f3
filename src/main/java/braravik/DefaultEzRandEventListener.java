package braravik;

/*
 * This is a default implemetation of EzRandEventListener
 */
public class DefaultEzRandEventListener implements EzRandEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(EzRandErrorEvent e) { }

}
