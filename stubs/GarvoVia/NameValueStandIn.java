package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): base of the name/value pairs (headers, S3 metadata
 * and query parameters, OAuth and SOAP parameters, XMPP user info) that keep the name and value they
 * are given.
 */
public abstract class NameValueStandIn extends ValueStandIn {
	protected String name;
	protected String value;

	protected NameValueStandIn(String p0, String p1) {
		this.name = p0;
		this.value = p1;
	}

	protected NameValueStandIn() {
	}

	public String a() {
		return name;
	}

	public void a(String p0) {
		this.name = p0;
	}

	public String b() {
		return value;
	}

	public void b(String p0) {
		this.value = p0;
	}
}
