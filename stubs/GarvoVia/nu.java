package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nu implements Cloneable {
	private String attrs;
	private String name;
	private String value;

	public nu(String p0, String p1) {
		this.name = p0;
		this.value = p1;
	}

	public nu() {
	}

	public String a() {
		return name;
	}

	public void a(String p0) {
		this.name = p0;
	}

	public String b() {
		return value;
	}

	public void b(String p0) {
		this.value = p0;
	}

	public void c(String p0) {
		this.attrs = p0;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new rl(e);
		}
	}

	public String d() {
		return attrs;
	}
}
