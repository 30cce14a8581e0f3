package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ox extends EngineStandIn {
	private boolean useTCP;

	public ox(Object owner, Object lock) {
	}

	public boolean A() {
		return sslEnabled;
	}

	public fj B() {
		return sslAcceptServerCert;
	}

	public boolean C() {
		return sslAuthenticateClients;
	}

	public fj D() {
		return sslCert;
	}

	public fj E() {
		return sslServerCert;
	}

	public void a(int p0, int p1, String p2) {
	}

	public String aA() {
		return remoteHost;
	}

	public int aE() {
		return remotePort;
	}

	public void am() {
	}

	public void an() {
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void az() {
	}

	public void h(boolean p0) {
		this.useTCP = p0;
	}

	public void i(boolean p0) {
		this.sslEnabled = p0;
	}

	public void j(boolean p0) {
		this.sslAuthenticateClients = p0;
	}

	public void q(String p0) {
		this.remoteHost = p0;
	}

	public void x() {
	}

	public boolean z() {
		return useTCP;
	}
}
