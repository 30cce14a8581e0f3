package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pu extends HttpEngineStandIn {
	private int encoding;

	public pu(Object owner, Object lock) {
	}

	public void A() {
	}

	public int B() {
		return encoding;
	}

	public java.util.List E() {
		return formVars;
	}

	public void f(String p0) {
	}

	public void n(int p0) {
		this.encoding = p0;
	}
}
