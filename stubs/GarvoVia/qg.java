package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qg extends ValueStandIn {
	private String name;
	private String namespace;
	private String prefix;
	private String xText;

	public String a() {
		return name;
	}

	public String b() {
		return namespace;
	}

	public String c() {
		return prefix;
	}

	public String o() {
		return xText;
	}
}
