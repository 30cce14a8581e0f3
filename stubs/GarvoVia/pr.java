package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pr extends ValueStandIn {
	private boolean connected;
	private String connectionId;
	private int dataFormat;
	private String forwardHost;
	private int forwardPort;
	private String host;
	private String localAddress;
	private String origin;
	private String remoteHost;
	private int remotePort;
	private String requestHeaders;
	private String requestURI;
	private String subProtocols;
	private int timeout;

	public String B() {
		return localAddress;
	}

	public int E() {
		return dataFormat;
	}

	public String F() {
		return origin;
	}

	public String G() {
		return subProtocols;
	}

	public String H() {
		return requestURI;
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

	public boolean au() {
		return connected;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public String cE() {
		return remoteHost;
	}

	public int cG() {
		return remotePort;
	}

	public void g(int p0) {
		this.dataFormat = p0;
	}

	public int k() {
		return timeout;
	}

	public String z() {
		return connectionId;
	}
}
