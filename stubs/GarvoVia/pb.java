package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pb extends EngineStandIn {
	private byte[] eol;
	private String line;
	private boolean readyToSend;
	private int recordLength;
	private java.io.InputStream sendStream;
	private boolean singleLineMode;

	public pb(Object owner, Object lock) {
	}

	public void C(boolean p0) {
		this.singleLineMode = p0;
	}

	public void J(int p0) {
	}

	public void T() {
	}

	public void aM(String p0) {
	}

	public boolean ak() {
		return keepAlive;
	}

	public boolean bS() {
		return singleLineMode;
	}

	public void c(String p0, int p1) {
	}

	public void c(java.io.InputStream p0) {
		this.sendStream = p0;
	}

	public String cA() {
		return line;
	}

	public byte[] cP() {
		return eol;
	}

	public boolean cS() {
		return readyToSend;
	}

	public int cU() {
		return recordLength;
	}

	public void cd() {
	}

	public void n(byte[] p0) {
		this.eol = p0;
	}
}
