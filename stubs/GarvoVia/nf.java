package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nf extends ValueStandIn {
	private String creationDate;
	private String name;
	private String ownerDisplayName;
	private String ownerId;

	public nf(String p0, String p1, String p2, String p3) {
		this.creationDate = p0;
		this.name = p1;
		this.ownerDisplayName = p2;
		this.ownerId = p3;
	}

	public nf() {
	}

	public String a() {
		return name;
	}

	public String b() {
		return creationDate;
	}

	public String c() {
		return ownerId;
	}

	public String d() {
		return ownerDisplayName;
	}
}
