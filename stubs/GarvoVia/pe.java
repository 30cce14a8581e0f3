package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class pe extends ValueStandIn {
	private String connectionId;
	private java.io.OutputStream downloadStream;
	private byte[] fileData;
	private String fileName;
	private String localFile;
	private String remoteHost;
	private int remotePort;
	private String transferMode;
	private java.io.InputStream uploadStream;

	public String a() {
		return connectionId;
	}

	public void a(String p0) {
		this.localFile = p0;
	}

	public void a(byte[] p0) {
		this.fileData = p0;
	}

	public void a(byte[] p0, int p1, int p2) {
	}

	public void a(java.io.InputStream p0) {
		this.uploadStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.downloadStream = p0;
	}

	public String b() {
		return localFile;
	}

	public String c() {
		return transferMode;
	}

	public String d() {
		return fileName;
	}

	public String e() {
		return remoteHost;
	}

	public int f() {
		return remotePort;
	}

	public byte[] k() {
		return fileData;
	}
}
