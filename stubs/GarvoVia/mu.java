package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in HttpEngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class mu extends HttpEngineStandIn {
	public mu(Object owner, Object lock) {
	}

	public boolean B() {
		return validate;
	}

	public boolean E() {
		return buildDOM;
	}

	public java.util.List G() {
		return namespaces;
	}

	public java.util.List H() {
		return xChildren;
	}

	public String I() {
		return xElement;
	}

	public String K() {
		return xNamespace;
	}

	public String M() {
		return xParent;
	}

	public String N() {
		return xPath;
	}

	public String O() {
		return xPrefix;
	}

	public String P() {
		return xSubTree;
	}

	public String Q() {
		return xText;
	}

	public java.util.List R() {
		return xAttributes;
	}

	public String S() {
		return xErrorPath;
	}

	public byte[] aD() {
		return postData;
	}

	public String f(String p0) {
		return null;
	}

	public boolean h(String p0) {
		return false;
	}

	public void h(boolean p0) {
		this.validate = p0;
	}

	public boolean i(String p0) {
		return false;
	}

	public void j(String p0) {
		this.xPath = p0;
	}

	public void k(String p0) {
		this.xErrorPath = p0;
	}

	public void r(boolean p0) {
		this.buildDOM = p0;
	}
}
