package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ev {
	public boolean bG;
	private java.util.List alarms = new java.util.Vector();
	private String attendees;
	private int authScheme;
	private String authorization;
	private java.util.List calendars = new java.util.Vector();
	private String categories;
	private String classification;
	private String completed;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private java.util.List customProperties = new java.util.Vector();
	private String description;
	private String dueDate;
	private String duration;
	private String eTag;
	private String endDate;
	private int eventType;
	private gg firewall;
	private int followRedirects;
	private java.util.List freeBusy = new java.util.Vector();
	private boolean idle;
	private String lastModified;
	private String localHost;
	private String location;
	private LockEntry lockProperties;
	private String organizer;
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private int priority;
	private kn proxy;
	private RecurrenceEntry recurrence;
	private String relatedTo;
	private ez reportFilter;
	private int sequence;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private String startDate;
	private String status;
	private String summary;
	private int timeout;
	private String timestamp;
	private fa timezone;
	private String transparency;
	private String uid;
	private String url;
	private String user;

	public ev(Object owner, Object lock) {
	}

	public fa A() {
		return timezone;
	}

	public void A(String p0) {
	}

	public java.util.List B() {
		return alarms;
	}

	public void B(String p0) {
	}

	public void C(String p0) {
	}

	public void D(String p0) {
	}

	public java.util.List E() {
		return calendars;
	}

	public void E(String p0) {
	}

	public void F(String p0) {
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public int G() {
		return eventType;
	}

	public void G(String p0) {
	}

	public int H() {
		return priority;
	}

	public void H(String p0) {
	}

	public int I() {
		return sequence;
	}

	public void I(String p0) {
	}

	public String J() {
		return url;
	}

	public void J(String p0) {
	}

	public void K(String p0) {
	}

	public String M() {
		return categories;
	}

	public String N() {
		return classification;
	}

	public String O() {
		return completed;
	}

	public String Q() {
		return description;
	}

	public String R() {
		return duration;
	}

	public String S() {
		return dueDate;
	}

	public String U() {
		return lastModified;
	}

	public String W() {
		return organizer;
	}

	public String X() {
		return startDate;
	}

	public String Y() {
		return status;
	}

	public String Z() {
		return summary;
	}

	public void a(Exception p0) {
	}

	public void a(LockEntry p0) {
		this.lockProperties = p0;
	}

	public void a(RecurrenceEntry p0) {
		this.recurrence = p0;
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, int p1) {
	}

	public void a(ez p0) {
		this.reportFilter = p0;
	}

	public void a(fa p0) {
		this.timezone = p0;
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

	public void a_(String p0) {
		this.transparency = p0;
	}

	public void a_(int p0) {
		this.eventType = p0;
	}

	public String aa() {
		return timestamp;
	}

	public String ab() {
		return transparency;
	}

	public String ac() {
		return uid;
	}

	public String ad() {
		return eTag;
	}

	public String ae() {
		return relatedTo;
	}

	public void ae(String p0) {
		this.user = p0;
	}

	public String af() {
		return null;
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

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b_(int p0) {
		this.priority = p0;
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

	public gg cC() {
		return firewall;
	}

	public ey c_() {
		return null;
	}

	public void c_(int p0) {
		this.sequence = p0;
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

	public java.util.List d_() {
		return customProperties;
	}

	public void e(String p0) {
		this.attendees = p0;
	}

	public void e(String p0, String p1) {
	}

	public void eF() {
	}

	public java.util.List e_() {
		return freeBusy;
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.categories = p0;
	}

	public void f(String p0, String p1) {
	}

	public void f(boolean p0) {
	}

	public String f_() {
		return attendees;
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void g(String p0) {
		this.classification = p0;
	}

	public String g_() {
		return endDate;
	}

	public void h(String p0) {
		this.completed = p0;
	}

	public String h_() {
		return location;
	}

	public void j(String p0) {
		this.description = p0;
	}

	public int k() {
		return timeout;
	}

	public void k(String p0) {
		this.duration = p0;
	}

	public void l(String p0) {
		this.dueDate = p0;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.endDate = p0;
	}

	public void n(String p0) {
		this.lastModified = p0;
	}

	public void o(String p0) {
		this.location = p0;
	}

	public void p(String p0) {
		this.organizer = p0;
	}

	public void q() {
	}

	public void q(String p0) {
		this.startDate = p0;
	}

	public void r(String p0) {
		this.status = p0;
	}

	public boolean s() {
		return false;
	}

	public void s(String p0) {
		this.summary = p0;
	}

	public void t() {
	}

	public void t(String p0) {
		this.timestamp = p0;
	}

	public void t(int p0) {
		this.authScheme = p0;
	}

	public void u(int p0) {
		this.followRedirects = p0;
	}

	public void v(String p0) {
		this.uid = p0;
	}

	public void w(String p0) {
		this.relatedTo = p0;
	}

	public ex x() {
		return null;
	}

	public ez y() {
		return reportFilter;
	}

	public void y(String p0) {
		this.eTag = p0;
	}

	public void z(String p0) {
	}
}
