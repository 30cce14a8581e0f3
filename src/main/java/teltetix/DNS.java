/*
 * Exposes the core object fo as a JavaBean for DNS lookups. Property getters and setters forward
 * straight to core. The operational calls config, doEvents, getFieldValue, interrupt, query and
 * reset first run a runtime license check once per instance. Results reach the caller in two ways:
 * through the public fire* methods, which core can reach because it is handed this bean at
 * construction, and through getters such as getRecords and getStatusCode. Each rl thrown by core
 * is rethrown as TelteTixException. Failures inside listener handlers are wrapped in rl and passed
 * back to core.
 */
package teltetix;

import GarvoVia.fo;
import GarvoVia.rl;
import GarvoVia.wg;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade over the core object; every setter wraps the core's rl exception as TelteTixException
 * tagged "DNS".
 */
public class DNS implements wg, Serializable {
	
	private transient String
		cachedText = null;

  /**
   * The getter only delegates to AboutPropertyEditor. The setter discards its argument, but it
   * must exist because DNSBeanInfo names "setAbout" in a PropertyDescriptor, and that constructor
   * throws IntrospectionException when the named method is absent.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void   setAbout(String s) {}
  
	/**
	 * These are the values accepted by setProtocol. DNSProtocolPropertyEditor maps the same four
	 * names to the same numbers, so the two must change together.
	 */
	public static final
		int ptUDP = 0;                                               
	                                                                   
	public static final
		int ptTCP = 1;                                               
	                                                                   
	public static final
		int ptTLS = 2;                                               
	                                                                   
	public static final
		int ptHTTPS = 3;                                              
	
	/**
	 * These are the query type codes for setQueryType. They are contiguous from 1 to 21, then
	 * sparse: 28, 33, 35, 37 and 100. DNSQueryTypePropertyEditor holds the same name/number pairs
	 * in the same order.
	 */
	public static final
		int qtAddress = 1;                                           
	                                                                   
	public static final
		int qtNS = 2;                                                
	                                                                   
	public static final
		int qtMD = 3;                                                
	                                                                   
	public static final
		int qtMF = 4;                                                
	                                                                   
	public static final
		int qtCName = 5;                                             
	                                                                   
	public static final
		int qtSOA = 6;                                               
	                                                                   
	public static final
		int qtMailBox = 7;                                           
	                                                                   
	public static final
		int qtMailGroup = 8;                                         
	                                                                   
	public static final
		int qtMR = 9;                                                
	                                                                   
	public static final
		int qtNULL = 10;                                             
	                                                                   
	public static final
		int qtWKS = 11;                                              
	                                                                   
	public static final
		int qtPointer = 12;                                          
	                                                                   
	public static final
		int qtHostInfo = 13;                                         
	                                                                   
	public static final
		int qtMailInfo = 14;                                         
	                                                                   
	public static final
		int qtMX = 15;                                               
	                                                                   
	public static final
		int qtText = 16;                                             
	                                                                   
	public static final
		int qtRP = 17;                                               
	                                                                   
	public static final
		int qtAFSDB = 18;                                            
	                                                                   
	public static final
		int qtX25 = 19;                                              
	                                                                   
	public static final
		int qtISDN = 20;                                             
	                                                                   
	public static final
		int qtRT = 21;                                               
	                                                                   
	public static final
		int qtAAAA = 28;                                             
	                                                                   
	public static final
		int qtSRV = 33;                                              
	                                                                   
	public static final
		int qtNAPTR = 35;                                            
	                                                                   
	public static final
		int qtCERT = 37;                                             
	                                                                   
	public static final
		int qtRevLookup = 100;                                       
	
	/**
	 * These are the values for setRecordSource. They match DNSRecordSourcePropertyEditor's values
	 * 0 to 2.
	 */
	public static final
		int rsAnswerSection = 0;                                     
	                                                                   
	public static final
		int rsNameServerSection = 1;                                 
	                                                                   
	public static final
		int rsAdditionalRecordsSection = 2;
	
	/**
	 * Every property and operation of this bean is forwarded to this object. Only dispose checks
	 * it for null.
	 */
	private fo
		core = null;
	
	/**
	 * This monitor is created in the constructor and handed to core. Nothing else in this class
	 * uses it.
	 */
	private Object
		lock = null;
	
	/**
	 * This holds a single listener slot rather than a list. It is transient, so a deserialized
	 * bean has no listener until one is added again.
	 */
	private transient DNSEventListener
		listener = null;
	
	/**
	 * This value is passed to every license check in config and the operational methods. Unlike
	 * listener it is not transient, so it is kept through serialization.
	 */
	private String 
		runtimeLicense = null;
	
	/**
	 * This flag is set only after checkRuntimeKey returns normally. If the check throws, it stays
	 * false and the next operational call repeats the check.
	 */
	private boolean
		runtimeChecked = false;
	
	/**
	 * Creates a new instance of DNS.
	 */
	public DNS() {
		// The null leaves runtimeLicense unset, so getRuntimeLicense later falls back to the
		// machine key lookup.
		this(null); // do not pass a runtime license at this point
	}
	
  /**
   * Creates a new instance of DNS.
   */
  public DNS(String runtimeLicense) {
		this.runtimeLicense = runtimeLicense;
		
		// An rl thrown during setup is swallowed once core exists, leaving the bean usable with
		// whatever defaults were applied. It propagates only when fo's own constructor failed,
		// since core would then still be null.
		try {
			lock = new Object();
			core = new fo(this, lock);
		
			// bG stays true for the whole setup block and is cleared at the end of the
			// constructor, even after a swallowed rl.
			core.bG = true;
			
			if (core.s())
				core.f(Beans.isGuiAvailable());
			
			core.e_("TelteTix");
						
			core.bj("9249");
			
			// This is the same call setProtocol makes, so the default protocol is ptUDP (0).
			core.i(0);						
			// This is the same call setTimeout makes, so the default timeout is 60.
			core.b(60);            		
		}
		catch (rl __ipwe) { if (core == null) throw __ipwe; }
		core.bG = false;
  }
  
  /**
   * This is the port to connect to on the DNS server.
   */
  public int getDNSPort() { return core.I(); }
  public void setDNSPort(int iDNSPort) throws TelteTixException {
    try { core.k(iDNSPort); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * The address of the DNS server.
   */
  public String getDNSServer() { return core.J(); }
  public void setDNSServer(String sDNSServer) throws TelteTixException {
    try { core.e(sDNSServer); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * The current status of the class.
   */
  public boolean isIdle() { return core.K(); }
  
  /**
   * The name of the local host or user-assigned IP interface through which connections are
   * initiated or accepted.
   */
  public String getLocalHost() { return core.ax(); }
  public void setLocalHost(String sLocalHost) throws TelteTixException {
    try { core.p(sLocalHost); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This protocol is used for the DNS request. The possible values are:
   * ptUDP (0) (default) UDP
   * ptTCP (1) TCP
   * ptTLS (2) TLS over TCP
   * ptHTTPS (3) HTTPS
   */
  public int getProtocol() { return core.E(); }
  public void setProtocol(int iProtocol) throws TelteTixException {
    try { core.i(iProtocol); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This is the type of record to query, one of the qt* constants.
   */
  public int getQueryType() { return core.z(); }
  public void setQueryType(int iQueryType) throws TelteTixException {
    try { core.h(iQueryType); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This is the collection of records in the last response.
   */
  public DNSRecordList getRecords() { return new DNSRecordList(core.t_(), true); }
  
  /**
   * The source of records provided in the Records properties. Valid Values are:
   * rsAnswerSection (0) The answer section of the response obtained on the last query.
   * rsNameServerSection (1) The nameserver section of the response obtained on the last query.
   * rsAdditionalRecordsSection (2) The additional records section of the response obtained on the last query.
   */
  public int getRecordSource() { return core.H(); }
  public void setRecordSource(int iRecordSource) throws TelteTixException {
    try { core.j(iRecordSource); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This determines whether to ask the DNSServer to recursively query other servers.
   */
  public boolean isRecursive() { return core.B(); }
  public void setRecursive(boolean bRecursive) throws TelteTixException {
    try { core.c_(bRecursive); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This is the Id of the current DNS request.
   */
  public int getRequestId() { return core.M(); }
  public void setRequestId(int iRequestId) throws TelteTixException {
    try { core.m(iRequestId); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This is a standard string interpretation of StatusCode 
   */
  public String getStatus() { return core.D(); }
  
  /**
   * This contains the success or error code for the DNS query.
   */
  public int getStatusCode() { return core.C(); }
  
  /**
   * This property includes the timeout for the class.
   */
  public int getTimeout() { return core.k(); }
  public void setTimeout(int iTimeout) throws TelteTixException {
    try { core.b(iTimeout); }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }

  /**
   * A non-empty stored key wins. Otherwise the machine key lookup is tried and its result cached
   * in the field, with any exception ignored. The method returns "" rather than null when nothing
   * was found.
   */
  public String getRuntimeLicense() { 
    if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
    
    try {
      runtimeLicense = zh.checkMachineKey(58, DNS.class, new int[1]);
    }
    catch(Exception e) {}
    
    return (runtimeLicense == null ? "" : runtimeLicense); 
  }

  /**
   * Null or empty input leaves the current key untouched. "-" is the one way to clear it: it is
   * first stored, because it is non-empty, and then replaced by null on the next line.
   */
  public void setRuntimeLicense(String result) {
    if (result != null && result.length() > 0) runtimeLicense = result;
    if ("-".equals(result)) runtimeLicense = null;
  }

  /**
   * Four keys (NodeID, BuildInfo, MajorVersion, LicenseInfo) are answered here without the runtime
   * check. Any other key, null included since equalsIgnoreCase(null) is false, goes through the
   * one-time check and then to core.bl.
   */
  public String config(String prop) throws TelteTixException {
    try {
    	if ("NodeID".equalsIgnoreCase(prop))
    		return zi.LIC_GETNODEID();
    
      if ("BuildInfo".equalsIgnoreCase(prop))
        return "24.0.9249"; 
      
      if ("MajorVersion".equalsIgnoreCase(prop))
      	return "24";
      
      if ("LicenseInfo".equalsIgnoreCase(prop))
        return zh.getLicenseInfo(58, DNS.class, runtimeLicense, "");
      
      // A setting such as " UseFIPSCompliantAPI=true" qualifies: it is trimmed and lower-cased for
      // the prefix test, and needs an '=' past index 0. It adds the FIPS license check and then
      // still falls through to the normal path.
      if(prop != null && prop.trim().toLowerCase().startsWith("usefipscompliantapi") && prop.indexOf('=') > 0)
        zh.checkFIPSLicense(runtimeLicense);

      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      return core.bl(prop);
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This and the following operational methods share the same lazy check-then-forward pattern.
   * Only the core call differs.
   */
  public void doEvents() throws TelteTixException {
    try { 
      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.t();
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * The record index and field name go to core unchanged. Any range or name error arrives as rl
   * and is rethrown as TelteTixException.
   */
  public String getFieldValue(int iRecordIndex, String sFieldName) throws TelteTixException {
    try { 
      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      return core.b(iRecordIndex, sFieldName);
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  public void interrupt() throws TelteTixException {
    try { 
      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.q();
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   *  Sends a query to the DNS server.
   *
   *  @param sQuery The domain name or IP address to be resolved.
   */
  public void query(String sQuery) throws TelteTixException {
    try { 
      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      // The query string goes to core's String overload of f. The constructor's f call takes a
      // boolean instead.
      core.f(sQuery); 
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  public void reset() throws TelteTixException {
    try { 
      if (!runtimeChecked) {
        zh.checkRuntimeKey(58, DNS.class, runtimeLicense);
        runtimeChecked = true;
      }
      core.x(); 
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * This skips core when it is null. Unlike the operational methods, it runs no license check, so
   * it is usable on any instance.
   */
  public void dispose() throws TelteTixException {
    try {
      if (core != null) core.eF();
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe, "DNS"); }
  }
  
  /**
   * Finalization routes through dispose. super.finalize still runs if dispose throws.
   */
  protected void finalize() throws Throwable {
    try {
      dispose();
    } 
    finally {
      super.finalize();
    }
  }
  
  /**
   * Nothing is delivered when no listener is registered. A throwing Error handler is wrapped with
   * code -1 and given to core only, not fed back into listener.error.
   */
  public void fireError(int __errCode, String __errMsg) {	  
  	if (listener != null) {
  		DNSErrorEvent e = new DNSErrorEvent(this);
  		e.errorCode = __errCode;
  		e.description = __errMsg;
  		
  		try {
  			listener.error(e);
  		}
  	    catch (Throwable t) {
  	      rl __ire = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
	      core.a(__ire);
  	    }
  	}
  }
  
  /**
   * The Response, SSLServerAuthentication and SSLStatus methods below follow this shape too. A
   * handler exception becomes an rl with code -1, is reported to listener.error as a DNSErrorEvent
   * with that rl's code and message, and is then passed to core.a.
   */
  public void fireLog(int iLogLevel, String sMessage, String sLogType) {
    if (listener != null) {
      DNSLogEvent e = new DNSLogEvent(this);
      e.logLevel = iLogLevel;
      e.message = sMessage;
      e.logType = sLogType;
      
      try { listener.log(e); }
      catch (Throwable t) {
        rl __ire = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
        DNSErrorEvent e2 = new DNSErrorEvent(this);
        e2.errorCode = __ire.a();
        e2.description = __ire.getMessage();
        listener.error(e2);
        
        core.a(__ire);
      }
    }
  }
  
  public void fireResponse(int iRequestId, String sDomain, int iStatusCode, String sDescription, boolean bAuthoritative) {
    if (listener != null) {
      DNSResponseEvent e = new DNSResponseEvent(this);
      e.requestId = iRequestId;
      e.domain = sDomain;
      e.statusCode = iStatusCode;
      e.description = sDescription;
      e.authoritative = bAuthoritative;
      
      try { listener.response(e); }
      catch (Throwable t) {
        rl __ire = new rl(t, -1, "An unhandled error occurred in the Response event handler: " + t.getMessage());
        DNSErrorEvent e2 = new DNSErrorEvent(this);
        e2.errorCode = __ire.a();
        e2.description = __ire.getMessage();
        listener.error(e2);
        
        core.a(__ire);
      }
    }
  }
  
  /**
   * bAccept is an in/out array that must have at least one element. Its current value seeds
   * e.accept, and whatever the handler leaves there is written back.
   */
  public void fireSSLServerAuthentication(String sRemoteAddress, int iRemotePort, byte[] baCertEncoded, String sCertSubject, String sCertIssuer, String sStatus, boolean[] bAccept) {
    if (listener != null) {
      DNSSSLServerAuthenticationEvent e = new DNSSSLServerAuthenticationEvent(this);
      e.remoteAddress = sRemoteAddress;
      e.remotePort = iRemotePort;
      e.certEncoded = baCertEncoded;
      e.certSubject = sCertSubject;
      e.certIssuer = sCertIssuer;
      e.status = sStatus;
      e.accept = bAccept[0];
      
      try { listener.SSLServerAuthentication(e); }
      catch (Throwable t) {
        rl __ire = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
        DNSErrorEvent e2 = new DNSErrorEvent(this);
        e2.errorCode = __ire.a();
        e2.description = __ire.getMessage();
        listener.error(e2);
        
        core.a(__ire);
      }
      
      // This runs after the catch as well, so the accept flag is copied back even when the handler
      // threw.
      bAccept[0] = e.accept;
    }
  }
  
  public void fireSSLStatus(String sRemoteAddress, int iRemotePort, String sMessage) {
    if (listener != null) {
      DNSSSLStatusEvent e = new DNSSSLStatusEvent(this);
      e.remoteAddress = sRemoteAddress;
      e.remotePort = iRemotePort;
      e.message = sMessage;
      
      try { listener.SSLStatus(e); }
      catch (Throwable t) {
        rl __ire = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
        DNSErrorEvent e2 = new DNSErrorEvent(this);
        e2.errorCode = __ire.a();
        e2.description = __ire.getMessage();
        listener.error(e2);
        
        core.a(__ire);
      }
    }
  }
  
  /**
   * This replaces any earlier listener instead of throwing TooManyListenersException, so only the
   * last one added receives events.
   */
  public synchronized void addDNSEventListener(DNSEventListener newListener) throws TooManyListenersException {
    listener = newListener;
  }
  
  /**
   * This clears the slot whatever argument is passed, even one that was never added.
   */
  public synchronized void removeDNSEventListener(DNSEventListener eventListener) {
    listener = null;
  }
}
