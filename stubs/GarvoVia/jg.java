package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jg extends EngineStandIn {
	private boolean loopback;
	private String multicastGroup;
	private String receiveInterface;
	private String sendInterface;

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

	public void c(byte[] p0) {
	}

	public void f(String p0) {
		this.multicastGroup = p0;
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

	public void z() {
	}
}
