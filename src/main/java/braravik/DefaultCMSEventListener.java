package braravik;

/*
 * This is a default implemetation of CMSEventListener
 */
public class DefaultCMSEventListener implements CMSEventListener {

  /**
   * Information about errors reported by the control.
   */
  public void error(CMSErrorEvent e) { }

  /**
   * Logs information about each step of ProcessData.
   */
  public void log(CMSLogEvent e) { }

  /**
   * Provides information about a recipient of a CMS message.
   */
  public void recipientInfo(CMSRecipientInfoEvent e) { }

  /**
   * Provides information about each certificate found in a signer chain.
   */
  public void signerCertInfo(CMSSignerCertInfoEvent e) { }

}
