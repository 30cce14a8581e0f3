package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.RSAKey; it only holds the
 * values it is given.
 */
public class hk extends ValueStandIn {

	private byte[] d;
	private byte[] dp;
	private byte[] dq;
	private byte[] exponent;
	private byte[] inverseQ;
	private byte[] modulus;
	private byte[] p;
	private String privateKey;
	private String publicKey;
	private byte[] privateKeyBytes;
	private byte[] publicKeyBytes;
	private byte[] q;

	public hk() {
	}

	/**
	 * These bytes have no getter here; k() and j() return only the separately set strings.
	 */
	public hk(byte[] privateKey, byte[] publicKey) {
		this.privateKeyBytes = privateKey;
		this.publicKeyBytes = publicKey;
	}

	public hk(byte[] exponent, byte[] P, byte[] Q, byte[] DP, byte[] DQ, byte[] inverseQ) {
		this.exponent = exponent;
		this.p = P;
		this.q = Q;
		this.dp = DP;
		this.dq = DQ;
		this.inverseQ = inverseQ;
	}

	public byte[] h() { return d; }
	public void h(byte[] value) { d = value; }
	public void h(byte[] value, int offset, int length) { d = jz.a(value, offset, length); }
	public byte[] e() { return dp; }
	public void e(byte[] value) { dp = value; }
	public void e(byte[] value, int offset, int length) { dp = jz.a(value, offset, length); }
	public byte[] f() { return dq; }
	public void f(byte[] value) { dq = value; }
	public void f(byte[] value, int offset, int length) { dq = jz.a(value, offset, length); }
	public byte[] a() { return exponent; }
	public void a(byte[] value) { exponent = value; }
	public void a(byte[] value, int offset, int length) { exponent = jz.a(value, offset, length); }
	public byte[] g() { return inverseQ; }
	public void g(byte[] value) { inverseQ = value; }
	public void g(byte[] value, int offset, int length) { inverseQ = jz.a(value, offset, length); }
	public byte[] b() { return modulus; }
	public void b(byte[] value) { modulus = value; }
	public void b(byte[] value, int offset, int length) { modulus = jz.a(value, offset, length); }
	public byte[] d() { return p; }
	public void d(byte[] value) { p = value; }
	public void d(byte[] value, int offset, int length) { p = jz.a(value, offset, length); }
	public String k() { return privateKey; }
	public void b(String value) { privateKey = value; }
	public String j() { return publicKey; }
	public void a(String value) { publicKey = value; }
	public byte[] c() { return q; }
	public void c(byte[] value) { q = value; }
	public void c(byte[] value, int offset, int length) { q = jz.a(value, offset, length); }
}
