package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pd {
	public boolean bG;
	private java.io.OutputStream downloadStream;
	private boolean idle;
	private String localFile;
	private String localHost;
	private int maxRetransmits;
	private String remoteFile;
	private int retransmitTimeout;
	private int tftpPort;
	private String tftpServer;
	private int timeout;
	private java.io.InputStream uploadStream;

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

	public void a(java.io.InputStream p0) {
		this.uploadStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.downloadStream = p0;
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
		this.localFile = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.remoteFile = p0;
	}

	public void f(boolean p0) {
	}

	public void g(String p0) {
		this.tftpServer = p0;
	}

	public void g(int p0) {
		this.maxRetransmits = p0;
	}

	public void h(int p0) {
		this.retransmitTimeout = p0;
	}

	public void i(int p0) {
		this.tftpPort = p0;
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

	public void z() {
	}
}
