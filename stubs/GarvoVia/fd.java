package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fd {
	public boolean bG;
	private java.util.List addressbooks = new java.util.Vector();
	private java.util.List addresses = new java.util.Vector();
	private fc anniversary;
	private int authScheme;
	private String authorization;
	private fc birthDay;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private java.util.List customProperties = new java.util.Vector();
	private java.util.List eMails = new java.util.Vector();
	private String eTag;
	private gg firewall;
	private int followRedirects;
	private String formattedName;
	private String gender;
	private boolean idle;
	private String kind;
	private java.util.List languages = new java.util.Vector();
	private String localHost;
	private String names;
	private String nickName;
	private String note;
	private String organization;
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private java.util.List phoneNumbers = new java.util.Vector();
	private fc photo;
	private kn proxy;
	private fe reportFilter;
	private String role;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private int timeout;
	private String title;
	private String uid;
	private String url;
	private String user;
	private String vCardVersion;

	public fd(Object owner, Object lock) {
	}

	public fc A() {
		return anniversary;
	}

	public fc B() {
		return birthDay;
	}

	public String E() {
		return gender;
	}

	public String F() {
		return kind;
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String G() {
		return names;
	}

	public String H() {
		return nickName;
	}

	public String I() {
		return note;
	}

	public String J() {
		return url;
	}

	public String K() {
		return organization;
	}

	public String M() {
		return title;
	}

	public String N() {
		return uid;
	}

	public String O() {
		return vCardVersion;
	}

	public java.util.List P() {
		return addresses;
	}

	public java.util.List Q() {
		return eMails;
	}

	public java.util.List R() {
		return languages;
	}

	public java.util.List S() {
		return phoneNumbers;
	}

	public String U() {
		return null;
	}

	public void a(Exception p0) {
	}

	public void a(String p0, String p1) {
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, int p1) {
	}

	public void a(fc p0) {
		this.anniversary = p0;
	}

	public void a(fe p0) {
		this.reportFilter = p0;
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

	public String aV() {
		return otherHeaders;
	}

	public int aZ() {
		return followRedirects;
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

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public boolean au() {
		return connected;
	}

	public boolean ax() {
		return idle;
	}

	public void b(String p0, String p1, String p2) {
	}

	public void b(fc p0) {
		this.birthDay = p0;
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public java.util.List bb() {
		return cookies;
	}

	public java.util.List bc() {
		return parsedHeaders;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public void c(String p0, String p1) {
	}

	public void c(fc p0) {
		this.photo = p0;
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

	public void d(String p0, String p1) {
	}

	public void e(String p0) {
		this.eTag = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.formattedName = p0;
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void g(String p0) {
		this.gender = p0;
	}

	public void h(String p0) {
		this.kind = p0;
	}

	public void i(String p0) {
		this.names = p0;
	}

	public void j(String p0) {
		this.nickName = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
		this.note = p0;
	}

	public void l(String p0) {
		this.organization = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.role = p0;
	}

	public void n(String p0) {
		this.title = p0;
	}

	public void o(String p0) {
		this.uid = p0;
	}

	public String o_() {
		return eTag;
	}

	public void p(String p0) {
		this.vCardVersion = p0;
	}

	public String p_() {
		return formattedName;
	}

	public void q() {
	}

	public void q(String p0) {
	}

	public String q_() {
		return role;
	}

	public void r(String p0) {
	}

	public fc r_() {
		return photo;
	}

	public boolean s() {
		return false;
	}

	public void s(String p0) {
	}

	public void t() {
	}

	public void t(String p0) {
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(String p0) {
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void v(String p0) {
	}

	public void w(String p0) {
	}

	public fe x() {
		return reportFilter;
	}

	public java.util.List y() {
		return customProperties;
	}

	public void y(String p0) {
	}

	public java.util.List z() {
		return addressbooks;
	}

	public void z(String p0) {
	}
}
