package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fh {
	public static String a(String p0, byte[] p1) {
		return null;
	}

	public static java.security.KeyStore b(int p0, Object p1) {
		return null;
	}

	public static java.security.cert.X509Certificate c(byte[] p0) {
		return null;
	}

	public static String e(String p0) {
		return null;
	}
}
