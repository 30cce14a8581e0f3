package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nm extends ValueStandIn {
	private String eTag;
	private String lastModified;
	private String objectName;
	private String ownerDisplayName;
	private String ownerId;
	private int partNumber;
	private long size;

	public nm(int p0, String p1, String p2, long p3, String p4, String p5, String p6) {
		this.partNumber = p0;
		this.objectName = p1;
		this.eTag = p2;
		this.size = p3;
		this.lastModified = p4;
		this.ownerDisplayName = p5;
		this.ownerId = p6;
	}

	public nm() {
	}

	public String a() {
		return eTag;
	}

	public String b() {
		return objectName;
	}

	public String c() {
		return lastModified;
	}

	public String d() {
		return ownerDisplayName;
	}

	public String e() {
		return ownerId;
	}

	public int f() {
		return partNumber;
	}

	public long g() {
		return size;
	}
}
