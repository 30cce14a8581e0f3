package braravik;

/*
 * This is a default implemetation of DSAEventListener
 */
public class DefaultDSAEventListener implements DSAEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(DSAErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(DSAProgressEvent e) { }

}
