package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fo {
	public boolean bG;
	private int dnsPort;
	private String dnsServer;
	private boolean idle;
	private String localHost;
	private int protocol;
	private int queryType;
	private int recordSource;
	private java.util.List records = new java.util.Vector();
	private boolean recursive;
	private int requestId;
	private String status;
	private int statusCode;
	private int timeout;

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

	public void a(rl p0) {
	}

	public String ax() {
		return localHost;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public String b(int p0, String p1) {
		return null;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c_(boolean p0) {
		this.recursive = p0;
	}

	public void e(String p0) {
		this.dnsServer = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
	}

	public void f(boolean p0) {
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

	public int k() {
		return timeout;
	}

	public void k(int p0) {
		this.dnsPort = p0;
	}

	public void m(int p0) {
		this.requestId = p0;
	}

	public void p(String p0) {
		this.localHost = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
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
