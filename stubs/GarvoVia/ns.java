package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ns extends EngineStandIn {
	private boolean allowExtensions;
	private String messageId;
	private java.io.InputStream messageStream;
	private String returnPath;

	public ns(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.user = p0;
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

	public void G(String p0) {
		this.bCc = p0;
	}

	public void H(String p0) {
		this.returnPath = p0;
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

	public void L(String p0) {
		this.otherHeaders = p0;
	}

	public void O(String p0) {
		this.deliveryNotificationTo = p0;
	}

	public void P(String p0) {
		this.messageId = p0;
	}

	public void Q(String p0) {
		this.readReceiptTo = p0;
	}

	public void T() {
	}

	public void W() {
	}

	public void X() {
	}

	public void Y() {
	}

	public void Z() {
	}

	public boolean aA() {
		return allowExtensions;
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

	public java.util.List aa() {
		return messageHeaders;
	}

	public String ab() {
		return messageHeadersString;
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

	public String aq() {
		return returnPath;
	}

	public String ar() {
		return replyTo;
	}

	public byte[] aw() {
		return message;
	}

	public void c(byte[] p0) {
	}

	public void d(java.io.InputStream p0) {
		this.messageStream = p0;
	}

	public void g(String p0) {
		this.messageText = p0;
	}

	public void m(boolean p0) {
		this.allowExtensions = p0;
	}

	public void s(int p0) {
		this.mailPort = p0;
	}

	public void u(int p0) {
		this.priority = p0;
	}

	public String w(String p0) {
		return null;
	}

	public void w(int p0) {
		this.importance = p0;
	}

	public void x() {
	}

	public void x(String p0) {
	}

	public boolean z() {
		return idle;
	}
}
