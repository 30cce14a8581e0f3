package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class gn extends HttpEngineStandIn {
	private boolean allowHTTPCompression;
	private String attachedFile;
	private String httpVersion;
	private String urlPath;
	private int urlPort;
	private String urlScheme;
	private String urlServer;

	public gn(Object owner, Object lock) {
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

	public byte[] aD() {
		return postData;
	}

	public boolean aI() {
		return allowHTTPCompression;
	}

	public String aY() {
		return httpVersion;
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
