package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pn extends ConnectionStandIn {
	private boolean acceptData;
	private int bytesSent;
	private int dataFormat;
	private String host;
	private boolean lineMode;
	private String origin;
	private boolean readyToSend;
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

	public boolean M() {
		return lineMode;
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
}
