package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.ChaCha (see CipherStandIn), with
 * the AEAD values. The operations are not available (they are only reached past the licence check).
 */
public class fd extends CipherStandIn {

	private byte[] additionalAuthData;
	private byte[] authTag;
	private boolean useAEAD;

	public fd(Object component, Object lock) {
		super(component, lock);
	}

	public byte[] z() { return additionalAuthData; }
	public void g(byte[] value) { additionalAuthData = value; }
	public byte[] w() { return authTag; }
	public void f(byte[] value) { authTag = value; }
	public boolean A() { return useAEAD; }
	public void g(boolean value) { useAEAD = value; }
	public byte[] b(byte[] p0, boolean p1) { throw engineUnavailable(); }
	public byte[] a(byte[] p0, boolean p1) { throw engineUnavailable(); }
}
