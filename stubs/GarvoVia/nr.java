package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nr extends ValueStandIn {
	private String address;
	private int recipientType;

	public nr(String p0) {
		this.address = p0;
	}

	public nr(String p0, int p1) {
		this.address = p0;
		this.recipientType = p1;
	}

	public nr() {
	}

	public String a() {
		return address;
	}

	public void a(String p0) {
		this.address = p0;
	}

	public void a(int p0) {
		this.recipientType = p0;
	}

	public int b() {
		return recipientType;
	}
}
