/*
 * SSL connection request event for a connectionId. It holds the supported cipher suites and
 * signature algorithms, plus certificate store type, store, password and subject fields.
 */
package teltetix;

public class TCPServerSSLConnectionRequestEvent extends java.util.EventObject {
	public String connectionId = null;
	public String supportedCipherSuites = null;
	public String supportedSignatureAlgs = null;
	public int certStoreType = 0;
	public String certStore = null;
	public String certPassword = null;
	public String certSubject = null;

	public TCPServerSSLConnectionRequestEvent(Object source) {
		super(source);
	}
}
