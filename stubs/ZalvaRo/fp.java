package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.ECCKey; it only holds the
 * values it is given.
 */
public class fp extends ValueStandIn {

	private int algorithm;
	private byte[] k;
	private String privateKey;
	private String publicKey;
	private byte[] rx;
	private byte[] ry;
	private byte[] xPk;
	private byte[] xSk;

	public fp() {
	}

	public fp(byte[] rx, byte[] ry, int algorithm) {
		this.rx = rx;
		this.ry = ry;
		this.algorithm = algorithm;
	}

	public fp(byte[] k, byte[] rx, byte[] ry, int algorithm) {
		this.k = k;
		this.rx = rx;
		this.ry = ry;
		this.algorithm = algorithm;
	}

	public int f() { return algorithm; }
	public void a(int value) { algorithm = value; }
	public byte[] a() { return k; }
	public void a(byte[] value) { k = value; }
	public void a(byte[] value, int offset, int length) { k = jz.a(value, offset, length); }
	public String h() { return privateKey; }
	public void b(String value) { privateKey = value; }
	public String g() { return publicKey; }
	public void a(String value) { publicKey = value; }
	public byte[] b() { return rx; }
	public void b(byte[] value) { rx = value; }
	public void b(byte[] value, int offset, int length) { rx = jz.a(value, offset, length); }
	public byte[] c() { return ry; }
	public void c(byte[] value) { ry = value; }
	public void c(byte[] value, int offset, int length) { ry = jz.a(value, offset, length); }
	public byte[] e() { return xPk; }
	public void e(byte[] value) { xPk = value; }
	public void e(byte[] value, int offset, int length) { xPk = jz.a(value, offset, length); }
	public byte[] d() { return xSk; }
	public void d(byte[] value) { xSk = value; }
	public void d(byte[] value, int offset, int length) { xSk = jz.a(value, offset, length); }

	@Override
	public Object clone() {
		fp copy = (fp) super.clone();
		copy.k = k == null ? null : k.clone();
		copy.rx = rx == null ? null : rx.clone();
		copy.ry = ry == null ? null : ry.clone();
		copy.xPk = xPk == null ? null : xPk.clone();
		copy.xSk = xSk == null ? null : xSk.clone();
		return copy;
	}
}
