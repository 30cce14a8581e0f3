package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class jb extends EngineStandIn {
	private java.util.List attributes = new java.util.Vector();
	private boolean deleteOldRDN;
	private String dn;
	private int ldapVersion;
	private int messageId;
	private int pageSize;
	private java.util.List references = new java.util.Vector();
	private int resultCode;
	private String resultDN;
	private String resultDescription;
	private int searchDerefAliases;
	private boolean searchReturnValues;
	private int searchScope;
	private int searchSizeLimit;
	private int searchTimeLimit;
	private String serverName;
	private int serverPort;
	private String sortAttributes;

	public jb(Object owner, Object lock) {
	}

	public void A() {
	}

	public void B() {
	}

	public void E() {
	}

	public void F() {
	}

	public void G() {
	}

	public void H() {
	}

	public void I() {
	}

	public int J() {
		return ldapVersion;
	}

	public boolean K() {
		return idle;
	}

	public java.util.List M() {
		return attributes;
	}

	public java.util.List O() {
		return references;
	}

	public String P() {
		return dn;
	}

	public boolean Q() {
		return deleteOldRDN;
	}

	public void Q(int p0) {
		this.serverPort = p0;
	}

	public int R() {
		return messageId;
	}

	public void R(int p0) {
		this.pageSize = p0;
	}

	public String S() {
		return password;
	}

	public void T() {
	}

	public int W() {
		return resultCode;
	}

	public String X() {
		return resultDescription;
	}

	public String Y() {
		return resultDN;
	}

	public int Z() {
		return searchDerefAliases;
	}

	public boolean aa() {
		return searchReturnValues;
	}

	public int ab() {
		return searchScope;
	}

	public int ac() {
		return searchSizeLimit;
	}

	public int ad() {
		return searchTimeLimit;
	}

	public String ae() {
		return serverName;
	}

	public int ai() {
		return serverPort;
	}

	public String aj() {
		return sortAttributes;
	}

	public int am() {
		return pageSize;
	}

	public String f(String p0) {
		return null;
	}

	public void h(String p0) {
	}

	public void h(boolean p0) {
		this.deleteOldRDN = p0;
	}

	public void i(String p0) {
	}

	public void j(String p0) {
	}

	public void k(String p0) {
	}

	public void k(boolean p0) {
		this.searchReturnValues = p0;
	}

	public void m(String p0) {
	}

	public void n(String p0) {
		this.dn = p0;
	}

	public void n(int p0) {
		this.ldapVersion = p0;
	}

	public void o(String p0) {
		this.password = p0;
	}

	public void p(String p0) {
		this.serverName = p0;
	}

	public void q(String p0) {
		this.sortAttributes = p0;
	}

	public void s(int p0) {
		this.messageId = p0;
	}

	public void t(int p0) {
		this.searchDerefAliases = p0;
	}

	public void u(int p0) {
		this.searchScope = p0;
	}

	public void v(int p0) {
		this.searchSizeLimit = p0;
	}

	public void w(int p0) {
		this.searchTimeLimit = p0;
	}

	public void x() {
	}
}
