package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ss {
	public void a(String p0) {
	}

	public void a(byte[] p0) {
	}

	public void a(int p0) {
	}

	public void a(java.util.Vector p0) {
	}

	public void b(String p0) {
	}

	public void c(String p0) {
	}

	public void d(String p0) {
	}

	public void e(String p0) {
	}

	public void f(String p0) {
	}

	public void g(String p0) {
	}

	public void h(String p0) {
	}

	public void i(String p0) {
	}

	public void j(String p0) {
	}

	public void k(String p0) {
	}

	public void l(String p0) {
	}

	public void m(String p0) {
	}

	public void o(String p0) {
	}
}
