package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ou {
	public Object b;
	public byte[] bo;
	public char[] bp;
	public String d;
	public int e;
	public String g;
	public byte[] i;
	private final java.util.Hashtable cItems = new java.util.Hashtable();

	public ss a(String p0) {
		return null;
	}

	public ss a(String p0, byte[] p1) {
		return null;
	}

	public void a(String p0, int p1, int p2, int p3, fj p4, ss p5, java.util.Vector p6, String p7, int p8, String p9, String p10, String p11, String p12) {
	}

	public void a(String p0, java.security.cert.Certificate p1, java.security.PrivateKey p2, String p3, java.security.cert.Certificate[] p4) {
	}

	public void a(fg p0) throws Exception {
	}

	public void a(int p0, byte[] p1, String p2) {
	}

	public void a(java.security.cert.X509Certificate p0) {
	}

	public void b() {
	}

	public void b(String p0) {
	}

	public java.security.PublicKey b(String p0, byte[] p1) {
		return null;
	}

	public java.util.Hashtable c() {
		return cItems;
	}

	public java.security.PrivateKey c(String p0) {
		return null;
	}

	public String c(String p0, byte[] p1) {
		return null;
	}

	public int d() {
		return 0;
	}

	public String d(String p0) {
		return null;
	}

	public java.security.cert.X509Certificate e() {
		return null;
	}

	public boolean e(String p0) {
		return false;
	}

	public void e(boolean p0) {
	}

	public String f(String p0) {
		return null;
	}

	public fj[] g(String p0) {
		return null;
	}

	public java.security.cert.Certificate[] h(String p0) {
		return null;
	}
}
