/*
 * Tells the handler a signature's id and whether the signer certificate was parsed.
 */
package braravik;

public class XMLSigSignatureInfoEvent extends java.util.EventObject {
  public String signatureId = null;
  public boolean signerCertParsed = false;
  
  XMLSigSignatureInfoEvent(Object source) {
        super(source);
  }

}
