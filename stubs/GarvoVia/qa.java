package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class qa {
	public boolean bG;
	private boolean buildDOM;
	private String inputData;
	private String inputFile;
	private java.io.InputStream inputStream;
	private java.util.List namespaces = new java.util.Vector();
	private String outputData;
	private String outputFile;
	private java.io.OutputStream outputStream;
	private boolean overwrite;
	private boolean validate;
	private java.util.List xAttributes = new java.util.Vector();
	private java.util.List xChildren = new java.util.Vector();
	private java.util.List xComments = new java.util.Vector();
	private String xElement;
	private String xNamespace;
	private String xParent;
	private String xPath;
	private String xPrefix;
	private String xSubTree;
	private String xText;
	private qf xmlDeclaration;

	public qa(Object owner, Object lock) {
	}

	public void A() {
	}

	public String A(String p0) {
		return null;
	}

	public void B() {
	}

	public boolean a() {
		return buildDOM;
	}

	public void a(String p0) {
		this.inputData = p0;
	}

	public void a(String p0, String p1, String p2) {
	}

	public void a(boolean p0) {
		this.buildDOM = p0;
	}

	public void a(java.io.InputStream p0) {
		this.inputStream = p0;
	}

	public void a(java.io.OutputStream p0) {
		this.outputStream = p0;
	}

	public void a(qf p0) {
		this.xmlDeclaration = p0;
	}

	public void a(rl p0) {
	}

	public String b() {
		return inputData;
	}

	public void b(String p0) {
		this.outputData = p0;
	}

	public void b(String p0, String p1, String p2) {
	}

	public void b(boolean p0) {
		this.overwrite = p0;
	}

	public void bj(String p0) {
	}

	public String bl(String p0) {
		return null;
	}

	public String c() {
		return outputData;
	}

	public void c(String p0) {
		this.inputFile = p0;
	}

	public void c(String p0, String p1) {
	}

	public void c(boolean p0) {
		this.validate = p0;
	}

	public String d() {
		return inputFile;
	}

	public void d(String p0) {
		this.outputFile = p0;
	}

	public String e() {
		return outputFile;
	}

	public void e(String p0) {
		this.xElement = p0;
	}

	public void eF() {
	}

	public void e_(String p0) {
	}

	public boolean f() {
		return overwrite;
	}

	public void f(String p0) {
		this.xPath = p0;
	}

	public void f(boolean p0) {
	}

	public boolean g() {
		return validate;
	}

	public void g(String p0) {
		this.xText = p0;
	}

	public java.util.List i() {
		return xChildren;
	}

	public void i(String p0) {
		this.xNamespace = p0;
	}

	public java.util.List j() {
		return xComments;
	}

	public void j(String p0) {
		this.xPrefix = p0;
	}

	public String k() {
		return xElement;
	}

	public void k(String p0) {
	}

	public String l() {
		return xParent;
	}

	public void l(String p0) {
	}

	public String m() {
		return xPath;
	}

	public void m(String p0) {
	}

	public String n() {
		return xSubTree;
	}

	public String o() {
		return xText;
	}

	public String p() {
		return xNamespace;
	}

	public String q() {
		return xPrefix;
	}

	public java.util.List r() {
		return namespaces;
	}

	public boolean s() {
		return false;
	}

	public java.util.List t() {
		return xAttributes;
	}

	public void t(String p0) {
	}

	public qf u() {
		return xmlDeclaration;
	}

	public void u(String p0) {
	}

	public void v() {
	}

	public void v(String p0) {
	}

	public void w() {
	}

	public void w(String p0) {
	}

	public void x() {
	}

	public void x(String p0) {
	}

	public void y() {
	}

	public boolean y(String p0) {
		return false;
	}

	public void z() {
	}

	public boolean z(String p0) {
		return false;
	}
}
