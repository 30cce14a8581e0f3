package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jd extends ValueStandIn {
	private String url;

	public String a() {
		return url;
	}
}
