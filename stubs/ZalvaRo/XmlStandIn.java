package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the part the XML cores (braravik.XMLEncrypt, XMLSig) share.
 * It keeps the values the setters hand it; the stream operations are not available (they are only
 * reached past the licence check).
 */
public abstract class XmlStandIn extends EngineStandIn implements iz {

	private String inputFile;
	private String inputXML;
	private String outputFile;
	private String outputXML;
	private boolean overwrite;

	protected XmlStandIn(Object component, Object lock) {
		super(component, lock);
	}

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
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
}
