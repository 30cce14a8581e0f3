package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nq {
	public boolean bG;
	private boolean connected;
	private gg firewall;
	private boolean idle;
	private String localHost;
	private String messageExpiration;
	private String messageId;
	private int messagePriority;
	private String password;
	private int protocol;
	private java.util.List recipients = new java.util.Vector();
	private String scheduledDelivery;
	private String senderAddress;
	private int serviceType;
	private int smppPort;
	private String smppServer;
	private int smppVersion;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private String systemType;
	private int timeout;
	private String userId;

	public nq(Object owner, Object lock) {
	}

	public String A() {
		return userId;
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String B() {
		return password;
	}

	public String E() {
		return smppServer;
	}

	public int F() {
		return smppPort;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public int I() {
		return smppVersion;
	}

	public String N() {
		return messageExpiration;
	}

	public String O() {
		return scheduledDelivery;
	}

	public int P() {
		return messagePriority;
	}

	public String Q() {
		return messageId;
	}

	public int R() {
		return serviceType;
	}

	public String S() {
		return systemType;
	}

	public void T() {
	}

	public java.util.List U() {
		return recipients;
	}

	public void X(int p0) {
		this.protocol = p0;
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1) {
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

	public String aa() {
		return senderAddress;
	}

	public void ag() {
	}

	public int am() {
		return protocol;
	}

	public void aq() {
	}

	public boolean au() {
		return connected;
	}

	public void b(String p0, String p1) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public byte[] b(int p0, byte[] p1) {
		return null;
	}

	public int bX() {
		return sslStartMode;
	}

	public boolean bY() {
		return sslEnabled;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public String c(byte[] p0) {
		return null;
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

	public void d(int p0, String p1) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.userId = p0;
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void h(String p0) {
		this.password = p0;
	}

	public void h(int p0) {
		this.smppPort = p0;
	}

	public void i(String p0) {
		this.smppServer = p0;
	}

	public void i(int p0) {
		this.smppVersion = p0;
	}

	public void j(String p0) {
		this.messageExpiration = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
		this.scheduledDelivery = p0;
	}

	public void l(String p0) {
		this.systemType = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.senderAddress = p0;
	}

	public String o(String p0) {
		return null;
	}

	public void o(int p0) {
		this.messagePriority = p0;
	}

	public void p(String p0) {
	}

	public void p(int p0) {
		this.serviceType = p0;
	}

	public void q() {
	}

	public void q(String p0) {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void w_() {
	}

	public boolean x() {
		return idle;
	}
}
