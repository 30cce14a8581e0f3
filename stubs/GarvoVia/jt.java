package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jt {
	public boolean bG;
	private String accessToken;
	private int accessTokenExp;
	private String authorization;
	private String authorizationCode;
	private String authorizationScope;
	private String authorizationURL;
	private String clientId;
	private int clientProfile;
	private String clientSecret;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private gg firewall;
	private int followRedirects;
	private int grantType;
	private boolean idle;
	private String localHost;
	private String otherHeaders;
	private java.util.List params = new java.util.Vector();
	private kn proxy;
	private String refreshToken;
	private String returnURL;
	private String serverAuthURL;
	private String serverTokenURL;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private int timeout;
	private byte[] transferredData;
	private String transferredHeaders;
	private boolean usePKCE;
	private int webServerPort;
	private fj webServerSSLCert;
	private boolean webServerSSLEnabled;

	public jt(Object owner, Object lock) {
	}

	public String A() {
		return accessToken;
	}

	public int B() {
		return accessTokenExp;
	}

	public String E() {
		return authorizationCode;
	}

	public String F() {
		return authorizationScope;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String G() {
		return clientId;
	}

	public int H() {
		return clientProfile;
	}

	public String K() {
		return clientSecret;
	}

	public int M() {
		return grantType;
	}

	public java.util.List N() {
		return params;
	}

	public String O() {
		return refreshToken;
	}

	public String P() {
		return returnURL;
	}

	public String Q() {
		return serverAuthURL;
	}

	public String R() {
		return serverTokenURL;
	}

	public boolean X() {
		return webServerSSLEnabled;
	}

	public int Y() {
		return webServerPort;
	}

	public fj Z() {
		return webServerSSLCert;
	}

	public void a(Exception p0) {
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

	public kn aC() {
		return proxy;
	}

	public String aV() {
		return otherHeaders;
	}

	public int aZ() {
		return followRedirects;
	}

	public void ag() {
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

	public java.util.List bb() {
		return cookies;
	}

	public byte[] be() {
		return transferredData;
	}

	public String bf() {
		return transferredHeaders;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c(String p0, String p1) {
	}

	public void c(fj p0) {
		this.webServerSSLCert = p0;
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

	public boolean dm() {
		return usePKCE;
	}

	public String dp() {
		return authorization;
	}

	public String dq() {
		return authorizationURL;
	}

	public void ds() {
	}

	public void dt() {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.accessToken = p0;
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void h(String p0) {
		this.authorizationCode = p0;
	}

	public void h(boolean p0) {
		this.webServerSSLEnabled = p0;
	}

	public void i(String p0) {
		this.authorizationScope = p0;
	}

	public void j(String p0) {
		this.clientId = p0;
	}

	public int k() {
		return timeout;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.clientSecret = p0;
	}

	public void m(int p0) {
		this.clientProfile = p0;
	}

	public void n(String p0) {
		this.refreshToken = p0;
	}

	public void n(int p0) {
		this.grantType = p0;
	}

	public void o(String p0) {
		this.returnURL = p0;
	}

	public void o(int p0) {
		this.webServerPort = p0;
	}

	public void p(String p0) {
		this.serverAuthURL = p0;
	}

	public void q() {
	}

	public void q(String p0) {
		this.serverTokenURL = p0;
	}

	public void r(boolean p0) {
		this.usePKCE = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public String z(String p0) {
		return null;
	}
}
