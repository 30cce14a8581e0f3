package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pr extends ConnectionStandIn {
	private int dataFormat;
	private String forwardHost;
	private int forwardPort;
	private String host;
	private String origin;
	private String requestHeaders;
	private String subProtocols;

	public int E() {
		return dataFormat;
	}

	public String F() {
		return origin;
	}

	public String G() {
		return subProtocols;
	}

	public String I() {
		return host;
	}

	public String J() {
		return requestHeaders;
	}

	public String R() {
		return forwardHost;
	}

	public int S() {
		return forwardPort;
	}

	public void g(int p0) {
		this.dataFormat = p0;
	}
}
