package braravik;

/*
 * This is a default implemetation of XMLEncryptEventListener
 */
public class DefaultXMLEncryptEventListener implements XMLEncryptEventListener {

  /**
   * Fires once for each EncryptedData element in the document.
   */
  public void encryptedDataInfo(XMLEncryptEncryptedDataInfoEvent e) { }

  /**
   * Information about errors reported by the control.
   */
  public void error(XMLEncryptErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(XMLEncryptProgressEvent e) { }

  /**
   * Shows the status of the component during certain operations, such as loading the XML document.
   */
  public void status(XMLEncryptStatusEvent e) { }

}
