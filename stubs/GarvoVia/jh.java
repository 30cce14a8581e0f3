package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jh {
	public boolean bG;
	private String boundary;
	private String contentType;
	private String contentTypeAttr;
	private byte[] message;
	private java.util.List messageHeaders = new java.util.Vector();
	private String messageHeadersString;
	private java.util.List parts = new java.util.Vector();

	public jh(wz p0, Object p1) {
	}

	public String A_() {
		return null;
	}

	public void E() {
	}

	public void F() {
	}

	public void G() {
	}

	public void H() {
	}

	public void I() {
	}

	public String K() {
		return boundary;
	}

	public String L() {
		return contentType;
	}

	public String M() {
		return contentTypeAttr;
	}

	public byte[] N() {
		return message;
	}

	public java.util.List O() {
		return messageHeaders;
	}

	public String P() {
		return messageHeadersString;
	}

	public java.util.List S() {
		return parts;
	}

	public void a(int p0, java.io.OutputStream p1) {
	}

	public void a(java.io.InputStream p0) {
	}

	public void a(java.io.OutputStream p0) {
	}

	public void a(rl p0) {
	}

	public void b(byte[] p0) {
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.boundary = p0;
	}

	public void f(boolean p0) {
	}

	public void g(String p0) {
		this.contentType = p0;
	}

	public void h(String p0) {
		this.contentTypeAttr = p0;
	}

	public byte[] h(int p0) {
		return null;
	}

	public void i(String p0) {
		this.messageHeadersString = p0;
	}

	public String i(int p0) {
		return null;
	}

	public boolean s() {
		return false;
	}

	public void x() {
	}
}
