package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class nq extends EngineStandIn {
	private String messageExpiration;
	private String messageId;
	private int messagePriority;
	private java.util.List recipients = new java.util.Vector();
	private String scheduledDelivery;
	private String senderAddress;
	private int serviceType;
	private int smppPort;
	private String smppServer;
	private int smppVersion;
	private String systemType;
	private String userId;

	public nq(Object owner, Object lock) {
	}

	public String A() {
		return userId;
	}

	public String B() {
		return password;
	}

	public String E() {
		return smppServer;
	}

	public int F() {
		return smppPort;
	}

	public int I() {
		return smppVersion;
	}

	public String N() {
		return messageExpiration;
	}

	public String O() {
		return scheduledDelivery;
	}

	public int P() {
		return messagePriority;
	}

	public String Q() {
		return messageId;
	}

	public int R() {
		return serviceType;
	}

	public String S() {
		return systemType;
	}

	public void T() {
	}

	public java.util.List U() {
		return recipients;
	}

	public void X(int p0) {
		this.protocol = p0;
	}

	public String aa() {
		return senderAddress;
	}

	public int am() {
		return protocol;
	}

	public void aq() {
	}

	public byte[] b(int p0, byte[] p1) {
		return null;
	}

	public String c(byte[] p0) {
		return null;
	}

	public void d(int p0, String p1) {
	}

	public void f(String p0) {
		this.userId = p0;
	}

	public void h(String p0) {
		this.password = p0;
	}

	public void h(int p0) {
		this.smppPort = p0;
	}

	public void i(String p0) {
		this.smppServer = p0;
	}

	public void i(int p0) {
		this.smppVersion = p0;
	}

	public void j(String p0) {
		this.messageExpiration = p0;
	}

	public void k(String p0) {
		this.scheduledDelivery = p0;
	}

	public void l(String p0) {
		this.systemType = p0;
	}

	public void m(String p0) {
		this.senderAddress = p0;
	}

	public String o(String p0) {
		return null;
	}

	public void o(int p0) {
		this.messagePriority = p0;
	}

	public void p(String p0) {
	}

	public void p(int p0) {
		this.serviceType = p0;
	}

	public boolean x() {
		return idle;
	}
}
