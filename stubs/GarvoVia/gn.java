package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class gn extends EngineStandIn {
	private boolean allowHTTPCompression;
	private String attachedFile;
	private String httpVersion;
	private String urlPath;
	private int urlPort;
	private String urlScheme;
	private String urlServer;

	public gn(Object owner, Object lock) {
	}

	public String J() {
		return url;
	}

	public void S(String p0) {
	}

	public void T() {
	}

	public int aA() {
		return urlPort;
	}

	public String aB() {
		return urlPath;
	}

	public kn aC() {
		return proxy;
	}

	public byte[] aD() {
		return postData;
	}

	public String aE() {
		return contentType;
	}

	public boolean aI() {
		return allowHTTPCompression;
	}

	public String aM() {
		return user;
	}

	public int aO() {
		return authScheme;
	}

	public String aQ() {
		return from;
	}

	public String aS() {
		return ifModifiedSince;
	}

	public String aY() {
		return httpVersion;
	}

	public int aZ() {
		return followRedirects;
	}

	public void aa(String p0) {
		this.urlScheme = p0;
	}

	public void ab(String p0) {
		this.urlServer = p0;
	}

	public void ac(String p0) {
		this.urlPath = p0;
	}

	public String al() {
		return range;
	}

	public void ap() {
	}

	public void ap(String p0) {
		this.httpVersion = p0;
	}

	public void aq() {
	}

	public void as(String p0) {
		this.attachedFile = p0;
	}

	public boolean ax() {
		return idle;
	}

	public String ay() {
		return urlScheme;
	}

	public String az() {
		return urlServer;
	}

	public String bm() {
		return attachedFile;
	}

	public void m(boolean p0) {
		this.allowHTTPCompression = p0;
	}

	public void s(int p0) {
		this.urlPort = p0;
	}
}
