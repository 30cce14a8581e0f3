package braravik;

/*
 * This is a default implemetation of AESEventListener
 */
public class DefaultAESEventListener implements AESEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(AESErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(AESProgressEvent e) { }

}
