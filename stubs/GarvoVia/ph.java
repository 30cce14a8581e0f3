package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ph {
	public boolean bG;
	private boolean acceptData;
	private int bytesSent;
	private boolean connected;
	private gg firewall;
	private boolean keepAlive;
	private boolean linger;
	private String localHost;
	private int localPort;
	private String remoteHost;
	private int remotePort;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private int timeout;
	private boolean transparent;

	public ph(Object owner, Object lock) {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void H(int p0) {
		this.remotePort = p0;
	}

	public void R(boolean p0) {
		this.linger = p0;
	}

	public void T() {
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void aL(String p0) {
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public void ag() {
	}

	public boolean ak() {
		return keepAlive;
	}

	public boolean au() {
		return connected;
	}

	public void b(byte[] p0) {
	}

	public void b(byte[] p0, int p1, int p2) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public int bX() {
		return sslStartMode;
	}

	public boolean bY() {
		return sslEnabled;
	}

	public void b_(boolean p0) {
		this.keepAlive = p0;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c(byte[] p0) {
	}

	public gg cC() {
		return firewall;
	}

	public String cE() {
		return remoteHost;
	}

	public int cG() {
		return remotePort;
	}

	public void cM() {
	}

	public void cN() {
	}

	public boolean cO() {
		return acceptData;
	}

	public int cR() {
		return bytesSent;
	}

	public boolean cW() {
		return linger;
	}

	public fj cr() {
		return sslServerCert;
	}

	public fj cs() {
		return sslAcceptServerCert;
	}

	public fj cu() {
		return sslCert;
	}

	public int cv() {
		return sslProvider;
	}

	public void d(byte[] p0) {
	}

	public void d(byte[] p0, int p1, int p2) {
	}

	public void d_(String p0) {
		this.remoteHost = p0;
	}

	public void d_(int p0) {
		this.localPort = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void h(String p0) {
	}

	public void h(boolean p0) {
		this.transparent = p0;
	}

	public int k() {
		return timeout;
	}

	public void l(byte[] p0) {
	}

	public String l_() {
		return localHost;
	}

	public int m_() {
		return localPort;
	}

	public void n(int p0) {
	}

	public void o(int p0) {
	}

	public void p(int p0) {
	}

	public void q(int p0) {
	}

	public boolean s() {
		return false;
	}

	public void s(int p0) {
	}

	public void t() {
	}

	public void w_() {
	}

	public boolean x() {
		return transparent;
	}
}
