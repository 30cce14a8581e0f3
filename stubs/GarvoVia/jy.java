package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jy extends ValueStandIn {
	private String resourcePath;
	private String title;

	public String a() {
		return resourcePath;
	}

	public String b() {
		return title;
	}
}
