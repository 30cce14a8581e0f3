package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qf extends ValueStandIn {
	private String encoding;
	private boolean standalone;
	private String version;

	public qf(String p0, String p1, boolean p2) {
		this.version = p0;
		this.encoding = p1;
		this.standalone = p2;
	}

	public qf() {
	}

	public void a(String p0) {
		this.version = p0;
	}

	public void a(boolean p0) {
		this.standalone = p0;
	}

	public String b() {
		return version;
	}

	public void b(String p0) {
		this.encoding = p0;
	}

	public String c() {
		return encoding;
	}

	public boolean d() {
		return standalone;
	}
}
