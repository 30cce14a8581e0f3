package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pf {
	public boolean bG;
	private java.util.Map connections = new java.util.Hashtable();
	private boolean listening;
	private String localDir;
	private String localHost;
	private int localPort;
	private int maxRetransmits;
	private int retransmitTimeout;

	public pf(Object owner, Object lock) {
	}

	public void A() {
	}

	public boolean B() {
		return listening;
	}

	public int C() {
		return maxRetransmits;
	}

	public int D() {
		return retransmitTimeout;
	}

	public String E() {
		return localDir;
	}

	public java.util.Map F() {
		return connections;
	}

	public void a(rl p0) {
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void e(String p0) {
		this.localDir = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(boolean p0) {
	}

	public void g(int p0) {
		this.maxRetransmits = p0;
	}

	public void h(int p0) {
		this.retransmitTimeout = p0;
	}

	public void p(String p0) {
		this.localHost = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void w(int p0) {
		this.localPort = p0;
	}

	public void z() {
	}
}
