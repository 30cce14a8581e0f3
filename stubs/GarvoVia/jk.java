package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jk extends ValueStandIn {
	private String flags;
	private String name;
	private String separator;

	public String a() {
		return name;
	}

	public String b() {
		return separator;
	}

	public String c() {
		return flags;
	}
}
