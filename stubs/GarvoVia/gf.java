package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gf extends FilePartStandIn {
	private String contentType;
	private byte[] inputData;
	private java.io.InputStream inputStream;

	public gf(String p0, String p1) {
		this.name = p0;
		this.inputData = p1 == null ? null : p1.getBytes();
	}

	public gf(String p0, java.io.InputStream p1) {
		this.name = p0;
		this.inputStream = p1;
	}

	public gf(String p0, byte[] p1) {
		this.name = p0;
		this.inputData = p1;
	}

	public gf() {
	}

	public void a(byte[] p0) {
		this.inputData = p0;
	}

	public void a(byte[] p0, int p1, int p2) {
		this.inputData = java.util.Arrays.copyOfRange(p0, p1, p1 + p2);
	}

	public void a(java.io.InputStream p0) {
		this.inputStream = p0;
	}

	public java.io.InputStream c() {
		return inputStream;
	}

	public void d(String p0) {
		this.contentType = p0;
	}

	public String k() {
		return contentType;
	}
}
