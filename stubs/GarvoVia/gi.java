package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class gi extends HttpEngineStandIn {
	private int grpcTimeout;
	private byte[] messageData;
	private String statusDescription;
	private int xCount;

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

	public int G() {
		return xCount;
	}

	public void H() {
	}

	public void I() {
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

	public void a(long p0) {
	}

	public void aa() {
	}

	public void ab() {
	}

	public void ac() {
	}

	public void ap() {
	}

	public void b(long p0) {
	}

	public void c(long p0) {
	}

	public void e(byte[] p0) {
	}

	public void f(String p0) {
		this.xPath = p0;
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

	public boolean k(String p0) {
		return false;
	}

	public int l(int p0) {
		return 0;
	}

	public byte[] z() {
		return messageData;
	}
}
