package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pf extends EngineStandIn {
	private String localDir;

	public pf(Object owner, Object lock) {
	}

	public void A() {
	}

	public boolean B() {
		return listening;
	}

	public int C() {
		return maxRetransmits;
	}

	public int D() {
		return retransmitTimeout;
	}

	public String E() {
		return localDir;
	}

	public java.util.Map F() {
		return connections;
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void e(String p0) {
		this.localDir = p0;
	}

	public void h(int p0) {
		this.retransmitTimeout = p0;
	}

	public void z() {
	}
}
