/*
 * Receives the four event kinds that XMLSig's fire methods raise.
 */
package braravik;

public interface XMLSigEventListener extends java.util.EventListener {
  void error(XMLSigErrorEvent e);

  void progress(XMLSigProgressEvent e);

  void signatureInfo(XMLSigSignatureInfoEvent e);

  void status(XMLSigStatusEvent e);

}
