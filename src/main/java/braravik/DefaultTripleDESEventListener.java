package braravik;

/*
 * This is a default implemetation of TripleDESEventListener
 */
public class DefaultTripleDESEventListener implements TripleDESEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(TripleDESErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(TripleDESProgressEvent e) { }

}
