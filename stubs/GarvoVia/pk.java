package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pk extends EngineStandIn {
	private boolean dontRoute;

	public pk(Object owner, Object lock) {
	}

	public String aA() {
		return remoteHost;
	}

	public int aE() {
		return remotePort;
	}

	public int ak() {
		return timeToLive;
	}

	public void am() {
	}

	public void an() {
	}

	public void ap() {
	}

	public void aq() {
	}

	public boolean ar() {
		return acceptData;
	}

	public boolean at() {
		return dontRoute;
	}

	public String ax() {
		return localHost;
	}

	public int ay() {
		return localPort;
	}

	public void az() {
	}

	public void h(byte[] p0) {
	}

	public void i(byte[] p0) {
	}

	public void m(boolean p0) {
		this.dontRoute = p0;
	}

	public void o(String p0) {
	}

	public void q(String p0) {
		this.remoteHost = p0;
	}

	public void r(int p0) {
		this.timeToLive = p0;
	}

	public void x() {
	}
}
