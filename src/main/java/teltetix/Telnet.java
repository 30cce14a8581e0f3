/*
 * Presents a Telnet client as a JavaBean by forwarding every property read, property write and
 * operation to a single engine object created in the constructor. Setters and operations catch rl
 * from the engine and rethrow it as TelteTixException tagged "Telnet", while getters pass results
 * through unchanged. Before its first engine call, each operation runs zh.checkRuntimeKey with the
 * stored license, and runtimeChecked records that it passed. In the other direction the engine
 * calls the fire methods. Each one fills an event object, hands it to the one registered listener
 * and reports any handler failure back through the error event and the engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.ph;
import GarvoVia.rl;
import GarvoVia.xy;
import GarvoVia.zh;
import GarvoVia.zi;

/**
 * Serializable, but label and listener are transient, so a deserialized instance starts with no
 * listener until addTelnetEventListener is called again.
 */
public class Telnet implements xy, java.io.Serializable
{
	private transient String label = null;

	/**
	 * Values for setSSLProvider. The constructor's engine.F(0) is the same call setSSLProvider
	 * makes, so a new instance starts at sslpAutomatic.
	 */
	public static final int sslpAutomatic = 0;
	public static final int sslpPlatform = 1;
	public static final int sslpInternal = 2;

	/**
	 * Values for setSSLStartMode. The constructor's engine.A(3) is the same call setSSLStartMode
	 * makes, so a new instance starts at sslNone.
	 */
	public static final int sslAutomatic = 0;
	public static final int sslImplicit = 1;
	public static final int sslExplicit = 2;
	public static final int sslNone = 3;


	/**
	 * Holds all component state; no property is cached here, so every getter asks the engine
	 * afresh.
	 */
	private ph engine = null;
	/**
	 * A zero-length array used only as an object to hand to the engine constructor; nothing in
	 * this class synchronizes on it.
	 */
	private Object lock = null;

	/**
	 * Single listener slot: every fire method returns early while it is null, and adding a
	 * listener overwrites the previous one.
	 */
	private transient TelnetEventListener listener = null;
	
  /**
   * Runtime key; null or empty means none has been given, in which case getRuntimeLicense tries to
   * look one up.
   */
  private String license = null;
  /**
   * Becomes true only after zh.checkRuntimeKey returns normally; if the check throws, the flag
   * stays false and the next operation or config call repeats it.
   */
  private boolean runtimeChecked = false;
  
  /**
   * setAbout discards its argument, so the about text always comes from
   * AboutPropertyEditor.getAboutText.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }  
  public void setAbout(String s) { }

	
	//constructor
	public Telnet()
	{
		// A null key leaves license unset, so the key check later runs with null unless
		// setRuntimeLicense or getRuntimeLicense fills it first.
		this(null);
	}
	
	public Telnet(String RTKey)
	{
	  license = RTKey;

	  try
	  {
  		// The lock must exist before the engine, because the engine constructor receives it.
  		lock = new Object[0];
  		engine = new ph(this, lock);

	  	// bG stays true while the defaults below are applied and is cleared at the end of the
	  	// constructor, even when one of them fails.
	  	engine.bG = true;

	  	// Only when engine.s() reports true is the engine told whether a GUI is available, as
	  	// reported by java.beans.Beans.isGuiAvailable.
	  	if (engine.s())
	  	{
	  		engine.f(java.beans.Beans.isGuiAvailable());
	  	}

	  	// Initialize others parts of the component	
		  engine.e_("TelteTix");
		  engine.bj("9249");
		  // Defaults, traced through the matching setters: keepAlive false, linger true, localPort
		  // 0, remoteHost "" (the String overload of d_ that setRemoteHost uses), timeout 0,
		  // transparent false.
		  engine.b_(false);
		  engine.R(true);
		  engine.d_(0);
		  engine.d_("");
		  engine.F(0);
		  engine.A(3);
		  engine.b(0);
		  engine.h(false);
	  }
	  catch (rl ipwex)
	  {
	  	// An rl raised while applying defaults is swallowed once the engine exists; it is rethrown
	  	// only when the engine constructor itself failed. Since the constructor declares no
	  	// checked exception, rl must be unchecked.
	  	if (engine == null)
	  	{
	  		throw ipwex;
	  	}
	  }				
	  // Not reached when the rl is rethrown, but runs after any swallowed failure, so a
	  // successfully constructed instance leaves the constructor with bG false.
	  engine.bG = false;
	}


	/* properties */
	public boolean isAcceptData()
	{
		return engine.cO();
	}

	public int getBytesSent()
	{
		return engine.cR();
	}

	public boolean isConnected()
	{
		return engine.au();
	}

	public Firewall getFirewall()
	{
		// Returns null when the engine has no firewall; otherwise wraps it in a new Firewall on
		// every call, so two calls yield distinct objects.
		gg impl = engine.cC();
		if(impl == null)
			return null;
		else
			return new Firewall(impl);
	}

	public void setFirewall(Firewall val) throws TelteTixException
	{
		try
		{
			// A null argument is passed on as null; otherwise the engine receives the object
			// unwrapped by val.a().
			engine.a(val != null ? val.a() : null);
		}
		catch (rl ipwex)
		{
			// Same pattern in every setter and operation: the engine's rl becomes a
			// TelteTixException carrying the component name.
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public boolean isKeepAlive()
	{
		return engine.ak();
	}

	public void setKeepAlive(boolean val) throws TelteTixException
	{
		try
		{
			engine.b_(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public boolean isLinger()
	{
		return engine.cW();
	}

	public void setLinger(boolean val) throws TelteTixException
	{
		try
		{
			engine.R(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public String getLocalHost()
	{
		return engine.l_();
	}

	public void setLocalHost(String val) throws TelteTixException
	{
		try
		{
			engine.f_(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public int getLocalPort()
	{
		return engine.m_();
	}

	public void setLocalPort(int val) throws TelteTixException
	{
		try
		{
			engine.d_(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public String getRemoteHost()
	{
		return engine.cE();
	}

	public void setRemoteHost(String val) throws TelteTixException
	{
		try
		{
			// setRemoteHost uses the String overload of d_, while setLocalPort uses the int
			// overload of the same name.
			engine.d_(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public int getRemotePort()
	{
		return engine.cG();
	}

	public void setRemotePort(int val) throws TelteTixException
	{
		try
		{
			engine.H(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public Certificate getSSLAcceptServerCert()
	{
		fj impl = engine.cs();
		if(impl == null)
			return null;
		else
			return new Certificate(impl);
	}

	public void setSSLAcceptServerCert(Certificate val) throws TelteTixException
	{
		try
		{
			// Uses the fj overload of engine.a; setFirewall uses the gg overload, so the argument
			// type picks the target.
			engine.a(val != null ? val.a() : null);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public Certificate getSSLCert()
	{
		fj impl = engine.cu();
		if(impl == null)
			return null;
		else
			return new Certificate(impl);
	}

	public void setSSLCert(Certificate val) throws TelteTixException
	{
		try
		{
			// The server-accept certificate goes to engine.a and this certificate to engine.b.
			engine.b(val != null ? val.a() : null);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public boolean isSSLEnabled()
	{
		return engine.bY();
	}

	public void setSSLEnabled(boolean val) throws TelteTixException
	{
		try
		{
			engine.a_(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public int getSSLProvider()
	{
		return engine.cv();
	}

	public void setSSLProvider(int val) throws TelteTixException
	{
		try
		{
			engine.F(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	/**
	 * Read-only: there is no setter, and a null from the engine yields null.
	 */
	public Certificate getSSLServerCert()
	{
		fj impl = engine.cr();
		if(impl == null)
			return null;
		else
			return new Certificate(impl);
	}

	public int getSSLStartMode()
	{
		return engine.bX();
	}

	public void setSSLStartMode(int val) throws TelteTixException
	{
		try
		{
			engine.A(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public int getTimeout()
	{
		return engine.k();
	}

	public void setTimeout(int val) throws TelteTixException
	{
		try
		{
			engine.b(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	public boolean isTransparent()
	{
		return engine.x();
	}

	public void setTransparent(boolean val) throws TelteTixException
	{
		try
		{
			engine.h(val);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}



	public String getRuntimeLicense()
	{
	  // A non-empty stored key wins and the lookup below is skipped.
	  if (license != null && license.length() > 0)
	    return license;
	    
	  try
	  {
	    // Any exception from the lookup is swallowed, and the int[1] slot it receives is
	    // discarded. The result is stored, so a found key is reused next time, while a null result
	    // leaves license null and the lookup repeats on the next call.
	    license = zh.checkMachineKey(19, Telnet.class, new int[1]);
	  }
	  catch (Exception e)
	  {
	  }
	  
	  // Callers never get null: with no key found the result is an empty string.
	  return (license == null) ? "" : license;
	}

	public void setRuntimeLicense(String key)
	{
	  // A null or empty key is ignored and the previous key kept.
	  if (key != null && key.length() > 0)
	    license = key;
	     
	  // The dash is a sentinel that clears the key back to null after the check above has first
	  // stored it. Changing the key does not reset runtimeChecked, so a new key is not checked
	  // again once the check has passed.
	  if ("-".equals(key))
	    license = null;
	}


	/* config settings */
	public String config(String configurationString) throws TelteTixException	{
		try {
			// NodeID, BuildInfo, MajorVersion and LicenseInfo are answered here, matched without
			// regard to case, and skip the runtime key check. A null string matches none of them,
			// since equalsIgnoreCase(null) is false, and falls through to the engine.
			if ("NodeID".equalsIgnoreCase(configurationString))
				return zi.LIC_GETNODEID();
			if ("BuildInfo".equalsIgnoreCase(configurationString))
				return "24.0.9249";
			if ("MajorVersion".equalsIgnoreCase(configurationString))
				return "24";

      else if ("LicenseInfo".equalsIgnoreCase(configurationString))
        return zh.getLicenseInfo(19, Telnet.class, license, "");
      
      else
      {
        // check fips compliance for config calls that set a value
        if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0)
        {
          // Only settings get the FIPS check. "UseFIPSCompliantAPI=true", trimmed and lowercased,
          // starts with usefipscompliantapi and has '=' past index 0, so it is checked; the bare
          // read "UseFIPSCompliantAPI" has no '=' and is not.
          zh.checkFIPSLicense(license);
        }

        // The key check runs here only for strings handled by the engine, and at most once per
        // instance after it succeeds.
        if (!runtimeChecked)
        {
          zh.checkRuntimeKey(19, Telnet.class, license);
          runtimeChecked = true;
        }
      }
      
			// Every string not answered above, both reads and settings, is handed to the engine,
			// and its return value is the result.
			return this.engine.bl(configurationString);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void connect() throws TelteTixException
	{

		try
		{
      // The first operation call runs the key check before touching the engine; if the check
      // throws rl it is wrapped like an engine error and the engine call is skipped.
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.T();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void connectTo(String address) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.f(address);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void disconnect() throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.w_();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void doEvents() throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.t();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void pauseData() throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.cM();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void processData() throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.cN();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void reset() throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.ag();
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void send(byte[] text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			// send and sendBytes pass the same kind of array to different engine methods, b and l.
			engine.b(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendBytes(byte[] text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.l(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendBytes(byte[] text, int size, int offset) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			// Note the argument order: size comes before offset, both here and in the engine call.
			engine.d(text, size, offset);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendCommand(int cmd) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.n(cmd);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendDontOption(int option) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.p(option);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendDoOption(int option) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.o(option);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendDoSubOption(byte[] text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.d(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendText(String text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.aL(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendUrgentBytes(byte[] text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.c(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendUrgentBytes(byte[] text, int size, int offset) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			// As in sendBytes, size precedes offset; the urgent variant goes to engine.b instead
			// of engine.d.
			engine.b(text, size, offset);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendUrgentText(String text) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.h(text);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendWillOption(int option) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.q(option);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}

	public void sendWontOption(int option) throws TelteTixException
	{

		try
		{
      if (!runtimeChecked)
      {
        zh.checkRuntimeKey(19, Telnet.class, this.license);

        runtimeChecked = true;
      }
			engine.s(option);
		}
		catch (rl ipwex)
		{
			throw new TelteTixException(ipwex, "Telnet");
		}
	}


	
	/* Unplug Method --------------------------------------------------------- */
	public void dispose() throws TelteTixException
	{
try
{
		// dispose skips the key check and does nothing when engine is null.
		if (engine != null)
			engine.eF();
}catch(rl ipwex)
{
	throw new TelteTixException(ipwex, "Telnet");
}


	}

	protected void finalize() throws Throwable
	{
		// super.finalize runs in the finally block even when dispose throws.
		try
		{ dispose(); }
		finally
		{ super.finalize(); }
	}


	/* xy implementation */
	public void fireCommand(int commandCode)
	{
		// Each fire method returns before building an event when no listener is registered.
		if(this.listener == null)
			return;
		
		TelnetCommandEvent firevent = new TelnetCommandEvent(this);
		firevent.commandCode = commandCode;
		
		try
		{
			listener.command(firevent);
		}
		catch(Throwable t)
		{
			// A throwing handler is wrapped in rl with code -1 and reported to the same listener's
			// error handler; then it is passed to the engine through engine.a. If the error
			// handler itself throws, that escapes from here and engine.a is not reached.
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Command event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireConnected(int statusCode, String description)
	{
		if(this.listener == null)
			return;
		
		TelnetConnectedEvent firevent = new TelnetConnectedEvent(this);
		firevent.statusCode = statusCode;
		firevent.description = description;
		
		try
		{
			listener.connected(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Connected event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireConnectionStatus(String connectionEvent, int statusCode, String description)
	{
		if(this.listener == null)
			return;
		
		TelnetConnectionStatusEvent firevent = new TelnetConnectionStatusEvent(this);
		firevent.connectionEvent = connectionEvent;
		firevent.statusCode = statusCode;
		firevent.description = description;
		
		try
		{
			listener.connectionStatus(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireDataIn(byte[] text)
	{
		if(this.listener == null)
			return;
		
		TelnetDataInEvent firevent = new TelnetDataInEvent(this);
		// The handler receives the engine's array reference itself, as assigned here.
		firevent.text = text;
		
		try
		{
			listener.dataIn(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the DataIn event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireDisconnected(int statusCode, String description)
	{
		if(this.listener == null)
			return;
		
		TelnetDisconnectedEvent firevent = new TelnetDisconnectedEvent(this);
		firevent.statusCode = statusCode;
		firevent.description = description;
		
		try
		{
			listener.disconnected(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Disconnected event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireDoDo(int optionCode)
	{
		if(this.listener == null)
			return;
		
		TelnetDoDoEvent firevent = new TelnetDoDoEvent(this);
		firevent.optionCode = optionCode;
		
		try
		{
			listener.doDo(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the DoDo event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireDont(int optionCode)
	{
		if(this.listener == null)
			return;
		
		TelnetDontEvent firevent = new TelnetDontEvent(this);
		firevent.optionCode = optionCode;
		
		try
		{
			listener.dont(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Dont event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireError(int errorCode, String description)
	{
		if(this.listener == null)
			return;
		
		TelnetErrorEvent firevent = new TelnetErrorEvent(this);
		firevent.errorCode = errorCode;
		firevent.description = description;
		
		try
		{
			listener.error(firevent);
		}
		catch(Throwable t)
		{
			// A failing Error handler is not called again for its own failure; the wrapped
			// throwable goes straight to the engine.
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Error event handler: " + t.getMessage()); 
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireReadyToSend()
	{
		if(this.listener == null)
			return;
		
		TelnetReadyToSendEvent firevent = new TelnetReadyToSendEvent(this);
		
		try
		{
			listener.readyToSend(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the ReadyToSend event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept)
	{
		if(this.listener == null)
			return;
		
		TelnetSSLServerAuthenticationEvent firevent = new TelnetSSLServerAuthenticationEvent(this);
		firevent.certEncoded = certEncoded;
		firevent.certSubject = certSubject;
		firevent.certIssuer = certIssuer;
		firevent.status = status;
		// The engine passes a one-element array as an in-out flag: accept[0] seeds the event, and
		// the handler's final choice is copied back afterwards.
		firevent.accept = accept[0];
		
		try
		{
			listener.SSLServerAuthentication(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
		// Copied back after the try, so the value is returned even when the handler threw.
		// Example: accept arrives as {false}, the handler sets accept to true, and accept[0]
		// leaves as true.
		accept[0] = firevent.accept;
		
	}

	public void fireSSLStatus(String message)
	{
		if(this.listener == null)
			return;
		
		TelnetSSLStatusEvent firevent = new TelnetSSLStatusEvent(this);
		firevent.message = message;
		
		try
		{
			listener.SSLStatus(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the SSLStatus event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireSubOption(byte[] subOption)
	{
		if(this.listener == null)
			return;
		
		TelnetSubOptionEvent firevent = new TelnetSubOptionEvent(this);
		firevent.subOption = subOption;
		
		try
		{
			listener.subOption(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the SubOption event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireWill(int optionCode)
	{
		if(this.listener == null)
			return;
		
		TelnetWillEvent firevent = new TelnetWillEvent(this);
		firevent.optionCode = optionCode;
		
		try
		{
			listener.will(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Will event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}

	public void fireWont(int optionCode)
	{
		if(this.listener == null)
			return;
		
		TelnetWontEvent firevent = new TelnetWontEvent(this);
		firevent.optionCode = optionCode;
		
		try
		{
			listener.wont(firevent);
		}
		catch(Throwable t)
		{
			rl ipwexwrapper = new rl(t, -1,
					"An unhandled error occurred in the Wont event handler: " + t.getMessage()); 
			TelnetErrorEvent errorevent = new TelnetErrorEvent(this);
			errorevent.errorCode = ipwexwrapper.a();
			errorevent.description = ipwexwrapper.getMessage();
			listener.error(errorevent);
			engine.a((Exception)ipwexwrapper);
		}
		
	}


	/* event control */
	public synchronized void addTelnetEventListener(TelnetEventListener listener)
		throws java.util.TooManyListenersException
	{
		// Replaces any existing listener; the declared TooManyListenersException is never thrown
		// here.
		this.listener = listener;
	}

	public synchronized void removeTelnetEventListener(TelnetEventListener listener)
	{
		// Clears the slot whatever listener is passed, even one that was never added.
		this.listener = null;
	}


}
