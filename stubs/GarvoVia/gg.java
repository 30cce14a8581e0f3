package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gg extends ValueStandIn {
	private boolean autoDetect;
	private int firewallType;
	private String host;
	private String password;
	private int port;
	private String user;

	public void a(boolean p0) {
		this.autoDetect = p0;
	}

	public void a(int p0) {
		this.port = p0;
	}

	public String b() {
		return host;
	}

	public void b(String p0) {
		this.host = p0;
	}

	public void b(int p0) {
		this.firewallType = p0;
	}

	public String c() {
		return password;
	}

	public void c(String p0) {
		this.password = p0;
	}

	public int d() {
		return port;
	}

	public void d(String p0) {
		this.user = p0;
	}

	public int e() {
		return firewallType;
	}

	public String f() {
		return user;
	}

	public boolean h() {
		return autoDetect;
	}
}
