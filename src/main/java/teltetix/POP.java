package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kl;
import GarvoVia.rl;
import GarvoVia.xh;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class POP implements xh, Serializable {
  private transient String cache;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  public void setAbout(String s) { }




  /**
   * 
   * USER/PASS authentication.
   * 
   */
  public static final int
    amUserPassword = 0;

  /**
   * 
   * CRAM-MD5 authentication.
   * 
   */
  public static final int
    amCRAMMD5 = 1;

  /**
   * 
   * NTLM authentication.
   * 
   */
  public static final int
    amNTLM = 2;

  /**
   * 
   * APOP authentication.
   * 
   */
  public static final int
    amAPOP = 3;

  /**
   * 
   * SASL PLAIN authentication.
   * 
   */
  public static final int
    amSASLPlain = 4;

  /**
   * 
   * SASL DIGEST-MD5 authentication.
   * 
   */
  public static final int
    amSASLDigestMD5 = 5;

  /**
   * 
   * Kerberos authentication.
   * 
   */
  public static final int
    amKerberos = 6;

  /**
   * 
   * OAuth 2.0 Authentication (XOAUTH2).
   * 
   */
  public static final int
    amXOAUTH2 = 7;

  /**
   * 
   * Automatically determine the SSL provider to use.
   * 
   */
  public static final int
    sslpAutomatic = 0;

  /**
   * 
   * Use the platform SSL implementation.
   * 
   */
  public static final int
    sslpPlatform = 1;

  /**
   * 
   * Use the internal SSL implementation.
   * 
   */
  public static final int
    sslpInternal = 2;

  /**
   * 
   * Determine the SSL mode automatically.
   * 
   */
  public static final int
    sslAutomatic = 0;

  /**
   * 
   * Implicit SSL: SSL is established as soon as the connection is made.
   * 
   */
  public static final int
    sslImplicit = 1;

  /**
   * 
   * Explicit SSL: an established clear text connection is upgraded to an encrypted one.
   * 
   */
  public static final int
    sslExplicit = 2;

  /**
   * 
   * SSL is disabled and connections will happen over a clear text channel.
   * 
   */
  public static final int
    sslNone = 3;
private kl engine;
private Object lock = null;
  transient private POPEventListener eventListener = null;

  private String runtimeLicense = null;

  /**
   * Creates a new POP object with default settings.
   */
  public POP() { 
    // A null license defers the key to getRuntimeLicense, which looks it up from the machine when
    // first asked.
    this(null);
  }

  /**
   * Creates a new POP object with default settings.
   * @param license A run-time license key.
   */
  public POP(String license) { 

    runtimeLicense = license;

    try {
      // The same lock object is stored here and handed to the engine, so both sides share one
      // monitor; the assignment inside the call keeps the field and the engine's copy identical.
      engine = new kl(this, lock = new Object());
      engine.bG = true;
      if (engine.s())
        engine.f(Beans.isGuiAvailable());
      engine.e_("TelteTix");
      engine.bj("9249");
    
      // The defaults listed here are the values the getter comments describe, such as
      // amUserPassword, sslNone and a timeout of 60.
      engine.f_( POP.amUserPassword);
      engine.k( false);
      engine.b_( "");
      engine.i( "");
      engine.p( 0);
      engine.o( 1);
      engine.k( "");
      engine.F( POP.sslpAutomatic);
      engine.A( POP.sslNone);
      engine.b( 60);
      engine.j( "");
    } catch (rl e) {
      // An rl thrown while the engine was being built is rethrown, because no usable object
      // exists. An rl thrown later, while a default is being applied, is dropped and construction
      // goes on.
      if (engine == null) throw e;
    }
    
    // Initialization mode is switched off only after every default above has been applied, so
    // these defaults are set in a different mode from later setter calls.
    engine.bG = false;
  }

  /**
   * The authentication mechanism to be used while connecting to the server.
   * 
   * The default value of this property is 0 (amUserPassword).
   */
  public int getAuthMechanism() {
    return engine.bi();
  }

  public void setAuthMechanism(int authMechanism) 
      throws TelteTixException {

    try {
      engine.f_( authMechanism);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * This property indicates whether the component is connected to the remote host.
   */
  public boolean isConnected() {
    return engine.au();
  }

  /**
   * A set of properties related to firewall access.
   */
  public Firewall getFirewall() {
    // Each call wraps the engine's current value in a new Firewall object. Null passes through in
    // both directions.
    gg g = engine.cC();
    return g != null ? new Firewall(g) : null;
  }

  public void setFirewall(Firewall firewall) 
      throws TelteTixException {

    try {
      engine.a( firewall != null ? firewall.a() : null);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * This is true when the component is not engaged in a protocol action and false otherwise.
   */
  public boolean isIdle() {
    return engine.J();
  }

  /**
   * Whether to include the message headers in the result.
   * 
   * By default this property is false.
   */
  public boolean isIncludeHeaders() {
    return engine.Z();
  }

  public void setIncludeHeaders(boolean includeHeaders) 
      throws TelteTixException {

    try {
      engine.k( includeHeaders);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The last reply received from the server.
   */
  public String getLastReply() {
    return engine.bj();
  }

  /**
   * Path of the local file the retrieved message is saved to.
   */
  public String getLocalFile() {
    return engine.bk();
  }

  public void setLocalFile(String localFile) 
      throws TelteTixException {

    try {
      engine.b_( localFile);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
   */
  public String getLocalHost() {
    return engine.l_();
  }

  public void setLocalHost(String localHost) 
      throws TelteTixException {

    try {
      engine.f_( localHost);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The port on the mail server used for communication.
   */
  public int getMailPort() {
    return engine.O();
  }

  public void setMailPort(int mailPort) 
      throws TelteTixException {

    try {
      engine.n( mailPort);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The name or address of the mail server.
   * 
   * The default value of this property is an empty string.
   */
  public String getMailServer() {
    return engine.N();
  }

  public void setMailServer(String mailServer) 
      throws TelteTixException {

    try {
      engine.i( mailServer);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The maximum number of lines of each server response that are stored.
   */
  public int getMaxLines() {
    return engine.Y();
  }

  public void setMaxLines(int maxLines) 
      throws TelteTixException {

    try {
      engine.p( maxLines);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * A read-only copy of the retrieved message stored as a byte array.
   */
  public byte[] getMessage() {
    return engine.ad();
  }

  /**
   * The Cc header of the retrieved message.
   */
  public String getMessageCc() {
    return engine.al();
  }

  /**
   * The number of messages available on the mail server.
   */
  public int getMessageCount() {
    return engine.S();
  }

  /**
   * The Date header of the retrieved message.
   */
  public String getMessageDate() {
    return engine.aj();
  }

  /**
   * The From header of the retrieved message.
   */
  public String getMessageFrom() {
    return engine.ai();
  }

  /**
   * The headers of the retrieved message.
   */
  public HeaderList getMessageHeaders() {
    // Each call wraps the engine's current list in a new HeaderList.
    return new HeaderList(engine.aa(), true);
  }

  /**
   * The headers of the retrieved message as a string.
   */
  public String getMessageHeadersString() {
    return engine.ac();
  }

  /**
   * The number of the current message.
   */
  public int getMessageNumber() {
    return engine.W();
  }

  public void setMessageNumber(int messageNumber) 
      throws TelteTixException {

    try {
      engine.o( messageNumber);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The recipients of the retrieved message.
   */
  public MessageRecipientList getMessageRecipients() {
    return new MessageRecipientList(engine.M(), true);
  }

  /**
   * The Reply-To header of the retrieved message.
   */
  public String getMessageReplyTo() {
    return engine.am();
  }

  /**
   * The Subject header of the retrieved message.
   */
  public String getMessageSubject() {
    return engine.ae();
  }

  /**
   * A read-only copy of the retrieved message stored as a string.
   */
  public String getMessageText() {
    return engine.ab();
  }

  /**
   * The To header of the retrieved message.
   */
  public String getMessageTo() {
    return engine.an();
  }

  /**
   * A password used when logging in to the mail server.
   */
  public String getPassword() {
    return engine.Q();
  }

  public void setPassword(String password) 
      throws TelteTixException {

    try {
      engine.k( password);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * A server certificate to accept.
   */
  public Certificate getSSLAcceptServerCert() {
    // Each call returns a new Certificate wrapper, or null when the engine has none.
    fj f = engine.cs();
    return f != null ? new Certificate(f) : null;
  }

  public void setSSLAcceptServerCert(Certificate SSLAcceptServerCert) 
      throws TelteTixException {

    try {
      engine.a( SSLAcceptServerCert != null ? SSLAcceptServerCert.a() : null);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The certificate to be used for client SSL authentication.
   */
  public Certificate getSSLCert() {
    fj f = engine.cu();
    return f != null ? new Certificate(f) : null;
  }

  public void setSSLCert(Certificate SSLCert) 
      throws TelteTixException {

    try {
      engine.b( SSLCert != null ? SSLCert.a() : null);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Whether the security protocol is enabled.
   */
  public boolean isSSLEnabled() {
    return engine.bY();
  }

  public void setSSLEnabled(boolean SSLEnabled) 
      throws TelteTixException {

    try {
      engine.a_( SSLEnabled);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * This specifies which SSL/TLS implementation to use.
   * 
   * The default value is sslpAutomatic.
   */
  public int getSSLProvider() {
    return engine.cv();
  }

  public void setSSLProvider(int SSLProvider) 
      throws TelteTixException {

    try {
      engine.F( SSLProvider);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * 
   * The server certificate for the last established connection.
   */
  public Certificate getSSLServerCert() {
    fj f = engine.cr();
    return f != null ? new Certificate(f) : null;
  }

  /**
   * Whether to start SSL/TLS negotiation upon connect.
   * 
   * The default value is sslNone.
   */
  public int getSSLStartMode() {
    return engine.bX();
  }

  public void setSSLStartMode(int SSLStartMode) 
      throws TelteTixException {

    try {
      engine.A( SSLStartMode);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * A timeout for the component.
   * 
   * The default value is 60.
   */
  public int getTimeout() {
    return engine.k();
  }

  public void setTimeout(int timeout) 
      throws TelteTixException {

    try {
      engine.b( timeout);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * The username to use when logging in to the server.
   */
  public String getUser() {
    return engine.P();
  }

  public void setUser(String user) 
      throws TelteTixException {

    try {
      engine.j( user);
    
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  public String getRuntimeLicense() {
    // A license that was stored and is not empty is returned as is. Only when it is null or empty
    // is the machine key consulted.
    if(runtimeLicense != null && runtimeLicense.length() > 0) 
      return runtimeLicense;

    try 
    { 
      // A failed lookup is swallowed, so the caller gets an empty string rather than an exception.
      runtimeLicense = zh.checkMachineKey(24, POP.class, new int[1]); 
    } 
    catch (Exception e) 
    { }

    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String s) {
    // Null or empty input leaves the current license unchanged. Only "-" clears it, so the next
    // getRuntimeLicense call looks the key up again.
    if(s != null && s.length() > 0) 
      runtimeLicense = s;

    if("-".equals(s))
      runtimeLicense = null;
  }

  /**
   * The runtime key is checked once per instance, on the first config call or method call. After
   * it succeeds, later calls skip the check. If it throws, the flag stays false, so the next call
   * tries again.
   */
  private boolean runtimeChecked = false;

  /**
   * Gets the value of the specified configuration property.
   * 
   * @param propName The name of the property to be returned.
   */
  public String config(String propName) 
       throws TelteTixException {
    try {
    

      // These four names are answered without the runtime key check or the engine, so they still
      // work on an unlicensed instance. The name is matched without regard to case.
      if ("NodeID".equalsIgnoreCase(propName)) {
        return zi.LIC_GETNODEID();
      
      } else if ("BuildInfo".equalsIgnoreCase(propName)) {
        return "24.0.9249";
      
      } else if ("MajorVersion".equalsIgnoreCase(propName)) {
        return "24";
      
      } else if ("LicenseInfo".equalsIgnoreCase(propName)) {
        return zh.getLicenseInfo(24, POP.class, runtimeLicense, "");
      }
    

      // Only an assignment form, a name starting with usefipscompliantapi that contains '=' after
      // its first character, needs the FIPS license check. A plain query of that name does not.
      if (propName != null && propName.trim().toLowerCase().startsWith("usefipscompliantapi") && propName.indexOf('=') > 0) zh.checkFIPSLicense(runtimeLicense);
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      // Any other name, including assignments of the form name=value, is passed through to the
      // engine unchanged.
      return engine.bl(propName);
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Establishes a connection to a POP server.
   */
  public void connect() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.T();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }


  /**
   * Deletes the message indicated by MessageNumber from the mail server.
   */
  public void delete() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.E();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Disconnects from the mail server.
   */
  public void disconnect() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.w_();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Processes events from the internal message queue and raises
     associated events.
   */
  public void doEvents() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.t();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Interrupts the current method.
   */
  public void interrupt() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.q();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Retrieves the sizes of the messages, reported through the {@link POPMessageListEvent MessageList} event.
   */
  public void listMessageSizes() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.H();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Retrieves the UIDs of the messages.
   */
  public void listMessageUIDs() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.I();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Converts the passed in Date header value to the local time zone.
   */
  public String localizeDate(String date) 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      return engine.f(date);
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Queries the size of the message indicated by MessageNumber.
   */
  public long queryMessageSize() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      return engine.x();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Queries the UID of the message indicated by MessageNumber.
   */
  public String queryMessageUID() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      return engine.B();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Returns the total size of all the messages on the server.
   */
  public long queryTotalSize() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      return engine.A();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Removes the delete flag set on all messages during the current session.
   */
  public void reset() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.ag();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Retrieves the message indicated by MessageNumber.
   */
  public void retrieve() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.F();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * This method retrieves the headers for the current message number, without retrieving the entire message.
   */
  public void retrieveHeaders() 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.G();
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * This method sends the specified command to the server.
   */
  public void sendCommand(String command) 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.h(command);
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  /**
   * Sets a stream for the received message.
   */
  public void setMessageStream(OutputStream stream) 
       throws TelteTixException {
    try {
      if (!runtimeChecked) { zh.checkRuntimeKey(24, POP.class, runtimeLicense); runtimeChecked = true; }
      engine.a(stream);
    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  public void dispose() 
      throws TelteTixException {
    // A null engine is tolerated, so this can run from finalize on an object whose constructor
    // failed.
    try { if (engine != null) engine.eF();

    } catch (rl e) {
      throw new TelteTixException(e, "POP");
    }
  }

  protected void finalize() throws java.lang.Throwable {
    // The superclass finalizer runs even when dispose throws.
    try { dispose(); } 
    finally { super.finalize(); }
  }


  /**
   * This event fires to give information on the status of the connection.
   */
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      POPConnectionStatusEvent e = new POPConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;

    
      try {
        eventListener.connectionStatus(e);
      } catch (Throwable ex) {
        // An exception thrown by a listener is not allowed to escape into the engine. It is
        // wrapped with code -1, reported through the error event, and then passed to the engine.
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Fired when a document finishes transferring.
   */
  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      POPEndTransferEvent e = new POPEndTransferEvent(this);
      e.direction = direction;

    
      try {
        eventListener.endTransfer(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the EndTransfer event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * This event is fired when an error occurs.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      POPErrorEvent e = new POPErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;

    
      try {
        eventListener.error(e);
      } catch (Throwable ex) {
        // The error event is not fired again here, because a throwing error handler would
        // otherwise recurse. The failure goes straight to the engine.
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage());
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Fired for each header field in the message.
   */
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      POPHeaderEvent e = new POPHeaderEvent(this);
      e.field = field;
      e.value = value;

    
      try {
        eventListener.header(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the Header event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * This event is fired for each message listed by the server.
   */
  public void fireMessageList(int messageNumber, String messageUID, int messageSize) {
    if (eventListener != null) {
      POPMessageListEvent e = new POPMessageListEvent(this);
      e.messageNumber = messageNumber;
      e.messageUID = messageUID;
      e.messageSize = messageSize;

    
      try {
        eventListener.messageList(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the MessageList event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * This event shows the commands sent to and received from the server.
   */
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      POPPITrailEvent e = new POPPITrailEvent(this);
      e.direction = direction;
      e.message = message;

    
      try {
        eventListener.PITrail(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the PITrail event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Fired after the server presents its certificate to the client.
   * 
   * The listener's choice in the accept field is written back into accept[0].
   */
  public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    if (eventListener != null) {
      POPSSLServerAuthenticationEvent e = new POPSSLServerAuthenticationEvent(this);
      e.certEncoded = certEncoded;
      e.certSubject = certSubject;
      e.certIssuer = certIssuer;
      e.status = status;
      // accept is an in/out array, so it must hold at least one element. The handler sees the
      // engine's current choice and may change it.
      e.accept = accept[0];

    
      try {
        eventListener.SSLServerAuthentication(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
      // The choice is copied back even when the handler threw, so any change made before the throw
      // still takes effect.
      accept[0] = e.accept;
    
    }
  }

  /**
   * Shows the progress of the secure connection.
   */
  public void fireSSLStatus(String message) {
    if (eventListener != null) {
      POPSSLStatusEvent e = new POPSSLStatusEvent(this);
      e.message = message;

    
      try {
        eventListener.SSLStatus(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the SSLStatus event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Fired just before a document transfer starts.
   */
  public void fireStartTransfer(int direction) {
    if (eventListener != null) {
      POPStartTransferEvent e = new POPStartTransferEvent(this);
      e.direction = direction;

    
      try {
        eventListener.startTransfer(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the StartTransfer event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Reports the progress of a document transfer.
   */
  public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text, boolean eOL) {
    if (eventListener != null) {
      POPTransferEvent e = new POPTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = bytesTransferred;
      e.percentDone = percentDone;
      e.text = text;
      e.EOL = eOL;

    
      try {
        eventListener.transfer(e);
      } catch (Throwable ex) {
        rl e8 = new rl(ex, -1, "An unhandled error occurred in the Transfer event handler: " + ex.getMessage());
        POPErrorEvent errEvt = new POPErrorEvent(this);
        errEvt.errorCode = e8.a();
        errEvt.description = e8.getMessage();
        eventListener.error(errEvt);
        engine.a((Exception) e8);
      }
    
    }
  }

  /**
   * Only one listener is held. A new listener replaces the previous one without throwing
   * TooManyListenersException.
   */
  public synchronized void addPOPEventListener(POPEventListener listener) 
       throws TooManyListenersException {
    eventListener = listener;
  }

  /**
   * The argument is ignored, and the listener is cleared whichever object is passed.
   */
  public synchronized void removePOPEventListener(POPEventListener listener) {
    eventListener = null;
  }

}
