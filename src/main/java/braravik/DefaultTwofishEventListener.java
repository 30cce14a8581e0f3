package braravik;

/*
 * This is a default implemetation of TwofishEventListener
 */
public class DefaultTwofishEventListener implements TwofishEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(TwofishErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(TwofishProgressEvent e) { }

}
