package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the members the connection objects of the servers
 * share (gp, pn, pr); they return the values the connection is given.
 */
public abstract class ConnectionStandIn extends ValueStandIn {
	protected boolean connected;
	protected String connectionId;
	protected String localAddress;
	protected String remoteHost;
	protected int remotePort;
	protected String requestURI;
	protected int timeout;

	public String B() {
		return localAddress;
	}

	public String H() {
		return requestURI;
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

	public int k() {
		return timeout;
	}

	public String z() {
		return connectionId;
	}
}
