package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pn extends ValueStandIn {
	private boolean acceptData;
	private int bytesSent;
	private boolean connected;
	private String connectionId;
	private int dataFormat;
	private String host;
	private boolean lineMode;
	private String localAddress;
	private String origin;
	private boolean readyToSend;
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

	public boolean M() {
		return lineMode;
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

	public boolean cO() {
		return acceptData;
	}

	public int cR() {
		return bytesSent;
	}

	public boolean cS() {
		return readyToSend;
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
