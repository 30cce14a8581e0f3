package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qe extends ValueStandIn {
	private String text;

	public qe(String p0) {
		this.text = p0;
	}

	public qe() {
	}

	public String a() {
		return text;
	}

	public void a(String p0) {
		this.text = p0;
	}
}
