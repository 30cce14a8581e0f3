package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the setters the mail engines ge, gl and ns share;
 * they keep the values they are handed for the getters in MailEngineStandIn and EngineStandIn.
 */
public abstract class SmtpEngineStandIn extends MailEngineStandIn {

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

	public void F(String p0) {
		this.cc = p0;
	}

	public void G(String p0) {
		this.bCc = p0;
	}

	public void I(String p0) {
		this.replyTo = p0;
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

	public void g(String p0) {
		this.messageText = p0;
	}

	public void s(int p0) {
		this.mailPort = p0;
	}

	public void u(int p0) {
		this.priority = p0;
	}

	public void w(int p0) {
		this.importance = p0;
	}
}
