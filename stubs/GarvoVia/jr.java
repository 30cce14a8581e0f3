package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jr {
	public boolean bG;
	private boolean idle;
	private String localHost;
	private int protocol;
	private int timePort;
	private String timeServer;
	private int timeout;

	public jr(Object owner, Object lock) {
	}

	public boolean A() {
		return idle;
	}

	public String B() {
		return null;
	}

	public String C() {
		return null;
	}

	public int D() {
		return timePort;
	}

	public String E() {
		return null;
	}

	public int F() {
		return protocol;
	}

	public void a(rl p0) {
	}

	public String ax() {
		return null;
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
		this.timeServer = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(boolean p0) {
	}

	public void h(int p0) {
		this.timePort = p0;
	}

	public void i(int p0) {
		this.protocol = p0;
	}

	public int k() {
		return timeout;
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

	public void y() {
	}

	public void z() {
	}
}
