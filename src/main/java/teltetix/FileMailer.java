/*
 * Exposes a mail-sending bean whose property accessors and actions all go through one core object
 * built in the constructor. Property setters call a private QSet helper, which makes one core call
 * and wraps any rl failure in TelteTixException tagged "FileMailer". Getters return the core's
 * value directly, or wrap returned objects in Certificate, Firewall or list types. Action methods
 * such as connect, send and queue first run a per-instance runtime key check, once, and then call
 * the core. The fire methods build event objects from their arguments for the single registered
 * listener and route handler failures to its error handler and to the core.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.ge;
import GarvoVia.gg;
import GarvoVia.rl;
import GarvoVia.wi;
import GarvoVia.zh;
import GarvoVia.zi;

/**
 * Bean wrapper whose state lives in the core object; every setter forwards to it and rethrows core
 * failures as TelteTixException tagged "FileMailer".
 */
public class FileMailer implements wi, java.io.Serializable
{
  private transient String __labelTemp = null;
  /**
   * String value indicating the about text
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String value) { }

  /**
   * Authentication mechanism codes for setAuthMechanism. The constructor presets 0
   * (amUserPassword) through the same core.f_(int) call that the setter uses.
   */
  public static final int amUserPassword = 0;
  public static final int amCRAMMD5 = 1;
  public static final int amNTLM = 2;
  public static final int amAPOP = 3;
  public static final int amSASLPlain = 4;
  public static final int amSASLDigestMD5 = 5;
  public static final int amKerberos = 6;
  public static final int amXOAUTH2 = 7;
  /**
   * Importance codes for setImportance. Each group below restarts at 0, so a value only has
   * meaning for the property its own group belongs to.
   */
  public static final int miUnspecified = 0;
  public static final int miHigh = 1;
  public static final int miNormal = 2;
  public static final int miLow = 3;
  /**
   * Priority codes for setPriority. The constructor presets epUnspecified through core.u(0), the
   * call that QSetPriority makes.
   */
  public static final int epUnspecified = 0;
  public static final int epNormal = 1;
  public static final int epUrgent = 2;
  public static final int epNonUrgent = 3;
  /**
   * Sensitivity codes for setSensitivity, preset to esUnspecified by the constructor's core.v(0).
   */
  public static final int esUnspecified = 0;
  public static final int esPersonal = 1;
  public static final int esPrivate = 2;
  public static final int esCompanyConfidential = 3;
  /**
   * SSL provider codes for setSSLProvider, preset to sslpAutomatic by the constructor's core.F(0).
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  /**
   * SSL start mode codes for setSSLStartMode. The constructor's core.A(3) presets sslNone.
   */
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;

  /**
   * Holds the message, server and SSL state behind the accessors. FileMailer itself keeps only the
   * listener, the license key and the check flag.
   */
  private ge core = null;
  /**
   * Created in the constructor and passed to the core's constructor along with this instance;
   * nothing else in this class reads it.
   */
  private Object lockObj = null;
  /**
   * Single listener slot. Because it is transient, a deserialized instance starts with no
   * listener, and every fire method then returns without doing anything.
   */
  private transient FileMailerEventListener eventListener = null;

  /**
   * Constructor.
   */
  public FileMailer()
  {
    // A null key leaves runtimeLicense unset, so getRuntimeLicense falls back to the machine-key
    // lookup.
    this(null);
  }

  public FileMailer(String licenseKey)
  {
    // Field initializers such as runtimeLicense = null run before this body, even though that
    // field is declared further down, so this assignment is the value that stays.
    runtimeLicense = licenseKey;
    try
    {
      lockObj = new Object();
      core = new ge(this, lockObj);
      // bG is set only while the defaults below are applied.
      core.bG = true;
      if (core.s())
      {
        core.f(java.beans.Beans.isGuiAvailable());
      }
      core.e_("TelteTix");
      core.bj("9249");
      // The presets use the same core calls as the setters, in this order: auth mechanism, BCc,
      // Cc, delivery notification, From, importance, mail server, message text, priority, read
      // receipt, reply-to, send-to, sensitivity, SSL provider, SSL start mode 3 (sslNone),
      // subject, and timeout 60.
      core.f_(0);
      core.G("");
      core.F("");
      core.O("");
      core.D("");
      core.w(0);
      core.C("");
      core.g("");
      core.u(0);
      core.Q("");
      core.I("");
      core.E("");
      core.v(0);
      core.F(0);
      core.A(3);
      core.K("");
      core.b(60    );

    }

    catch (rl e)
    {
      // A failure before core exists is rethrown. A failure while applying the defaults is
      // swallowed, and the instance keeps the defaults applied before it.
      if (core == null) throw e;
    }
    // Also reached after a swallowed default failure, so bG is not left set.
    core.bG = false;

  }





  /**
   * A collection of file attachments for the current message.
   */
  public FileAttachmentList getAttachments()
  {
    // Builds a new FileAttachmentList around core.G() on every call. Like the other accessors, it
    // skips the runtime key check.
    return new FileAttachmentList(core.G(), false);
  }
  /**
   * Authentication mechanism to use.
   *
   * The default is amUserPassword.
   */
  public int getAuthMechanism()
  {
    return core.bi();
  }
  public void setAuthMechanism(int authMechanism)
      throws TelteTixException
  {
    QSetAuthMechanism(authMechanism);
  }

  /**
   * Each QSet helper makes exactly one core call and turns an rl failure into TelteTixException
   * tagged "FileMailer". None of them runs the runtime key check that the action methods do.
   */
  private void QSetAuthMechanism(int _param)
      throws TelteTixException
  {
    try{
      core.f_(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Blind carbon copy name and address.
   */
  public String getBCc()
  {
    return core.ap();
  }
  public void setBCc(String bcc)
      throws TelteTixException
  {
    QSetBCc(bcc);
  }

  private void QSetBCc(String _param)
      throws TelteTixException
  {
    try{
      core.G(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Carbon copy name and address.
   */
  public String getCc()
  {
    return core.an();
  }
  public void setCc(String cc)
      throws TelteTixException
  {
    QSetCc(cc);
  }

  private void QSetCc(String _param)
      throws TelteTixException
  {
    try{
      core.F(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * True if a session with the mail server is started.
   */
  public boolean isConnected()
  {
    return core.au();
  }
  /**
   * Delivery notification name and address.
   */
  public String getDeliveryNotificationTo()
  {
    return core.aD();
  }
  public void setDeliveryNotificationTo(String deliveryNotificationTo)
      throws TelteTixException
  {
    QSetDeliveryNotificationTo(deliveryNotificationTo);
  }

  private void QSetDeliveryNotificationTo(String _param)
      throws TelteTixException
  {
    try{
      core.O(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * A set of properties related to firewall access.
   */
  public Firewall getFirewall()
  {
    gg tobj = core.cC();
    // A null from the core yields null rather than an empty Firewall, and each non-null result is
    // a new wrapper.
    return (tobj != null) ? new Firewall(tobj) : null;
  }
  public void setFirewall(Firewall firewall)
      throws TelteTixException
  {
    QSetFirewall(firewall);
  }

  private void QSetFirewall(Firewall _param)
      throws TelteTixException
  {
    try{
      // A null Firewall is forwarded as null rather than being unwrapped.
      core.a((_param != null) ? _param.a() : null);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * This is the originator's email address.
   */
  public String getFrom()
  {
    return core.al();
  }
  public void setFrom(String from)
      throws TelteTixException
  {
    QSetFrom(from);
  }

  private void QSetFrom(String _param)
      throws TelteTixException
  {
    try{
      core.D(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * True if the component is ready for a new message.
   */
  public boolean isIdle()
  {
    return core.z();
  }
  /**
   * Importance of an email message.
   *
   * Valid values for this property are miUnspecified (0),
   * miHigh (1), miNormal (2), and miLow (3).
   *
   */
  public int getImportance()
  {
    return core.aE();
  }
  public void setImportance(int importance)
      throws TelteTixException
  {
    QSetImportance(importance);
  }

  private void QSetImportance(int _param)
      throws TelteTixException
  {
    try{
      core.w(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The last reply from the server.
   *
   */
  public String getLastReply()
  {
    return core.bj();
  }
  /**
   * Local host name or IP address.
   */
  public String getLocalHost()
  {
    return core.l_();
  }
  public void setLocalHost(String localHost)
      throws TelteTixException
  {
    QSetLocalHost(localHost);
  }

  private void QSetLocalHost(String _param)
      throws TelteTixException
  {
    try{
      // f_(String) sets the local host. The f_(int) call used by setAuthMechanism is a separate
      // overload, chosen by the argument type.
      core.f_(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Port on which to send the mail.
   */
  public int getMailPort()
  {
    return core.aj();
  }
  public void setMailPort(int mailPort)
      throws TelteTixException
  {
    QSetMailPort(mailPort);
  }

  private void QSetMailPort(int _param)
      throws TelteTixException
  {
    try{
      core.s(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Mail server name or IP address.
   */
  public String getMailServer()
  {
    return core.ai();
  }
  public void setMailServer(String mailServer)
      throws TelteTixException
  {
    QSetMailServer(mailServer);
  }

  private void QSetMailServer(String _param)
      throws TelteTixException
  {
    try{
      core.C(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The Date header in a message.
   */
  public String getMessageDate()
  {
    return core.as();
  }
  public void setMessageDate(String messageDate)
      throws TelteTixException
  {
    QSetMessageDate(messageDate);
  }

  private void QSetMessageDate(String _param)
      throws TelteTixException
  {
    try{
      core.J(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The Message-ID header in a message.
   */
  public String getMessageId()
  {
    return core.aF();
  }
  public void setMessageId(String messageId)
      throws TelteTixException
  {
    QSetMessageId(messageId);
  }

  private void QSetMessageId(String _param)
      throws TelteTixException
  {
    try{
      core.P(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * A collection of message recipients.
   */
  public MessageRecipientList getMessageRecipients()
  {
    // A new MessageRecipientList wrapper is built on every call.
    return new MessageRecipientList(core.ac(), false);
  }
  /**
   * Body of the message.
   */
  public String getMessageText()
  {
    return core.J();
  }
  public void setMessageText(String messageText)
      throws TelteTixException
  {
    QSetMessageText(messageText);
  }

  private void QSetMessageText(String _param)
      throws TelteTixException
  {
    try{
      core.g(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Client-specified extra headers.
   */
  public String getOtherHeaders()
  {
    return core.F();
  }
  public void setOtherHeaders(String otherHeaders)
      throws TelteTixException
  {
    QSetOtherHeaders(otherHeaders);
  }

  private void QSetOtherHeaders(String _param)
      throws TelteTixException
  {
    try{
      core.L(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Password used to log in to the mail server.
   */
  public String getPassword()
  {
    return core.ae();
  }
  public void setPassword(String password)
      throws TelteTixException
  {
    QSetPassword(password);
  }

  private void QSetPassword(String _param)
      throws TelteTixException
  {
    try{
      core.B(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Priority of the message.
   */
  public int getPriority()
  {
    return core.aB();
  }
  public void setPriority(int priority)
      throws TelteTixException
  {
    QSetPriority(priority);
  }

  private void QSetPriority(int _param)
      throws TelteTixException
  {
    try{
      core.u(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Email address to which a read receipt should be sent.
   */
  public String getReadReceiptTo()
  {
    return core.aG();
  }
  public void setReadReceiptTo(String readReceiptTo)
      throws TelteTixException
  {
    QSetReadReceiptTo(readReceiptTo);
  }

  private void QSetReadReceiptTo(String _param)
      throws TelteTixException
  {
    try{
      core.Q(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Reply-to name and address.
   */
  public String getReplyTo()
  {
    return core.ar();
  }
  public void setReplyTo(String replyTo)
      throws TelteTixException
  {
    QSetReplyTo(replyTo);
  }

  private void QSetReplyTo(String _param)
      throws TelteTixException
  {
    try{
      core.I(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * To name and address.
   */
  public String getSendTo()
  {
    return core.am();
  }
  public void setSendTo(String sendTo)
      throws TelteTixException
  {
    QSetSendTo(sendTo);
  }

  private void QSetSendTo(String _param)
      throws TelteTixException
  {
    try{
      core.E(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Sensitivity of an email message.
   *
   * Valid values for this property are
   * esUnspecified (0), esPersonal (1), esPrivate (2), and esCompanyConfidential (3).
   *
   */
  public int getSensitivity()
  {
    return core.aC();
  }
  public void setSensitivity(int sensitivity)
      throws TelteTixException
  {
    QSetSensitivity(sensitivity);
  }

  private void QSetSensitivity(int _param)
      throws TelteTixException
  {
    try{
      core.v(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Server certificate to accept.
   */
  public Certificate getSSLAcceptServerCert()
  {
    fj tobj = core.cs();
    return (tobj != null) ? new Certificate(tobj) : null;
  }
  public void setSSLAcceptServerCert(Certificate sslAcceptServerCert)
      throws TelteTixException
  {
    QSetSSLAcceptServerCert(sslAcceptServerCert);
  }

  private void QSetSSLAcceptServerCert(Certificate _param)
      throws TelteTixException
  {
    try{
      // The ternary has the static type of Certificate.a(), so even the null branch resolves to
      // the certificate overload of core.a, not the Firewall overload used in QSetFirewall.
      core.a((_param != null) ? _param.a() : null);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The certificate to be used during the SSL handshake.
   */
  public Certificate getSSLCert()
  {
    fj tobj = core.cu();
    return (tobj != null) ? new Certificate(tobj) : null;
  }
  public void setSSLCert(Certificate sslCert)
      throws TelteTixException
  {
    QSetSSLCert(sslCert);
  }

  private void QSetSSLCert(Certificate _param)
      throws TelteTixException
  {
    try{
      core.b((_param != null) ? _param.a() : null);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Enable or disable SSL.
   */
  public boolean isSSLEnabled()
  {
    return core.bY();
  }
  public void setSSLEnabled(boolean sslEnabled)
      throws TelteTixException
  {
    QSetSSLEnabled(sslEnabled);
  }

  private void QSetSSLEnabled(boolean _param)
      throws TelteTixException
  {
    try{
      core.a_(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The SSL provider to use.
   */
  public int getSSLProvider()
  {
    return core.cv();
  }
  public void setSSLProvider(int sslProvider)
      throws TelteTixException
  {
    QSetSSLProvider(sslProvider);
  }

  private void QSetSSLProvider(int _param)
      throws TelteTixException
  {
    try{
      core.F(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * The server's certificate.
   */
  public Certificate getSSLServerCert()
  {
    // Read-only: there is no setter, and a new Certificate is built from the core value on every
    // call.
    fj tobj = core.cr();
    return (tobj != null) ? new Certificate(tobj) : null;
  }
  /**
   * Determines how SSL negotiation is started.
   */
  public int getSSLStartMode()
  {
    return core.bX();
  }
  public void setSSLStartMode(int sslStartMode)
      throws TelteTixException
  {
    QSetSSLStartMode(sslStartMode);
  }

  private void QSetSSLStartMode(int _param)
      throws TelteTixException
  {
    try{
      core.A(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Subject of the message.
   */
  public String getSubject()
  {
    return core.av();
  }
  public void setSubject(String subject)
      throws TelteTixException
  {
    QSetSubject(subject);
  }

  private void QSetSubject(String _param)
      throws TelteTixException
  {
    try{
      core.K(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Timeout value.
   */
  public int getTimeout()
  {
    return core.k();
  }
  public void setTimeout(int timeout)
      throws TelteTixException
  {
    QSetTimeout(timeout);
  }

  private void QSetTimeout(int _param)
      throws TelteTixException
  {
    try{
      core.b(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Username used to log in to the mail server.
   */
  public String getUser()
  {
    return core.ad();
  }
  public void setUser(String user)
      throws TelteTixException
  {
    QSetUser(user);
  }

  private void QSetUser(String _param)
      throws TelteTixException
  {
    try{
      core.A(_param);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }

  /**
   * Explicit key from the constructor or setRuntimeLicense. It is passed to every runtime key
   * check and to the LicenseInfo query, and null or empty makes getRuntimeLicense look up a
   * machine key.
   */
  private String runtimeLicense = null;
  
  public String getRuntimeLicense()
  {
    // A non-empty stored key is returned without any lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0)
    {
      return runtimeLicense;
    }
    try
    {
      // A key found here is cached in runtimeLicense. Exceptions from the lookup are ignored and
      // null is reported as "", so a null or empty result is looked up again on the next call.
      runtimeLicense = zh.checkMachineKey(41, FileMailer.class, new int[1]);
    } catch (Exception ex) {}
    return (runtimeLicense == null) ? "" : runtimeLicense;
  }
  
  public void setRuntimeLicense(String key)
  {
    // Null or empty keys are ignored, leaving the current key in place.
    if (key != null && key.length() > 0)
    {
     runtimeLicense=key; 
    }
    // "-" is first stored by the test above and then cleared to null here, so the next
    // getRuntimeLicense call repeats the machine-key lookup. runtimeChecked is not reset.
    if("-".equals(key))
    {
      runtimeLicense=null;
    }
  }

  /**
   * Set only after zh.checkRuntimeKey returns normally. The check therefore runs on the first
   * action call of an instance, and a check that throws is repeated on the next call.
   */
  private boolean runtimeChecked = false;

  public void addAttachment(String value)
      throws TelteTixException
{
  try
  {

    // The key check must pass before the core call. If it throws rl, it is wrapped exactly like a
    // core failure.
    if (!runtimeChecked)
    {
      zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
      runtimeChecked = true;
    }
    core.f(value);



  } catch (rl ex) {
    throw new TelteTixException(ex, "FileMailer");
  }
}

  /**
   * Queries or sets a configuration setting.
   */
  public String config(String propertyName)
      throws TelteTixException
  {
    try
    {
      // The four names below are answered before any key check, each matched case-insensitively
      // against the whole name, so config("buildinfo") works even before a key check has passed.
      if ("NodeID".equalsIgnoreCase(propertyName))
      {
        return zi.LIC_GETNODEID();
      }
      if ("BuildInfo".equalsIgnoreCase(propertyName))
      {
        return "24.0.9249";
      }
      if ("MajorVersion".equalsIgnoreCase(propertyName))
      {
        return "24";
      }
      // Passes the stored key as it is, which may be null.
      if ("LicenseInfo".equalsIgnoreCase(propertyName))
      {
        return zh.getLicenseInfo(41, FileMailer.class, runtimeLicense, "");
      }

      // "UseFIPSCompliantAPI=true" matches the prefix once trimmed and lowercased, and has '=' at
      // index 19, so it triggers the check. The bare name "UseFIPSCompliantAPI" has no '=' and
      // skips it. indexOf runs on the untrimmed name.
      if (propertyName != null && propertyName.trim().toLowerCase().startsWith("usefipscompliantapi") &&
        propertyName.indexOf('=') >0 )
      {
        // setting UseFIPSCompliantAPI requires a FIPS license check
        zh.checkFIPSLicense(this.runtimeLicense);
      }

      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Every other name reaches the core after the key check. That includes a null name, which
      // fails each equalsIgnoreCase test and the null guard.
      return core.bl(propertyName);
    }
    catch (rl e)
    {
      throw new TelteTixException(e, "FileMailer");
    }
  }
  /**
   * Connects to the SMTP server specified in MailServer.
   */
  public void connect()
      throws TelteTixException
  {
    try
    {
      // Same lazy key check as in the other action methods, so connect can fail with
      // TelteTixException before the core is called.
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.T();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Disconnects from the SMTP server.
   */
  public void disconnect()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.w_();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * This method processes events from the queue.
   */
  public void doEvents()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.t();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Interrupts the current action.
   */
  public void interrupt()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.q();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Sends the queued messages found in the given folder.
   */
  public void processQueue(String folder)
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.v(folder);



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Queues the current message in the given folder.
   */
  public String queue(String folder)
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Returns the core's string unchanged. w(String) is a different overload from the w(int)
      // used for importance.
      return core.w(folder);



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Resets the FileMailer to a default state.
   */
  public void reset()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.ag();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Resets all headers to their default values.
   */
  public void resetHeaders()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.W();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Sends the current message.
   */
  public void send()
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.x();



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Sends a custom command to the SMTP server.
   */
  public void sendCommand(String command)
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.y(command);



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }
  /**
   * Sets the stream which will provide the message body of the email.
   */
  public void setMessageStream(java.io.InputStream stream)
      throws TelteTixException
  {
    try
    {
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(41, FileMailer.class, runtimeLicense);
        runtimeChecked = true;
      }
      // Unlike the property setters, this setter runs the runtime key check first.
      core.d(stream);



    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }

  /**
   * Releases the resources of the current instance.
   * @throws TelteTixException
   */
  public void dispose() throws TelteTixException
  {
    try
    {
      // No key check runs here, so dispose works without a valid key.
      if(core != null)
        core.eF();

    } catch (rl ex) {
      throw new TelteTixException(ex, "FileMailer");
    }
  }


  protected void finalize() throws Throwable
  {
    try
    {
      // If dispose throws, the finally block still runs the superclass finalizer, and the
      // exception then leaves finalize.
      dispose();
    }
    finally
    {
      super.finalize();
    }
  }

  /**
   * Returns at once without a listener. Otherwise it fills an event and calls the handler. If the
   * handler throws, the throwable is wrapped with code -1 and its message, passed to the
   * listener's error handler, and then handed to core.a. An exception thrown by the error handler
   * itself escapes and skips core.a.
   */
  public void fireConnectionStatus(final String connectionEvent, final int statusCode, final String description)
  {
    if (eventListener != null)
    {
      FileMailerConnectionStatusEvent tempEvent = new FileMailerConnectionStatusEvent(this);
      tempEvent.connectionEvent = connectionEvent;
      tempEvent.statusCode = statusCode;
      tempEvent.description = description;
      try
      {
        eventListener.connectionStatus(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }

  public void fireEndTransfer(final int direction)
  {
    if (eventListener != null)
    {
      FileMailerEndTransferEvent tempEvent = new FileMailerEndTransferEvent(this);
      tempEvent.direction = direction;
      try
      {
        eventListener.endTransfer(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }

  public void fireError(final int errorCode, final String description)
  {
    if (eventListener != null)
    {
      FileMailerErrorEvent tempEvent = new FileMailerErrorEvent(this);
      tempEvent.errorCode = errorCode;
      tempEvent.description = description;
      try
      {
        eventListener.error(tempEvent);
      }
      catch(Throwable t)
      {
        // The failure is not sent back to error, which would call the handler that just threw; it
        // only goes to core.a.
        rl e = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        core.a((Exception) e);
      }
    }
  }

  public void firePITrail(final int direction, final String message)
  {
    if (eventListener != null)
    {
      FileMailerPITrailEvent tempEvent = new FileMailerPITrailEvent(this);
      tempEvent.direction = direction;
      tempEvent.message = message;
      try
      {
        eventListener.PITrail(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the PITrail event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }

  /**
   * bAccept needs at least one element. Its first value seeds the event's accept flag, and
   * whatever the handler left there is written back, even if the handler threw partway. Without a
   * listener, bAccept is left as passed.
   */
  public void fireSSLServerAuthentication(final byte[] certEncoded, final String certSubject, final String certIssuer, final String status, final boolean[] bAccept)
  {
    if (eventListener != null)
    {
      FileMailerSSLServerAuthenticationEvent tempEvent = new FileMailerSSLServerAuthenticationEvent(this);
      tempEvent.certEncoded = certEncoded;
      tempEvent.certSubject = certSubject;
      tempEvent.certIssuer = certIssuer;
      tempEvent.status = status;
      tempEvent.accept = bAccept[0];
      try
      {
        eventListener.SSLServerAuthentication(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
      bAccept[0] = tempEvent.accept;
    }
  }

  public void fireSSLStatus(final String message)
  {
    if (eventListener != null)
    {
      FileMailerSSLStatusEvent tempEvent = new FileMailerSSLStatusEvent(this);
      tempEvent.message = message;
      try
      {
        eventListener.SSLStatus(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }

  public void fireStartTransfer(final int direction)
  {
    if (eventListener != null)
    {
      FileMailerStartTransferEvent tempEvent = new FileMailerStartTransferEvent(this);
      tempEvent.direction = direction;
      try
      {
        eventListener.startTransfer(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }

  public void fireTransfer(final int direction, final long bytesTransferred, final int percentDone, final byte[] text)
  {
    if (eventListener != null)
    {
      FileMailerTransferEvent tempEvent = new FileMailerTransferEvent(this);
      tempEvent.direction = direction;
      tempEvent.bytesTransferred = bytesTransferred;
      tempEvent.percentDone = percentDone;
      tempEvent.text = text;
      try
      {
        eventListener.transfer(tempEvent);
      }
      catch(Throwable t)
      {
        rl e = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        FileMailerErrorEvent errorEvent = new FileMailerErrorEvent(this);
        errorEvent.errorCode = e.a();
        errorEvent.description = e.getMessage();
        eventListener.error(errorEvent);
        core.a((Exception) e);
      }
    }
  }



  /**
   * Replaces any existing listener instead of throwing TooManyListenersException; only one
   * listener is held at a time.
   */
  synchronized public void addFileMailerEventListener(FileMailerEventListener l)
      throws java.util.TooManyListenersException
  {
    eventListener = l;
  }

  synchronized public void removeFileMailerEventListener(FileMailerEventListener l)
  {
    // Clears the slot whatever listener is passed, even one that was never added.
    eventListener = null;
  }
}
