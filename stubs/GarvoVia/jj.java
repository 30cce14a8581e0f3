package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jj {
	public boolean bG;
	private int dnsPort;
	private String dnsServer;
	private boolean idle;
	private String localHost;
	private String mailServer;
	private int requestId;
	private String status;
	private int timeout;

	public jj(Object owner, Object lock) {
	}

	public String D() {
		return status;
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

	public String L() {
		return mailServer;
	}

	public int M() {
		return requestId;
	}

	public void a(rl p0) {
	}

	public String ax() {
		return localHost;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void e(String p0) {
		this.dnsServer = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(boolean p0) {
	}

	public void g(String p0) {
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

	public void x() {
	}
}
