package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nl extends ValueStandIn {
	private boolean deleted;
	private String eTag;
	private String lastModified;
	private boolean latestVersion;
	private String name;
	private String ownerDisplayName;
	private String ownerId;
	private long size;
	private String storageClass;
	private String uploadId;
	private String versionId;

	public nl(String p0, String p1, long p2, String p3, String p4, String p5, String p6, String p7) {
		this.eTag = p0;
		this.lastModified = p1;
		this.size = p2;
		this.name = p3;
		this.versionId = p4;
		this.ownerDisplayName = p5;
		this.ownerId = p6;
		this.storageClass = p7;
	}

	public nl() {
	}

	public boolean b() {
		return deleted;
	}

	public String c() {
		return eTag;
	}

	public String d() {
		return lastModified;
	}

	public boolean e() {
		return latestVersion;
	}

	public String f() {
		return name;
	}

	public String g() {
		return ownerDisplayName;
	}

	public String h() {
		return ownerId;
	}

	public long i() {
		return size;
	}

	public String j() {
		return storageClass;
	}

	public String k() {
		return uploadId;
	}

	public String l() {
		return versionId;
	}
}
