package braravik;

/*
 * This is a default implemetation of HashEventListener
 */
public class DefaultHashEventListener implements HashEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(HashErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(HashProgressEvent e) { }

}
