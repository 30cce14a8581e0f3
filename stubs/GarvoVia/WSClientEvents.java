package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use.
public interface WSClientEvents {
	void fireConnected(int p0, String p1);

	void fireConnectionStatus(String p0, int p1, String p2);

	void fireDataIn(int p0, byte[] p1, boolean p2, boolean p3);

	void fireDisconnected(int p0, String p1);

	void fireError(int p0, String p1);

	void fireHeader(String p0, String p1);

	void fireLog(int p0, String p1, String p2);

	void firePing(byte[] p0, boolean p1);

	void fireReadyToSend();

	void fireRedirect(String p0, boolean[] p1);

	void fireSSLServerAuthentication(byte[] p0, String p1, String p2, String p3, boolean[] p4);

	void fireSSLStatus(String p0);

	void fireSetCookie(String p0, String p1, String p2, String p3, String p4, boolean p5);
}
