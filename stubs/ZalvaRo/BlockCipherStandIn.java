package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core of the block ciphers (braravik.AES, Blowfish, CAST,
 * Rijndael, Twofish, EzCrypt, TripleDES), with cipher and padding mode.
 */
public abstract class BlockCipherStandIn extends CipherStandIn {

	private int cipherMode;
	private int paddingMode;

	protected BlockCipherStandIn(Object component, Object lock) {
		super(component, lock);
	}

	public int e() { return cipherMode; }
	public void b(int value) { cipherMode = value; }
	public int f() { return paddingMode; }
	public void c(int value) { paddingMode = value; }
	public byte[] b(byte[] p0, boolean p1) { throw engineUnavailable(); }
	public byte[] a(byte[] p0, boolean p1) { throw engineUnavailable(); }
}
