package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in SmtpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class gl extends SmtpEngineStandIn {
	private String htmlFile;
	private java.util.List images = new java.util.Vector();
	private java.io.InputStream messageHTMLStream;
	private boolean parseHTML;

	public gl(Object owner, Object lock) {
	}

	public java.util.List L() {
		return attachments;
	}

	public void O() {
	}

	public java.util.List P() {
		return images;
	}

	public String Q() {
		return messageHTML;
	}

	public String S() {
		return htmlFile;
	}

	public boolean U() {
		return parseHTML;
	}

	public void a(java.io.InputStream p0) {
		this.messageHTMLStream = p0;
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
}
