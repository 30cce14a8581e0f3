package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use.
public interface vn {
	void fireConnected(int p0, String p1);

	void fireConnectionStatus(String p0, int p1, String p2);

	void fireDisconnected(int p0, String p1);

	void fireEndTransfer(int p0);

	void fireError(int p0, String p1);

	void fireEventDetails(String p0, String p1, String p2, String p3, String p4);

	void fireFreeBusy(String p0, String p1);

	void fireHeader(String p0, String p1);

	void fireLog(int p0, String p1, String p2);

	void fireRedirect(String p0, boolean[] p1);

	void fireSSLServerAuthentication(byte[] p0, String p1, String p2, String p3, boolean[] p4);

	void fireSSLStatus(String p0);

	void fireSetCookie(String p0, String p1, String p2, String p3, String p4, boolean p5);

	void fireStartTransfer(int p0);

	void fireStatus(String p0, int p1, String p2);

	void fireTransfer(int p0, long p1, int p2, byte[] p3);
}
