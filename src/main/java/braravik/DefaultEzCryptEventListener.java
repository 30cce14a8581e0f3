package braravik;

/*
 * This is a default implemetation of EzCryptEventListener
 */
public class DefaultEzCryptEventListener implements EzCryptEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(EzCryptErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption and decryption.
   */
  public void progress(EzCryptProgressEvent e) { }

}
