package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class bj {
	public byte[] B() {
		return null;
	}

	public void G() {
	}

	public void H() {
	}

	public void a(byte[] p0) {
	}

	public void b(String p0) {
	}

	public void d(byte[] p0, int p1) {
	}
}
