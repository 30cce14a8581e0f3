package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gd extends FilePartStandIn {
	private byte[] data;
	private java.io.InputStream inputStream;

	public gd(String p0) {
		this.fileName = p0;
	}

	public gd(String p0, String p1) {
		this.name = p0;
		this.data = p1 == null ? null : p1.getBytes();
	}

	public gd(String p0, java.io.InputStream p1) {
		this.name = p0;
		this.inputStream = p1;
	}

	public gd(String p0, java.io.InputStream p1, String p2) {
		this.name = p0;
		this.inputStream = p1;
		this.fileName = p2;
	}

	public gd() {
	}

	public void a(byte[] p0) {
		this.data = p0;
	}

	public void a(byte[] p0, int p1, int p2) {
		this.data = java.util.Arrays.copyOfRange(p0, p1, p1 + p2);
	}

	public void a(java.io.InputStream p0) {
		this.inputStream = p0;
	}

	public java.io.InputStream c() {
		return inputStream;
	}

	public byte[] z_() {
		return data;
	}
}
