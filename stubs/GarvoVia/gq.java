package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gq extends ValueStandIn {
	private String domain;
	private String expiration;
	private String name;
	private String path;
	private boolean secure;
	private String value;

	public gq(String p0, String p1) {
		this.name = p0;
		this.value = p1;
	}

	public gq() {
	}

	public String a() {
		return name;
	}

	public String b() {
		return value;
	}

	public void b(String p0) {
		this.name = p0;
	}

	public String c() {
		return expiration;
	}

	public void c(String p0) {
		this.value = p0;
	}

	public String d() {
		return domain;
	}

	public String e() {
		return path;
	}

	public boolean f() {
		return secure;
	}
}
