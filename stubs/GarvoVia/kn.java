package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class kn extends ValueStandIn {
	private int authScheme;
	private boolean autoDetect;
	private String password;
	private int port;
	private String server;
	private int ssl;
	private String user;

	public kn(String p0, int p1) {
		this.server = p0;
		this.port = p1;
	}

	public kn(String p0, int p1, String p2, String p3) {
		this.server = p0;
		this.port = p1;
		this.user = p2;
		this.password = p3;
	}

	public kn() {
	}

	public void a(int p0) {
		this.authScheme = p0;
	}

	public int b() {
		return authScheme;
	}

	public void b(String p0) {
		this.password = p0;
	}

	public void b(int p0) {
		this.port = p0;
	}

	public void c(String p0) {
		this.server = p0;
	}

	public void c(int p0) {
		this.ssl = p0;
	}

	public String d() {
		return password;
	}

	public void d(String p0) {
		this.user = p0;
	}

	public void d(boolean p0) {
		this.autoDetect = p0;
	}

	public int e() {
		return port;
	}

	public String f() {
		return server;
	}

	public int g() {
		return ssl;
	}

	public String h() {
		return user;
	}

	public boolean i() {
		return autoDetect;
	}
}
