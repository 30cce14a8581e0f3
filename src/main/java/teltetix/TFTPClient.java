/*
 * Wraps a pd engine object as a TFTP client bean. Property getters and setters forward straight to
 * the engine. config and the action methods (getFile, putFile, reset, interrupt, doEvents and
 * stream setup) first run a one-time runtime license check. The fire methods build event objects
 * for the single registered listener; a listener that throws is turned into an rl, reported to the
 * error handler and handed to the engine.
 */
package teltetix;

import GarvoVia.pd;
import GarvoVia.rl;
import GarvoVia.xz;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * TFTP client bean. Each property forwards to the engine, and engine failures are rethrown as
 * TelteTixException tagged "TFTPClient".
 */
public class TFTPClient implements xz, Serializable
{
	private transient String text = null;
	private pd engine = null;
	/**
	 * Created before the engine and passed to its constructor, so the engine receives this object
	 * at construction.
	 */
	private Object lock = null;
	/**
	 * This field is transient, so a deserialized client starts with no listener.
	 */
	private transient TFTPClientEventListener eventListener = null;
	private String runtimeLicense = null;
	/**
	 * Set only after checkRuntimeKey returns normally; if the check throws, the flag stays false
	 * and the next guarded call checks again.
	 */
	private boolean licenseChecked = false;

	public String getAbout()
	{
		return AboutPropertyEditor.getAboutText();
	}

	public void setAbout(String text)
	{
	}

	public TFTPClient()
	{
		this(null);
	}

	/**
	 * Stores the key, then applies defaults through the same engine calls the setters use:
	 * maxRetransmits 3, retransmitTimeout 5 and timeout 60, with the local file, remote file and
	 * server names emptied.
	 */
	public TFTPClient(String key)
	{
		runtimeLicense = key;

		try
		{

				lock = new Object();
			engine = new pd(this, lock);
			// bG is true only while the defaults below are applied, and it is cleared at the end
			// whether or not one of them failed.
			engine.bG = true;
		  // The result of Beans.isGuiAvailable is passed to the engine only when engine.s()
		  // returns true.
		  if (engine.s()) engine.f(Beans.isGuiAvailable()); 
			engine.e_("TelteTix");
			engine.bj("9249");

				engine.e("");

			engine.g(3);

			engine.f("");

			engine.h(5);

			engine.g("");

			engine.b(60);
		}
		catch (rl ex)
		{
			// Only a failure in the pd constructor itself propagates. An rl from any later default
			// is swallowed, and the client keeps whatever defaults were applied before it.
			if (engine == null) throw ex;
		}
		engine.bG = false;
	}

	public boolean isIdle()
	{
		return engine.I();
	}

	public String getLocalFile()
	{
		return engine.B();
	}

	public void setLocalFile(String value) throws TelteTixException
	{
		try 
		{
			// Property setters skip the license check; only config and the action methods run it.
			engine.e(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public String getLocalHost()
	{
		return engine.ax();
	}

	public void setLocalHost(String value) throws TelteTixException
	{
		try 
		{
			engine.p(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public int getMaxRetransmits()
	{
		return engine.E();
	}

	public void setMaxRetransmits(int value) throws TelteTixException
	{
		try 
		{
			engine.g(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public String getRemoteFile()
	{
		return engine.C();
	}

	public void setRemoteFile(String value) throws TelteTixException
	{
		try 
		{
			engine.f(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public int getRetransmitTimeout()
	{
		return engine.F();
	}

	public void setRetransmitTimeout(int value) throws TelteTixException
	{
		try 
		{
			engine.h(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public int getTFTPPort()
	{
		return engine.G();
	}

	public void setTFTPPort(int value) throws TelteTixException
	{
		try 
		{
			engine.i(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public String getTFTPServer()
	{
		return engine.D();
	}

	public void setTFTPServer(String value) throws TelteTixException
	{
		try 
		{
			engine.g(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public int getTimeout()
	{
		return engine.k();
	}

	public void setTimeout(int value) throws TelteTixException
	{
		try 
		{
			engine.b(value);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public String getRuntimeLicense()
	{
		// A non-empty stored key takes precedence. Otherwise the machine key lookup is tried, its
		// result is cached in runtimeLicense, and any failure is ignored, so the method returns ""
		// instead of null when nothing is found.
		if (runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;
		try
		{
			runtimeLicense = zh.checkMachineKey(46, TFTPClient.class, new int[1]);
		}
		catch (Exception e)
		{
		}
		return (null == runtimeLicense) ? "" : runtimeLicense;
	}

	public void setRuntimeLicense(String key)
	{
		// Null or empty keys are ignored and the current key is kept. The value "-" passes this
		// test and is then cleared to null by the next check, so a later getRuntimeLicense retries
		// the machine key lookup.
		if (key != null && key.length() > 0)
			runtimeLicense = key;

		if ("-".equals(key))
			runtimeLicense = null;
	}

	public String config(String configurationString) throws TelteTixException
	{
		try 
		{
				// NodeID, BuildInfo, MajorVersion and LicenseInfo are matched case-insensitively
				// and answered before the runtime key check, so these queries need no valid
				// license.
				if ("NodeID".equalsIgnoreCase(configurationString)) return zi.LIC_GETNODEID();
			if ("BuildInfo".equalsIgnoreCase(configurationString)) return "24.0.9249";
			if ("MajorVersion".equalsIgnoreCase(configurationString)) return "24";
			if ("LicenseInfo".equalsIgnoreCase(configurationString)) return zh.getLicenseInfo(46, TFTPClient.class, runtimeLicense, "");
			// A setting such as "UseFIPSCompliantAPI=true" must pass the FIPS license check before
			// it reaches the engine. The prefix is matched after trimming and lowercasing, and '='
			// must appear after the first character.
			if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) zh.checkFIPSLicense(runtimeLicense);
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			// Any other string, including an accepted FIPS setting, goes to the engine, which
			// returns the resulting text.
			return engine.bl(configurationString);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
}

	public void doEvents() throws TelteTixException 
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.t();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void getFile() throws TelteTixException
	{
		try
		{
			// Each action method repeats this guard, so whichever one runs first performs the
			// license check for all of them.
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.z();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void interrupt() throws TelteTixException
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.q();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void putFile() throws TelteTixException
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.A();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void reset() throws TelteTixException
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.x();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void setDownloadStream(OutputStream downloadTo) throws TelteTixException
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			// The stream is passed to the engine as-is, and this class does not close it.
			engine.a(downloadTo);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void setUploadStream(InputStream uploadFrom) throws TelteTixException
	{
		try
		{
			if (!licenseChecked)
			{
				zh.checkRuntimeKey(46, TFTPClient.class, runtimeLicense);
				licenseChecked = true;
			}

			engine.a(uploadFrom);
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	public void dispose() throws TelteTixException
	{
		try
		{
			// finalize can run on an object whose constructor failed before engine was assigned,
			// and a null engine means there is nothing to release.
			if (engine == null) return;
			engine.eF();
		}
		catch (rl ex)
		{
			throw new TelteTixException(ex, "TFTPClient");
		}
	}

	protected void finalize() throws Throwable
	{
		try
		{
			// A wrapped exception thrown by dispose still lets super.finalize run through the
			// finally block.
			dispose();
		}
		finally
		{
			super.finalize();
		}
	}

	public void fireEndTransfer(int direction)
	{
		// Without a registered listener the event is dropped; the direction code is copied into
		// the event unchanged.
		if (eventListener != null)
		{
			TFTPClientEndTransferEvent evt = new TFTPClientEndTransferEvent(this);
				evt.direction = direction;

			try
			{
				eventListener.endTransfer(evt);
			}
			catch(Throwable t)
			{
				// A handler exception of any kind, including an Error, becomes an rl with code -1.
				// The error handler is told first, and then the engine receives it through
				// engine.a.
				rl e = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
				TFTPClientErrorEvent err = new TFTPClientErrorEvent(this);
				err.errorCode = e.a();
				err.description = e.getMessage();
				// If the error handler itself throws here, that throwable escapes this method
				// uncaught.
				eventListener.error(err);

				engine.a(e);
			}
		}
	}

	public void fireError(int errorCode, String description)
	{
		if (eventListener != null)
		{
			TFTPClientErrorEvent evt = new TFTPClientErrorEvent(this);
				evt.errorCode = errorCode;
				evt.description = description;

			try
			{
				eventListener.error(evt);
			}
			catch(Throwable t)
			{
				// The error handler is not called again for its own failure, so a throwing error
				// handler cannot recurse; only the engine receives it.
				rl e = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
				engine.a(e);
			}
		}
	}

	public void fireStartTransfer(int direction)
	{
		if (eventListener != null)
		{
			TFTPClientStartTransferEvent evt = new TFTPClientStartTransferEvent(this);
				evt.direction = direction;

			try
			{
				eventListener.startTransfer(evt);
			}
			catch(Throwable t)
			{
				rl e = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
				TFTPClientErrorEvent err = new TFTPClientErrorEvent(this);
				err.errorCode = e.a();
				err.description = e.getMessage();
				eventListener.error(err);

				engine.a(e);
			}
		}
	}

	public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
	{
		if (eventListener != null)
		{
			TFTPClientTransferEvent evt = new TFTPClientTransferEvent(this);
				evt.direction = direction;
				evt.bytesTransferred = bytesTransferred;
				evt.percentDone = percentDone;
				// The array reference is stored directly in the event, not copied.
				evt.text = text;

			try
			{
				eventListener.transfer(evt);
			}
			catch(Throwable t)
			{
				rl e = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
				TFTPClientErrorEvent err = new TFTPClientErrorEvent(this);
				err.errorCode = e.a();
				err.description = e.getMessage();
				eventListener.error(err);

				engine.a(e);
			}
		}
	}

	public synchronized void addTFTPClientEventListener(TFTPClientEventListener connectionEventListener) throws TooManyListenersException
	{
		// Only one listener is held, so adding replaces any previously registered listener.
		eventListener = connectionEventListener;
	}

	public synchronized void removeTFTPClientEventListener(TFTPClientEventListener connectionEventListener)
	{
		eventListener = null;
	}

}
