package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jh extends EngineStandIn {
	private String boundary;
	private String contentTypeAttr;

	public jh(wz p0, Object p1) {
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

	public void b(byte[] p0) {
		this.message = p0;
	}

	public void f(String p0) {
		this.boundary = p0;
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

	public void x() {
	}
}
