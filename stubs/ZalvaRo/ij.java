package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.XMLEncryptedDataDetail; it only holds the
 * values it is given.
 */
public class ij extends ValueStandIn {

	private String id;
	private String mimeType;
	private int scope;
	private String xmlElement;

	public ij() {
	}

	public ij(String id, String MIMEType, int scope, String XMLElement) {
		this.id = id;
		this.mimeType = MIMEType;
		this.scope = scope;
		this.xmlElement = XMLElement;
	}

	public String d() { return id; }
	public void b(String value) { id = value; }
	public String e() { return mimeType; }
	public void c(String value) { mimeType = value; }
	public int b() { return scope; }
	public void a(int value) { scope = value; }
	public String c() { return xmlElement; }
	public void a(String value) { xmlElement = value; }
}
