package braravik;

/*
 * This is a default implemetation of RSAEventListener
 */
public class DefaultRSAEventListener implements RSAEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(RSAErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(RSAProgressEvent e) { }

}
