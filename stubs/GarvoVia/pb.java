package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pb {
	public boolean bG;
	private boolean acceptData;
	private int bytesSent;
	private boolean connected;
	private byte[] eol;
	private gg firewall;
	private boolean keepAlive;
	private String line;
	private boolean linger;
	private String localHost;
	private int localPort;
	private boolean readyToSend;
	private java.io.OutputStream receiveStream;
	private int recordLength;
	private String remoteHost;
	private int remotePort;
	private java.io.InputStream sendStream;
	private boolean singleLineMode;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private boolean sslEnabled;
	private int sslProvider;
	private fj sslServerCert;
	private int sslStartMode;
	private int timeout;

	public pb(Object owner, Object lock) {
	}

	public void A(int p0) {
		this.sslStartMode = p0;
	}

	public String A_() {
		return null;
	}

	public void C(boolean p0) {
		this.singleLineMode = p0;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void H(int p0) {
		this.remotePort = p0;
	}

	public void J(int p0) {
	}

	public void R(boolean p0) {
		this.linger = p0;
	}

	public void T() {
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
	}

	public void aL(String p0) {
	}

	public void aM(String p0) {
	}

	public void aO(String p0) {
	}

	public void a_(boolean p0) {
		this.sslEnabled = p0;
	}

	public void ag() {
	}

	public boolean ak() {
		return keepAlive;
	}

	public boolean au() {
		return connected;
	}

	public void b(byte[] p0) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public boolean bS() {
		return singleLineMode;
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

	public void c(String p0, int p1) {
	}

	public void c(java.io.InputStream p0) {
		this.sendStream = p0;
	}

	public void c(java.io.OutputStream p0) {
		this.receiveStream = p0;
	}

	public String cA() {
		return line;
	}

	public gg cC() {
		return firewall;
	}

	public String cE() {
		return remoteHost;
	}

	public int cG() {
		return remotePort;
	}

	public void cM() {
	}

	public void cN() {
	}

	public boolean cO() {
		return acceptData;
	}

	public byte[] cP() {
		return eol;
	}

	public int cR() {
		return bytesSent;
	}

	public boolean cS() {
		return readyToSend;
	}

	public int cU() {
		return recordLength;
	}

	public boolean cW() {
		return linger;
	}

	public void cd() {
	}

	public fj cr() {
		return sslServerCert;
	}

	public fj cs() {
		return sslAcceptServerCert;
	}

	public fj cu() {
		return sslCert;
	}

	public int cv() {
		return sslProvider;
	}

	public void d(byte[] p0, int p1, int p2) {
	}

	public void d_(String p0) {
		this.remoteHost = p0;
	}

	public void d_(int p0) {
		this.localPort = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public int k() {
		return timeout;
	}

	public void l(byte[] p0) {
	}

	public String l_() {
		return localHost;
	}

	public int m_() {
		return localPort;
	}

	public void n(byte[] p0) {
		this.eol = p0;
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void w_() {
	}
}
