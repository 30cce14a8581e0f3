package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.XMLSigReference; it only holds the
 * values it is given.
 */
public class im extends ValueStandIn {

	private String hashAlgorithm;
	private String hashValue;
	private String transformAlgorithms;
	private String uri;
	private String xmlElement;

	public im() {
	}

	public im(String URI, String XMLElement, String hashAlgorithm, String hashValue, String transformAlgorithms) {
		this.uri = URI;
		this.xmlElement = XMLElement;
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
		this.transformAlgorithms = transformAlgorithms;
	}

	public String d() { return hashAlgorithm; }
	public void c(String value) { hashAlgorithm = value; }
	/**
	 * Only the constructor sets hashValue; no setter exists here.
	 */
	public String e() { return hashValue; }
	public String f() { return transformAlgorithms; }
	public void e(String value) { transformAlgorithms = value; }
	public String c() { return uri; }
	public void b(String value) { uri = value; }
	public String b() { return xmlElement; }
	public void a(String value) { xmlElement = value; }
}
