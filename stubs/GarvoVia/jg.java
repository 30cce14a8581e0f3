package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jg {
	public boolean bG;
	private boolean acceptData;
	private boolean active;
	private String localHost;
	private int localPort;
	private boolean loopback;
	private String multicastGroup;
	private String receiveInterface;
	private String remoteHost;
	private int remotePort;
	private String sendInterface;
	private int timeToLive;

	public jg(Object owner, Object lock) {
	}

	public void A() {
	}

	public boolean B() {
		return active;
	}

	public void E() {
	}

	public void F() {
	}

	public boolean G() {
		return acceptData;
	}

	public int I() {
		return timeToLive;
	}

	public String L() {
		return multicastGroup;
	}

	public String M() {
		return sendInterface;
	}

	public String N() {
		return receiveInterface;
	}

	public String O() {
		return localHost;
	}

	public boolean P() {
		return loopback;
	}

	public int R() {
		return localPort;
	}

	public void S() {
	}

	public String T() {
		return remoteHost;
	}

	public int U() {
		return remotePort;
	}

	public void W() {
	}

	public void a(byte[] p0, int p1, int p2) {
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

	public void c(byte[] p0) {
	}

	public void e(String p0) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.multicastGroup = p0;
	}

	public void f(boolean p0) {
	}

	public void g(String p0) {
		this.sendInterface = p0;
	}

	public void h(String p0) {
		this.receiveInterface = p0;
	}

	public void i(String p0) {
		this.localHost = p0;
	}

	public void i(boolean p0) {
		this.loopback = p0;
	}

	public void i(int p0) {
		this.timeToLive = p0;
	}

	public void j(String p0) {
		this.remoteHost = p0;
	}

	public void m(int p0) {
		this.localPort = p0;
	}

	public void n(int p0) {
		this.remotePort = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void z() {
	}
}
