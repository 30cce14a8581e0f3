package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.XMLSig (see XmlStandIn). It keeps
 * the values the setters hand it; the operations are not available (they are only reached past the
 * licence check).
 */
public class il extends XmlStandIn {

	private int canonicalizationMethod;
	private fc certificate;
	private byte[] hmacKey;
	private final java.util.List references = new java.util.Vector();
	private String signatureXPath;
	private fc signerCert;
	private String signingAlgorithm;

	public il(Object component, Object lock) {
		super(component, lock);
	}

	public int g() { return canonicalizationMethod; }
	public void g(int value) { canonicalizationMethod = value; }
	public fc e() { return certificate; }
	public void b(fc value) { certificate = value; }
	public byte[] f() { return hmacKey; }
	public void a(byte[] value) { hmacKey = value; }
	public java.util.List c() { return references; }
	public String k() { return signatureXPath; }
	public void f(String value) { signatureXPath = value; }
	public fc d() { return signerCert; }
	public void a(fc value) { signerCert = value; }
	public String h() { return signingAlgorithm; }
	public void c(String value) { signingAlgorithm = value; }
	public void r() { throw engineUnavailable(); }
	public void q() { throw engineUnavailable(); }
	public void m() { throw engineUnavailable(); }
	public void n() { throw engineUnavailable(); }
}
