package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jr extends EngineStandIn {
	private int timePort;
	private String timeServer;

	public jr(Object owner, Object lock) {
	}

	public boolean A() {
		return idle;
	}

	public String B() {
		return null;
	}

	public String C() {
		return null;
	}

	public int D() {
		return timePort;
	}

	public String E() {
		return timeServer;
	}

	public int F() {
		return protocol;
	}

	public String ax() {
		return localHost;
	}

	public void e(String p0) {
		this.timeServer = p0;
	}

	public void h(int p0) {
		this.timePort = p0;
	}

	public void i(int p0) {
		this.protocol = p0;
	}

	public void x() {
	}

	public void y() {
	}

	public void z() {
	}
}
