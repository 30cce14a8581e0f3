/*
 * Callback contract for certificate manager events; its six methods each take their own event
 * object, and all must be implemented.
 */
package teltetix;

public interface CertMgrEventListener extends java.util.EventListener {
	public void certChain(CertMgrCertChainEvent e);
	public void certList(CertMgrCertListEvent e);
	public void error(CertMgrErrorEvent e);
	public void keyList(CertMgrKeyListEvent e);
	public void log(CertMgrLogEvent e);
	public void storeList(CertMgrStoreListEvent e);
}
