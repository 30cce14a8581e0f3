package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in SmtpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ns extends SmtpEngineStandIn {
	private boolean allowExtensions;
	private java.io.InputStream messageStream;
	private String returnPath;

	public ns(Object owner, Object lock) {
	}

	public void H(String p0) {
		this.returnPath = p0;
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

	public java.util.List aa() {
		return messageHeaders;
	}

	public String ab() {
		return messageHeadersString;
	}

	public String aq() {
		return returnPath;
	}

	public byte[] aw() {
		return message;
	}

	public void c(byte[] p0) {
		this.message = p0;
	}

	public void d(java.io.InputStream p0) {
		this.messageStream = p0;
	}

	public void m(boolean p0) {
		this.allowExtensions = p0;
	}

	public void x(String p0) {
	}
}
