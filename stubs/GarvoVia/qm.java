package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qm implements Cloneable {
	private String field;
	private String value;

	public qm(String p0, String p1) {
		this.field = p0;
		this.value = p1;
	}

	public qm() {
	}

	public String a() {
		return field;
	}

	public void a(String p0) {
		this.field = p0;
	}

	public String b() {
		return value;
	}

	public void b(String p0) {
		this.value = p0;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new rl(e);
		}
	}
}
