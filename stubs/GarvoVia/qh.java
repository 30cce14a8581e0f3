package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qh extends ValueStandIn {
	private String prefix;
	private String uri;

	public qh(String p0, String p1) {
		this.uri = p0;
		this.prefix = p1;
	}

	public qh() {
	}

	public String a() {
		return uri;
	}

	public void a(String p0) {
		this.uri = p0;
	}

	public String b() {
		return prefix;
	}

	public void b(String p0) {
		this.prefix = p0;
	}
}
