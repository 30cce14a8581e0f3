package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gn {
	public boolean bG;
	private String accept;
	private boolean allowHTTPCompression;
	private String attachedFile;
	private int authScheme;
	private String authorization;
	private boolean connected;
	private String contentType;
	private java.util.List cookies = new java.util.Vector();
	private java.io.OutputStream downloadStream;
	private gg firewall;
	private int followRedirects;
	private String from;
	private String httpMethod;
	private String httpVersion;
	private boolean idle;
	private String ifModifiedSince;
	private String localFile;
	private String localHost;
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private byte[] postData;
	private String pragma;
	private kn proxy;
	private String range;
	private String referer;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private String statusLine;
	private int timeout;
	private byte[] transferredData;
	private long transferredDataLimit;
	private String transferredHeaders;
	private java.io.InputStream uploadStream;
	private String url;
	private String urlPath;
	private int urlPort;
	private String urlScheme;
	private String urlServer;
	private String user;

	public gn(Object owner, Object lock) {
	}

	public String A_() {
		return null;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String J() {
		return url;
	}

	public void L(String p0) {
		this.range = p0;
	}

	public void N(String p0) {
	}

	public void O(String p0) {
	}

	public void P(String p0) {
	}

	public void Q(String p0) {
	}

	public void R(String p0) {
	}

	public void S(String p0) {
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

	public void a(java.io.InputStream p0) {
		this.uploadStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.downloadStream = p0;
	}

	public void a(kn p0) {
		this.proxy = p0;
	}

	public int aA() {
		return urlPort;
	}

	public String aB() {
		return urlPath;
	}

	public kn aC() {
		return proxy;
	}

	public byte[] aD() {
		return postData;
	}

	public String aE() {
		return contentType;
	}

	public boolean aI() {
		return allowHTTPCompression;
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

	public String aQ() {
		return from;
	}

	public String aS() {
		return ifModifiedSince;
	}

	public String aT() {
		return referer;
	}

	public String aU() {
		return pragma;
	}

	public String aV() {
		return otherHeaders;
	}

	public String aW() {
		return statusLine;
	}

	public String aY() {
		return httpVersion;
	}

	public int aZ() {
		return followRedirects;
	}

	public void aa(String p0) {
		this.urlScheme = p0;
	}

	public void ab(String p0) {
		this.urlServer = p0;
	}

	public void ac(String p0) {
		this.urlPath = p0;
	}

	public void ad(String p0) {
		this.contentType = p0;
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

	public void ai(String p0) {
		this.from = p0;
	}

	public void ak(String p0) {
		this.ifModifiedSince = p0;
	}

	public String al() {
		return range;
	}

	public void al(String p0) {
		this.referer = p0;
	}

	public void am(String p0) {
		this.pragma = p0;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public void ap() {
	}

	public void ap(String p0) {
		this.httpVersion = p0;
	}

	public void aq() {
	}

	public void aq(String p0) {
		this.httpMethod = p0;
	}

	public void as(String p0) {
		this.attachedFile = p0;
	}

	public boolean au() {
		return connected;
	}

	public boolean ax() {
		return idle;
	}

	public String ay() {
		return urlScheme;
	}

	public String az() {
		return urlServer;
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

	public String bd() {
		return httpMethod;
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

	public String bm() {
		return attachedFile;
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

	public void d(long p0) {
		this.transferredDataLimit = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f(byte[] p0) {
		this.postData = p0;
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

	public void m(boolean p0) {
		this.allowHTTPCompression = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void s(int p0) {
		this.urlPort = p0;
	}

	public void t() {
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void w_() {
	}

	public void x(String p0) {
		this.url = p0;
	}
}
