package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class mt {
	public boolean bG;
	private String fileMode;
	private gg firewall;
	private boolean idle;
	private String localFile;
	private String localHost;
	private int localPort;
	private String password;
	private int protocol;
	private String remoteFile;
	private String remoteHost;
	private int remotePort;
	private int timeout;
	private String user;

	public mt(Object owner, Object lock) {
	}

	public void A() {
	}

	public String B() {
		return fileMode;
	}

	public String E() {
		return remoteFile;
	}

	public String F() {
		return user;
	}

	public String G() {
		return password;
	}

	public int H() {
		return protocol;
	}

	public void H(int p0) {
		this.remotePort = p0;
	}

	public boolean I() {
		return idle;
	}

	public void a(Exception p0) {
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void ag() {
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b_(String p0) {
		this.localFile = p0;
	}

	public void bj(String p0) {
	}

	public String bk() {
		return localFile;
	}

	public String bl(String p0) {
		return null;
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
		this.fileMode = p0;
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void h(String p0) {
		this.remoteFile = p0;
	}

	public void i(String p0) {
		this.user = p0;
	}

	public void j(String p0) {
		this.password = p0;
	}

	public int k() {
		return timeout;
	}

	public String l_() {
		return localHost;
	}

	public void m(int p0) {
		this.protocol = p0;
	}

	public int m_() {
		return localPort;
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
