package braravik;

/*
 * This is a default implemetation of BlowfishEventListener
 */
public class DefaultBlowfishEventListener implements BlowfishEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(BlowfishErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(BlowfishProgressEvent e) { }

}
