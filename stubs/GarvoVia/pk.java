package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pk {
	public boolean bG;
	private boolean acceptData;
	private boolean active;
	private boolean dontRoute;
	private String localHost;
	private int localPort;
	private String remoteHost;
	private int remotePort;
	private int timeToLive;

	public pk(Object owner, Object lock) {
	}

	public boolean D_() {
		return active;
	}

	public void a(rl p0) {
	}

	public String aA() {
		return remoteHost;
	}

	public int aE() {
		return remotePort;
	}

	public int ak() {
		return timeToLive;
	}

	public void am() {
	}

	public void an() {
	}

	public void ap() {
	}

	public void aq() {
	}

	public boolean ar() {
		return acceptData;
	}

	public boolean at() {
		return dontRoute;
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void az() {
	}

	public void b(byte[] p0, int p1, int p2) {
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

	public void f(boolean p0) {
	}

	public void h(byte[] p0) {
	}

	public void i(byte[] p0) {
	}

	public void m(boolean p0) {
		this.dontRoute = p0;
	}

	public void o(String p0) {
	}

	public void p(String p0) {
		this.localHost = p0;
	}

	public void q(String p0) {
		this.remoteHost = p0;
	}

	public void r(int p0) {
		this.timeToLive = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void w(int p0) {
		this.localPort = p0;
	}

	public void x() {
	}

	public void x(int p0) {
		this.remotePort = p0;
	}
}
