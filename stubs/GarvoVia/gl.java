package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gl {
	public boolean bG;
	private java.util.List attachments = new java.util.Vector();
	private int authMechanism;
	private String bCc;
	private String cc;
	private boolean connected;
	private String deliveryNotificationTo;
	private gg firewall;
	private String from;
	private String htmlFile;
	private boolean idle;
	private java.util.List images = new java.util.Vector();
	private int importance;
	private String lastReply;
	private String localHost;
	private int mailPort;
	private String mailServer;
	private String messageDate;
	private String messageHTML;
	private java.io.InputStream messageHTMLStream;
	private String messageId;
	private java.util.List messageRecipients = new java.util.Vector();
	private String messageText;
	private String otherHeaders;
	private boolean parseHTML;
	private String password;
	private int priority;
	private String readReceiptTo;
	private String replyTo;
	private String sendTo;
	private int sensitivity;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private String subject;
	private int timeout;
	private String user;

	public gl(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.user = p0;
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public void B(String p0) {
		this.password = p0;
	}

	public void C(String p0) {
		this.mailServer = p0;
	}

	public void D(String p0) {
		this.from = p0;
	}

	public void E(String p0) {
		this.sendTo = p0;
	}

	public String F() {
		return otherHeaders;
	}

	public void F(String p0) {
		this.cc = p0;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void G(String p0) {
		this.bCc = p0;
	}

	public void I(String p0) {
		this.replyTo = p0;
	}

	public String J() {
		return messageText;
	}

	public void J(String p0) {
		this.messageDate = p0;
	}

	public void K(String p0) {
		this.subject = p0;
	}

	public java.util.List L() {
		return attachments;
	}

	public void L(String p0) {
		this.otherHeaders = p0;
	}

	public void O() {
	}

	public void O(String p0) {
		this.deliveryNotificationTo = p0;
	}

	public java.util.List P() {
		return images;
	}

	public void P(String p0) {
		this.messageId = p0;
	}

	public String Q() {
		return messageHTML;
	}

	public void Q(String p0) {
		this.readReceiptTo = p0;
	}

	public String S() {
		return htmlFile;
	}

	public void T() {
	}

	public boolean U() {
		return parseHTML;
	}

	public void W() {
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
		this.messageHTMLStream = p0;
	}

	public int aB() {
		return priority;
	}

	public int aC() {
		return sensitivity;
	}

	public String aD() {
		return deliveryNotificationTo;
	}

	public int aE() {
		return importance;
	}

	public String aF() {
		return messageId;
	}

	public String aG() {
		return readReceiptTo;
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public java.util.List ac() {
		return messageRecipients;
	}

	public String ad() {
		return user;
	}

	public String ae() {
		return password;
	}

	public void ag() {
	}

	public String ai() {
		return mailServer;
	}

	public int aj() {
		return mailPort;
	}

	public String al() {
		return from;
	}

	public String am() {
		return sendTo;
	}

	public String an() {
		return cc;
	}

	public String ap() {
		return bCc;
	}

	public String ar() {
		return replyTo;
	}

	public String as() {
		return messageDate;
	}

	public boolean au() {
		return connected;
	}

	public String av() {
		return subject;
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

	public String bj() {
		return lastReply;
	}

	public void bj(String p0) {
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

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void f_(int p0) {
		this.authMechanism = p0;
	}

	public void g(String p0) {
		this.messageText = p0;
	}

	public void i(String p0) {
	}

	public void j(String p0) {
		this.messageHTML = p0;
	}

	public void j(boolean p0) {
		this.parseHTML = p0;
	}

	public int k() {
		return timeout;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.htmlFile = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void s(int p0) {
		this.mailPort = p0;
	}

	public void t() {
	}

	public void u(int p0) {
		this.priority = p0;
	}

	public void v(String p0) {
	}

	public void v(int p0) {
		this.sensitivity = p0;
	}

	public String w(String p0) {
		return null;
	}

	public void w(int p0) {
		this.importance = p0;
	}

	public void w_() {
	}

	public void x() {
	}

	public void y(String p0) {
	}

	public boolean z() {
		return idle;
	}
}
