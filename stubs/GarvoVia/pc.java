package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pc extends je {
	private int connectionBacklog;
	private byte[] defaultEOL;
	private int defaultIdleTimeout;
	private int defaultMaxLineLength;
	private boolean defaultSingleLineMode;
	private int defaultTimeout;

	public pc(Object owner, Object lock) {
	}

	public int J() {
		return defaultIdleTimeout;
	}

	public void M() {
	}

	public void N() {
	}

	public void O() {
	}

	public byte[] Q() {
		return defaultEOL;
	}

	public boolean R() {
		return defaultSingleLineMode;
	}

	public int X() {
		return defaultMaxLineLength;
	}

	public java.util.Map Z() {
		return connections;
	}

	public void a(Object p0, int p1) {
	}

	public void a(String p0, byte[] p1, int p2, int p3) {
	}

	public void a(String p0, java.io.InputStream p1) {
	}

	public boolean aa() {
		return listening;
	}

	public int ae() {
		return connectionBacklog;
	}

	public boolean ak() {
		return keepAlive;
	}

	public void b(String p0, byte[] p1) {
	}

	public void c(byte[] p0) {
		this.defaultEOL = p0;
	}

	public void d(Object p0) {
	}

	public void f(String p0) {
	}

	public void g(boolean p0) {
		this.sslAuthenticateClients = p0;
	}

	public void g(int p0) {
		this.defaultIdleTimeout = p0;
	}

	public void i(int p0) {
		this.defaultTimeout = p0;
	}

	public boolean k_() {
		return sslAuthenticateClients;
	}

	public void l(boolean p0) {
		this.defaultSingleLineMode = p0;
	}

	public void m(String p0) {
	}

	public void q(int p0) {
		this.connectionBacklog = p0;
	}

	public void n(int p0) {
		this.defaultMaxLineLength = p0;
	}

	public int y_() {
		return defaultTimeout;
	}
}
