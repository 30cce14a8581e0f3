/*
 * Callback contract with three methods, for DNS cache entries, errors and request completion;
 * implementers must define all three.
 */
package teltetix;

public interface IPInfoEventListener extends java.util.EventListener {
	public void DNSCacheEntry(IPInfoDNSCacheEntryEvent e);
	public void error(IPInfoErrorEvent e);
	public void requestComplete(IPInfoRequestCompleteEvent e);
}
