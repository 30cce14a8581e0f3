package braravik;

/*
 * This is a default implemetation of ElGamalEventListener
 */
public class DefaultElGamalEventListener implements ElGamalEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(ElGamalErrorEvent e) { }

}
