package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class mt extends EngineStandIn {
	private String fileMode;

	public mt(Object owner, Object lock) {
	}

	public void A() {
	}

	public String B() {
		return fileMode;
	}

	public String E() {
		return remoteFile;
	}

	public String F() {
		return user;
	}

	public String G() {
		return password;
	}

	public int H() {
		return protocol;
	}

	public boolean I() {
		return idle;
	}

	public void f(String p0) {
		this.fileMode = p0;
	}

	public void h(String p0) {
		this.remoteFile = p0;
	}

	public void i(String p0) {
		this.user = p0;
	}

	public void j(String p0) {
		this.password = p0;
	}

	public void m(int p0) {
		this.protocol = p0;
	}

	public void x() {
	}
}
