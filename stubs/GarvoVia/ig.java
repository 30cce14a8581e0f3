package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ig extends ValueStandIn {
	private int elementType;
	private String name;
	private String xText;

	public int a() {
		return elementType;
	}

	public String c() {
		return name;
	}

	public String m() {
		return xText;
	}
}
