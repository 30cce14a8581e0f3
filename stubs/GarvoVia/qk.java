package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qk {
	public boolean bG;
	private String authDomain;
	private String authMethods;
	private java.util.List buddies = new java.util.Vector();
	private boolean connected;
	private gg firewall;
	private int imPort;
	private String imServer;
	private String localDirectory;
	private String localFile;
	private String localHost;
	private String messageHTML;
	private String messageOtherData;
	private String messageSubject;
	private String messageText;
	private String messageThread;
	private int messageType;
	private String password;
	private int presence;
	private java.io.OutputStream receiveStream;
	private String resource;
	private String serverDomain;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private String status;
	private int timeout;
	private String user;
	private String userDomain;
	private java.util.Map userInfo = new java.util.Hashtable();

	public qk(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.imServer = p0;
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public void B(String p0) {
		this.messageOtherData = p0;
	}

	public void C(String p0) {
		this.messageThread = p0;
	}

	public void D(String p0) {
		this.messageSubject = p0;
	}

	public String E() {
		return user;
	}

	public void E(String p0) {
		this.messageText = p0;
	}

	public String F() {
		return userDomain;
	}

	public void F(String p0) {
		this.messageHTML = p0;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String G() {
		return serverDomain;
	}

	public void G(String p0) {
		this.localDirectory = p0;
	}

	public String H() {
		return authDomain;
	}

	public void H(String p0) {
	}

	public String I() {
		return password;
	}

	public void I(String p0) {
	}

	public String J() {
		return resource;
	}

	public String J(String p0) {
		return null;
	}

	public void K(String p0) {
	}

	public int M() {
		return presence;
	}

	public void M(String p0) {
	}

	public String N() {
		return status;
	}

	public void N(String p0) {
	}

	public String O() {
		return authMethods;
	}

	public void O(String p0) {
	}

	public void P(String p0) {
	}

	public String Q() {
		return imServer;
	}

	public void Q(String p0) {
	}

	public int R() {
		return imPort;
	}

	public String S() {
		return messageOtherData;
	}

	public void T() {
	}

	public String U() {
		return messageThread;
	}

	public String W() {
		return messageSubject;
	}

	public int X() {
		return messageType;
	}

	public String Y() {
		return messageText;
	}

	public String Z() {
		return messageHTML;
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(java.io.InputStream p0, String p1) {
	}

	public void aO(String p0) {
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public String ac() {
		return localDirectory;
	}

	public java.util.List ad() {
		return buddies;
	}

	public void ag() {
	}

	public void am() {
	}

	public void aq() {
	}

	public boolean au() {
		return connected;
	}

	public void b(String p0, String p1, String p2) {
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

	public void c(java.io.OutputStream p0) {
		this.receiveStream = p0;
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

	public void d(String p0, String p1, String p2) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(boolean p0) {
	}

	public void f(int p0, String p1) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void g(int p0, String p1) {
	}

	public void j(String p0) {
		this.user = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
		this.userDomain = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.serverDomain = p0;
	}

	public void m(int p0) {
		this.imPort = p0;
	}

	public void n(int p0) {
		this.messageType = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void t(String p0) {
		this.authDomain = p0;
	}

	public void v(String p0) {
		this.password = p0;
	}

	public void w(String p0) {
		this.resource = p0;
	}

	public void w_() {
	}

	public java.util.Map x() {
		return userInfo;
	}

	public void y(String p0) {
		this.authMethods = p0;
	}
}
