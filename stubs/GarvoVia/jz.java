package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jz extends ValueStandIn {
	private String attributes;
	private boolean isNull;
	private String name;
	private String type;
	private String value;
	private String xPath;

	public jz(String p0, String p1) {
		this.name = p0;
		this.value = p1;
	}

	public jz(String p0, String p1, String p2) {
		this.name = p0;
		this.value = p1;
		this.type = p2;
	}

	public jz() {
	}

	public String a() {
		return attributes;
	}

	public void a(String p0) {
		this.attributes = p0;
	}

	public void a(boolean p0) {
		this.isNull = p0;
	}

	public String b() {
		return name;
	}

	public void b(String p0) {
		this.name = p0;
	}

	public String c() {
		return value;
	}

	public void c(String p0) {
		this.value = p0;
	}

	public String d() {
		return xPath;
	}

	public boolean e() {
		return isNull;
	}

	public void e(String p0) {
		this.type = p0;
	}

	public String f() {
		return type;
	}
}
