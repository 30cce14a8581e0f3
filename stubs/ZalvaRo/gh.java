package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.HeaderParam; it only holds the
 * values it is given.
 */
public class gh extends ValueStandIn {

	private int dataType;
	private String name;
	private String value;

	public gh() {
	}

	public gh(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public gh(String name, String value, int dataType) {
		this.name = name;
		this.value = value;
		this.dataType = dataType;
	}

	public int c() { return dataType; }
	public void a(int value) { dataType = value; }
	public String a() { return name; }
	public void a(String value) { name = value; }
	public String b() { return value; }
	public void b(String value) { this.value = value; }
}
