package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class ql extends ValueStandIn {
	private String group;
	private String id;
	private String nickName;
	private String realName;
	private int subscription;

	public String a() {
		return group;
	}

	public String b() {
		return id;
	}

	public void b(String p0) {
		this.nickName = p0;
	}

	public String c() {
		return nickName;
	}

	public String d() {
		return realName;
	}

	public int e() {
		return subscription;
	}
}
