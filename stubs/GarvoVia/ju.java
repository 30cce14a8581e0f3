package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ju extends NameValueStandIn {
	public ju(String p0, String p1) {
		super(p0, p1);
	}

	public ju() {
	}
}
