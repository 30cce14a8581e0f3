package braravik;

/*
 * This is a default implemetation of CASTEventListener
 */
public class DefaultCASTEventListener implements CASTEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(CASTErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(CASTProgressEvent e) { }

}
