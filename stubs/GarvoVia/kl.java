package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class kl extends EngineStandIn {
	private boolean includeHeaders;
	private int maxLines;
	private String messageCc;
	private int messageNumber;
	private java.io.OutputStream messageStream;
	private String messageTo;

	public kl(Object owner, Object lock) {
	}

	public long A() {
		return 0;
	}

	public String B() {
		return null;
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

	public void a(java.io.OutputStream p0) {
		this.messageStream = p0;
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

	public String f(String p0) {
		return null;
	}

	public void h(String p0) {
	}

	public void i(String p0) {
		this.mailServer = p0;
	}

	public void j(String p0) {
		this.user = p0;
	}

	public void k(String p0) {
		this.password = p0;
	}

	public void k(boolean p0) {
		this.includeHeaders = p0;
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

	public long x() {
		return 0;
	}
}
