package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.XMLSig. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class il extends EngineStandIn implements iz {

	private int canonicalizationMethod;
	private fc certificate;
	private byte[] hmacKey;
	private String inputFile;
	private String inputXML;
	private String outputFile;
	private String outputXML;
	private boolean overwrite;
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
	public String N() { return inputFile; }
	public void v(String value) { inputFile = value; }
	public String L() { return inputXML; }
	public void t(String value) { inputXML = value; }
	public String M() { return outputFile; }
	public void u(String value) { outputFile = value; }
	public String K() { return outputXML; }
	public void s(String value) { outputXML = value; }
	public boolean I() { return overwrite; }
	public void j(boolean value) { overwrite = value; }
	public java.util.List c() { return references; }
	public String k() { return signatureXPath; }
	public void f(String value) { signatureXPath = value; }
	public fc d() { return signerCert; }
	public void a(fc value) { signerCert = value; }
	public String h() { return signingAlgorithm; }
	public void c(String value) { signingAlgorithm = value; }
	public void r() { throw engineUnavailable(); }
	public void q() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
	public void m() { throw engineUnavailable(); }
	public void n() { throw engineUnavailable(); }
}
