package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use.
public interface vq {
	void fireCertChain(byte[] p0, String p1, String p2, String p3, int p4, int p5);

	void fireCertList(byte[] p0, String p1, String p2, String p3, boolean p4);

	void fireLog(int p0, String p1, String p2);
}
