package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class fd extends HttpEngineStandIn {
	private java.util.List addressbooks = new java.util.Vector();
	private java.util.List addresses = new java.util.Vector();
	private fc anniversary;
	private fc birthDay;
	private java.util.List eMails = new java.util.Vector();
	private String formattedName;
	private String gender;
	private String kind;
	private java.util.List languages = new java.util.Vector();
	private String names;
	private String nickName;
	private String note;
	private String organization;
	private java.util.List phoneNumbers = new java.util.Vector();
	private fc photo;
	private fe reportFilter;
	private String role;
	private String title;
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

	public String G() {
		return names;
	}

	public String H() {
		return nickName;
	}

	public String I() {
		return note;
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

	public void a(String p0, int p1) {
	}

	public void a(fc p0) {
		this.anniversary = p0;
	}

	public void a(fe p0) {
		this.reportFilter = p0;
	}

	public void b(fc p0) {
		this.birthDay = p0;
	}

	public void c(fc p0) {
		this.photo = p0;
	}

	public void e(String p0) {
		this.eTag = p0;
	}

	public void f(String p0) {
		this.formattedName = p0;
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

	public void k(String p0) {
		this.note = p0;
	}

	public void l(String p0) {
		this.organization = p0;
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

	public String q_() {
		return role;
	}

	public void r(String p0) {
	}

	public fc r_() {
		return photo;
	}

	public void s(String p0) {
	}

	public void u(String p0) {
	}

	public void w(String p0) {
	}

	public fe x() {
		return reportFilter;
	}

	public java.util.List y() {
		return customProperties;
	}

	public java.util.List z() {
		return addressbooks;
	}

	public void z(String p0) {
	}
}
