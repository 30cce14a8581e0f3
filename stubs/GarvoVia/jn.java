package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jn extends ValueStandIn {
	private String address;
	private String name;
	private String options;
	private int recipientType;

	public jn(String p0) {
		this.address = p0;
	}

	public jn(String p0, int p1) {
		this.address = p0;
		this.recipientType = p1;
	}

	public jn() {
	}

	public String a() {
		return name;
	}

	public void a(String p0) {
		this.name = p0;
	}

	public void a(int p0) {
		this.recipientType = p0;
	}

	public String b() {
		return address;
	}

	public void b(String p0) {
		this.address = p0;
	}

	public String c() {
		return options;
	}

	public void c(String p0) {
		this.options = p0;
	}

	public int d() {
		return recipientType;
	}
}
