package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class px extends HttpEngineStandIn {
	private java.util.List fileVars = new java.util.Vector();

	public px(Object owner, Object lock) {
	}

	public void A() {
	}

	public java.util.List B() {
		return formVars;
	}

	public java.util.List F() {
		return fileVars;
	}

	public void f(String p0) {
	}
}
