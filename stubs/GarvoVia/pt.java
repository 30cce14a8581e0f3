package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pt {
	public boolean bG;
	private String accept;
	private int authScheme;
	private String authorization;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private int depth;
	private java.io.OutputStream downloadStream;
	private gg firewall;
	private int followRedirects;
	private boolean idle;
	private String localFile;
	private String localHost;
	private String lockOwner;
	private String lockScope;
	private int lockTimeout;
	private String lockToken;
	private String lockType;
	private java.util.List namespaces = new java.util.Vector();
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private java.util.List properties = new java.util.Vector();
	private kn proxy;
	private String referer;
	private byte[] resourceData;
	private java.util.List resources = new java.util.Vector();
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private String statusLine;
	private int timeout;
	private byte[] transferredData;
	private String transferredHeaders;
	private java.io.InputStream uploadStream;
	private String user;

	public pt(Object owner, Object lock) {
	}

	public String A_() {
		return null;
	}

	public void F(int p0) {
		this.sslProvider = p0;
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

	public void a(kn p0) {
		this.proxy = p0;
	}

	public kn aC() {
		return proxy;
	}

	public String aK() {
		return authorization;
	}

	public String aM() {
		return user;
	}

	public String aN() {
		return password;
	}

	public int aO() {
		return authScheme;
	}

	public String aP() {
		return accept;
	}

	public void aR(String p0) {
		this.lockToken = p0;
	}

	public void aS(String p0) {
		this.lockScope = p0;
	}

	public String aT() {
		return referer;
	}

	public void aT(String p0) {
		this.lockType = p0;
	}

	public void aU(String p0) {
		this.lockOwner = p0;
	}

	public String aV() {
		return otherHeaders;
	}

	public String aW() {
		return statusLine;
	}

	public String aW(String p0) {
		return null;
	}

	public void aX(String p0) {
	}

	public void aY(String p0) {
	}

	public int aZ() {
		return followRedirects;
	}

	public void aZ(String p0) {
	}

	public void ae(String p0) {
		this.user = p0;
	}

	public void af(String p0) {
		this.password = p0;
	}

	public void ag() {
	}

	public void ag(String p0) {
		this.authorization = p0;
	}

	public void ah(String p0) {
		this.accept = p0;
	}

	public void al(String p0) {
		this.referer = p0;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public boolean au() {
		return connected;
	}

	public boolean ax() {
		return idle;
	}

	public void b(String p0, String p1, String p2) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b_(String p0) {
		this.localFile = p0;
	}

	public void ba(String p0) {
	}

	public java.util.List bb() {
		return cookies;
	}

	public void bb(String p0) {
	}

	public java.util.List bc() {
		return parsedHeaders;
	}

	public void bc(String p0) {
	}

	public void bd(String p0) {
	}

	public byte[] be() {
		return transferredData;
	}

	public void be(String p0) {
	}

	public String bf() {
		return transferredHeaders;
	}

	public void bf(String p0) {
	}

	public void bg(String p0) {
	}

	public void bh(String p0) {
	}

	public boolean bi(String p0) {
		return false;
	}

	public void bj(String p0) {
	}

	public String bk() {
		return localFile;
	}

	public String bl(String p0) {
		return null;
	}

	public void c(byte[] p0) {
	}

	public gg cC() {
		return firewall;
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

	public int dm() {
		return depth;
	}

	public byte[] dn() {
		return resourceData;
	}

	public String do__2() {
		return lockToken;
	}

	public String dp() {
		return lockScope;
	}

	public String dq() {
		return lockType;
	}

	public String dr() {
		return lockOwner;
	}

	public int ds() {
		return lockTimeout;
	}

	public java.util.List dt() {
		return namespaces;
	}

	public java.util.List dw() {
		return properties;
	}

	public java.util.List dy() {
		return resources;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public int k() {
		return timeout;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0, String p1) {
	}

	public void m(int p0) {
		this.depth = p0;
	}

	public void n(String p0, String p1) {
	}

	public void n(int p0) {
		this.lockTimeout = p0;
	}

	public void o(String p0, String p1) {
	}

	public void p(String p0, String p1) {
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}
}
