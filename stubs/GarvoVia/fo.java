package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class fo extends EngineStandIn {
	private int queryType;
	private int recordSource;
	private java.util.List records = new java.util.Vector();
	private boolean recursive;
	private int statusCode;

	public fo(Object owner, Object lock) {
	}

	public boolean B() {
		return recursive;
	}

	public int C() {
		return statusCode;
	}

	public String D() {
		return status;
	}

	public int E() {
		return protocol;
	}

	public int H() {
		return recordSource;
	}

	public int I() {
		return dnsPort;
	}

	public String J() {
		return dnsServer;
	}

	public boolean K() {
		return idle;
	}

	public int M() {
		return requestId;
	}

	public void a(byte[] p0, String p1, int p2) {
	}

	public void a(int p0, String p1) {
	}

	public String ax() {
		return localHost;
	}

	public String b(int p0, String p1) {
		return null;
	}

	public void c_(boolean p0) {
		this.recursive = p0;
	}

	public void e(String p0) {
		this.dnsServer = p0;
	}

	public void f(String p0) {
	}

	public void h(int p0) {
		this.queryType = p0;
	}

	public void i(int p0) {
		this.protocol = p0;
	}

	public void j(int p0) {
		this.recordSource = p0;
	}

	public void m(int p0) {
		this.requestId = p0;
	}

	public java.util.List t_() {
		return records;
	}

	public void x() {
	}

	public int z() {
		return queryType;
	}
}
