package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jc extends ValueStandIn {
	private String attributeType;
	private int modOp;
	private byte[] value;

	public jc(String p0) {
		this.attributeType = p0;
	}

	public jc(String p0, String p1) {
		this.attributeType = p0;
		this.value = p1 == null ? null : p1.getBytes();
	}

	public jc(String p0, String p1, int p2) {
		this.attributeType = p0;
		this.value = p1 == null ? null : p1.getBytes();
		this.modOp = p2;
	}

	public jc() {
	}

	public int a() {
		return modOp;
	}

	public void a(String p0) {
		this.attributeType = p0;
	}

	public void a(byte[] p0, int p1, int p2) {
		this.value = java.util.Arrays.copyOfRange(p0, p2, p2 + p1);
	}

	public void a(int p0) {
		this.modOp = p0;
	}

	public String b() {
		return attributeType;
	}

	public void b(byte[] p0) {
		this.value = p0;
	}

	public byte[] d() {
		return value;
	}
}
