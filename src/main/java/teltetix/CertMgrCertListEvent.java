/*
 * Event object for one listed certificate: encoded bytes, subject, issuer, serial number and a
 * private-key flag.
 */
package teltetix;

public class CertMgrCertListEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String certSerialNumber = null;
	public boolean hasPrivateKey = false;

	public CertMgrCertListEvent(Object source) {
		super(source);
	}
}
