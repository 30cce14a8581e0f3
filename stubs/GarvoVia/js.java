package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class js extends EngineStandIn {
	private byte[] decodedData;
	private String decodedFile;
	private byte[] encodedData;
	private String encodedFile;
	private int fileCnt;
	private String fileName;
	private int format;
	private String mode;
	private int progressStep;

	public js(Object owner, Object lock) {
	}

	public void A() {
	}

	public void B() {
	}

	public int C() {
		return progressStep;
	}

	public String D() {
		return fileName;
	}

	public byte[] E() {
		return decodedData;
	}

	public byte[] F() {
		return encodedData;
	}

	public String G() {
		return decodedFile;
	}

	public String H() {
		return encodedFile;
	}

	public boolean I() {
		return overwrite;
	}

	public int J() {
		return format;
	}

	public String O() {
		return mode;
	}

	public int T() {
		return fileCnt;
	}

	public void a(java.io.InputStream p0) {
		this.inputStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.outputStream = p0;
	}

	public void b(byte[] p0) {
		this.decodedData = p0;
	}

	public void c(byte[] p0) {
		this.encodedData = p0;
	}

	public void e(String p0) {
		this.fileName = p0;
	}

	public void f(String p0) {
		this.decodedFile = p0;
	}

	public void g(String p0) {
		this.encodedFile = p0;
	}

	public void g(int p0) {
		this.progressStep = p0;
	}

	public void h(int p0) {
		this.format = p0;
	}

	public void j(String p0) {
		this.mode = p0;
	}

	public void y() {
	}

	public void z() {
	}
}
