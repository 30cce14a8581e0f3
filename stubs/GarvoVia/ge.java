package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in SmtpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ge extends SmtpEngineStandIn {
	private java.io.InputStream messageStream;

	public ge(Object owner, Object lock) {
	}

	public java.util.List G() {
		return attachments;
	}

	public void d(java.io.InputStream p0) {
		this.messageStream = p0;
	}

	public void f(String p0) {
	}
}
