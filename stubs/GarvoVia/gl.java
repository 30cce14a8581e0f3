package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class gl extends EngineStandIn {
	private String htmlFile;
	private java.util.List images = new java.util.Vector();
	private java.io.InputStream messageHTMLStream;
	private String messageId;
	private boolean parseHTML;

	public gl(Object owner, Object lock) {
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

	public String ar() {
		return replyTo;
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

	public void m(String p0) {
		this.htmlFile = p0;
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

	public boolean z() {
		return idle;
	}
}
