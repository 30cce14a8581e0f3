package braravik;

import java.util.EventListener;

/**
 * Receives the events of a CertMgr; only one listener is kept per CertMgr.
 */
public interface CertMgrEventListener extends EventListener {
  /**
   * Implementations must provide all six callbacks, even the ones a listener has no use for.
   */
  public void certChain(CertMgrCertChainEvent e);
  public void certList(CertMgrCertListEvent e);
  public void error(CertMgrErrorEvent e);
  public void keyList(CertMgrKeyListEvent e);
  public void log(CertMgrLogEvent e);
  public void storeList(CertMgrStoreListEvent e);
}
