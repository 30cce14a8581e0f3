package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class hv {
	public boolean bG;
	private String adapterBroadcastAddress;
	private int adapterCount;
	private boolean adapterDHCPEnabled;
	private String adapterDHCPServer;
	private String adapterDescription;
	private int adapterDeviceIndex;
	private String adapterGateway;
	private String adapterIPAddress;
	private int adapterIndex;
	private String adapterLeaseExpires;
	private String adapterLeaseObtained;
	private String adapterName;
	private String adapterOtherIPAddresses;
	private String adapterPhysicalAddress;
	private String adapterPrimaryWINSServer;
	private String adapterSecondaryWINSServer;
	private String adapterStatus;
	private String adapterSubnetMask;
	private String adapterType;
	private boolean adapterUsesWINS;
	private boolean arpProxy;
	private String dhcpScope;
	private boolean dnsEnabled;
	private String dnsServer;
	private String domainName;
	private String hostAddress;
	private String hostAliases;
	private String hostName;
	private String localHost;
	private String nodeType;
	private String otherAddresses;
	private String otherDNSServers;
	private int pendingRequests;
	private int requestId;
	private boolean routingEnabled;

	public hv(Object owner, Object lock) {
	}

	public boolean A() {
		return false;
	}

	public String C() {
		return hostAddress;
	}

	public String D() {
		return hostAliases;
	}

	public String E() {
		return hostName;
	}

	public String F() {
		return localHost;
	}

	public String G() {
		return otherAddresses;
	}

	public int H() {
		return pendingRequests;
	}

	public void I() {
	}

	public int J() {
		return requestId;
	}

	public int K() {
		return adapterCount;
	}

	public String L() {
		return adapterDescription;
	}

	public int M() {
		return adapterDeviceIndex;
	}

	public boolean N() {
		return adapterDHCPEnabled;
	}

	public String O() {
		return adapterDHCPServer;
	}

	public String P() {
		return adapterGateway;
	}

	public int Q() {
		return adapterIndex;
	}

	public String R() {
		return adapterIPAddress;
	}

	public String S() {
		return adapterLeaseExpires;
	}

	public String T() {
		return adapterLeaseObtained;
	}

	public String U() {
		return adapterName;
	}

	public String V() {
		return adapterOtherIPAddresses;
	}

	public String W() {
		return adapterPhysicalAddress;
	}

	public String X() {
		return adapterPrimaryWINSServer;
	}

	public String Y() {
		return adapterSecondaryWINSServer;
	}

	public String Z() {
		return adapterStatus;
	}

	public void a(rl p0) {
	}

	public String aa() {
		return adapterSubnetMask;
	}

	public String ab() {
		return adapterType;
	}

	public boolean ac() {
		return adapterUsesWINS;
	}

	public boolean ad() {
		return arpProxy;
	}

	public String ae() {
		return nodeType;
	}

	public String af() {
		return dhcpScope;
	}

	public boolean ag() {
		return dnsEnabled;
	}

	public String ah() {
		return dnsServer;
	}

	public String ai() {
		return domainName;
	}

	public String aj() {
		return otherDNSServers;
	}

	public boolean ak() {
		return routingEnabled;
	}

	public String al() {
		return adapterBroadcastAddress;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public String e(String p0) {
		return null;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public String f(String p0) {
		return null;
	}

	public void f(boolean p0) {
	}

	public String g(String p0) {
		return null;
	}

	public void h(String p0) {
		this.hostAddress = p0;
	}

	public void h(int p0) {
		this.pendingRequests = p0;
	}

	public void i(String p0) {
		this.hostName = p0;
	}

	public void i(int p0) {
		this.adapterIndex = p0;
	}

	public boolean s() {
		return false;
	}

	public void t() {
	}

	public void x() {
	}

	public void y() {
	}

	public String z() {
		return null;
	}
}
