package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jb {
	public boolean bG;
	private boolean acceptData;
	private java.util.List attributes = new java.util.Vector();
	private int authMechanism;
	private boolean connected;
	private boolean deleteOldRDN;
	private String dn;
	private gg firewall;
	private boolean idle;
	private int ldapVersion;
	private String localHost;
	private int messageId;
	private int pageSize;
	private String password;
	private java.util.List references = new java.util.Vector();
	private int resultCode;
	private String resultDN;
	private String resultDescription;
	private int searchDerefAliases;
	private boolean searchReturnValues;
	private int searchScope;
	private int searchSizeLimit;
	private int searchTimeLimit;
	private String serverName;
	private int serverPort;
	private String sortAttributes;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private int timeout;

	public jb(Object owner, Object lock) {
	}

	public void A() {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public void B() {
	}

	public void E() {
	}

	public void F() {
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void G() {
	}

	public void H() {
	}

	public void I() {
	}

	public int J() {
		return ldapVersion;
	}

	public boolean K() {
		return idle;
	}

	public java.util.List M() {
		return attributes;
	}

	public java.util.List O() {
		return references;
	}

	public String P() {
		return dn;
	}

	public boolean Q() {
		return deleteOldRDN;
	}

	public void Q(int p0) {
		this.serverPort = p0;
	}

	public int R() {
		return messageId;
	}

	public void R(int p0) {
		this.pageSize = p0;
	}

	public String S() {
		return password;
	}

	public void T() {
	}

	public int W() {
		return resultCode;
	}

	public String X() {
		return resultDescription;
	}

	public String Y() {
		return resultDN;
	}

	public int Z() {
		return searchDerefAliases;
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, byte[] p1) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public boolean aa() {
		return searchReturnValues;
	}

	public int ab() {
		return searchScope;
	}

	public int ac() {
		return searchSizeLimit;
	}

	public int ad() {
		return searchTimeLimit;
	}

	public String ae() {
		return serverName;
	}

	public void ag() {
	}

	public int ai() {
		return serverPort;
	}

	public String aj() {
		return sortAttributes;
	}

	public int am() {
		return pageSize;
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

	public int bi() {
		return authMechanism;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public gg cC() {
		return firewall;
	}

	public void cM() {
	}

	public void cN() {
	}

	public boolean cO() {
		return acceptData;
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

	public void eF() {
	}

	public void e_(String p0) {
	}

	public String f(String p0) {
		return null;
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void f_(int p0) {
		this.authMechanism = p0;
	}

	public void h(String p0) {
	}

	public void h(boolean p0) {
		this.deleteOldRDN = p0;
	}

	public void i(String p0) {
	}

	public void j(String p0) {
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
	}

	public void k(boolean p0) {
		this.searchReturnValues = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
	}

	public void m(int p0) {
	}

	public void n(String p0) {
		this.dn = p0;
	}

	public void n(int p0) {
		this.ldapVersion = p0;
	}

	public void o(String p0) {
		this.password = p0;
	}

	public void p(String p0) {
		this.serverName = p0;
	}

	public void q() {
	}

	public void q(String p0) {
		this.sortAttributes = p0;
	}

	public boolean s() {
		return false;
	}

	public void s(int p0) {
		this.messageId = p0;
	}

	public void t() {
	}

	public void t(int p0) {
		this.searchDerefAliases = p0;
	}

	public void u(int p0) {
		this.searchScope = p0;
	}

	public void v(int p0) {
		this.searchSizeLimit = p0;
	}

	public void w(int p0) {
		this.searchTimeLimit = p0;
	}

	public void x() {
	}
}
