/*
 * Event object for one certificate in a chain: encoded bytes, subject, issuer, serial number and
 * two integer trust fields.
 */
package teltetix;

public class CertMgrCertChainEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String certSerialNumber = null;
	public int trustStatus = 0;
	public int trustInfo = 0;

	public CertMgrCertChainEvent(Object source) {
		super(source);
	}
}
