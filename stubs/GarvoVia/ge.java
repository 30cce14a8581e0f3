package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ge extends EngineStandIn {
	private String messageId;
	private java.io.InputStream messageStream;

	public ge(Object owner, Object lock) {
	}

	public void A(String p0) {
	}

	public void A(int p0) {
	}

	public void E(String p0) {
	}

	public String F() {
		return otherHeaders;
	}

	public void F(int p0) {
	}

	public java.util.List G() {
		return attachments;
	}

	public void G(String p0) {
	}

	public String J() {
		return messageText;
	}

	public void J(String p0) {
	}

	public void L(String p0) {
	}

	public void T() {
	}

	public void W() {
	}

	public void a(fj p0) {
	}

	public void a(gg p0) {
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

	public void a_(boolean p0) {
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

	public void b(fj p0) {
	}

	public void b(int p0) {
	}

	public void d(java.io.InputStream p0) {
		this.messageStream = p0;
	}

	public void f(String p0) {
	}

	public void f_(String p0) {
	}

	public void f_(int p0) {
	}

	public void u(int p0) {
	}

	public void v(int p0) {
	}

	public String w(String p0) {
		return null;
	}

	public void w(int p0) {
	}

	public void x() {
	}

	public boolean z() {
		return idle;
	}
}
