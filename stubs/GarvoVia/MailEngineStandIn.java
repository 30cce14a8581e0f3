package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the members the mail engines share (ge, gl, ns),
 * which other engines use under the same names with other return types. The getters return the values
 * the setters keep (in EngineStandIn, and in SmtpEngineStandIn).
 */
public abstract class MailEngineStandIn extends EngineStandIn {
	protected String messageId;

	public String F() {
		return otherHeaders;
	}

	public String J() {
		return messageText;
	}

	public void T() {
	}

	public void W() {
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

	public String w(String p0) {
		return null;
	}

	public void x() {
	}

	public boolean z() {
		return idle;
	}
}
