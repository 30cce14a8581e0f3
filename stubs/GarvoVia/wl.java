package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use.
public interface wl {
	void fireConnectionStatus(String p0, int p1, String p2);

	void fireError(int p0, String p1);

	void fireLog(int p0, String p1, String p2);

	void fireMessageIn(boolean p0, int p1);

	void fireSSLServerAuthentication(byte[] p0, String p1, String p2, String p3, boolean[] p4);

	void fireSSLStatus(String p0);
}
