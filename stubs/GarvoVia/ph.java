package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ph extends EngineStandIn {
	private boolean transparent;

	public ph(Object owner, Object lock) {
	}

	public void T() {
	}

	public boolean ak() {
		return keepAlive;
	}

	public void c(byte[] p0) {
	}

	public void d(byte[] p0) {
	}

	public void f(String p0) {
	}

	public void h(String p0) {
	}

	public void h(boolean p0) {
		this.transparent = p0;
	}

	public void q(int p0) {
	}

	public boolean x() {
		return transparent;
	}
}
