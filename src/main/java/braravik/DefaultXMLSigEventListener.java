package braravik;

/*
 * This is a default implemetation of XMLSigEventListener
 */
public class DefaultXMLSigEventListener implements XMLSigEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(XMLSigErrorEvent e) { }

  /**
   * The event fired to indicate the progress of encryption, decryption, signing, and verification.
   */
  public void progress(XMLSigProgressEvent e) { }

  /**
   * Provides information about the signature being validated.
   */
  public void signatureInfo(XMLSigSignatureInfoEvent e) { }

  /**
   * Shows the status of the component during certain operations, such as loading the XML document.
   */
  public void status(XMLSigStatusEvent e) { }

}
