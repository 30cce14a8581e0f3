package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jm extends ValueStandIn {
	private String contentDisposition;
	private String contentEncoding;
	private String contentId;
	private String contentType;
	private String fileName;
	private String id;
	private String multipartMode;
	private String parameters;
	private long size;

	public String a() {
		return contentEncoding;
	}

	public String b() {
		return contentType;
	}

	public String c() {
		return fileName;
	}

	public String d() {
		return id;
	}

	public String e() {
		return multipartMode;
	}

	public String f() {
		return parameters;
	}

	public long g() {
		return size;
	}

	public String h() {
		return contentId;
	}

	public String i() {
		return contentDisposition;
	}
}
