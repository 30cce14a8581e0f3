package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.Header; it only holds the
 * values it is given.
 */
public class gf extends ValueStandIn {

	private String field;
	private String value;

	public gf() {
	}

	public gf(String field, String value) {
		this.field = field;
		this.value = value;
	}

	public String a() { return field; }
	public void a(String value) { field = value; }
	public String b() { return value; }
	public void b(String value) { this.value = value; }
}
