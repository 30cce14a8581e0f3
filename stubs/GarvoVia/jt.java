package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jt extends HttpEngineStandIn {
	private String accessToken;
	private int accessTokenExp;
	private String authorizationCode;
	private String authorizationScope;
	private String authorizationURL;
	private String clientId;
	private int clientProfile;
	private String clientSecret;
	private int grantType;
	private String refreshToken;
	private String returnURL;
	private String serverAuthURL;
	private String serverTokenURL;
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

	public void c(fj p0) {
		this.webServerSSLCert = p0;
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

	public void f(String p0) {
		this.accessToken = p0;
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

	public void q(String p0) {
		this.serverTokenURL = p0;
	}

	public void r(boolean p0) {
		this.usePKCE = p0;
	}

	public String z(String p0) {
		return null;
	}
}
