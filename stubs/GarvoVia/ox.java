package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ox {
	public boolean bG;
	private boolean active;
	private String localHost;
	private int localPort;
	private String remoteHost;
	private int remotePort;
	private fj sslAcceptServerCert;
	private boolean sslAuthenticateClients;
	private fj sslCert;
	private boolean sslEnabled;
	private fj sslServerCert;
	private boolean useTCP;

	public ox(Object owner, Object lock) {
	}

	public boolean A() {
		return sslEnabled;
	}

	public fj B() {
		return sslAcceptServerCert;
	}

	public boolean C() {
		return sslAuthenticateClients;
	}

	public fj D() {
		return sslCert;
	}

	public boolean D_() {
		return active;
	}

	public fj E() {
		return sslServerCert;
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(int p0, int p1, String p2) {
	}

	public void a(rl p0) {
	}

	public String aA() {
		return remoteHost;
	}

	public int aE() {
		return remotePort;
	}

	public void am() {
	}

	public void an() {
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void az() {
	}

	public void b(fj p0) {
		this.sslCert = p0;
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

	public void h(boolean p0) {
		this.useTCP = p0;
	}

	public void i(boolean p0) {
		this.sslEnabled = p0;
	}

	public void j(boolean p0) {
		this.sslAuthenticateClients = p0;
	}

	public void p(String p0) {
		this.localHost = p0;
	}

	public void q(String p0) {
		this.remoteHost = p0;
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

	public boolean z() {
		return useTCP;
	}
}
