package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class qk extends EngineStandIn {
	private String authDomain;
	private String authMethods;
	private java.util.List buddies = new java.util.Vector();
	private int imPort;
	private String imServer;
	private String localDirectory;
	private String messageOtherData;
	private String messageThread;
	private int messageType;
	private int presence;
	private String resource;
	private String serverDomain;
	private String userDomain;
	private java.util.Map userInfo = new java.util.Hashtable();

	public qk(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.imServer = p0;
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

	public String G() {
		return serverDomain;
	}

	public void G(String p0) {
		this.localDirectory = p0;
	}

	public String H() {
		return authDomain;
	}

	public String I() {
		return password;
	}

	public String J() {
		return resource;
	}

	public String J(String p0) {
		return null;
	}

	public int M() {
		return presence;
	}

	public void M(String p0) {
	}

	public String N() {
		return status;
	}

	public String O() {
		return authMethods;
	}

	public String Q() {
		return imServer;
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

	public void a(java.io.InputStream p0, String p1) {
	}

	public String ac() {
		return localDirectory;
	}

	public java.util.List ad() {
		return buddies;
	}

	public void am() {
	}

	public void aq() {
	}

	public void d(String p0, String p1, String p2) {
	}

	public void f(int p0, String p1) {
	}

	public void g(int p0, String p1) {
	}

	public void j(String p0) {
		this.user = p0;
	}

	public void k(String p0) {
		this.userDomain = p0;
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

	public void t(String p0) {
		this.authDomain = p0;
	}

	public void v(String p0) {
		this.password = p0;
	}

	public void w(String p0) {
		this.resource = p0;
	}

	public java.util.Map x() {
		return userInfo;
	}

	public void y(String p0) {
		this.authMethods = p0;
	}
}
