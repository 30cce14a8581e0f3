package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jj extends EngineStandIn {
	public jj(Object owner, Object lock) {
	}

	public String D() {
		return status;
	}

	public int I() {
		return dnsPort;
	}

	public String J() {
		return dnsServer;
	}

	public boolean K() {
		return idle;
	}

	public String L() {
		return mailServer;
	}

	public int M() {
		return requestId;
	}

	public String ax() {
		return localHost;
	}

	public void e(String p0) {
		this.dnsServer = p0;
	}

	public void m(int p0) {
		this.requestId = p0;
	}

	public void x() {
	}
}
