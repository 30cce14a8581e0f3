/*
 * Presents a mail-sending component as a JavaBean whose getters and setters forward each property
 * to the engine field. Engine objects that come back are wrapped in Firewall, Certificate or list
 * wrappers. The action methods forward to engine calls after a runtime-license check that passes
 * once per instance. Errors of type rl from setters and actions are rethrown as TelteTixException
 * tagged "HTMLMailer". The fire methods hand events to the single registered listener, and send
 * any handler failure to the listener's error callback and then to the engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.gl;
import GarvoVia.rl;
import GarvoVia.wm;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade over the engine object gl: every property and method forwards to it, and engine
 * failures of type rl come back to callers as TelteTixException tagged "HTMLMailer".
 */
public class HTMLMailer implements wm, Serializable {

  transient private String cache = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * The argument is ignored, so the About property always reads whatever
   * AboutPropertyEditor.getAboutText returns.
   */
  public void setAbout(String about) {
  }

  /**
   * Integer codes grouped by prefix, with each group counting up from 0. The constructor's
   * defaults line up with some of them: the setSSLStartMode call, engine.A(int), is made there
   * with 3, which equals sslNone.
   */
  public static final int amUserPassword = 0;
  public static final int amCRAMMD5 = 1;
  public static final int amNTLM = 2;
  public static final int amAPOP = 3;
  public static final int amSASLPlain = 4;
  public static final int amSASLDigestMD5 = 5;
  public static final int amKerberos = 6;
  public static final int amXOAUTH2 = 7;
  public static final int miUnspecified = 0;
  public static final int miHigh = 1;
  public static final int miNormal = 2;
  public static final int miLow = 3;
  public static final int epUnspecified = 0;
  public static final int epNormal = 1;
  public static final int epUrgent = 2;
  public static final int epNonUrgent = 3;
  public static final int esUnspecified = 0;
  public static final int esPersonal = 1;
  public static final int esPrivate = 2;
  public static final int esCompanyConfidential = 3;
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;


  private gl engine = null;
  /**
   * Created per instance and handed to the engine constructor together with this; nothing in this
   * class synchronizes on it.
   */
  private Object lock = null;
   
  
  public HTMLMailer() {
  // A null license makes getRuntimeLicense fall back to the machine-key lookup on first read.
  this(null);
  }

  public HTMLMailer(String runtimeLicense) {
  // Stored before the engine is built, so the first action method can check it even if default
  // setup fails part way.
  this.runtimeLicense = runtimeLicense;
    try {

      lock = new Object();
      // The engine receives this instance and the lock at creation; every later property and
      // method call goes through it.
      engine = new gl(this, lock);

      // bG stays true while the defaults below are applied and is set back to false after the
      // catch, whether or not a default call threw.
      engine.bG = true;
      // Whether GUI is available, as java.beans.Beans reports it, is passed on only when
      // engine.s() returns true.
      if (engine.s()) {
        engine.f(Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
  engine.bj("9249");
      // Defaults use the same engine calls as the setters: f_(0) sets auth mechanism 0
      // (amUserPassword), and G, F, O and D set BCc, Cc, DeliveryNotificationTo and From to empty
      // strings.
      engine.f_(0); 
      engine.G("");
      engine.F("");
      engine.O("");
      engine.D(""); 
      // w(0) sets Importance to miUnspecified; C, j(String) and g then clear MailServer,
      // MessageHTML and MessageText.
      engine.w(0); 
      engine.C(""); 
      engine.j(""); 
      engine.g("");
      // Overloads are picked by argument type, so j(true) turns on ParseHTML while j("") above
      // sets MessageHTML.
      engine.j(true);
      engine.u(0); 
      engine.Q("");
      engine.I("");
      engine.E(""); 
      engine.v(0); 
      // F(0) selects sslpAutomatic, A(3) selects sslNone, K("") clears Subject, and b(60) sets
      // Timeout to 60.
      engine.F(0); 
      engine.A(3 );
      engine.K(""); 
      engine.b(60);

    }
    catch (rl ex) {
      // Only a failure before the engine exists propagates. Once it exists, an rl from a default
      // call is absorbed, the defaults after that call are skipped, and construction completes.
      if (engine == null) {
        throw ex;
      }
    }
    engine.bG = false;
  }

  /*** BEGIN PROPERTIES ***/
  
  public FileAttachmentList getAttachments() {
    // A new wrapper is built on every call around the engine's current list, so two calls give two
    // distinct objects over the same data.
    return new FileAttachmentList(engine.L(),false);
  }
  
  public int getAuthMechanism() {
    return engine.bi(); 
  }
  /**
   * Each setter below has the same shape: forward the value, and turn rl into TelteTixException so
   * callers face one checked type. Setters skip the runtime-license check that the action methods
   * make.
   */
  public void setAuthMechanism(int authMechanism) throws TelteTixException {
    try {
      engine.f_(authMechanism);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getBCc() {
    return engine.ap(); 
  }
  public void setBCc(String bCc) throws TelteTixException {
    try {
      engine.G(bCc);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getCc() {
    return engine.an(); 
  }
  public void setCc(String cc) throws TelteTixException {
    try {
      // engine.F is overloaded three ways: F(String) sets Cc, F(int) sets SSLProvider, and F()
      // reads OtherHeaders.
      engine.F(cc);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public boolean isConnected() {
    return engine.au(); 
  }
  
  public String getDeliveryNotificationTo() {
    return engine.aD(); 
  }
  public void setDeliveryNotificationTo(String deliveryNotificationTo) throws TelteTixException {
    try {
      engine.O(deliveryNotificationTo);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public Firewall getFirewall() {
    gg engineobj = engine.cC();
    // A null engine object stays null instead of becoming an empty Firewall wrapper.
    return (engineobj!=null)?new Firewall(engineobj):null;
    
  }
  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      // Null is passed through as null, and a Firewall is unwrapped with a() so the engine gets
      // its own object back.
      engine.a((firewall!=null)?firewall.a():null);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getFrom() {
    return engine.al(); 
  }
  public void setFrom(String from) throws TelteTixException {
    try {
      engine.D(from);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getHTMLFile() {
    return engine.S(); 
  }
  public void setHTMLFile(String HTMLFile) throws TelteTixException {
    try {
      engine.m(HTMLFile);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public boolean isIdle() {
    return engine.z(); 
  }
  
  public HTMLImageList getImages() {
    return new HTMLImageList(engine.P(),false);
  }
  
  public int getImportance() {
    return engine.aE(); 
  }
  public void setImportance(int importance) throws TelteTixException {
    try {
      engine.w(importance);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getLastReply() {
    return engine.bj(); 
  }
  public String getLocalHost() {
    return engine.l_(); 
  }
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      // f_(String) sets LocalHost, while f_(int) sets AuthMechanism.
      engine.f_(localHost);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public int getMailPort() {
    return engine.aj(); 
  }
  public void setMailPort(int mailPort) throws TelteTixException {
    try {
      engine.s(mailPort);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getMailServer() {
    return engine.ai(); 
  }
  public void setMailServer(String mailServer) throws TelteTixException {
    try {
      engine.C(mailServer);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getMessageDate() {
    return engine.as(); 
  }
  public void setMessageDate(String messageDate) throws TelteTixException {
    try {
      engine.J(messageDate);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getMessageHTML() {
    // Reads with Q(), but the setter writes with j(String); Q(String) is what setReadReceiptTo
    // uses.
    return engine.Q(); 
  }
  public void setMessageHTML(String messageHTML) throws TelteTixException {
    try {
      engine.j(messageHTML);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getMessageId() {
    return engine.aF(); 
  }
  public void setMessageId(String messageId) throws TelteTixException {
    try {
      engine.P(messageId);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public MessageRecipientList getMessageRecipients() {
    return new MessageRecipientList(engine.ac(),false);
  }
  
  public String getMessageText() {
    // J() reads MessageText, while J(String) is the setter for MessageDate.
    return engine.J(); 
  }
  public void setMessageText(String messageText) throws TelteTixException {
    try {
      engine.g(messageText);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getOtherHeaders() {
    return engine.F(); 
  }
  public void setOtherHeaders(String otherHeaders) throws TelteTixException {
    try {
      engine.L(otherHeaders);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public boolean isParseHTML() {
    return engine.U(); 
  }
  public void setParseHTML(boolean parseHTML) throws TelteTixException {
    try {
      engine.j(parseHTML);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getPassword() {
    return engine.ae(); 
  }
  public void setPassword(String password) throws TelteTixException {
    try {
      engine.B(password);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public int getPriority() {
    return engine.aB(); 
  }
  public void setPriority(int priority) throws TelteTixException {
    try {
      engine.u(priority);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getReadReceiptTo() {
    return engine.aG(); 
  }
  public void setReadReceiptTo(String readReceiptTo) throws TelteTixException {
    try {
      engine.Q(readReceiptTo);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getReplyTo() {
    return engine.ar(); 
  }
  public void setReplyTo(String replyTo) throws TelteTixException {
    try {
      engine.I(replyTo);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getSendTo() {
    return engine.am(); 
  }
  public void setSendTo(String sendTo) throws TelteTixException {
    try {
      engine.E(sendTo);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public int getSensitivity() {
    return engine.aC(); 
  }
  public void setSensitivity(int sensitivity) throws TelteTixException {
    try {
      engine.v(sensitivity);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public Certificate getSSLAcceptServerCert() {
    fj engineobj = engine.cs();
    // Same null-preserving wrap as getFirewall, applied to the certificate objects.
    return (engineobj!=null)?new Certificate(engineobj):null;
    
  }
  public void setSSLAcceptServerCert(Certificate sSLAcceptServerCert) throws TelteTixException {
    try {
      // a(fj) here and a(gg) in setFirewall share a name, and the overload follows the static
      // argument type.
      engine.a((sSLAcceptServerCert!=null)?sSLAcceptServerCert.a():null);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public Certificate getSSLCert() {
    fj engineobj = engine.cu();
    return (engineobj!=null)?new Certificate(engineobj):null;
    
  }
  public void setSSLCert(Certificate SSLCert) throws TelteTixException {
    try {
      engine.b((SSLCert!=null)?SSLCert.a():null);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public boolean isSSLEnabled() {
    return engine.bY(); 
  }
  public void setSSLEnabled(boolean SSLEnabled) throws TelteTixException {
    try {
      engine.a_(SSLEnabled);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public int getSSLProvider() {
    return engine.cv(); 
  }
  public void setSSLProvider(int SSLProvider) throws TelteTixException {
    try {
      engine.F(SSLProvider);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public Certificate getSSLServerCert() {
    // There is no setter, so this certificate can only be read.
    fj engineobj = engine.cr();
    return (engineobj!=null)?new Certificate(engineobj):null;
    
  }
  
  public int getSSLStartMode() {
    return engine.bX(); 
  }
  public void setSSLStartMode(int SSLStartMode) throws TelteTixException {
    try {
      engine.A(SSLStartMode);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getSubject() {
    return engine.av(); 
  }
  public void setSubject(String subject) throws TelteTixException {
    try {
      engine.K(subject);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public int getTimeout() {
    return engine.k(); 
  }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.b(timeout);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String getUser() {
    return engine.ad(); 
  }
  public void setUser(String user) throws TelteTixException {
    try {
      // A(String) sets User, while A(int) sets SSLStartMode.
      engine.A(user);
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }

  private String runtimeLicense = null;
  /**
   * Becomes true after the first successful runtime-key check, so later action calls skip it. If
   * the check throws, the flag stays false and the next call checks again.
   */
  private boolean runtimeChecked = false;
  
  public String getRuntimeLicense() {
    // A non-empty stored license wins; an empty string is treated like null and triggers the
    // lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      int[] retVal = new int[1];
      // The lookup result is cached in runtimeLicense, so later reads return it directly once it
      // is non-empty.
      runtimeLicense = zh.checkMachineKey(42, HTMLMailer.class, retVal);
    } catch (Exception e) { }
    // Any exception from the lookup is swallowed, and a null result reads back as "".
    return (runtimeLicense == null) ? "" : runtimeLicense;
  }
  
  public void setRuntimeLicense(String runtimeLicense) {
    // Null or empty input leaves the stored license as it was.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }
    // "-" clears the stored license
    if ("-".equals(runtimeLicense)) {
      // "-" is non-empty, so it is first stored and then replaced with null here. The next
      // getRuntimeLicense therefore repeats the machine-key lookup.
      this.runtimeLicense = null;
    }
  }
/*** END PROPERTIES ***/
  
  /*** BEGIN METHODS ***/
  public void addAttachment(String filename) throws TelteTixException {
  try {
    // Each action method runs this guard before forwarding, so a license failure surfaces as
    // TelteTixException from whichever action is called first.
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.i(filename);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void calcMessageText() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.O();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String config(String configurationString) throws TelteTixException {
  try {
    // The four names are matched without regard to case and answered locally. They return before
    // the runtime-key check, so they work even without a valid license.
    if ("NodeID".equalsIgnoreCase(configurationString)) {
      return zi.LIC_GETNODEID();
    }
  else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
      return "24.0.9249";
    }
    else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
      return "24";
    }
    else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
      return zh.getLicenseInfo(42, HTMLMailer.class, runtimeLicense, "");
    }
    // Matches on the trimmed, lower-cased text but finds '=' in the untrimmed string. For example,
    // "UseFIPSCompliantAPI=true" is checked, while "UseFIPSCompliantAPI" with no '=' goes straight
    // on.
    if (configurationString != null &&
        configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") &&
        configurationString.indexOf('=') > 0) {
      zh.checkFIPSLicense(runtimeLicense);
    }
  if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    return engine.bl(configurationString);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void connect() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.T();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void disconnect() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.w_();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void doEvents() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.t();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void interrupt() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.q();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void processQueue(String filePrefix) throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.v(filePrefix);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public String queue(String filePrefix) throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    return engine.w(filePrefix);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void reset() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.ag();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void resetHeaders() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.W();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void send() throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.x();
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void sendCommand(String command) throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.y(command);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void setMessageHTMLStream(InputStream messageHTMLStream) throws TelteTixException {
  try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(42, HTMLMailer.class, runtimeLicense);
      runtimeChecked = true;
    }    engine.a(messageHTMLStream);
  }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  
  public void dispose() throws TelteTixException {
    try {
      // The engine is touched only when it exists, and no license check runs, so disposal works
      // even when no key is set.
      if (engine != null) {
        engine.eF();
      }
    }
    catch (rl ex) {
      throw new TelteTixException(ex, "HTMLMailer");
    }
  }
  protected void finalize() throws Throwable {
    try {
      // super.finalize runs even if dispose throws, because it sits in the finally block.
      dispose();
    }
    finally {
      super.finalize();
    }
  }
  /*** END METHODS ***/
  
  /*** BEGIN EVENTS ***/
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    // Each fire method does nothing without a listener. Otherwise it fills a fresh event, calls
    // one handler, and catches any Throwable it throws.
    if (eventListener != null) {
      HTMLMailerConnectionStatusEvent e = new HTMLMailerConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connectionStatus(e);
      } catch (Throwable t) {
        // The handler's failure is wrapped with code -1. It is reported to the listener's error
        // callback first and then handed to the engine; if that error callback throws, the engine
        // call is skipped.
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the ConnectionStatus event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      HTMLMailerEndTransferEvent e = new HTMLMailerEndTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.endTransfer(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the EndTransfer event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      HTMLMailerErrorEvent e = new HTMLMailerErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        // No error event is raised for a failing error handler, which avoids re-entering this
        // method; the failure goes only to the engine.
        eventListener.error(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the Error event handler: " +
            t.getMessage());
        engine.a((Exception)(exc));
      }
    }
  }
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      HTMLMailerPITrailEvent e = new HTMLMailerPITrailEvent(this);
      e.direction = direction;
      e.message = message;
      try {
        eventListener.PITrail(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the PITrail event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (eventListener != null) {
      HTMLMailerSSLServerAuthenticationEvent e = new HTMLMailerSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // accept is a one-element in/out array that must be non-null when a listener is set. Its
      // value seeds the event and the handler's decision is written back.
      e.accept = accept[0];
      try {
        eventListener.SSLServerAuthentication(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the SSLServerAuthentication event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
      // This runs even after a handler failure. For example, if accept[0] starts false and the
      // handler sets e.accept to true before throwing, accept[0] becomes true.
      accept[0] = e.accept;
    }
  }
  public void fireSSLStatus(String message) {
    if (eventListener != null) {
      HTMLMailerSSLStatusEvent e = new HTMLMailerSSLStatusEvent(this);
      e.message = message;
      try {
        eventListener.SSLStatus(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the SSLStatus event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  public void fireStartTransfer(int direction) {
    if (eventListener != null) {
      HTMLMailerStartTransferEvent e = new HTMLMailerStartTransferEvent(this);
      e.direction = direction;
      try {
        eventListener.startTransfer(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the StartTransfer event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    if (eventListener != null) {
      HTMLMailerTransferEvent e = new HTMLMailerTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      // The text array is handed over by reference, with bytesTransferred and percentDone passed
      // unchanged.
      e.text = text;
      try {
        eventListener.transfer(e);
      } catch (Throwable t) {
        rl exc = new rl(t, -1, 
            "An unhandled error occurred in the Transfer event handler: " +
            t.getMessage());
        HTMLMailerErrorEvent eee = new HTMLMailerErrorEvent(this);
        eee.errorCode = exc.a();
        eee.description = exc.getMessage();
        eventListener.error(eee);
        engine.a((Exception)(exc));
      }
    }
  }
  /*** END EVENTS ***/
  
  /*** BEGIN EVENT SUPPORT METHODS ***/
  private transient HTMLMailerEventListener eventListener = null;
  public synchronized void addHTMLMailerEventListener(HTMLMailerEventListener value) throws TooManyListenersException {
    // Replaces any earlier listener instead of adding to it; nothing here throws
    // TooManyListenersException.
    eventListener = value;
  }
  public synchronized void removeHTMLMailerEventListener(HTMLMailerEventListener value) {
    // Clears the slot whatever value is passed, even one that was never registered.
    eventListener = null;
  }
  /*** END EVENT SUPPORT METHODS ***/
  
}
