package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class nd {
	public boolean bG;
	private String accessKey;
	private int accessPolicy;
	private String bucket;
	private String bucketLocation;
	private java.util.List buckets = new java.util.Vector();
	private int compressionMethod;
	private String contentDisposition;
	private String contentType;
	private java.io.OutputStream downloadStream;
	private int encryptionAlgorithm;
	private String encryptionPassword;
	private gg firewall;
	private int followRedirects;
	private boolean idle;
	private String localFile;
	private String localHost;
	private java.util.List metadata = new java.util.Vector();
	private byte[] objectData;
	private String objectDelimiter;
	private String objectMarker;
	private String objectPrefix;
	private java.util.List objects = new java.util.Vector();
	private String otherHeaders;
	private boolean overwrite;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String partMarker;
	private java.util.List parts = new java.util.Vector();
	private kn proxy;
	private java.util.List queryParams = new java.util.Vector();
	private String range;
	private String region;
	private String secretKey;
	private int serviceProvider;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private fj sslServerCert;
	private long startByte;
	private int timeout;
	private java.io.InputStream uploadStream;
	private boolean useSSL;
	private boolean useVirtualHosting;
	private String versionId;
	private String versionMarker;

	public nd(Object owner, Object lock) {
	}

	public void A(String p0) {
		this.versionMarker = p0;
	}

	public String A_() {
		return null;
	}

	public void B(String p0) {
	}

	public void C(String p0) {
	}

	public void D(String p0) {
	}

	public void E(String p0) {
	}

	public void F(String p0) {
	}

	public void F(int p0) {
		this.sslProvider = p0;
	}

	public String G(String p0) {
		return null;
	}

	public void H(String p0) {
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

	public void L(String p0) {
		this.range = p0;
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

	public void a(Exception p0) {
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(String p0, String p1, String p2, int p3, String p4) {
	}

	public String a(String p0, int p1) {
		return null;
	}

	public void a(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void a(gg p0) {
		this.firewall = p0;
	}

	public void a(java.io.InputStream p0) {
		this.uploadStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.downloadStream = p0;
	}

	public void a(kn p0) {
		this.proxy = p0;
	}

	public kn aC() {
		return proxy;
	}

	public String aE() {
		return contentType;
	}

	public String aV() {
		return otherHeaders;
	}

	public int aZ() {
		return followRedirects;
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

	public void ad(String p0) {
		this.contentType = p0;
	}

	public String ae() {
		return partMarker;
	}

	public void ag() {
	}

	public String al() {
		return range;
	}

	public void an(String p0) {
		this.otherHeaders = p0;
	}

	public void aq() {
	}

	public boolean ax() {
		return idle;
	}

	public void b(String p0, String p1, String p2) {
	}

	public void b(String p0, int p1, String p2) {
	}

	public void b(fj p0) {
		this.sslCert = p0;
	}

	public void b(int p0) {
		this.timeout = p0;
	}

	public void b(long p0) {
		this.startByte = p0;
	}

	public void b_(String p0) {
		this.localFile = p0;
	}

	public java.util.List bc() {
		return parsedHeaders;
	}

	public void bj(String p0) {
	}

	public String bk() {
		return localFile;
	}

	public String bl(String p0) {
		return null;
	}

	public void c(byte[] p0) {
	}

	public gg cC() {
		return firewall;
	}

	public fj cr() {
		return sslServerCert;
	}

	public fj cs() {
		return sslAcceptServerCert;
	}

	public fj cu() {
		return sslCert;
	}

	public int cv() {
		return sslProvider;
	}

	public void d(String p0, String p1) {
	}

	public void dA() {
	}

	public boolean dB() {
		return false;
	}

	public void dC() {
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

	public void dz() {
	}

	public void e(String p0, String p1) {
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public void f(String p0) {
		this.accessKey = p0;
	}

	public void f(boolean p0) {
	}

	public void f_(String p0) {
		this.localHost = p0;
	}

	public void j(String p0) {
		this.bucket = p0;
	}

	public int k() {
		return timeout;
	}

	public String l_() {
		return localHost;
	}

	public void m(String p0) {
		this.contentDisposition = p0;
	}

	public void m(String p0, String p1) {
	}

	public void m(int p0) {
		this.accessPolicy = p0;
	}

	public void n(String p0, String p1) {
	}

	public void o(String p0) {
		this.objectDelimiter = p0;
	}

	public void o(String p0, String p1) {
	}

	public void o(int p0) {
		this.serviceProvider = p0;
	}

	public void p(String p0) {
		this.objectMarker = p0;
	}

	public void q() {
	}

	public void q(String p0) {
		this.objectPrefix = p0;
	}

	public boolean s() {
		return false;
	}

	public void s(String p0) {
		this.partMarker = p0;
	}

	public void t() {
	}

	public void u(int p0) {
		this.followRedirects = p0;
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
