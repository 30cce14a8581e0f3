package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.ElGamalKey; it only holds the
 * values it is given.
 */
public class ft extends ValueStandIn {

	private byte[] g;
	private byte[] p;
	private String privateKey;
	private String publicKey;
	private byte[] x;
	private byte[] y;

	public ft() {
	}

	/** The public value (y) with g and p. */
	public ft(byte[] pPublicKey, byte[] pG, byte[] pP) {
		this.y = pPublicKey;
		this.g = pG;
		this.p = pP;
	}

	/** As above, with the private value (x). */
	public ft(byte[] pPublicKey, byte[] pG, byte[] pP, byte[] pPrivateKey) {
		this(pPublicKey, pG, pP);
		this.x = pPrivateKey;
	}

	public byte[] a() { return g; }
	public void a(byte[] value) { g = value; }
	public void a(byte[] value, int offset, int length) { g = jz.a(value, offset, length); }
	public byte[] b() { return p; }
	public void b(byte[] value) { p = value; }
	public void b(byte[] value, int offset, int length) { p = jz.a(value, offset, length); }
	public String f() { return privateKey; }
	public void b(String value) { privateKey = value; }
	public String e() { return publicKey; }
	public void a(String value) { publicKey = value; }
	public byte[] c() { return x; }
	public void c(byte[] value) { x = value; }
	public void c(byte[] value, int offset, int length) { x = jz.a(value, offset, length); }
	public byte[] d() { return y; }
	public void d(byte[] value) { y = value; }
	public void d(byte[] value, int offset, int length) { y = jz.a(value, offset, length); }
}
