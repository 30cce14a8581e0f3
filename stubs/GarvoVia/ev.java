package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ev extends HttpEngineStandIn {
	private java.util.List alarms = new java.util.Vector();
	private String attendees;
	private java.util.List calendars = new java.util.Vector();
	private String categories;
	private String classification;
	private String completed;
	private String description;
	private String dueDate;
	private String duration;
	private String endDate;
	private int eventType;
	private java.util.List freeBusy = new java.util.Vector();
	private String lastModified;
	private String location;
	private LockEntry lockProperties;
	private String organizer;
	private RecurrenceEntry recurrence;
	private String relatedTo;
	private ez reportFilter;
	private int sequence;
	private String startDate;
	private String summary;
	private String timestamp;
	private fa timezone;
	private String transparency;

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

	public java.util.List E() {
		return calendars;
	}

	public void E(String p0) {
	}

	public int G() {
		return eventType;
	}

	public void G(String p0) {
	}

	public int H() {
		return priority;
	}

	public int I() {
		return sequence;
	}

	public void J(String p0) {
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

	public void a(LockEntry p0) {
		this.lockProperties = p0;
	}

	public void a(RecurrenceEntry p0) {
		this.recurrence = p0;
	}

	public void a(String p0, int p1) {
	}

	public void a(ez p0) {
		this.reportFilter = p0;
	}

	public void a(fa p0) {
		this.timezone = p0;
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

	public String af() {
		return null;
	}

	public void b_(int p0) {
		this.priority = p0;
	}

	public ey c_() {
		return null;
	}

	public void c_(int p0) {
		this.sequence = p0;
	}

	public java.util.List d_() {
		return customProperties;
	}

	public void e(String p0) {
		this.attendees = p0;
	}

	public java.util.List e_() {
		return freeBusy;
	}

	public void f(String p0) {
		this.categories = p0;
	}

	public String f_() {
		return attendees;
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

	public void k(String p0) {
		this.duration = p0;
	}

	public void l(String p0) {
		this.dueDate = p0;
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

	public void q(String p0) {
		this.startDate = p0;
	}

	public void r(String p0) {
		this.status = p0;
	}

	public void s(String p0) {
		this.summary = p0;
	}

	public void t(String p0) {
		this.timestamp = p0;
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
