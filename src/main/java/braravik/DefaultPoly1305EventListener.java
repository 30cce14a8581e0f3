package braravik;

/*
 * This is a default implemetation of Poly1305EventListener
 */
public class DefaultPoly1305EventListener implements Poly1305EventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(Poly1305ErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(Poly1305ProgressEvent e) { }

}
