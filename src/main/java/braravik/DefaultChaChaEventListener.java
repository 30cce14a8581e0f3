package braravik;

/*
 * This is a default implemetation of ChaChaEventListener
 */
public class DefaultChaChaEventListener implements ChaChaEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(ChaChaErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(ChaChaProgressEvent e) { }

}
