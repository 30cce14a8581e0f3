package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pd extends EngineStandIn {
	private int tftpPort;
	private String tftpServer;

	public pd(Object owner, Object lock) {
	}

	public void A() {
	}

	public String B() {
		return localFile;
	}

	public String C() {
		return remoteFile;
	}

	public String D() {
		return tftpServer;
	}

	public int E() {
		return maxRetransmits;
	}

	public int F() {
		return retransmitTimeout;
	}

	public int G() {
		return tftpPort;
	}

	public boolean I() {
		return idle;
	}

	public String ax() {
		return localHost;
	}

	public void e(String p0) {
		this.localFile = p0;
	}

	public void f(String p0) {
		this.remoteFile = p0;
	}

	public void g(String p0) {
		this.tftpServer = p0;
	}

	public void h(int p0) {
		this.retransmitTimeout = p0;
	}

	public void i(int p0) {
		this.tftpPort = p0;
	}

	public void x() {
	}

	public void z() {
	}
}
