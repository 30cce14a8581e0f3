/*
 * Keeps each value its setters receive in a private field and returns it from the matching getter.
 * The exceptions are getFirewall, getProxy, getSSLAcceptServerCert and getSSLCert, which return
 * null whatever was set. The constructor ignores both arguments, config returns null and
 * needsGuiCheck returns false. connect, send, ping and the other action methods have empty bodies,
 * so no data moves.
 */
package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class WSClientCore {
	public boolean initializing;
	private boolean acceptData;
	private int authScheme;
	private String authorization;
	private int bytesSent;
	private int compressionMethod;
	private boolean connected;
	private java.util.List cookies = new java.util.Vector();
	private int dataFormat;
	private gg firewall;
	private int followRedirects;
	private boolean lineMode;
	private String localHost;
	private int localPort;
	private String origin;
	private String otherHeaders;
	private java.util.List parsedHeaders = new java.util.Vector();
	private String password;
	private kn proxy;
	private boolean readyToSend;
	private java.io.OutputStream receiveStream;
	private java.io.InputStream sendStream;
	private fj sslAcceptServerCert;
	private fj sslCert;
	private int sslProvider;
	private CoreCertificate sslServerCert;
	private String subProtocols;
	private int timeout;
	private String transferredHeaders;
	private String url;
	private String user;

	public WSClientCore(Object p0, Object p1) {
	}

	public void addCookie(String p0, String p1) {
	}

	public void changeLineMode(boolean p0) {
	}

	public String config(String p0) {
		return null;
	}

	public void connect() {
	}

	public void connectTo(String p0) {
	}

	public void disconnect() {
	}

	public void dispose() {
	}

	public void doEvents() {
	}

	public int getAuthScheme() {
		return authScheme;
	}

	public String getAuthorization() {
		return authorization;
	}

	public int getBytesSent() {
		return bytesSent;
	}

	public int getCompressionMethod() {
		return compressionMethod;
	}

	public java.util.List getCookies() {
		return cookies;
	}

	public int getDataFormat() {
		return dataFormat;
	}

	public CoreFirewall getFirewall() {
		return null;
	}

	public int getFollowRedirects() {
		return followRedirects;
	}

	public String getLocalHost() {
		return localHost;
	}

	public int getLocalPort() {
		return localPort;
	}

	public String getOrigin() {
		return origin;
	}

	public String getOtherHeaders() {
		return otherHeaders;
	}

	public java.util.List getParsedHeaders() {
		return parsedHeaders;
	}

	public String getPassword() {
		return password;
	}

	public CoreProxy getProxy() {
		return null;
	}

	public CoreCertificate getSSLAcceptServerCert() {
		return null;
	}

	public CoreCertificate getSSLCert() {
		return null;
	}

	public int getSSLProvider() {
		return sslProvider;
	}

	public CoreCertificate getSSLServerCert() {
		return sslServerCert;
	}

	public String getSubProtocols() {
		return subProtocols;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getTransferredHeaders() {
		return transferredHeaders;
	}

	public String getURL() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public void interrupt() {
	}

	public boolean isAcceptData() {
		return acceptData;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isLineMode() {
		return lineMode;
	}

	public boolean isReadyToSend() {
		return readyToSend;
	}

	public boolean needsGuiCheck() {
		return false;
	}

	public void ping() {
	}

	public void reportError(CoreException p0) {
	}

	public void reset() {
	}

	public void resetHeaders() {
	}

	public void send(byte[] p0) {
	}

	public void sendBytes(byte[] p0) {
	}

	public void sendBytes(byte[] p0, int p1, int p2) {
	}

	public void sendFile(String p0) {
	}

	public void sendText(String p0) {
	}

	public void setAuthScheme(int p0) {
		this.authScheme = p0;
	}

	public void setAuthorization(String p0) {
		this.authorization = p0;
	}

	public void setBuildNumber(String p0) {
	}

	public void setCompressionMethod(int p0) {
		this.compressionMethod = p0;
	}

	public void setDataFormat(int p0) {
		this.dataFormat = p0;
	}

	public void setFirewall(gg p0) {
		this.firewall = p0;
	}

	public void setFollowRedirects(int p0) {
		this.followRedirects = p0;
	}

	public void setGuiAvailable(boolean p0) {
	}

	public void setLocalHost(String p0) {
		this.localHost = p0;
	}

	public void setLocalPort(int p0) {
		this.localPort = p0;
	}

	public void setOrigin(String p0) {
		this.origin = p0;
	}

	public void setOtherHeaders(String p0) {
		this.otherHeaders = p0;
	}

	public void setPassword(String p0) {
		this.password = p0;
	}

	public void setProductName(String p0) {
	}

	public void setProxy(kn p0) {
		this.proxy = p0;
	}

	public void setReceiveStream(java.io.OutputStream p0) {
		this.receiveStream = p0;
	}

	public void setSSLAcceptServerCert(fj p0) {
		this.sslAcceptServerCert = p0;
	}

	public void setSSLCert(fj p0) {
		this.sslCert = p0;
	}

	public void setSSLProvider(int p0) {
		this.sslProvider = p0;
	}

	public void setSendStream(java.io.InputStream p0) {
		this.sendStream = p0;
	}

	public void setSubProtocols(String p0) {
		this.subProtocols = p0;
	}

	public void setTimeout(int p0) {
		this.timeout = p0;
	}

	public void setURL(String p0) {
		this.url = p0;
	}

	public void setUser(String p0) {
		this.user = p0;
	}
}
