package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ff extends ValueStandIn {
	private boolean critical;
	private String oid;
	private byte[] value;

	public ff(String p0, byte[] p1, boolean p2) {
		this.oid = p0;
		this.value = p1;
		this.critical = p2;
	}

	public String a() {
		return oid;
	}

	public byte[] b() {
		return value;
	}

	public boolean c() {
		return critical;
	}
}
