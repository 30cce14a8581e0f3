package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the members its callers use beyond the ones it
// shares in EngineStandIn; it keeps the values its setters are handed and returns them, and does no
// network work of its own.
public class ie extends EngineStandIn {
	private String inputData;
	private String inputFile;
	private String name;
	private String outputData;
	private String outputFile;
	private int xElementType;

	public ie(Object owner, Object lock) {
	}

	public String A() {
		return inputFile;
	}

	public String B() {
		return outputFile;
	}

	public boolean C() {
		return overwrite;
	}

	public boolean D() {
		return validate;
	}

	public java.util.List E() {
		return xChildren;
	}

	public String F() {
		return xElement;
	}

	public int H() {
		return xElementType;
	}

	public String I() {
		return xErrorPath;
	}

	public String J() {
		return xParent;
	}

	public String K() {
		return xPath;
	}

	public String L() {
		return xSubTree;
	}

	public String M() {
		return xText;
	}

	public void O() {
	}

	public void P() {
	}

	public void Q() {
	}

	public void R() {
	}

	public void S() {
	}

	public void T() {
	}

	public void U() {
	}

	public void V() {
	}

	public void W() {
	}

	public void a(String p0, String p1, int p2) {
	}

	public void a(String p0, String p1, int p2, int p3) {
	}

	public void a(String p0, int p1) {
	}

	public void a(String p0, int p1, int p2) {
	}

	public void a(java.io.InputStream p0) {
		this.inputStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.outputStream = p0;
	}

	public void b(String p0, int p1) {
	}

	public void e(String p0) {
		this.inputData = p0;
	}

	public void f(String p0) {
		this.outputData = p0;
	}

	public void g(String p0) {
		this.inputFile = p0;
	}

	public void g(boolean p0) {
		this.buildDOM = p0;
	}

	public void h(String p0) {
		this.outputFile = p0;
	}

	public void i(String p0) {
		this.xElement = p0;
	}

	public void i(boolean p0) {
		this.validate = p0;
	}

	public void j(String p0) {
		this.xErrorPath = p0;
	}

	public void k(String p0) {
		this.xPath = p0;
	}

	public void l(String p0) {
		this.xText = p0;
	}

	public void m(String p0) {
	}

	public void o(String p0) {
	}

	public void q(String p0) {
		this.name = p0;
	}

	public boolean r(String p0) {
		return false;
	}

	public boolean s(String p0) {
		return false;
	}

	public boolean x() {
		return buildDOM;
	}

	public String y() {
		return inputData;
	}

	public String z() {
		return outputData;
	}
}
