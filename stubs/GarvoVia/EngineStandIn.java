/*
 * Each setter that has a body copies its argument into one protected field, and the matching
 * getter returns that field. Many other methods have empty bodies and drop their arguments, and
 * A_, bl and s return fixed null or false. Some fields are written by two setters: localHost by f_
 * and p, localPort by d_(int) and w, and remotePort by H(int) and x(int). For those fields the
 * last call wins.
 */
package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the members the engine stand-ins share. It keeps
 * the values its setters are handed and returns them, and does no network work of its own. Each
 * engine extends it and keeps only what is its own, or what it does differently under a shared name;
 * the HTTP and mail engines extend it through HttpEngineStandIn and MailEngineStandIn. fg, hv and qa,
 * whose members of these names return other types, stand alone.
 */
public abstract class EngineStandIn {
	/** Set by the components while they apply their defaults. */
	public boolean bG;
	protected String accept;
	protected boolean acceptData;
	protected boolean active;
	protected java.util.List attachments = new java.util.Vector();
	protected int authMechanism;
	protected int authScheme;
	protected String authorization;
	protected String bCc;
	protected boolean buildDOM;
	protected int bytesSent;
	protected String cc;
	protected boolean connected;
	protected java.util.Map connections = new java.util.Hashtable();
	protected String contentType;
	protected java.util.List cookies = new java.util.Vector();
	protected java.util.List customProperties = new java.util.Vector();
	protected String deliveryNotificationTo;
	protected int dnsPort;
	protected String dnsServer;
	protected java.io.OutputStream downloadStream;
	protected String eTag;
	protected gg firewall;
	protected int followRedirects;
	protected java.util.List formVars = new java.util.Vector();
	protected String from;
	protected String httpMethod;
	protected boolean idle;
	protected String ifModifiedSince;
	protected int importance;
	protected java.io.InputStream inputStream;
	protected boolean keepAlive;
	protected String lastReply;
	protected boolean linger;
	protected boolean listening;
	protected String localFile;
	protected String localHost;
	protected int localPort;
	protected int mailPort;
	protected String mailServer;
	protected int maxRetransmits;
	protected byte[] message;
	protected int messageCount;
	protected String messageDate;
	protected String messageFrom;
	protected String messageHTML;
	protected java.util.List messageHeaders = new java.util.Vector();
	protected String messageHeadersString;
	protected java.util.List messageRecipients = new java.util.Vector();
	protected String messageReplyTo;
	protected String messageSubject;
	protected String messageText;
	protected java.util.List namespaces = new java.util.Vector();
	protected String otherHeaders;
	protected java.io.OutputStream outputStream;
	protected boolean overwrite;
	protected java.util.List params = new java.util.Vector();
	protected java.util.List parsedHeaders = new java.util.Vector();
	protected java.util.List parts = new java.util.Vector();
	protected String password;
	protected byte[] postData;
	protected String pragma;
	protected int priority;
	protected int protocol;
	protected kn proxy;
	protected String range;
	protected String readReceiptTo;
	protected java.io.OutputStream receiveStream;
	protected String referer;
	protected String remoteFile;
	protected String remoteHost;
	protected int remotePort;
	protected String replyTo;
	protected int requestId;
	protected int retransmitTimeout;
	protected String sendTo;
	protected int sensitivity;
	protected fj sslAcceptServerCert;
	protected boolean sslAuthenticateClients;
	protected fj sslCert;
	protected boolean sslEnabled;
	protected int sslProvider;
	protected fj sslServerCert;
	protected int sslStartMode;
	protected String status;
	protected String statusLine;
	protected String subject;
	protected int timeToLive;
	protected int timeout;
	protected byte[] transferredData;
	protected long transferredDataLimit;
	protected String transferredHeaders;
	protected String uid;
	protected java.io.InputStream uploadStream;
	protected String url;
	protected String user;
	protected boolean validate;
	protected java.util.List xAttributes = new java.util.Vector();
	protected java.util.List xChildren = new java.util.Vector();
	protected String xElement;
	protected String xErrorPath;
	protected String xNamespace;
	protected String xParent;
	protected String xPath;
	protected String xPrefix;
	protected String xSubTree;
	protected String xText;

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String A_() {
		return null;
	}

	public void B(String p0) {
	}

	public void C(String p0) {
	}

	public void D(String p0) {
	}

	public boolean D_() {
		return active;
	}

	public void F(String p0) {
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void H(String p0) {
	}

	public void H(int p0) {
		this.remotePort = p0;
	}

	public void I(String p0) {
	}

	public void K(String p0) {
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

	public void R(boolean p0) {
		this.linger = p0;
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1) {
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, byte[] p1) {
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

	public void a(rl p0) {
	}

	public String aG() {
		return readReceiptTo;
	}

	public String aK() {
		return authorization;
	}

	public void aL(String p0) {
	}

	public String aN() {
		return password;
	}

	public void aO(String p0) {
	}

	public String aP() {
		return accept;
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

	public void a_(boolean p0) {
		this.sslEnabled = p0;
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

	public void al(String p0) {
		this.referer = p0;
	}

	public void am(String p0) {
		this.pragma = p0;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public void aq(String p0) {
		this.httpMethod = p0;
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

	public void b(String p0, String p1) {
	}

	public void b(String p0, String p1, String p2) {
	}

	public void b(byte[] p0) {
	}

	public void b(byte[] p0, int p1, int p2) {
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

	public void b_(boolean p0) {
		this.keepAlive = p0;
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

	public void c(String p0, String p1) {
	}

	public void c(java.io.OutputStream p0) {
		this.receiveStream = p0;
	}

	public gg cC() {
		return firewall;
	}

	public String cE() {
		return remoteHost;
	}

	public int cG() {
		return remotePort;
	}

	public void cM() {
	}

	public void cN() {
	}

	public boolean cO() {
		return acceptData;
	}

	public int cR() {
		return bytesSent;
	}

	public boolean cW() {
		return linger;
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

	public void d(byte[] p0, int p1, int p2) {
	}

	public void d(long p0) {
		this.transferredDataLimit = p0;
	}

	public void dA() {
	}

	public void dC() {
	}

	public void d_(String p0) {
		this.remoteHost = p0;
	}

	public void d_(int p0) {
		this.localPort = p0;
	}

	public void dz() {
	}

	public void e(String p0) {
	}

	public void e(String p0, String p1) {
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

	public void f_(int p0) {
		this.authMechanism = p0;
	}

	public void g(String p0) {
	}

	public void g(int p0) {
		this.maxRetransmits = p0;
	}

	public void h(boolean p0) {
		this.overwrite = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(int p0) {
		this.dnsPort = p0;
	}

	public void l(byte[] p0) {
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0, String p1) {
	}

	public void m(int p0) {
	}

	public int m_() {
		return localPort;
	}

	public void n(String p0, String p1) {
	}

	public void n(int p0) {
	}

	public void o(String p0, String p1) {
	}

	public void o(int p0) {
	}

	public void p(String p0) {
		this.localHost = p0;
	}

	public void p(int p0) {
	}

	public void q() {
	}

	public void q(String p0) {
	}

	public boolean s() {
		return false;
	}

	public void s(int p0) {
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

	public void v(int p0) {
		this.sensitivity = p0;
	}

	public void w(int p0) {
		this.localPort = p0;
	}

	public void w_() {
	}

	public void x(String p0) {
		this.url = p0;
	}

	public void x(int p0) {
		this.remotePort = p0;
	}

	public void y(String p0) {
	}
}
