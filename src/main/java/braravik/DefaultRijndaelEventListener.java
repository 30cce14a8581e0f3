package braravik;

/*
 * This is a default implemetation of RijndaelEventListener
 */
public class DefaultRijndaelEventListener implements RijndaelEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(RijndaelErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(RijndaelProgressEvent e) { }

}
