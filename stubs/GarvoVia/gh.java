package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gh extends ValueStandIn {
	private String contentType;
	private String name;
	private String value;

	public gh(String p0, String p1) {
		this.name = p0;
		this.value = p1;
	}

	public gh() {
	}

	public void a(String p0) {
		this.name = p0;
	}

	public String c() {
		return value;
	}

	public void c(String p0) {
		this.value = p0;
	}

	public void d(String p0) {
		this.contentType = p0;
	}

	public String k() {
		return contentType;
	}

	public String p() {
		return name;
	}
}
