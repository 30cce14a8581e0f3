package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nt {
	public boolean bG;
	private String accept;
	private String actionURI;
	private int authScheme;
	private String authorization;
	private boolean connected;
	private String contentType;
	private java.util.List cookies = new java.util.Vector();
	private String faultActor;
	private String faultCode;
	private String faultString;
	private gg firewall;
	private int followRedirects;
	private boolean idle;
	private String ifModifiedSince;
	private String localFile;
	private String localHost;
	private String method;
	private String methodURI;
	private java.util.List namespaces = new java.util.Vector();
	private String otherHeaders;
	private java.util.List params = new java.util.Vector();
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private String pragma;
	private kn proxy;
	private String referer;
	private String returnValue;
	private String soapEncoding;
	private String soapHeader;
	private String soapPacket;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private String statusLine;
	private int timeout;
	private byte[] transferredData;
	private long transferredDataLimit;
	private String transferredHeaders;
	private String url;
	private String user;
	private int valueFormat;
	private java.util.List xAttributes = new java.util.Vector();
	private java.util.List xChildren = new java.util.Vector();
	private String xElement;
	private String xNamespace;
	private String xParent;
	private String xPath;
	private String xPrefix;
	private String xText;

	public nt(Object owner, Object lock) {
	}

	public void B() {
	}

	public void E() {
	}

	public void F() {
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public void G() {
	}

	public String H() {
		return actionURI;
	}

	public String I() {
		return method;
	}

	public String J() {
		return url;
	}

	public String K() {
		return methodURI;
	}

	public java.util.List O() {
		return namespaces;
	}

	public java.util.List P() {
		return params;
	}

	public String Q() {
		return returnValue;
	}

	public String R() {
		return soapEncoding;
	}

	public String S() {
		return soapHeader;
	}

	public String U() {
		return soapPacket;
	}

	public int W() {
		return valueFormat;
	}

	public java.util.List X() {
		return xAttributes;
	}

	public java.util.List Y() {
		return xChildren;
	}

	public String Z() {
		return xElement;
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1) {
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

	public kn aC() {
		return proxy;
	}

	public String aE() {
		return contentType;
	}

	public String aK() {
		return authorization;
	}

	public String aM() {
		return user;
	}

	public String aN() {
		return password;
	}

	public int aO() {
		return authScheme;
	}

	public String aP() {
		return accept;
	}

	public String aS() {
		return ifModifiedSince;
	}

	public String aT() {
		return referer;
	}

	public String aU() {
		return pragma;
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

	public String aa() {
		return xNamespace;
	}

	public String ab() {
		return xParent;
	}

	public String ac() {
		return xPath;
	}

	public String ad() {
		return xPrefix;
	}

	public void ad(String p0) {
		this.contentType = p0;
	}

	public String ae() {
		return xText;
	}

	public void ae(String p0) {
		this.user = p0;
	}

	public void af(String p0) {
		this.password = p0;
	}

	public void ag() {
	}

	public void ag(String p0) {
		this.authorization = p0;
	}

	public void ah(String p0) {
		this.accept = p0;
	}

	public void ak(String p0) {
		this.ifModifiedSince = p0;
	}

	public void al(String p0) {
		this.referer = p0;
	}

	public void am(String p0) {
		this.pragma = p0;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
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

	public void b_(String p0) {
		this.localFile = p0;
	}

	public long ba() {
		return transferredDataLimit;
	}

	public java.util.List bb() {
		return cookies;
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

	public String bk() {
		return localFile;
	}

	public String bl(String p0) {
		return null;
	}

	public void c(String p0, String p1) {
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

	public String dr() {
		return faultCode;
	}

	public String ds() {
		return faultString;
	}

	public String dt() {
		return faultActor;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public String f(String p0) {
		return null;
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void h(String p0) {
		this.actionURI = p0;
	}

	public void i(String p0) {
		this.method = p0;
	}

	public void j(String p0) {
		this.methodURI = p0;
	}

	public int k() {
		return timeout;
	}

	public String k(String p0) {
		return null;
	}

	public String l_() {
		return localHost;
	}

	public boolean m(String p0) {
		return false;
	}

	public void m(int p0) {
		this.valueFormat = p0;
	}

	public boolean n(String p0) {
		return false;
	}

	public void o(String p0) {
		this.soapEncoding = p0;
	}

	public void p(String p0) {
		this.soapHeader = p0;
	}

	public void q() {
	}

	public void q(String p0) {
		this.soapPacket = p0;
	}

	public void r(String p0) {
		this.xPath = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void x(String p0) {
		this.url = p0;
	}
}
