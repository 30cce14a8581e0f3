package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fx {
	public boolean bG;
	private String account;
	private boolean connected;
	private java.util.List dirList = new java.util.Vector();
	private java.io.OutputStream downloadStream;
	private gg firewall;
	private boolean idle;
	private String lastReply;
	private String localFile;
	private String localHost;
	private boolean overwrite;
	private boolean passive;
	private String password;
	private String remoteFile;
	private String remoteHost;
	private int remotePort;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private String startByte;
	private int timeout;
	private int transferMode;
	private java.io.InputStream uploadStream;
	private String user;

	public fx(Object owner, Object lock) {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String G() {
		return null;
	}

	public long H() {
		return 0;
	}

	public void H(int p0) {
		this.remotePort = p0;
	}

	public String I() {
		return null;
	}

	public boolean J() {
		return false;
	}

	public void K() {
	}

	public void L() {
	}

	public void M() {
	}

	public void N() {
	}

	public void O() {
	}

	public void P() {
	}

	public void Q() {
	}

	public void R() {
	}

	public void S() {
	}

	public void T() {
	}

	public boolean W() {
		return overwrite;
	}

	public String Z() {
		return user;
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(java.io.InputStream p0) {
		this.uploadStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.downloadStream = p0;
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public String aa() {
		return password;
	}

	public String ab() {
		return account;
	}

	public String ad() {
		return remoteFile;
	}

	public void ag() {
	}

	public boolean aj() {
		return passive;
	}

	public String an() {
		return startByte;
	}

	public boolean ap() {
		return idle;
	}

	public java.util.List aq() {
		return dirList;
	}

	public boolean au() {
		return connected;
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

	public void b_(String p0) {
		this.localFile = p0;
	}

	public String bj() {
		return lastReply;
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

	public void d_(String p0) {
		this.remoteHost = p0;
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

	public void g(String p0) {
	}

	public void h(String p0) {
	}

	public void i(String p0) {
	}

	public void i(int p0) {
	}

	public void j(String p0) {
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
	}

	public String l_() {
		return localHost;
	}

	public void n(String p0) {
		this.user = p0;
	}

	public void o(String p0) {
		this.password = p0;
	}

	public void p(String p0) {
		this.account = p0;
	}

	public void p(boolean p0) {
		this.overwrite = p0;
	}

	public void q() {
	}

	public void q(boolean p0) {
		this.passive = p0;
	}

	public void r(String p0) {
		this.remoteFile = p0;
	}

	public boolean s() {
		return false;
	}

	public void s(String p0) {
		this.startByte = p0;
	}

	public void t() {
	}

	public int v_() {
		return transferMode;
	}

	public void w_() {
	}
}
