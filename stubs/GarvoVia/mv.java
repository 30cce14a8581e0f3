package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class mv {
	public boolean bG;
	private String accept;
	private int authScheme;
	private String authorization;
	private mw channel;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private gg firewall;
	private int followRedirects;
	private boolean idle;
	private String ifModifiedSince;
	private java.util.List items = new java.util.Vector();
	private String localFile;
	private String localHost;
	private java.util.List namespaces = new java.util.Vector();
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private kn proxy;
	private String referer;
	private String rssData;
	private int rssVersion;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private int timeout;
	private byte[] transferredData;
	private long transferredDataLimit;
	private String transferredHeaders;
	private String user;

	public mv(Object owner, Object lock) {
	}

	public String A() {
		return rssData;
	}

	public int B() {
		return rssVersion;
	}

	public java.util.List E() {
		return namespaces;
	}

	public mw F() {
		return channel;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public java.util.List G() {
		return items;
	}

	public void R(String p0) {
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(kn p0) {
		this.proxy = p0;
	}

	public void a(mw p0) {
		this.channel = p0;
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

	public String aS() {
		return ifModifiedSince;
	}

	public String aT() {
		return referer;
	}

	public String aV() {
		return otherHeaders;
	}

	public int aZ() {
		return followRedirects;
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

	public void ak(String p0) {
		this.ifModifiedSince = p0;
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

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b_(String p0) {
		this.localFile = p0;
	}

	public long ba() {
		return transferredDataLimit;
	}

	public java.util.List bb() {
		return cookies;
	}

	public java.util.List bc() {
		return parsedHeaders;
	}

	public byte[] be() {
		return transferredData;
	}

	public String bf() {
		return transferredHeaders;
	}

	public void bj(String p0) {
	}

	public String bk() {
		return localFile;
	}

	public String bl(String p0) {
		return null;
	}

	public void c(String p0, String p1) {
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

	public void d(String p0, String p1) {
	}

	public void d(long p0) {
		this.transferredDataLimit = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.rssData = p0;
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public String h(String p0) {
		return null;
	}

	public void i(String p0) {
	}

	public void j(String p0) {
	}

	public int k() {
		return timeout;
	}

	public String k(String p0) {
		return null;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
	}

	public void m(int p0) {
		this.rssVersion = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void t(String p0) {
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void v(String p0) {
	}
}
