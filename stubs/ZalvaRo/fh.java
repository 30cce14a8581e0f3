package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.DSAKey; it only holds the
 * values it is given.
 */
public class fh extends ValueStandIn {

	private byte[] g;
	private byte[] p;
	private String privateKey;
	private String publicKey;
	private byte[] q;
	private byte[] x;
	private byte[] y;
	private byte[] passphrase;

	public fh() {
	}

	public fh(byte[] passphrase, byte[] g, byte[] p, byte[] publicKey) {
		this.passphrase = passphrase;
		this.g = g;
		this.p = p;
		this.y = publicKey;
	}

	public fh(byte[] passphrase, byte[] g, byte[] p, byte[] q, byte[] x) {
		this.passphrase = passphrase;
		this.g = g;
		this.p = p;
		this.q = q;
		this.x = x;
	}

	public byte[] a() { return g; }
	public void a(byte[] value) { g = value; }
	public void a(byte[] value, int offset, int length) { g = jz.a(value, offset, length); }
	public byte[] b() { return p; }
	public void b(byte[] value) { p = value; }
	public void b(byte[] value, int offset, int length) { p = jz.a(value, offset, length); }
	public String h() { return privateKey; }
	public void b(String value) { privateKey = value; }
	public String g() { return publicKey; }
	public void a(String value) { publicKey = value; }
	public byte[] c() { return q; }
	public void c(byte[] value) { q = value; }
	public void c(byte[] value, int offset, int length) { q = jz.a(value, offset, length); }
	public byte[] d() { return x; }
	public void d(byte[] value) { x = value; }
	public void d(byte[] value, int offset, int length) { x = jz.a(value, offset, length); }
	public byte[] e() { return y; }
	public void e(byte[] value) { y = value; }
	public void e(byte[] value, int offset, int length) { y = jz.a(value, offset, length); }
}
