package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the part the cores of the symmetric ciphers share. It keeps
 * the values the setters hand it; the operations are not available (they are only reached past the
 * licence check).
 */
public abstract class CipherStandIn extends EngineStandIn {

	private String inputFile;
	private byte[] inputMessage;
	private byte[] iv;
	private byte[] key;
	private String keyPassword;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;
	private boolean useHex;

	protected CipherStandIn(Object component, Object lock) {
		super(component, lock);
	}

	public String k() { return inputFile; }
	public void b(String value) { inputFile = value; }
	public byte[] i() { return inputMessage; }
	public void e(byte[] value) { inputMessage = value; }
	public byte[] c() { return iv; }
	public void c(byte[] value) { iv = value; }
	public byte[] d() { return key; }
	public void d(byte[] value) { key = value; }
	public String s() { return keyPassword; }
	public void d(String value) { keyPassword = value; }
	public String m() { return outputFile; }
	public void c(String value) { outputFile = value; }
	public byte[] j() { return outputMessage; }
	public boolean p() { return overwrite; }
	public void b(boolean value) { overwrite = value; }
	public boolean o() { return useHex; }
	public void a(boolean value) { useHex = value; }
	public void C() { throw engineUnavailable(); }
	public void B() { throw engineUnavailable(); }
	public void D() { throw engineUnavailable(); }
	public void a(java.io.InputStream p0) { throw engineUnavailable(); }
	public void a(java.io.OutputStream p0) { throw engineUnavailable(); }
}
