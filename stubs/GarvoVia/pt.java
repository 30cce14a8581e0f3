package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class pt extends HttpEngineStandIn {
	private int depth;
	private String lockOwner;
	private String lockScope;
	private int lockTimeout;
	private String lockToken;
	private String lockType;
	private java.util.List properties = new java.util.Vector();
	private byte[] resourceData;
	private java.util.List resources = new java.util.Vector();

	public pt(Object owner, Object lock) {
	}

	public void aR(String p0) {
		this.lockToken = p0;
	}

	public void aS(String p0) {
		this.lockScope = p0;
	}

	public void aT(String p0) {
		this.lockType = p0;
	}

	public void aU(String p0) {
		this.lockOwner = p0;
	}

	public String aW(String p0) {
		return null;
	}

	public void aX(String p0) {
	}

	public void aY(String p0) {
	}

	public void aZ(String p0) {
	}

	public void ba(String p0) {
	}

	public void bb(String p0) {
	}

	public void bc(String p0) {
	}

	public void bd(String p0) {
	}

	public void be(String p0) {
	}

	public void bf(String p0) {
	}

	public void bg(String p0) {
	}

	public void bh(String p0) {
	}

	public boolean bi(String p0) {
		return false;
	}

	public void c(byte[] p0) {
		this.resourceData = p0;
	}

	public int dm() {
		return depth;
	}

	public byte[] dn() {
		return resourceData;
	}

	public String do__2() {
		return lockToken;
	}

	public String dp() {
		return lockScope;
	}

	public String dq() {
		return lockType;
	}

	public String dr() {
		return lockOwner;
	}

	public int ds() {
		return lockTimeout;
	}

	public java.util.List dt() {
		return namespaces;
	}

	public java.util.List dw() {
		return properties;
	}

	public java.util.List dy() {
		return resources;
	}

	public void m(int p0) {
		this.depth = p0;
	}

	public void n(int p0) {
		this.lockTimeout = p0;
	}

	public void p(String p0, String p1) {
	}
}
