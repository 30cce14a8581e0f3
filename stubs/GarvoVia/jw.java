package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jw extends HttpEngineStandIn {
	private em channel;
	private String entryAuthor;
	private int entryCount;
	private String entryETag;
	private String entryId;
	private int entryIndex;
	private java.util.List entryLinks = new java.util.Vector();
	private java.util.List entryProperties = new java.util.Vector();
	private String entrySummary;
	private String entryTitle;
	private String entryType;
	private String entryUpdated;
	private String entryXML;
	private int oDataVersion;
	private String otherQueryOptions;
	private String queryFilter;
	private String queryOrderBy;
	private String querySelect;
	private String querySkip;
	private String querySkipToken;
	private String queryTop;
	private String resourcePath;
	private kf schemaAssociation;
	private int schemaAssociationCount;
	private int schemaAssociationIndex;
	private String schemaEntity;
	private int schemaEntityCount;
	private int schemaEntityIndex;
	private String[] schemaKeys;
	private String schemaProperty;
	private int schemaPropertyCount;
	private int schemaPropertyIndex;
	private String schemaType;
	private kh schemaTypeField;
	private int schemaTypeFieldCount;
	private int schemaTypeFieldIndex;
	private String serviceRootURI;

	public jw(Object owner, Object lock) {
	}

	public String A(String p0) {
		return null;
	}

	public String B() {
		return querySkipToken;
	}

	public void B(String p0) {
		this.schemaEntity = p0;
	}

	public void C(String p0) {
		this.schemaProperty = p0;
	}

	public void D(String p0) {
		this.schemaType = p0;
	}

	public em E() {
		return channel;
	}

	public boolean E(String p0) {
		return false;
	}

	public String F() {
		return entryId;
	}

	public String G() {
		return entryAuthor;
	}

	public int H() {
		return entryCount;
	}

	public String I() {
		return entryETag;
	}

	public int K() {
		return entryIndex;
	}

	public java.util.List M() {
		return entryLinks;
	}

	public java.util.List N() {
		return entryProperties;
	}

	public String O() {
		return entrySummary;
	}

	public String P() {
		return entryTitle;
	}

	public String Q() {
		return entryType;
	}

	public void Q(int p0) {
		this.schemaPropertyIndex = p0;
	}

	public String R() {
		return entryUpdated;
	}

	public void R(int p0) {
		this.schemaTypeFieldIndex = p0;
	}

	public String S() {
		return entryXML;
	}

	public String U() {
		return otherQueryOptions;
	}

	public String W() {
		return queryFilter;
	}

	public String X() {
		return queryOrderBy;
	}

	public String Y() {
		return querySelect;
	}

	public String Z() {
		return querySkip;
	}

	public void a(em p0) {
		this.channel = p0;
	}

	public String aa() {
		return queryTop;
	}

	public String ab() {
		return resourcePath;
	}

	public int ac() {
		return oDataVersion;
	}

	public kf ad() {
		return schemaAssociation;
	}

	public int ae() {
		return schemaAssociationCount;
	}

	public int ai() {
		return schemaAssociationIndex;
	}

	public void dB() {
	}

	public kg dm() {
		return null;
	}

	public int dn() {
		return schemaEntityCount;
	}

	public int do__2() {
		return schemaEntityIndex;
	}

	public String[] dp() {
		return schemaKeys;
	}

	public kh dq() {
		return null;
	}

	public int dr() {
		return schemaPropertyCount;
	}

	public int ds() {
		return schemaPropertyIndex;
	}

	public kh du() {
		return schemaTypeField;
	}

	public int dv() {
		return schemaTypeFieldCount;
	}

	public int dw() {
		return schemaTypeFieldIndex;
	}

	public String dx() {
		return serviceRootURI;
	}

	public void dy() {
	}

	public void f(String p0) {
		this.querySkipToken = p0;
	}

	public void h(String p0) {
		this.entryId = p0;
	}

	public void i(String p0) {
		this.entryAuthor = p0;
	}

	public void j(String p0) {
		this.entryETag = p0;
	}

	public void k(String p0) {
		this.entrySummary = p0;
	}

	public void m(String p0) {
		this.entryTitle = p0;
	}

	public void m(int p0) {
		this.entryIndex = p0;
	}

	public void n(String p0) {
		this.entryType = p0;
	}

	public void n(int p0) {
		this.oDataVersion = p0;
	}

	public void o(String p0) {
		this.entryXML = p0;
	}

	public void o(int p0) {
		this.schemaAssociationIndex = p0;
	}

	public void p(String p0) {
		this.otherQueryOptions = p0;
	}

	public void p(int p0) {
		this.schemaEntityIndex = p0;
	}

	public void q(String p0) {
		this.queryFilter = p0;
	}

	public void r(String p0) {
		this.queryOrderBy = p0;
	}

	public void s(String p0) {
		this.querySelect = p0;
	}

	public void t(String p0) {
		this.querySkip = p0;
	}

	public void v(String p0) {
		this.queryTop = p0;
	}

	public void w(String p0) {
		this.resourcePath = p0;
	}

	public void y(String p0) {
		this.serviceRootURI = p0;
	}
}
