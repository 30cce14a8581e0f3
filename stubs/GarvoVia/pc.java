package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pc extends je {
	public boolean bG;
	private int connectionBacklog;
	private java.util.Map connections = new java.util.Hashtable();
	private byte[] defaultEOL;
	private int defaultIdleTimeout;
	private int defaultMaxLineLength;
	private boolean defaultSingleLineMode;
	private int defaultTimeout;
	private boolean keepAlive;
	private boolean linger;
	private boolean listening;
	private String localHost;
	private int localPort;
	private boolean sslAuthenticateClients;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private int sslStartMode;

	public pc(Object owner, Object lock) {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String A_() {
		return null;
	}

	public void F(int p0) {
		this.sslProvider = p0;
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

	public void R(boolean p0) {
		this.linger = p0;
	}

	public int X() {
		return defaultMaxLineLength;
	}

	public java.util.Map Z() {
		return connections;
	}

	public void a(Exception p0) {
	}

	public void a(Object p0, int p1) {
	}

	public void a(String p0, byte[] p1) {
	}

	public void a(String p0, byte[] p1, int p2, int p3) {
	}

	public void a(String p0, java.io.InputStream p1) {
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public boolean aa() {
		return listening;
	}

	public int ae() {
		return connectionBacklog;
	}

	public void ag() {
	}

	public boolean ak() {
		return keepAlive;
	}

	public void b(String p0, String p1) {
	}

	public void b(String p0, byte[] p1) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public int bX() {
		return sslStartMode;
	}

	public boolean bY() {
		return sslEnabled;
	}

	public void b_(boolean p0) {
		this.keepAlive = p0;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c(String p0, String p1) {
	}

	public void c(byte[] p0) {
		this.defaultEOL = p0;
	}

	public boolean cW() {
		return linger;
	}

	public fj cu() {
		return sslCert;
	}

	public int cv() {
		return sslProvider;
	}

	public void d(Object p0) {
	}

	public void d(String p0, String p1) {
	}

	public void d_(int p0) {
		this.localPort = p0;
	}

	public void e(String p0) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void g(String p0) {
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

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
	}

	public int m_() {
		return localPort;
	}

	public void n(int p0) {
		this.defaultMaxLineLength = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public int y_() {
		return defaultTimeout;
	}
}
