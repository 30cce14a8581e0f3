/*
 * Wraps one held client object behind a bean-style IMAP API: getters and setters forward to it,
 * and every rl it raises is rethrown as TelteTixException tagged "IMAP". Each action method
 * (connect, select, retrieve, search and the rest) follows the same pattern: a runtime license
 * check that runs until it first succeeds for this instance, then one forwarded call. The
 * constructor loads defaults into the client through the same setters the public properties use.
 * The public fire methods build an event and hand it to the single registered listener. If the
 * handler fails, they report the failure as an error event and pass it back to the client, and
 * cancel and accept flags travel in and out through one-element arrays.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.ht;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.wp;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/*
   The IMAP class implements an IMAP client.
*/
public class IMAP implements wp, Serializable
{
  private transient String lastMessage = null;

  
  /**
   * Values accepted by setAuthMechanism. The constructor passes 0 to the same client setter, so a
   * new instance starts with amUserPassword.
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
   * Values for setSSLProvider. The constructor's client.F(0) goes through the same setter, so the
   * default is sslpAutomatic.
   */
  public static final int sslpAutomatic = 0;
  public static final int sslpPlatform = 1;
  public static final int sslpInternal = 2;
  
  /**
   * Values for setSSLStartMode. The constructor's client.A(3) uses the same setter, so a new
   * instance starts with sslNone.
   */
  public static final int sslAutomatic = 0;
  public static final int sslImplicit = 1;
  public static final int sslExplicit = 2;
  public static final int sslNone = 3;

  /**
   * Every property and action delegates to this object. It is created once in the constructor, and
   * dispose is the only method here that checks it for null.
   */
  private ht client = null;
  /**
   * Created in the constructor and handed to the client together with this instance. No method in
   * this class synchronizes on it.
   */
  private Object lock = null;

  // the registered IMAPEventListener
  private transient IMAPEventListener eventListener = null;

  /**
   * Returns the information of this component
   */
  public String getAbout()
  {
    return AboutPropertyEditor.getAboutText();
  }

  // the about text cannot be changed
  public void setAbout(String value)
  {
  }

  /**
   * Runtime license key. Null means none was given; getRuntimeLicense fills it from the machine
   * key when it is null or empty.
   */
  private String license = null;
  /**
   * Becomes true after the first runtime key check that returns normally. If the check throws, it
   * stays false and the next action repeats the check. Once true, a later setRuntimeLicense does
   * not cause another check.
   */
  private boolean runtimeKeyChecked = false;

  /**
   * The default constructor.
   */
  public IMAP()
  {
    // Passes a null key, so the first action checks with no license unless setRuntimeLicense is
    // called before it.
    this((String)null);
  }

  /**
   * Creates the component with the given runtime license.
   */
  public IMAP(String key)
  {
    // Stored before the client exists, so it is in place even if the construction below fails.
    license = key;
    try
    {
      lock = new Object();
      // The client receives this instance and the shared lock.
      client = new ht(this, lock);
      // bG is raised only for the default-loading block and lowered again once construction ends.
      client.bG = true;
      if (client.s())
        client.f(Beans.isGuiAvailable());

      client.e_("TelteTix");
      client.bj("9249");
      
      // Defaults: auth mechanism 0, auto-decode off, empty local file, mailbox "Inbox", empty mail
      // server and message set, overwrite off, empty password and sort criteria. The overloads
      // chosen here match the public setters, so client.b(60) is the int overload that setTimeout
      // uses, not the long one behind setEndByte.
      client.f_(0);
      client.k(false);
      client.b_("");
      client.q("Inbox");
      client.r("");
      client.u("");
      client.m(false);
      client.x("");
      client.y("");
      client.F(0);
      client.A(3);
      client.b(60);
      client.z("");
    }
    catch(rl e)
    {
      //create failed
      if (client == null) throw e;
    }
    // Reached whenever the constructor completes. An rl thrown after the client exists is
    // swallowed, so the instance keeps whatever defaults were applied before the failure.
    client.bG = false;
  }

  /**
   * Compare the result with the am constants above.
   */
  public int getAuthMechanism()
  {
    return client.bi();
  }
  /**
   * Any range check is left to the client. An rl it raises reaches the caller as TelteTixException
   * with the "IMAP" tag, as in every setter here.
   */
  public void setAuthMechanism(int value) throws TelteTixException
  {
    try
    {
      client.f_(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isAutoDecodeParts()
  {
    return client.aM();
  }
  public void setAutoDecodeParts(boolean value) throws TelteTixException
  {
    try
    {
      client.k(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isConnected()
  {
    return client.au();
  }

  public long getEndByte()
  {
    return client.ad();
  }
  /**
   * Takes a long and reaches client.b(long). setTimeout passes an int to client.b(int), so the
   * argument type alone picks the target.
   */
  public void setEndByte(long value) throws TelteTixException
  {
    try
    {
      client.b(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * Builds a new Firewall wrapper on each call, so two calls give distinct objects over the same
   * client value. Returns null when the client has none.
   */
  public Firewall getFirewall()
  {
    gg jfw = client.cC();
    return (jfw != null) ? new Firewall(jfw) : null;
  }
  /**
   * Null is passed through as null. Otherwise the value's a() result is what the client stores.
   */
  public void setFirewall(Firewall value ) throws TelteTixException
  {
    try
    {
      client.a(value != null ? value.a() : null);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isIdle()
  {
    return client.aY();
  }

  public String getLastReply()
  {
    return client.bj();
  }

  public String getLocalFile()
  {
    return client.bk();
  }
  public void setLocalFile(String value) throws TelteTixException
  {
    try
    {
      client.b_(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getLocalHost()
  {
    return client.l_();
  }
  /**
   * client.f_ is overloaded: this String form sets the local host, while setAuthMechanism and the
   * constructor use the int form.
   */
  public void setLocalHost(String value) throws TelteTixException
  {
    try
    {
      client.f_(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMailbox()
  {
    return client.ae();
  }
  public void setMailbox(String value) throws TelteTixException
  {
    try
    {
      client.q(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMailboxFlags()
  {
    return client.af();
  }

  /**
   * Each call builds a new MailboxList from the client's current data with the flag true.
   */
  public MailboxList getMailboxList()
  {
    return new MailboxList(client.an(), true);
  }

  public int getMailPort()
  {
    return client.aq();
  }
  /**
   * Uses the int overload of client.m. setOverwrite uses the boolean one, and addMessageFlags uses
   * the String one.
   */
  public void setMailPort(int value) throws TelteTixException
  {
    try
    {
      client.m(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMailServer()
  {
    return client.ar();
  }
  public void setMailServer(String value) throws TelteTixException
  {
    try
    {
      client.r(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public byte[] getMessage()
  {
    return client.aZ();
  }
  public void setMessage(byte[] value) throws TelteTixException
  {
    try
    {
      // The array is cloned, so later changes to the caller's array do not reach the client. A
      // null argument is forwarded as null.
      client.c(value != null ? (byte[])value.clone() : (byte[])null);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMessageContentEncoding()
  {
    return client.as();
  }

  public String getMessageContentType()
  {
    return client.av();
  }

  public int getMessageCount()
  {
    return client.aw();
  }

  public String getMessageDate()
  {
    return client.ax();
  }

  public String getMessageDeliveryTime()
  {
    return client.ay();
  }

  public String getMessageFlags()
  {
    return client.az();
  }
  public void setMessageFlags(String value) throws TelteTixException
  {
    try
    {
      client.s(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMessageFrom()
  {
    return client.aA();
  }

  /**
   * Builds a HeaderList with the flag false, unlike the other list getters here, which pass true.
   */
  public HeaderList getMessageHeaders()
  {
    return new HeaderList(client.aB(), false);
  }

  public String getMessageHeadersString()
  {
    return client.aC();
  }
  public void setMessageHeadersString(String value) throws TelteTixException
  {
    try
    {
      client.t(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getMessageId()
  {
    return client.aD();
  }

  /**
   * Like the other list getters, this returns a fresh wrapper each time, so it reflects the
   * client's data at the moment of the call.
   */
  public MessageInfoList getMessageInfo()
  {
    return new MessageInfoList(client.ai(), true);
  }

  public String getMessageInReplyTo()
  {
    return client.aE();
  }

  public String getMessageNetId()
  {
    return client.aF();
  }

  public MessagePartList getMessageParts()
  {
    return new MessagePartList(client.al(), true);
  }

  public MessageRecipientList getMessageRecipients()
  {
    return new MessageRecipientList(client.ah(), true);
  }

  public String getMessageReplyTo()
  {
    return client.aG();
  }

  public String getMessageSender()
  {
    return client.aH();
  }

  public String getMessageSet()
  {
    return client.aI();
  }
  public void setMessageSet(String value) throws TelteTixException
  {
    try
    {
      client.u(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public long getMessageSize()
  {
    return client.aJ();
  }

  public String getMessageSubject()
  {
    return client.aK();
  }

  public String getMessageText()
  {
    return client.aL();
  }
  public void setMessageText(String value) throws TelteTixException
  {
    try
    {
      client.v(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isOverwrite()
  {
    return client.aO();
  }
  public void setOverwrite(boolean value) throws TelteTixException
  {
    try
    {
      client.m(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getPassword()
  {
    return client.aP();
  }
  public void setPassword(String value) throws TelteTixException
  {
    try
    {
      client.x(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isPeekMode()
  {
    return client.ab();
  }
  /**
   * client.h(boolean). retrieveMessagePart calls the String overload of the same name.
   */
  public void setPeekMode(boolean value) throws TelteTixException
  {
    try
    {
      client.h(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public int getRecentMessageCount()
  {
    return client.aQ();
  }

  public String getSortCriteria()
  {
    return client.aR();
  }
  public void setSortCriteria(String value) throws TelteTixException
  {
    try
    {
      client.y(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * Returns null when the client has no accepted certificate. Otherwise a new Certificate wraps
   * the client's value on each call.
   */
  public Certificate getSSLAcceptServerCert()
  {
    fj jcert = client.cs();
    return jcert != null ? new Certificate(jcert) : null;
  }
  public void setSSLAcceptServerCert(Certificate value) throws TelteTixException
  {
    try
    {
      client.a(value != null ? value.a() : null);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public Certificate getSSLCert()
  {
    fj jcert = client.cu();
    return jcert != null ? new Certificate(jcert) : null;
  }
  public void setSSLCert(Certificate value) throws TelteTixException
  {
    try
    {
      client.b(value != null ? value.a() : null);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isSSLEnabled()
  {
    return client.bY();
  }
  public void setSSLEnabled(boolean value) throws TelteTixException
  {
    try
    {
      client.a_(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public int getSSLProvider()
  {
    return client.cv();
  }
  public void setSSLProvider(int value) throws TelteTixException
  {
    try
    {
      client.F(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * Read-only. A fresh Certificate is built per call, and the result is null when the client holds
   * none.
   */
  public Certificate getSSLServerCert()
  {
    fj jcert = client.cr();
    return jcert != null ? new Certificate(jcert) : null;
  }

  public int getSSLStartMode()
  {
    return client.bX();
  }
  /**
   * Compare the value with sslAutomatic through sslNone. The constructor set 3 through this same
   * client call.
   */
  public void setSSLStartMode(int value) throws TelteTixException
  {
    try
    {
      client.A(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public long getStartByte()
  {
    return client.ac();
  }
  public void setStartByte(long value) throws TelteTixException
  {
    try
    {
      client.a(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public int getTimeout()
  {
    return client.k();
  }
  public void setTimeout(int value) throws TelteTixException
  {
    try
    {
      client.b(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public boolean isUIDMode()
  {
    return client.aS();
  }
  /**
   * client.n(boolean). retrieveMessagePartHeaders uses the String overload.
   */
  public void setUIDMode(boolean value) throws TelteTixException
  {
    try
    {
      client.n(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String getUIDValidity()
  {
    return client.aT();
  }

  public String getUser()
  {
    return client.aU();
  }
  public void setUser(String value) throws TelteTixException
  {
    try
    {
      client.z(value);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * Takes a slice of arrayValue given by offset and length. Unlike the single-array overload, no
   * clone is made in this method.
   */
  public void setMessage(byte[] arrayValue, int offset, int length) throws TelteTixException
  {
    try
    {
      client.c(rj.a(arrayValue,offset,length));
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * The string is passed to rj.b together with the client's A_() value, and the result is stored
   * like the byte-array forms.
   */
  public void setMessage(String stringValue) throws TelteTixException
  {
    try
    {
      client.c(rj.b(stringValue, client.A_()));
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  /**
   * A null or empty license triggers the machine-key lookup, and its result is stored. Exceptions
   * from the lookup are ignored. If the result is null, "" is returned but license stays null, so
   * the lookup runs again on the next call.
   */
  public String getRuntimeLicense()
  {
    if (license !=null && license.length() > 0)
      return license;
    try{
    license = zh.checkMachineKey(31, IMAP.class, new int[1]);
    }catch(Exception e){}
    return (license==null) ? "" : license;
  }

  /**
   * A null or empty key leaves license unchanged. "-" is first stored (its length is 1) and then
   * replaced by null, so setRuntimeLicense("-") clears a key. The next getRuntimeLicense then
   * falls back to the machine key.
   */
  public void setRuntimeLicense(String key)
  {
    if (key !=null && key.length() > 0)
      license = key;
    if ("-".equals(key))
      license = null;
  }

  // applicable methods
  public void addMessageFlags(String flags) throws TelteTixException
  {
    try
    {
      // The first action on this instance checks the current license; this guard precedes every
      // action below.
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The flags string goes to client.m(String), a different overload from the ones behind
      // setOverwrite and setMailPort.
      client.m(flags);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void appendToMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.B();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void checkMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.E();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void closeMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.F();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String config(String configurationString) throws TelteTixException
  {
    try
    {
      // These four keys are answered before any license check and matched without regard to case,
      // so "buildinfo" works even when the license would fail.
      if ("NodeID".equalsIgnoreCase(configurationString))
        return zi.LIC_GETNODEID();
      if ("BuildInfo".equalsIgnoreCase(configurationString))
        return "24.0.9249";
      if ("MajorVersion".equalsIgnoreCase(configurationString))
        return "24";
      if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(31, IMAP.class, license, "");
      // The prefix is tested on the trimmed, lowercased text, but '=' is searched in the original
      // string. For " UseFIPSCompliantAPI=true", the prefix matches and '=' sits at index 20, so
      // the FIPS check runs before the runtime key check. A bare "UseFIPSCompliantAPI" with no '='
      // skips it.
      if (configurationString != null)
        if (configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
          zh.checkFIPSLicense(license);
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // Any other string, including null (the comparisons above return false and the null guard
      // skips the FIPS test), goes to the client after the license check.
      return client.bl(configurationString);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void connect() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.T();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void copyToMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.G();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void createMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.H();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void deleteFromMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.J();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void deleteMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.I();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void deleteMailboxACL(String user) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The user is forwarded unchanged. setMailboxACL sends both user and rights through
      // client.a(String, String).
      client.f(user);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void disconnect() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The license guard also covers disconnect, so a first-ever call here can fail on the
      // license before anything reaches the client.
      client.w_();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void doEvents() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.t();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void examineMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.M();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void expungeMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.N();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void getMailboxACL() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.K();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void interrupt() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // Also guarded, so interrupt on an instance that has run no action yet first performs the
      // license check.
      client.q();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void listMailboxes() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.R();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void listSubscribedMailboxes() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.S();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public String localizeDate(String dateString) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The converted date is returned from the client; rl failures become TelteTixException.
      return client.i(dateString);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void moveToMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.U();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void noop() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.V();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void renameMailbox(String newName) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.j(newName);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void reset() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // reset goes through the same license guard as the protocol actions.
      client.ag();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void resetMessageFlags() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.W();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void retrieveMessageHeaders() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.O();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void retrieveMessageInfo() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.P();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void retrieveMessagePart(String partId) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // Uses client.h(String). setPeekMode calls client.h(boolean).
      client.h(partId);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void retrieveMessagePartHeaders(String partId) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // client.n(String). The boolean overload is the one setUIDMode uses.
      client.n(partId);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void retrieveMessageText() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.Q();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void searchMailbox(String searchCriteria) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // client.k(String) takes the criteria. setAutoDecodeParts and the constructor call
      // client.k(boolean).
      client.k(searchCriteria);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void selectMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.X();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void sendCommand(String commandLine) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.o(commandLine);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void setMailboxACL(String user, String rights) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // User and rights are forwarded in this order with no checks here.
      client.a(user, rights);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void setMessageStream(OutputStream oStr) throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // Named like a setter but guarded like an action, so it can raise a license failure. No
      // matching getter exists in this class.
      client.a(oStr);
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void startIdle() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The no-argument x() is distinct from client.x(String), which setPassword uses.
      client.x();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void stopIdle() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      // The no-argument A() is distinct from client.A(int), which setSSLStartMode and the
      // constructor use.
      client.A();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void subscribeMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.Y();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void unsetMessageFlags() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.Z();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void unsubscribeMailbox() throws TelteTixException
  {
    try
    {
      if (!runtimeKeyChecked)
      {
        zh.checkRuntimeKey(31, IMAP.class, license);
        runtimeKeyChecked = true;
      }
      client.aa();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  public void dispose() throws TelteTixException
  {
    try
    {
      // finalize can run on an instance whose constructor threw before client was assigned, and
      // the null check keeps that path from a NullPointerException. client is not cleared, so a
      // second dispose calls eF again.
      if (client != null) client.eF();
    }
    catch(rl e)
    {
      throw new TelteTixException(e, "IMAP");
    }
  }

  protected void finalize() throws Throwable
  {
    try
    {
      // An rl from dispose leaves as TelteTixException, but the finally block still runs
      // super.finalize.
      dispose();
    }
    finally
    {
      super.finalize();
    }
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description)
  {
    // With no listener, nothing is built and the call returns at once.
    if (eventListener != null)
    { 
      IMAPConnectionStatusEvent e = new IMAPConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try
      {
        eventListener.connectionStatus(e);
      }
      catch (Throwable t)
      {
        // A handler failure is wrapped with code -1 and a message naming the event, reported
        // through the listener's error method, then given to the client. If the error handler
        // itself throws here, that exception is not caught and leaves before client.a runs.
        rl ex = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireEndTransfer(int direction)
  {
    if (eventListener != null)
    { 
      IMAPEndTransferEvent e = new IMAPEndTransferEvent(this);
      e.direction = direction;
      try
      {
        eventListener.endTransfer(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireError(int errorCode, String description)
  {
    if (eventListener != null)
    { 
      IMAPErrorEvent e = new IMAPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try
      {
        eventListener.error(e);
      }
      catch (Throwable t)
      {
        // Only the client receives this failure. Raising it through eventListener.error would call
        // the same handler that just failed.
        rl ex = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
        client.a((Exception)ex);
      }
    }
  }

  public void fireHeader(String field, String value)
  {
    if (eventListener != null)
    { 
      IMAPHeaderEvent e = new IMAPHeaderEvent(this);
      e.field = field;
      e.value = value;
      try
      {
        eventListener.header(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireIdleInfo(String message, boolean [] cancel)
  {
    if (eventListener != null)
    { 
      IMAPIdleInfoEvent e = new IMAPIdleInfoEvent(this);
      e.message = message;
      // cancel must have at least one element. Its value goes into the event, and the handler's
      // choice is written back afterwards.
      e.cancel = cancel[0];
      try
      {
        eventListener.idleInfo(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the IdleInfo event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
      // Written back even when the handler threw, so a handler that set cancel before failing
      // still cancels. With no listener, cancel[0] is left as given.
      cancel[0] = e.cancel;
    }
  }

  public void fireMailboxACL(String mailbox, String user, String rights)
  {
    if (eventListener != null)
    { 
      IMAPMailboxACLEvent e = new IMAPMailboxACLEvent(this);
      e.mailbox = mailbox;
      e.user = user;
      e.rights = rights;
      try
      {
        eventListener.mailboxACL(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the MailboxACL event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireMailboxList(String mailbox, String separator, String flags)
  {
    if (eventListener != null)
    { 
      IMAPMailboxListEvent e = new IMAPMailboxListEvent(this);
      e.mailbox = mailbox;
      e.separator = separator;
      e.flags = flags;
      try
      {
        eventListener.mailboxList(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the MailboxList event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireMessageInfo(String messageId, String subject, String messageDate, String from, String flags, long size)
  {
    if (eventListener != null)
    { 
      IMAPMessageInfoEvent e = new IMAPMessageInfoEvent(this);
      e.messageId = messageId;
      e.subject = subject;
      e.messageDate = messageDate;
      e.from = from;
      e.flags = flags;
      // size is a long, so message sizes beyond the int range pass through unchanged.
      e.size = size;
      try
      {
        eventListener.messageInfo(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the MessageInfo event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireMessagePart(String partId, long size, String contentType, String fileName, String contentEncoding, String parameters, String multipartMode, String contentId, String contentDisposition)
  {
    if (eventListener != null)
    { 
      IMAPMessagePartEvent e = new IMAPMessagePartEvent(this);
      e.partId = partId;
      e.size = size;
      e.contentType = contentType;
      e.fileName = fileName;
      e.contentEncoding = contentEncoding;
      e.parameters = parameters;
      e.multipartMode = multipartMode;
      e.contentId = contentId;
      // Each of the nine arguments is copied to its own event field; the handler receives them
      // together in one event.
      e.contentDisposition = contentDisposition;
      try
      {
        eventListener.messagePart(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the MessagePart event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void firePITrail(int direction, String message)
  {
    if (eventListener != null)
    { 
      IMAPPITrailEvent e = new IMAPPITrailEvent(this);
      e.direction = direction;
      e.message = message;
      try
      {
        // Every protocol trail message with its direction goes to the same single listener as the
        // other events.
        eventListener.PITrail(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the PITrail event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean [] accept)
  {
    if (eventListener != null)
    { 
      IMAPSSLServerAuthenticationEvent e = new IMAPSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // accept[0] seeds the event, so the handler sees the caller's default and can override it.
      e.accept = accept[0];
      try
      {
        eventListener.SSLServerAuthentication(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
      // Copied back even after a handler failure. If there is no listener, accept[0] keeps the
      // caller's value.
      accept[0] = e.accept;
    }
  }

  public void fireSSLStatus(String message)
  {
    if (eventListener != null)
    { 
      IMAPSSLStatusEvent e = new IMAPSSLStatusEvent(this);
      e.message = message;
      try
      {
        eventListener.SSLStatus(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  public void fireStartTransfer(int direction)
  {
    if (eventListener != null)
    { 
      IMAPStartTransferEvent e = new IMAPStartTransferEvent(this);
      e.direction = direction;
      try
      {
        eventListener.startTransfer(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  /**
   * percentDone and bytesTransferred are copied as given, with no range check here.
   */
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, String text)
  {
    if (eventListener != null)
    { 
      IMAPTransferEvent e = new IMAPTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      try
      {
        eventListener.transfer(e);
      }
      catch (Throwable t)
      {
        rl ex = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
        IMAPErrorEvent ee = new IMAPErrorEvent(this);
        ee.errorCode = ex.a();
        ee.description = ex.getMessage();
        eventListener.error(ee);
        client.a((Exception)ex);
      }
    }
  }

  /**
   * Only one listener is kept. Adding replaces any previous one, and this method never throws the
   * declared exception. The fire methods read the field without taking this lock.
   */
  public synchronized void addIMAPEventListener(IMAPEventListener l) throws TooManyListenersException
  {
    eventListener = l;
  }

  public synchronized void removeIMAPEventListener(IMAPEventListener l)
  {
    // Clears the slot whatever l is, so passing a listener other than the registered one still
    // removes the registered one.
    eventListener = null;
  }


}
