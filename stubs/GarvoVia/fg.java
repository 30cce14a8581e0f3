package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fg {
	public boolean bG;
	private fj cert;
	private java.util.List certExtensions = new java.util.Vector();
	private byte[] certStore;
	private String certStorePassword;
	private int certStoreType;
	private String exportFormat;
	private boolean exportPrivateKey;
	private byte[] exportedCert;

	public fg(Object owner, Object lock) {
	}

	public String A_() {
		return null;
	}

	public void a(String p0) {
		this.exportFormat = p0;
	}

	public String a(String p0, String p1) {
		return null;
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, int p1) {
	}

	public void a(boolean p0) {
		this.exportPrivateKey = p0;
	}

	public void a(byte[] p0) {
		this.certStore = p0;
	}

	public void a(byte[] p0, String p1, String p2, String p3, boolean p4) {
	}

	public String a(byte[] p0, int p1) {
		return null;
	}

	public void a(fj p0) {
		this.cert = p0;
	}

	public void a(rl p0) {
	}

	public String b() {
		return exportFormat;
	}

	public void b(String p0) {
		this.certStorePassword = p0;
	}

	public void b(String p0, String p1) {
	}

	public void b(String p0, int p1) {
	}

	public void b(byte[] p0, String p1) {
	}

	public void b(int p0) {
		this.certStoreType = p0;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public boolean c() {
		return exportPrivateKey;
	}

	public byte[] d() {
		return exportedCert;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public byte[] f() {
		return certStore;
	}

	public String f(String p0) {
		return null;
	}

	public void f(boolean p0) {
	}

	public String g() {
		return certStorePassword;
	}

	public void g(String p0) {
	}

	public int h() {
		return certStoreType;
	}

	public void h(String p0) {
	}

	public fj i() {
		return cert;
	}

	public void i(String p0) {
	}

	public java.util.List j() {
		return certExtensions;
	}

	public void j(String p0) {
	}

	public String p() {
		return null;
	}

	public String q() {
		return null;
	}

	public String r() {
		return null;
	}

	public boolean s() {
		return false;
	}

	public String t() {
		return null;
	}

	public void u() {
	}

	public String v() {
		return null;
	}

	public void w() {
	}

	public void x() {
	}

	public void y() {
	}
}
