package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ht {
	public boolean bG;
	private int authMechanism;
	private boolean autoDecodeParts;
	private boolean connected;
	private long endByte;
	private gg firewall;
	private boolean idle;
	private String lastReply;
	private String localFile;
	private String localHost;
	private int mailPort;
	private String mailServer;
	private String mailbox;
	private String mailboxFlags;
	private java.util.List mailboxList = new java.util.Vector();
	private byte[] message;
	private String messageContentEncoding;
	private String messageContentType;
	private int messageCount;
	private String messageDate;
	private String messageDeliveryTime;
	private String messageFlags;
	private String messageFrom;
	private java.util.List messageHeaders = new java.util.Vector();
	private String messageHeadersString;
	private String messageId;
	private String messageInReplyTo;
	private java.util.List messageInfo = new java.util.Vector();
	private String messageNetId;
	private java.util.List messageParts = new java.util.Vector();
	private java.util.List messageRecipients = new java.util.Vector();
	private String messageReplyTo;
	private String messageSender;
	private String messageSet;
	private long messageSize;
	private java.io.OutputStream messageStream;
	private String messageSubject;
	private String messageText;
	private boolean overwrite;
	private String password;
	private boolean peekMode;
	private int recentMessageCount;
	private String sortCriteria;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private long startByte;
	private int timeout;
	private boolean uidMode;
	private String uidValidity;
	private String user;

	public ht(Object owner, Object lock) {
	}

	public void A() {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String A_() {
		return null;
	}

	public void B() {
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

	public void J() {
	}

	public void K() {
	}

	public void M() {
	}

	public void N() {
	}

	public void O() {
	}

	public void P() {
	}

	public void Q() {
	}

	public void R() {
	}

	public void S() {
	}

	public void T() {
	}

	public void U() {
	}

	public void V() {
	}

	public void W() {
	}

	public void X() {
	}

	public void Y() {
	}

	public void Z() {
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

	public void a(java.io.OutputStream p0) {
		this.messageStream = p0;
	}

	public void a(long p0) {
		this.startByte = p0;
	}

	public String aA() {
		return messageFrom;
	}

	public java.util.List aB() {
		return messageHeaders;
	}

	public String aC() {
		return messageHeadersString;
	}

	public String aD() {
		return messageId;
	}

	public String aE() {
		return messageInReplyTo;
	}

	public String aF() {
		return messageNetId;
	}

	public String aG() {
		return messageReplyTo;
	}

	public String aH() {
		return messageSender;
	}

	public String aI() {
		return messageSet;
	}

	public long aJ() {
		return messageSize;
	}

	public String aK() {
		return messageSubject;
	}

	public String aL() {
		return messageText;
	}

	public boolean aM() {
		return autoDecodeParts;
	}

	public boolean aO() {
		return overwrite;
	}

	public String aP() {
		return password;
	}

	public int aQ() {
		return recentMessageCount;
	}

	public String aR() {
		return sortCriteria;
	}

	public boolean aS() {
		return uidMode;
	}

	public String aT() {
		return uidValidity;
	}

	public String aU() {
		return user;
	}

	public boolean aY() {
		return idle;
	}

	public byte[] aZ() {
		return message;
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public void aa() {
	}

	public boolean ab() {
		return peekMode;
	}

	public long ac() {
		return startByte;
	}

	public long ad() {
		return endByte;
	}

	public String ae() {
		return mailbox;
	}

	public String af() {
		return mailboxFlags;
	}

	public void ag() {
	}

	public java.util.List ah() {
		return messageRecipients;
	}

	public java.util.List ai() {
		return messageInfo;
	}

	public java.util.List al() {
		return messageParts;
	}

	public java.util.List an() {
		return mailboxList;
	}

	public int aq() {
		return mailPort;
	}

	public String ar() {
		return mailServer;
	}

	public String as() {
		return messageContentEncoding;
	}

	public boolean au() {
		return connected;
	}

	public String av() {
		return messageContentType;
	}

	public int aw() {
		return messageCount;
	}

	public String ax() {
		return messageDate;
	}

	public String ay() {
		return messageDeliveryTime;
	}

	public String az() {
		return messageFlags;
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b(long p0) {
		this.endByte = p0;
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

	public void c(byte[] p0) {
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

	public void f(String p0) {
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

	public void h(boolean p0) {
		this.peekMode = p0;
	}

	public String i(String p0) {
		return null;
	}

	public void j(String p0) {
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
	}

	public void k(boolean p0) {
		this.autoDecodeParts = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
	}

	public void m(boolean p0) {
		this.overwrite = p0;
	}

	public void m(int p0) {
		this.mailPort = p0;
	}

	public void n(String p0) {
	}

	public void n(boolean p0) {
		this.uidMode = p0;
	}

	public void o(String p0) {
	}

	public void q() {
	}

	public void q(String p0) {
		this.mailbox = p0;
	}

	public void r(String p0) {
		this.mailServer = p0;
	}

	public boolean s() {
		return false;
	}

	public void s(String p0) {
		this.messageFlags = p0;
	}

	public void t() {
	}

	public void t(String p0) {
		this.messageHeadersString = p0;
	}

	public void u(String p0) {
		this.messageSet = p0;
	}

	public void v(String p0) {
		this.messageText = p0;
	}

	public void w_() {
	}

	public void x() {
	}

	public void x(String p0) {
		this.password = p0;
	}

	public void y(String p0) {
		this.sortCriteria = p0;
	}

	public void z(String p0) {
		this.user = p0;
	}
}
