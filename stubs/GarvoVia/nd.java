package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class nd extends HttpEngineStandIn {
	private String accessKey;
	private int accessPolicy;
	private String bucket;
	private String bucketLocation;
	private java.util.List buckets = new java.util.Vector();
	private int compressionMethod;
	private String contentDisposition;
	private int encryptionAlgorithm;
	private String encryptionPassword;
	private java.util.List metadata = new java.util.Vector();
	private byte[] objectData;
	private String objectDelimiter;
	private String objectMarker;
	private String objectPrefix;
	private java.util.List objects = new java.util.Vector();
	private String partMarker;
	private java.util.List queryParams = new java.util.Vector();
	private String region;
	private String secretKey;
	private int serviceProvider;
	private long startByte;
	private boolean useSSL;
	private boolean useVirtualHosting;
	private String versionId;
	private String versionMarker;

	public nd(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.versionMarker = p0;
	}

	public void E(String p0) {
	}

	public String G(String p0) {
		return null;
	}

	public String I() {
		return accessKey;
	}

	public int K() {
		return accessPolicy;
	}

	public void K(String p0) {
		this.encryptionPassword = p0;
	}

	public String N() {
		return bucket;
	}

	public java.util.List O() {
		return buckets;
	}

	public String Q() {
		return contentDisposition;
	}

	public void Q(int p0) {
		this.encryptionAlgorithm = p0;
	}

	public void T(int p0) {
		this.compressionMethod = p0;
	}

	public void V(boolean p0) {
		this.useSSL = p0;
	}

	public java.util.List W() {
		return metadata;
	}

	public void W(boolean p0) {
		this.useVirtualHosting = p0;
	}

	public java.util.List X() {
		return objects;
	}

	public byte[] Y() {
		return objectData;
	}

	public String Z() {
		return objectDelimiter;
	}

	public void Z(boolean p0) {
		this.overwrite = p0;
	}

	public void a(String p0, String p1, String p2, int p3, String p4) {
	}

	public String a(String p0, int p1) {
		return null;
	}

	public String aa() {
		return objectMarker;
	}

	public String ab() {
		return objectPrefix;
	}

	public java.util.List ad() {
		return parts;
	}

	public String ae() {
		return partMarker;
	}

	public String al() {
		return range;
	}

	public void aq() {
	}

	public void b(String p0, int p1, String p2) {
	}

	public void b(long p0) {
		this.startByte = p0;
	}

	public void c(byte[] p0) {
		this.objectData = p0;
	}

	public boolean dB() {
		return false;
	}

	public void dD() {
	}

	public String dE() {
		return bucketLocation;
	}

	public void dF() {
	}

	public void dG() {
	}

	public void dH() {
	}

	public void dI() {
	}

	public void dJ() {
	}

	public int dK() {
		return serviceProvider;
	}

	public int dQ() {
		return encryptionAlgorithm;
	}

	public String dT() {
		return encryptionPassword;
	}

	public boolean dW() {
		return overwrite;
	}

	public long dY() {
		return startByte;
	}

	public int dZ() {
		return compressionMethod;
	}

	public java.util.List dm() {
		return queryParams;
	}

	public String dn() {
		return region;
	}

	public String dp() {
		return secretKey;
	}

	public boolean dt() {
		return useSSL;
	}

	public boolean du() {
		return useVirtualHosting;
	}

	public String dv() {
		return versionId;
	}

	public String dw() {
		return versionMarker;
	}

	public boolean dy() {
		return false;
	}

	public void f(String p0) {
		this.accessKey = p0;
	}

	public void j(String p0) {
		this.bucket = p0;
	}

	public void m(String p0) {
		this.contentDisposition = p0;
	}

	public void m(int p0) {
		this.accessPolicy = p0;
	}

	public void o(String p0) {
		this.objectDelimiter = p0;
	}

	public void o(int p0) {
		this.serviceProvider = p0;
	}

	public void p(String p0) {
		this.objectMarker = p0;
	}

	public void q(String p0) {
		this.objectPrefix = p0;
	}

	public void s(String p0) {
		this.partMarker = p0;
	}

	public void v(String p0) {
		this.region = p0;
	}

	public void y(String p0) {
		this.secretKey = p0;
	}

	public void z(String p0) {
		this.versionId = p0;
	}
}
