package braravik;

/*
 * This is a default implemetation of CertMgrEventListener
 */
public class DefaultCertMgrEventListener implements CertMgrEventListener {

  /**
   * Fires once for each certificate in the resolved certificate chain (while CertChain is running).
   */
  public void certChain(CertMgrCertChainEvent e) { }

  /**
   * Fires once for each certificate found in the current store.
   */
  public void certList(CertMgrCertListEvent e) { }

  /**
   * Information about errors reported by the control.
   */
  public void error(CertMgrErrorEvent e) { }

  /**
   * Fires once per key while KeyList returns.
   */
  public void keyList(CertMgrKeyListEvent e) { }

  /**
   * Fires for each step in the certificate handling process when the LoggingLevel is greater than zero.
   */
  public void log(CertMgrLogEvent e) { }

  /**
   * Fires once for each store available on the system.
   */
  public void storeList(CertMgrStoreListEvent e) { }

}
