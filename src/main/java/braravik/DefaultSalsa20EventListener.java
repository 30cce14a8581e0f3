package braravik;

/*
 * This is a default implemetation of Salsa20EventListener
 */
public class DefaultSalsa20EventListener implements Salsa20EventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(Salsa20ErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(Salsa20ProgressEvent e) { }

}
