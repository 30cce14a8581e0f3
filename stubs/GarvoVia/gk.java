package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gk extends ValueStandIn {
	private byte[] data;
	private String file;
	private String id;
	private String imageType;

	public gk(String p0) {
		this.imageType = p0;
	}

	public gk() {
	}

	public String a() {
		return file;
	}

	public void a(String p0) {
		this.file = p0;
	}

	public void a(byte[] p0) {
		this.data = p0;
	}

	public void a(byte[] p0, int p1, int p2) {
		this.data = java.util.Arrays.copyOfRange(p0, p1, p1 + p2);
	}

	public String b() {
		return imageType;
	}

	public void b(String p0) {
		this.imageType = p0;
	}

	public byte[] c() {
		return data;
	}

	public void d(String p0) {
		this.id = p0;
	}

	public String e() {
		return id;
	}
}
