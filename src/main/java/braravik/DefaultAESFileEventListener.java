package braravik;

/*
 * This is a default implemetation of AESFileEventListener
 */
public class DefaultAESFileEventListener implements AESFileEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(AESFileErrorEvent e) { }

  /**
   * Fires for each step in the file handling process when LoggingLevel is greater than zero.
   */
  public void log(AESFileLogEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(AESFileProgressEvent e) { }

}
