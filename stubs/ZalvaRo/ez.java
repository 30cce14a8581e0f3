package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.CertMgr. It keeps the values
 * the setters hand it; the operations are not available (they are only reached past the licence check).
 */
public class ez extends EngineStandIn {

	private fc cert;
	private final java.util.List certExtensions = new java.util.Vector();
	private byte[] certStore;
	private String certStorePassword;
	private int certStoreType;
	private byte[] exportedCert;
	private String exportFormat;
	private boolean exportPrivateKey;

	public ez(Object component, Object lock) {
		super(component, lock);
	}

	public fc i() { return cert; }
	public void a(fc value) { cert = value; }
	public java.util.List j() { return certExtensions; }
	public byte[] f() { return certStore; }
	public void a(byte[] value) { certStore = value; }
	public String g() { return certStorePassword; }
	public void c(String value) { certStorePassword = value; }
	public int h() { return certStoreType; }
	public void b(int value) { certStoreType = value; }
	public byte[] d() { return exportedCert; }
	public String b() { return exportFormat; }
	public void b(String value) { exportFormat = value; }
	public boolean c() { return exportPrivateKey; }
	public void a(boolean value) { exportPrivateKey = value; }
	public void x() { throw engineUnavailable(); }
	public void y() { throw engineUnavailable(); }
	public void a(String p0, int p1) { throw engineUnavailable(); }
	public void h(String p0) { throw engineUnavailable(); }
	public void w() { throw engineUnavailable(); }
	public void i(String p0) { throw engineUnavailable(); }
	public void b(String p0, String p1) { throw engineUnavailable(); }
	public String a(String p0, String p1) { throw engineUnavailable(); }
	public void a(String p0, String p1, String p2) { throw engineUnavailable(); }
	public void b(byte[] p0, String p1) { throw engineUnavailable(); }
	public void b(String p0, int p1) { throw engineUnavailable(); }
	public String q() { throw engineUnavailable(); }
	public String v() { throw engineUnavailable(); }
	public String r() { throw engineUnavailable(); }
	public String s() { throw engineUnavailable(); }
	public void j(String p0) { throw engineUnavailable(); }
	public String g(String p0) { throw engineUnavailable(); }
	public void u() { throw engineUnavailable(); }
	public void k(String p0) { throw engineUnavailable(); }
	public String t() { throw engineUnavailable(); }
	public String a(byte[] p0, int p1) { throw engineUnavailable(); }
}
