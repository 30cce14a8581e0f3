package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class mv extends HttpEngineStandIn {
	private mw channel;
	private java.util.List items = new java.util.Vector();
	private String rssData;
	private int rssVersion;

	public mv(Object owner, Object lock) {
	}

	public String A() {
		return rssData;
	}

	public int B() {
		return rssVersion;
	}

	public java.util.List E() {
		return namespaces;
	}

	public mw F() {
		return channel;
	}

	public java.util.List G() {
		return items;
	}

	public void a(mw p0) {
		this.channel = p0;
	}

	public void f(String p0) {
		this.rssData = p0;
	}

	public String h(String p0) {
		return null;
	}

	public void i(String p0) {
	}

	public void j(String p0) {
	}

	public String k(String p0) {
		return null;
	}

	public void m(String p0) {
	}

	public void m(int p0) {
		this.rssVersion = p0;
	}
}
