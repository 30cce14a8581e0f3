package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class nt extends HttpEngineStandIn {
	private String actionURI;
	private String faultActor;
	private String faultCode;
	private String faultString;
	private String method;
	private String methodURI;
	private String returnValue;
	private String soapEncoding;
	private String soapHeader;
	private String soapPacket;
	private int valueFormat;

	public nt(Object owner, Object lock) {
	}

	public void B() {
	}

	public void E() {
	}

	public void F() {
	}

	public void G() {
	}

	public String H() {
		return actionURI;
	}

	public String I() {
		return method;
	}

	public String K() {
		return methodURI;
	}

	public java.util.List O() {
		return namespaces;
	}

	public java.util.List P() {
		return params;
	}

	public String Q() {
		return returnValue;
	}

	public String R() {
		return soapEncoding;
	}

	public String S() {
		return soapHeader;
	}

	public String U() {
		return soapPacket;
	}

	public int W() {
		return valueFormat;
	}

	public java.util.List X() {
		return xAttributes;
	}

	public java.util.List Y() {
		return xChildren;
	}

	public String Z() {
		return xElement;
	}

	public String aa() {
		return xNamespace;
	}

	public String ab() {
		return xParent;
	}

	public String ac() {
		return xPath;
	}

	public String ad() {
		return xPrefix;
	}

	public String ae() {
		return xText;
	}

	public String dr() {
		return faultCode;
	}

	public String ds() {
		return faultString;
	}

	public String dt() {
		return faultActor;
	}

	public String f(String p0) {
		return null;
	}

	public void h(String p0) {
		this.actionURI = p0;
	}

	public void i(String p0) {
		this.method = p0;
	}

	public void j(String p0) {
		this.methodURI = p0;
	}

	public String k(String p0) {
		return null;
	}

	public boolean m(String p0) {
		return false;
	}

	public void m(int p0) {
		this.valueFormat = p0;
	}

	public boolean n(String p0) {
		return false;
	}

	public void o(String p0) {
		this.soapEncoding = p0;
	}

	public void p(String p0) {
		this.soapHeader = p0;
	}

	public void q(String p0) {
		this.soapPacket = p0;
	}

	public void r(String p0) {
		this.xPath = p0;
	}
}
