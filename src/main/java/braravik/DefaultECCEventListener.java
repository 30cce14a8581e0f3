package braravik;

/*
 * This is a default implemetation of ECCEventListener
 */
public class DefaultECCEventListener implements ECCEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(ECCErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(ECCProgressEvent e) { }

}
