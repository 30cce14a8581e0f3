package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ht extends EngineStandIn {
	private boolean autoDecodeParts;
	private long endByte;
	private String mailbox;
	private String mailboxFlags;
	private java.util.List mailboxList = new java.util.Vector();
	private String messageContentEncoding;
	private String messageContentType;
	private String messageDeliveryTime;
	private String messageFlags;
	private String messageId;
	private String messageInReplyTo;
	private java.util.List messageInfo = new java.util.Vector();
	private String messageNetId;
	private java.util.List messageParts = new java.util.Vector();
	private String messageSender;
	private String messageSet;
	private long messageSize;
	private java.io.OutputStream messageStream;
	private boolean peekMode;
	private int recentMessageCount;
	private String sortCriteria;
	private long startByte;
	private boolean uidMode;
	private String uidValidity;

	public ht(Object owner, Object lock) {
	}

	public void A() {
	}

	public void B() {
	}

	public void E() {
	}

	public void F() {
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

	public void b(long p0) {
		this.endByte = p0;
	}

	public void c(byte[] p0) {
		this.message = p0;
	}

	public void f(String p0) {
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

	public void k(String p0) {
	}

	public void k(boolean p0) {
		this.autoDecodeParts = p0;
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

	public void q(String p0) {
		this.mailbox = p0;
	}

	public void r(String p0) {
		this.mailServer = p0;
	}

	public void s(String p0) {
		this.messageFlags = p0;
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
