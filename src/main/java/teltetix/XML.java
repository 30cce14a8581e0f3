package teltetix;

import GarvoVia.qa;
import GarvoVia.qf;
import GarvoVia.rl;
import GarvoVia.yj;
import GarvoVia.zh;
import GarvoVia.zi;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Wraps the core object as a bean, and receives callbacks from it through the fire* methods. Every
 * public operation delegates to core and turns a core rl failure into TelteTixException tagged
 * "XML".
 */
public class XML implements yj, Serializable {
  private transient String licenseKey = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  public void setAbout(String about) {
  }

  private qa core = null;
  private Object lock = null;

  public XML() {
    this(null);
  }

  /**
   * The key goes into runtimeLicense, not licenseKey; licenseKey is never written in this class.
   */
  public XML(String licenseKey) {
    this.runtimeLicense = licenseKey;
    try {

      // The same lock object is handed to core, so core and this wrapper synchronize on one
      // monitor.
      lock = new Object();
      core = new qa(this, lock);

      // bG is raised only while the defaults below are applied and is cleared at the end of the
      // constructor.
      core.bG = true;

      // The GUI flag is passed to core only when core.s() is true.
      if (core.s()) {
        core.f(java.beans.Beans.isGuiAvailable());
      }

      core.e_("TelteTix");
      core.bj("9249");
      core.a(true);
      core.a("");
      core.c("");
      core.b("");
      core.d("");
      core.b(false);
      core.c(true);
      core.e("");
      core.i("");
      core.f("");
      core.j("");
      core.g("");
    }
    catch (rl re) {
      if (core == null)
        throw re;
    }

    // This runs even after a swallowed exception, so bG is always left false once construction
    // succeeds.
    core.bG = false;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // methods
  ///////////////////////////////////////////////////////////////////////////////

  // Public Methods and Properties

  /**
   * Whether to build a Document Object Model from the input XML data.
  *
  */
  public boolean isBuildDOM() {
    return core.a();
  }
  public void setBuildDOM(boolean buildDOM) throws TelteTixException {
    try {
      core.a(buildDOM);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Contains the XML data being parsed.
  *
  */
  public String getInputData() {
    return core.b();
  }
  public void setInputData(String inputData) throws TelteTixException {
    try {
      core.a(inputData);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The name of the local file being parsed.
  *
  */
  public String getInputFile() {
    return core.d();
  }
  public void setInputFile(String inputFile) throws TelteTixException {
    try {
      core.c(inputFile);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * A list of the current namespaces.
  *
  */
  public XMLNamespaceList getNamespaces() {
    // Each call builds a new wrapper over core's live list. The false flag makes it writable, so
    // edits go straight into core.
    return new XMLNamespaceList(core.r(), false);
  }


  /**
   * Contains the XML data being created.
  *
  */
  public String getOutputData() {
    return core.c();
  }
  public void setOutputData(String outputData) throws TelteTixException {
    try {
      core.b(outputData);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The name of the local file being created.
  *
  */
  public String getOutputFile() {
    return core.e();
  }
  public void setOutputFile(String outputFile) throws TelteTixException {
    try {
      core.d(outputFile);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Whether to overwrite the local file if it already exists.
  *
  */
  public boolean isOverwrite() {
    return core.f();
  }
  public void setOverwrite(boolean overwrite) throws TelteTixException {
    try {
      core.b(overwrite);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Whether to validate the document.
  *
  */
  public boolean isValidate() {
    return core.g();
  }
  public void setValidate(boolean validate) throws TelteTixException {
    try {
      core.c(validate);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * A list of the current element's attributes.
  *
  */
  public XMLAttributeList getXAttributes() {
    // This is a writable view over core's attribute list, rebuilt on every call.
    return new XMLAttributeList(core.t(), false);
  }


  /**
   * The list of the current element's children.
  *
  */
  public XMLElementList getXChildren() {
    return new XMLElementList(core.i(), false);
  }


  /**
   * The comments for the current element.
  *
  */
  public XMLCommentList getXComments() {
    return new XMLCommentList(core.j(), false);
  }


  /**
   * The current element.
  *
  */
  public String getXElement() {
    return core.k();
  }
  public void setXElement(String XElement) throws TelteTixException {
    try {
      core.e(XElement);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Returns the XML declaration, or null if none is defined.
  *
  */
  public XMLDeclaration getXMLDeclaration() {
    // Null from core means no declaration, and null is returned rather than an empty wrapper.
    qf temp = core.u();
    return temp != null ? new XMLDeclaration(temp) : null;
  }
  /**
   * A null argument is passed on to core as null, so callers can clear the declaration.
   */
  public void setXMLDeclaration(XMLDeclaration XMLDeclaration) throws TelteTixException {
    try {
      core.a((XMLDeclaration != null) ? XMLDeclaration.delegate() : null);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The namespace of the current element.
  *
  */
  public String getXNamespace() {
    return core.p();
  }
  public void setXNamespace(String XNamespace) throws TelteTixException {
    try {
      core.i(XNamespace);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The parent of the current element.
  *
  */
  public String getXParent() {
    return core.l();
  }


  /**
   * The XPath expression which points to the current location in the DOM.
  *
  */
  public String getXPath() {
    return core.m();
  }
  public void setXPath(String XPath) throws TelteTixException {
    try {
      core.f(XPath);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The prefix of the current element.
  *
  */
  public String getXPrefix() {
    return core.q();
  }
  public void setXPrefix(String XPrefix) throws TelteTixException {
    try {
      core.j(XPrefix);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * The XML of the current element's sub tree.
  *
  */
  public String getXSubTree() {
    return core.n();
  }


  /**
   * The text contained within the current element.
  *
  */
  public String getXText() {
    return core.o();
  }
  public void setXText(String XText) throws TelteTixException {
    try {
      core.g(XText);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  ///////////////////////////////////////////////////////////////////////////////
  private String runtimeLicense = null;
/**
 * A non-empty stored key wins. Otherwise the machine key is looked up, and any failure there is
 * ignored. The result is never null; "" stands for no key.
 */
public String getRuntimeLicense() {
  if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
  try {
    runtimeLicense = zh.checkMachineKey(82, XML.class, new int[1]);
  }
  catch (Exception ex) { }
  return runtimeLicense == null ? "" : runtimeLicense;
}

/**
 * Null or "" leaves the current key unchanged. The literal "-" is the only way to clear it back to
 * null.
 */
public void setRuntimeLicense(String rtl) {
  if (rtl != null && rtl.length() > 0) runtimeLicense = rtl;
  if ("-".equals(rtl)) runtimeLicense = null;
}

/**
 * This flag makes the runtime key check run once per instance. It is set only after
 * checkRuntimeKey returns without throwing, so a failed check is retried on the next call.
 */
private boolean licenseChecked = false;

/**
 * NodeID, BuildInfo, MajorVersion and LicenseInfo are answered before the license check, so they
 * work without a valid key. Names are matched case-insensitively.
 */
public String config(String configurationString) throws TelteTixException {
  try {
    if ("NodeID".equalsIgnoreCase(configurationString)) return zi.LIC_GETNODEID();
    if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
    if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
    if ("LicenseInfo".equalsIgnoreCase(configurationString)) return zh.getLicenseInfo(82, XML.class,runtimeLicense,"");
    // A "usefipscompliantapi=..." setting needs an extra FIPS license check before core sees it.
    // The '=' must come after the first character.
    if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) zh.checkFIPSLicense(runtimeLicense);
    if (!licenseChecked) {
      zh.checkRuntimeKey(82, XML.class, runtimeLicense);
      licenseChecked = true;
    }
    // Any other string is passed to core only after the runtime key check has passed.
    return core.bl(configurationString);
  }
  catch(rl ex) {
    throw new TelteTixException(ex, "XML");
  }
}

  ///////////////////////////////////////////////////////////////////////////////

  /**
   * Ends the current element.
  *
  */
  public void endElement() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.y();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Flushes the data being output to OutputFile.
  *
  */
  public void flush() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.B();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Returns the value of the specified attribute.
   *
  * @param QName The attribute's QName.
  *
  */
  public String getAttr(String QName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      return core.A(QName);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Tests whether a node exists at the given XPath.
   *
  * @param XPath The XPath to test.
  *
  */
  public boolean hasXPath(String XPath) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      return core.y(XPath);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Loads the DOM from the specified file.
   *
  * @param FileName The file to load the DOM from.
  *
  */
  public void loadDOM(String FileName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.w(FileName);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Loads a schema.
   *
  * @param Schema The schema to load.
  *
  */
  public void loadSchema(String Schema) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.v(Schema);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Parses the input XML.
  *
  */
  public void parse() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.w();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Sets the value of an attribute of the current element.
   *
  * @param Namespace The attribute's namespace.
  * @param QName The attribute's qualified name.
  * @param Value The attribute's value.
  *
  */
  public void putAttr(String Namespace, String QName, String Value) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.a(Namespace, QName, Value);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Adds a CDATA section.
   *
  * @param Section The content of the CDATA section.
  *
  */
  public void putCData(String Section) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.k(Section);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Adds a comment.
   *
  * @param Text The text of the comment.
  *
  */
  public void putComment(String Text) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.l(Text);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Adds an element.
  *
  */
  public void putElement(String Prolog, String QName, String Value) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.b(Prolog, QName, Value);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Adds raw text.
   *
  * @param Data The raw text to add.
  *
  */
  public void putRaw(String Data) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.m(Data);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Adds string data.
   *
  * @param Value The string data.
  *
  */
  public void putString(String Value) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.t(Value);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Removes the specified attribute from the current element.
   *
  * @param QName The attribute's QName.
  *
  */
  public void removeAttr(String QName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.u(QName);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Removes the children of the current element.
  *
  */
  public void removeChildren() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.A();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Removes the current element.
  *
  */
  public void removeElement() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.z();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Resets the internal state.
  *
  */
  public void reset() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.v();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Saves the content of the DOM.
  *
  */
  public void save() throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.x();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Saves the content of the DOM to a local file.
   *
  * @param FileName FileName where the content of the DOM will be saved.
  *
  */
  public void saveDOM(String FileName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.x(FileName);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Sets a stream from which to retrieve input.
   *
  * @param InStream A stream from which to retrieve input.
  *
  */
  public void setInputStream(InputStream InStream) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.a(InStream);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Sets a stream to which to send output.
   *
  * @param OutStream A stream to which to send output.
  *
  */
  public void setOutputStream(OutputStream OutStream) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.a(OutStream);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Starts a new element.
   *
  * @param Namespace The elements's namespace.
  * @param QName The element's qualified name (i.e. prefix:local_name).
  *
  */
  public void startElement(String Namespace, String QName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      core.c(Namespace, QName);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  /**
   * Navigates to the node matched by the given XPath.
   *
  * @param NewPath The new path to set.
  *
  */
  public boolean tryXPath(String NewPath) throws TelteTixException {
    try {
      if (!licenseChecked) {
        zh.checkRuntimeKey(82, XML.class, runtimeLicense);
        licenseChecked = true;
      }
      return core.z(NewPath);
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }


  ///////////////////////////////////////////////////////////////////////////////
  // shutdown methods

  public void dispose() throws TelteTixException {
    // Calling this more than once is allowed, since core is not cleared here; core.eF decides what
    // a repeated call does.
    try {
      if (core != null)
        core.eF();
    }
    catch(rl ex) {
      throw new TelteTixException(ex, "XML");
    }
  }

  // This is called by the GC!
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    finally {
      super.finalize();
    }
  }


  ///////////////////////////////////////////////////////////////////////////////
  // events
  ///////////////////////////////////////////////////////////////////////////////

    // This is called by the core when available through the parser
  public void fireCharacters(String text) {
    if (listener != null) {
      XMLCharactersEvent ev = new XMLCharactersEvent(this);
      ev.text = text;
      try {
        listener.characters(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the Characters event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        // If error() itself throws here, core.a is skipped and the exception goes to the core's
        // caller.
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireComment(String text) {
    if (listener != null) {
      XMLCommentEvent ev = new XMLCommentEvent(this);
      ev.text = text;
      try {
        listener.comment(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the Comment event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireEndElement(String Namespace, String Name, String QName, boolean Empty) {
    if (listener != null) {
      XMLEndElementEvent ev = new XMLEndElementEvent(this);
      ev.namespace = Namespace;
      ev.element = Name;
      ev.QName = QName;
      ev.isEmpty = Empty;
      try {
        listener.endElement(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the EndElement event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireEndPrefixMapping(String Prefix) {
    if (listener != null) {
      XMLEndPrefixMappingEvent ev = new XMLEndPrefixMappingEvent(this);
      ev.prefix = Prefix;
      try {
        listener.endPrefixMapping(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the EndPrefixMapping event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireError(int ErrorCode, String Description) {
    if (listener != null) {
      XMLErrorEvent ev = new XMLErrorEvent(this);
      ev.errorCode = ErrorCode;
      ev.description = Description;
      try {
        listener.error(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the Error event handler: "+
            e.getMessage());
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireEvalEntity(String Entity, String[] Value) {
    if (listener != null) {
      XMLEvalEntityEvent ev = new XMLEvalEntityEvent(this);
      ev.entity = Entity;
      ev.value = Value[0];
      try {
        listener.evalEntity(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the EvalEntity event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
      Value[0] = ev.value;
    }
  }


  // This is called by the core when available through the parser
  public void fireIgnorableWhitespace(String text) {
    if (listener != null) {
      XMLIgnorableWhitespaceEvent ev = new XMLIgnorableWhitespaceEvent(this);
      ev.text = text;
      try {
        listener.ignorableWhitespace(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the IgnorableWhitespace event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireMeta(String text) {
    if (listener != null) {
      XMLMetaEvent ev = new XMLMetaEvent(this);
      ev.text = text;
      try {
        listener.meta(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the Meta event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void firePI(String text) {
    if (listener != null) {
      XMLPIEvent ev = new XMLPIEvent(this);
      ev.text = text;
      try {
        listener.PI(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the PI event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireSpecialSection(String ID, String text) {
    if (listener != null) {
      XMLSpecialSectionEvent ev = new XMLSpecialSectionEvent(this);
      ev.sectionId = ID;
      ev.text = text;
      try {
        listener.specialSection(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the SpecialSection event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireStartElement(String Namespace, String Name, String QName, boolean Empty) {
    if (listener != null) {
      XMLStartElementEvent ev = new XMLStartElementEvent(this);
      ev.namespace = Namespace;
      ev.element = Name;
      ev.QName = QName;
      ev.isEmpty = Empty;
      try {
        listener.startElement(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the StartElement event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireStartPrefixMapping(String Prefix, String URI) {
    if (listener != null) {
      XMLStartPrefixMappingEvent ev = new XMLStartPrefixMappingEvent(this);
      ev.prefix = Prefix;
      ev.URI = URI;
      try {
        listener.startPrefixMapping(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the StartPrefixMapping event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


  // This is called by the core when available through the parser
  public void fireXML(String text) {
    if (listener != null) {
      XMLXMLEvent ev = new XMLXMLEvent(this);
      ev.text = text;
      try {
        listener.XML(ev);
      }
      catch (Throwable e) {
        rl ex = new rl(e, -1,
            "An unhandled error occurred in the XML event handler: "+
            e.getMessage());
        XMLErrorEvent error = new XMLErrorEvent(this);
        error.errorCode = ex.a();
        error.description = ex.getMessage();
        listener.error(error);
        core.a(ex);
      }
    }
  }


    /**
     * Only one listener is held. Adding a listener replaces the previous one, and removing clears
     * it whatever l is passed.
     */
    private transient XMLEventListener listener = null;
    public synchronized void addXMLEventListener(XMLEventListener l)
                         throws TooManyListenersException {
	  listener = l;
    }

    public synchronized void removeXMLEventListener(XMLEventListener l) {
	  listener = null;
    }

}
