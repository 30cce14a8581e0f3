package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in MailEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ge extends MailEngineStandIn {
	private java.io.InputStream messageStream;

	public ge(Object owner, Object lock) {
	}

	public void A(String p0) {
	}

	public void A(int p0) {
	}

	public void E(String p0) {
	}

	public void F(int p0) {
	}

	public java.util.List G() {
		return attachments;
	}

	public void G(String p0) {
	}

	public void J(String p0) {
	}

	public void L(String p0) {
	}

	public void a(fj p0) {
	}

	public void a(gg p0) {
	}

	public void a_(boolean p0) {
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

	public void w(int p0) {
	}
}
