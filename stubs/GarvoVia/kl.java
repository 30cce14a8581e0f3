package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class kl {
	public boolean bG;
	private int authMechanism;
	private boolean connected;
	private gg firewall;
	private boolean idle;
	private boolean includeHeaders;
	private String lastReply;
	private String localFile;
	private String localHost;
	private int mailPort;
	private String mailServer;
	private int maxLines;
	private byte[] message;
	private String messageCc;
	private int messageCount;
	private String messageDate;
	private String messageFrom;
	private java.util.List messageHeaders = new java.util.Vector();
	private String messageHeadersString;
	private int messageNumber;
	private java.util.List messageRecipients = new java.util.Vector();
	private String messageReplyTo;
	private java.io.OutputStream messageStream;
	private String messageSubject;
	private String messageText;
	private String messageTo;
	private String password;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private int timeout;
	private String user;

	public kl(Object owner, Object lock) {
	}

	public long A() {
		return 0;
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String B() {
		return null;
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

	public boolean J() {
		return idle;
	}

	public java.util.List M() {
		return messageRecipients;
	}

	public String N() {
		return mailServer;
	}

	public int O() {
		return mailPort;
	}

	public String P() {
		return user;
	}

	public String Q() {
		return password;
	}

	public int S() {
		return messageCount;
	}

	public void T() {
	}

	public int W() {
		return messageNumber;
	}

	public int Y() {
		return maxLines;
	}

	public boolean Z() {
		return includeHeaders;
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.messageStream = p0;
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public java.util.List aa() {
		return messageHeaders;
	}

	public String ab() {
		return messageText;
	}

	public String ac() {
		return messageHeadersString;
	}

	public byte[] ad() {
		return message;
	}

	public String ae() {
		return messageSubject;
	}

	public void ag() {
	}

	public String ai() {
		return messageFrom;
	}

	public String aj() {
		return messageDate;
	}

	public String al() {
		return messageCc;
	}

	public String am() {
		return messageReplyTo;
	}

	public String an() {
		return messageTo;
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

	public int bi() {
		return authMechanism;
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

	public void i(String p0) {
		this.mailServer = p0;
	}

	public void j(String p0) {
		this.user = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
		this.password = p0;
	}

	public void k(boolean p0) {
		this.includeHeaders = p0;
	}

	public String l_() {
		return localHost;
	}

	public void n(int p0) {
		this.mailPort = p0;
	}

	public void o(int p0) {
		this.messageNumber = p0;
	}

	public void p(int p0) {
		this.maxLines = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void w_() {
	}

	public long x() {
		return 0;
	}
}
