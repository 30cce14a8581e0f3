package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class fx extends EngineStandIn {
	private String account;
	private java.util.List dirList = new java.util.Vector();
	private boolean passive;
	private String startByte;
	private int transferMode;

	public fx(Object owner, Object lock) {
	}

	public String G() {
		return null;
	}

	public long H() {
		return 0;
	}

	public String I() {
		return null;
	}

	public boolean J() {
		return false;
	}

	public void K() {
	}

	public void L() {
	}

	public void M() {
	}

	public void N() {
	}

	public void O() {
	}

	public void P() {
	}

	public void Q() {
	}

	public void R() {
	}

	public void S() {
	}

	public void T() {
	}

	public boolean W() {
		return overwrite;
	}

	public String Z() {
		return user;
	}

	public String aa() {
		return password;
	}

	public String ab() {
		return account;
	}

	public String ad() {
		return remoteFile;
	}

	public boolean aj() {
		return passive;
	}

	public String an() {
		return startByte;
	}

	public boolean ap() {
		return idle;
	}

	public java.util.List aq() {
		return dirList;
	}

	public void f(String p0) {
	}

	public void h(String p0) {
	}

	public void i(String p0) {
	}

	public void i(int p0) {
	}

	public void j(String p0) {
	}

	public void k(String p0) {
	}

	public void n(String p0) {
		this.user = p0;
	}

	public void o(String p0) {
		this.password = p0;
	}

	public void p(String p0) {
		this.account = p0;
	}

	public void p(boolean p0) {
		this.overwrite = p0;
	}

	public void q(boolean p0) {
		this.passive = p0;
	}

	public void r(String p0) {
		this.remoteFile = p0;
	}

	public void s(String p0) {
		this.startByte = p0;
	}

	public int v_() {
		return transferMode;
	}
}
