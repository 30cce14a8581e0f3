package braravik;

/*
 * This is a default implemetation of PBKDFEventListener
 */
public class DefaultPBKDFEventListener implements PBKDFEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(PBKDFErrorEvent e) { }

}
