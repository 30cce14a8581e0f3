package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.XMLEncrypt (see XmlStandIn). It keeps
 * the values the setters hand it; the operations are not available (they are only reached past the
 * licence check).
 */
public class ii extends XmlStandIn {

	private fc certificate;
	private final java.util.List encryptedDataDetails = new java.util.Vector();
	private String encryptingAlgorithm;
	private fc recipientCert;
	private byte[] symmetricKey;
	private boolean useOAEP;

	public ii(Object component, Object lock) {
		super(component, lock);
	}

	public fc h() { return certificate; }
	public void b(fc value) { certificate = value; }
	public java.util.List j() { return encryptedDataDetails; }
	public String c() { return encryptingAlgorithm; }
	public void f(String value) { encryptingAlgorithm = value; }
	public fc g() { return recipientCert; }
	public void a(fc value) { recipientCert = value; }
	public byte[] i() { return symmetricKey; }
	public void a(byte[] value) { symmetricKey = value; }
	public boolean d() { return useOAEP; }
	public void a(boolean value) { useOAEP = value; }
	public void p() { throw engineUnavailable(); }
	public void r() { throw engineUnavailable(); }
	public void o() { throw engineUnavailable(); }
	public void q() { throw engineUnavailable(); }
}
