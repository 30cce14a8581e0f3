package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fe extends ValueStandIn {
	private String customFilter;
	private String property;
	private boolean returnContactData;
	private String uid;

	public boolean a() {
		return returnContactData;
	}

	public void a(String p0) {
		this.property = p0;
	}

	public void a(boolean p0) {
		this.returnContactData = p0;
	}

	public String b() {
		return property;
	}

	public void b(String p0) {
		this.uid = p0;
	}

	public String c() {
		return uid;
	}

	public void c(String p0) {
		this.customFilter = p0;
	}

	public String d() {
		return customFilter;
	}
}
