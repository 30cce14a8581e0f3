package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ji extends FilePartStandIn {
	private String contentDisposition;
	private String contentDispositionAttr;
	private String contentId;
	private String contentType;
	private String contentTypeAttr;
	private String decodedFile;
	private byte[] decodedString;
	private int encoding;
	private String headers;
	private java.io.InputStream partInputStream;
	private int size;

	public ji(String p0) {
		this.fileName = p0;
	}

	public ji(java.io.InputStream p0) {
		this.partInputStream = p0;
	}

	public ji(java.io.InputStream p0, String p1) {
		this.partInputStream = p0;
		this.fileName = p1;
	}

	public ji(byte[] p0) {
		this.decodedString = p0;
	}

	public ji() {
	}

	public void a(int p0) {
		this.encoding = p0;
	}

	public void b(byte[] p0) {
		this.decodedString = p0;
	}

	public void b(byte[] p0, int p1, int p2) {
		this.decodedString = java.util.Arrays.copyOfRange(p0, p1, p1 + p2);
	}

	public void b(java.io.InputStream p0) {
		this.partInputStream = p0;
	}

	public void d(String p0) {
		this.contentType = p0;
	}

	public String g() {
		return contentDisposition;
	}

	public void g(String p0) {
		this.contentDisposition = p0;
	}

	public String h() {
		return contentDispositionAttr;
	}

	public void h(String p0) {
		this.contentDispositionAttr = p0;
	}

	public String i() {
		return contentId;
	}

	public void j(String p0) {
		this.contentId = p0;
	}

	public String k() {
		return contentType;
	}

	public void k(String p0) {
		this.contentTypeAttr = p0;
	}

	public String l() {
		return contentTypeAttr;
	}

	public int m() {
		return encoding;
	}

	public void n(String p0) {
		this.headers = p0;
	}

	public void o(String p0) {
		this.decodedFile = p0;
	}

	public String r() {
		return headers;
	}

	public String s() {
		return decodedFile;
	}

	public byte[] t() {
		return decodedString;
	}

	public int w() {
		return size;
	}

	public java.io.InputStream z() {
		return partInputStream;
	}
}
