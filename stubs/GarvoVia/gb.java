package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gb {
	private int acl;
	private boolean connected;
	private String homeDir;
	private String name;
	private String password;
	private String rootDir;

	public gb(String p0, String p1, String p2, String p3, int p4) {
		this.name = p0;
		this.password = p1;
		this.rootDir = p2;
		this.homeDir = p3;
		this.acl = p4;
	}

	public gb() {
	}

	public String a() {
		return name;
	}

	public String b() {
		return password;
	}

	public String c() {
		return rootDir;
	}

	public String d() {
		return homeDir;
	}

	public int f() {
		return acl;
	}

	public boolean h() {
		return connected;
	}

	public gb i() {
		return null;
	}
}
