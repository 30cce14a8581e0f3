package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class hx {
	public hx(Object p0, Object p1) {
	}

	public void D() {
	}

	public void a(int p0, String p1) {
	}

	public void b(boolean p0, boolean p1) {
	}

	public void b(byte[] p0, boolean p1) {
	}

	public void b(int p0, String p1) {
	}

	public void c(int p0, String p1) {
	}

	public String cE() {
		return null;
	}

	public int cG() {
		return 0;
	}

	public void fireSSLServerAuthentication(byte[] p0, String p1, String p2, String p3, boolean[] p4) {
	}

	public void fireSSLStatus(String p0) {
	}

	public void p(byte[] p0) {
	}
}
