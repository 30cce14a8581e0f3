package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gi {
	public boolean bG;
	private String authorization;
	private boolean connected;
	private gg firewall;
	private int followRedirects;
	private int grpcTimeout;
	private boolean idle;
	private byte[] messageData;
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private kn proxy;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private String status;
	private String statusDescription;
	private String statusLine;
	private int timeout;
	private byte[] transferredData;
	private long transferredDataLimit;
	private String transferredHeaders;
	private String url;
	private int xCount;
	private String xPath;

	public gi(Object owner, Object lock) {
	}

	public String A() {
		return status;
	}

	public String B() {
		return statusDescription;
	}

	public int E() {
		return grpcTimeout;
	}

	public String F() {
		return xPath;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public int G() {
		return xCount;
	}

	public void H() {
	}

	public void I() {
	}

	public String J() {
		return url;
	}

	public void K() {
	}

	public int L() {
		return 0;
	}

	public boolean M() {
		return false;
	}

	public byte[] N() {
		return null;
	}

	public String O() {
		return null;
	}

	public String P() {
		return null;
	}

	public String Q() {
		return null;
	}

	public void Q(String p0) {
	}

	public int R() {
		return 0;
	}

	public long S() {
		return 0;
	}

	public int U() {
		return 0;
	}

	public long V() {
		return 0;
	}

	public int W() {
		return 0;
	}

	public long X() {
		return 0;
	}

	public void Y() {
	}

	public void Z() {
	}

	public void a(Exception p0) {
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(kn p0) {
		this.proxy = p0;
	}

	public void a(long p0) {
	}

	public kn aC() {
		return proxy;
	}

	public String aK() {
		return authorization;
	}

	public String aV() {
		return otherHeaders;
	}

	public String aW() {
		return statusLine;
	}

	public int aZ() {
		return followRedirects;
	}

	public void aa() {
	}

	public void ab() {
	}

	public void ac() {
	}

	public void ag() {
	}

	public void ag(String p0) {
		this.authorization = p0;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public void ap() {
	}

	public boolean au() {
		return connected;
	}

	public boolean ax() {
		return idle;
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b(long p0) {
	}

	public long ba() {
		return transferredDataLimit;
	}

	public java.util.List bc() {
		return parsedHeaders;
	}

	public byte[] be() {
		return transferredData;
	}

	public String bf() {
		return transferredHeaders;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c(long p0) {
	}

	public gg cC() {
		return firewall;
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

	public void d(long p0) {
		this.transferredDataLimit = p0;
	}

	public void e(byte[] p0) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.xPath = p0;
	}

	public void f(boolean p0) {
	}

	public void g(String p0) {
	}

	public void h(String p0) {
	}

	public void h(boolean p0) {
	}

	public void i(String p0) {
	}

	public void i(int p0) {
		this.grpcTimeout = p0;
	}

	public boolean j(String p0) {
		return false;
	}

	public int k() {
		return timeout;
	}

	public boolean k(String p0) {
		return false;
	}

	public int l(int p0) {
		return 0;
	}

	public void m(int p0) {
	}

	public void n(int p0) {
	}

	public void o(int p0) {
	}

	public void p(int p0) {
	}

	public void q() {
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void x(String p0) {
		this.url = p0;
	}

	public byte[] z() {
		return messageData;
	}
}
