package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fp extends ValueStandIn {
	private String domain;
	private int fieldCount;
	private int fieldIndex;
	private String fieldName;
	private byte[] fieldValue;
	private byte[] recordData;
	private int recordType;
	private String recordTypeName;
	private int ttl;

	public byte[] a() {
		return recordData;
	}

	public void a(int p0) {
		this.fieldIndex = p0;
	}

	public String b() {
		return domain;
	}

	public int c() {
		return fieldCount;
	}

	public int d() {
		return fieldIndex;
	}

	public String e() {
		return fieldName;
	}

	public int f() {
		return ttl;
	}

	public int g() {
		return recordType;
	}

	public String h() {
		return recordTypeName;
	}

	public byte[] i() {
		return fieldValue;
	}
}
