/*
 * Wraps a px engine as an HTTP upload bean and forwards each property getter and setter to it.
 * Engine errors of type rl are rethrown as TelteTixException tagged "WebUpload". The constructor
 * loads the engine defaults. Methods that do work (adding cookies or variables, config, doEvents,
 * interrupt, reset, upload, uploadTo) first run a runtime key check through zh, once per object,
 * as tracked by licenseChecked. The fire methods wrap callback arguments in event objects for the
 * one registered listener. A handler that throws is reported to listener.error and then handed to
 * engine.a.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.kn;
import GarvoVia.px;
import GarvoVia.rl;
import GarvoVia.yf;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Implements yf and Serializable, and passes itself to px. On serialization the transient listener
 * and pendingText are dropped, while engine, lock and the license fields are kept.
 */
@SuppressWarnings("all")
public class WebUpload implements yf, Serializable
{
    private transient String pendingText = null;

    /**
     * Auth scheme codes for setAuthScheme. They run 0 to 6 in the same order as the tags in
     * WebUploadAuthSchemePropertyEditor. The constructor starts at 0, authBasic.
     */
    public static final int authBasic = 0;
    public static final int authDigest = 1;
    public static final int authProprietary = 2;
    public static final int authNone = 3;
    public static final int authNtlm = 4;
    public static final int authNegotiate = 5;
    public static final int authOAuth = 6;
    /**
     * Codes for setFollowRedirects; the constructor starts at 0, frNever.
     */
    public static final int frNever = 0;
    public static final int frAlways = 1;
    public static final int frSameScheme = 2;
    /**
     * Codes for setSSLProvider; the constructor starts at 0, sslpAutomatic.
     */
    public static final int sslpAutomatic = 0;
    public static final int sslpPlatform = 1;
    public static final int sslpInternal = 2;
    /**
     * Holds all protocol state; every property reads and writes here. The lock object is made in
     * the constructor and shared with the engine.
     */
    private px engine = null;
    private Object lock = null;

    /**
     * Only one listener is held; adding another replaces it.
     */
    private transient WebUploadEventListener listener = null;
    /**
     * Stays null until given to the constructor or setter, or filled in by getRuntimeLicense.
     */
    private String runtimeLicense = null;
    /**
     * Once true, the runtime key check is skipped for the life of the object. Nothing in this
     * class sets it back to false.
     */
    private boolean licenseChecked = false;

    public String getAbout()
    {
      return AboutPropertyEditor.getAboutText();
    }

    /**
     * Empty, so the About value always comes from AboutPropertyEditor, whatever is passed here.
     */
    public void setAbout(String about)
    {

    }

    public WebUpload()
    {
        // Starts with no key. getRuntimeLicense can look one up later.
        this(null);
    }

    /**
     * The key is stored before the engine exists, so it is set even if engine setup fails.
     */
    public WebUpload(String licensekeyValue)
    {
        runtimeLicense = licensekeyValue;
        try
        {
            lock = new Object();
            engine = new px(this, lock);
            // bG is true only while the defaults below are applied. It is cleared after the catch,
            // so it is cleared even when an rl was swallowed.
            engine.bG = true;
            // Passes the GUI-availability flag to the engine only when engine.s() is true.
            if (engine.s())
                engine.f(Beans.isGuiAvailable());
          engine.e_("TelteTix");
          engine.bj("9249");
            // Defaults, matched to the setters below: ah Accept, ag Authorization, t AuthScheme 0,
            // u FollowRedirects 0, b_ LocalFile, af Password, F SSLProvider 0, b Timeout 60, d
            // TransferredDataLimit 0, x URL, ae User.
            engine.ah("");
            engine.ag("");
            engine.t(0);
            engine.u(0);
            engine.b_("");
            engine.af("");
            engine.F(0);
            engine.b(60);
            engine.d(0L);
            engine.x("");
            engine.ae("");
        }
        catch (rl e)
        {
            // A failed default is swallowed once the engine exists. The rl is rethrown only when
            // px construction itself failed, and then the reset of bG below is skipped. rl is
            // unchecked, since this constructor declares no throws.
            if (engine == null)
                throw e;
        }
        engine.bG = false;
    }

    /**
     * The value to put in the Accept request-header.
     */
    public String getAccept()
    {
        return engine.aP();
    }

    /**
     * Same pattern as every setter here: forward to the engine and wrap an rl in
     * TelteTixException. No runtime key check is made.
     */
    public void setAccept(String value) throws TelteTixException
    {
        try
        {
            engine.ah(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The value to put in the Authorization-header.
     */
    public String getAuthorization()
    {
        return engine.aK();
    }

    public void setAuthorization(String value) throws TelteTixException
    {
        try
        {
            engine.ag(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The authentication scheme (Basic by default).
     */
    public int getAuthScheme()
    {
        return engine.aO();
    }

    public void setAuthScheme(int value) throws TelteTixException
    {
        try
        {
            // Takes a raw int. The engine decides whether a value outside 0 to 6 is rejected.
            engine.t(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * True if connected to a host, false otherwise.
     */
    public boolean isConnected()
    {
        return engine.au();
    }

    /**
     * The value to put in the Content-Type request-header.
     */
    public String getContentType()
    {
        return engine.aE();
    }

    public void setContentType(String value) throws TelteTixException
    {
        try
        {
            engine.ad(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public HTTPCookieList getCookies()
    {
        // Each call builds a new HTTPCookieList around engine.bb(), passing false. getFileVars and
        // getFormVars pass false too, while getParsedHeaders passes true.
        return new HTTPCookieList(engine.bb(), false);
    }

    public FileVarList getFileVars()
    {
        return new FileVarList(engine.F(), false);
    }

    /**
     * A set of properties related to firewall access.
     */
    public Firewall getFirewall()
    {
        // A null engine firewall gives null rather than an empty Firewall.
        gg o = engine.cC();
        return o != null ? new Firewall(o) : null;
    }

    public void setFirewall(Firewall firewall) throws TelteTixException
    {
        try
        {
            // A null argument reaches the engine as null. engine.a is overloaded, so the overload
            // run is fixed by the static type of firewall.a(). setProxy and setSSLAcceptServerCert
            // call other overloads of the same name.
            engine.a(firewall != null ? firewall.a() : null);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * Whether to follow re-directs, 0 never (the default), 1 always, 2 if same scheme.
     */
    public int getFollowRedirects()
    {
        return engine.aZ();
    }

    public void setFollowRedirects(int value) throws TelteTixException
    {
        try
        {
            // Expects frNever, frAlways or frSameScheme.
            engine.u(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public FormVarList getFormVars()
    {
        return new FormVarList(engine.B(), false);
    }

    /**
     * The value to put in the From request-header.
     */
    public String getFrom()
    {
        return engine.aQ();
    }

    public void setFrom(String value) throws TelteTixException
    {
        try
        {
            engine.ai(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * True if there is no activity; False otherwise.
     */
    public boolean isIdle()
    {
        return engine.ax();
    }

    /**
     * The file to upload.
     */
    public String getLocalFile()
    {
        return engine.bk();
    }

    public void setLocalFile(String value) throws TelteTixException
    {
        try
        {
            engine.b_(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The name of the local host or user-assigned IP address.
     */
    public String getLocalHost()
    {
        return engine.l_();
    }

    public void setLocalHost(String value) throws TelteTixException
    {
        try
        {
            engine.f_(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * Other headers as determined by the user (optional).
     */
    public String getOtherHeaders()
    {
        return engine.aV();
    }

    public void setOtherHeaders(String value) throws TelteTixException
    {
        try
        {
            engine.an(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The MIME headers sent by the server.
     */
    public HeaderList getParsedHeaders()
    {
        // Passes true, unlike the request-side lists, which pass false.
        return new HeaderList(engine.bc(), true);
    }

    /**
     * The password for authentication purposes.
     */
    public String getPassword()
    {
        return engine.aN();
    }

    public void setPassword(String value) throws TelteTixException
    {
        try
        {
            engine.af(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * A set of properties related to proxy access.
     */
    public Proxy getProxy()
    {
        kn o = engine.aC();
        return o != null ? new Proxy(o) : null;
    }

    public void setProxy(Proxy proxy) throws TelteTixException
    {
        try
        {
            engine.a(proxy != null ? proxy.a() : null);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The value to put in the Referer request-header.
     */
    public String getReferer()
    {
        return engine.aT();
    }

    public void setReferer(String value) throws TelteTixException
    {
        try
        {
            engine.al(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The certificate to be accepted from the server.
     */
    public Certificate getSSLAcceptServerCert()
    {
        fj o = engine.cs();
        return o != null ? new Certificate(o) : null;
    }

    public void setSSLAcceptServerCert(Certificate certificate) throws TelteTixException
    {
        try
        {
            // Uses engine.a for the server certificate to accept, while setSSLCert uses engine.b
            // for the client certificate.
            engine.a(certificate != null ? certificate.a() : null);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The certificate to be used during SSL/TLS negotiation as a client.
     */
    public Certificate getSSLCert()
    {
        fj o = engine.cu();
        return o != null ? new Certificate(o) : null;
    }

    public void setSSLCert(Certificate certificate) throws TelteTixException
    {
        try
        {
            engine.b(certificate != null ? certificate.a() : null);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The implementation to use for SSL.
     */
    public int getSSLProvider()
    {
        return engine.cv();
    }

    public void setSSLProvider(int value) throws TelteTixException
    {
        try
        {
            // engine.F(int) sets the provider; engine.F() with no argument is what getFileVars
            // reads.
            engine.F(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The certificate received from the server.
     */
    public Certificate getSSLServerCert()
    {
        // Read-only: no setter exists. Null when the engine holds no server certificate.
        fj o = engine.cr();
        return o != null ? new Certificate(o) : null;
    }

    /**
     * The status line returned by the server.
     */
    public String getStatusLine()
    {
        return engine.aW();
    }

    /**
     * A timeout for the upload method.
     */
    public int getTimeout()
    {
        return engine.k();
    }

    public void setTimeout(int value) throws TelteTixException
    {
        try
        {
            // The constructor default is 60. The unit is decided by the engine.
            engine.b(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * This property contains the contents of the response entity body.
     */
    public byte[] getTransferredData()
    {
        // Returns whatever array the engine hands back.
        return engine.be();
    }

    /**
     * The maximum number of bytes to be transmitted or received by the upload method.
     */
    public long getTransferredDataLimit()
    {
        return engine.ba();
    }

    public void setTransferredDataLimit(long value) throws TelteTixException
    {
        try
        {
            // The constructor default is 0.
            engine.d(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The headers transferred during the request.
     */
    public String getTransferredHeaders()
    {
        return engine.bf();
    }

    /**
     * The URL to upload to.
     */
    public String getURL()
    {
        return engine.J();
    }

    public void setURL(String value) throws TelteTixException
    {
        try
        {
            engine.x(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * The username for authentication purposes.
     */
    public String getUser()
    {
        return engine.aM();
    }

    public void setUser(String value) throws TelteTixException
    {
        try
        {
            engine.ae(value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * A runtime license key for this product.
     * The key is checked once, on the first method call that requires it.
     */
    public String getRuntimeLicense()
    {
        // A stored non-empty key wins. Only a null or empty one leads to the machine key lookup
        // below.
        if (runtimeLicense != null && runtimeLicense.length() > 0)
            return runtimeLicense;

        try
        {
            // Stores the lookup result, so later runtime checks use it and the next call returns
            // it directly.
            runtimeLicense = zh.checkMachineKey(51, WebUpload.class, new int[]{0});
        }
        catch (Exception e)
        {
            // suppressed; the runtime key check in later method calls reports license problems.
        }

        // Never returns null. With no key and a failed lookup, the caller gets "".
        return runtimeLicense == null ? "" : runtimeLicense;
    }

    /**
     * Sets the runtime license key for this product; "-" clears it.
     */
    public void setRuntimeLicense(String key)
    {
        // Null or "" is ignored, so neither clears the key. Changing the key after licenseChecked
        // is true does not re-run the check.
        if (key != null && key.length() > 0)
            runtimeLicense = key;
        // "-" is first stored by the line above and then cleared here, leaving runtimeLicense
        // null.
        if ("-".equals(key))
          runtimeLicense = null;
    }

    public void addCookie(String name, String value) throws TelteTixException
    {
        try
        {
            // Lazy key check, repeated in each working method. If checkRuntimeKey throws rl, the
            // flag stays false and the next call tries again. Exceptions other than rl are not
            // wrapped.
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // engine.f is overloaded: the (String, String) form adds a cookie, and uploadTo uses
            // the one-String form.
            engine.f(name, value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void addFileVar(String name, String value) throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // Two strings, name then value, passed straight to engine.a.
            engine.a(name, value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void addFormVar(String name, String value) throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // Form variables go to engine.c, file variables to engine.a.
            engine.c(name, value);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public String config(String configurationString) throws TelteTixException
    {
        try
        {
            // NodeID, BuildInfo, MajorVersion and LicenseInfo are answered locally, ignoring case.
            // They return before the runtime key check, so they work without a key.
            if ("NodeID".equalsIgnoreCase(configurationString))
                return zi.LIC_GETNODEID();

            if ("BuildInfo".equalsIgnoreCase(configurationString))
              return "24.0.9249";

            if ("MajorVersion".equalsIgnoreCase(configurationString))
              return "24";

            if ("LicenseInfo".equalsIgnoreCase(configurationString))
                return zh.getLicenseInfo(51, WebUpload.class, runtimeLicense, "");

            // Only a setting runs the FIPS license check. " useFIPSCompliantAPI=true" trims to a
            // matching prefix and has '=' at index 20, so it is checked. Plain
            // "UseFIPSCompliantAPI" has no '=', so it goes to the engine unchecked.
            if (configurationString != null &&
                configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") &&
                configurationString.indexOf('=') > 0)
            {
              zh.checkFIPSLicense(runtimeLicense);
            }

            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }

            // Everything not answered above, including null input, goes to engine.bl, whose string
            // is returned.
            return engine.bl(configurationString);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void doEvents() throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // engine.t() with no argument runs pending events; t(int) sets AuthScheme.
            engine.t();
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void interrupt() throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // Requires the runtime key, like the other working methods.
            engine.q();
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void reset() throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // The no-argument engine.ag(); ag(String) sets the Authorization header.
            engine.ag();
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * Perform the upload of the file LocalFile to URL.
     */
    public void upload() throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // Uses the LocalFile, URL and other properties set beforehand, and fills the response
            // properties such as StatusLine and TransferredData.
            engine.A();
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    /**
     * Like upload, with a local file given for the server response.
     */
    public void uploadTo(String localFile) throws TelteTixException
    {
        try
        {
            if (!licenseChecked)
            {
                zh.checkRuntimeKey(51, WebUpload.class, runtimeLicense);
                licenseChecked = true;
            }
            // Passes the response file name to the one-String engine.f overload.
            engine.f(localFile);
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    public void dispose() throws TelteTixException
    {
        try
        {
            // No runtime key check. A null engine is skipped.
            if (engine != null)
                engine.eF();
        }
        catch (rl e)
        {
            throw new TelteTixException(e, "WebUpload");
        }
    }

    protected void finalize() throws Throwable
    {
        try
        {
            // The finally block makes super.finalize run even if dispose throws. Exceptions thrown
            // out of finalize are ignored by the JVM.
            dispose();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * With no listener, no event object is built and nothing happens.
     */
    public void fireConnected(int StatusCode, String Description)
    {
        WebUploadConnectedEvent e = null;
        if (listener != null)
        {
            e = new WebUploadConnectedEvent(this);
            e.statusCode = StatusCode;
            e.description = Description;
            try
            {
                listener.connected(e);
            }
            catch (Throwable t)
            {
                // A handler failure becomes an rl with code -1 and the handler's message. It is
                // reported through listener.error and then passed to engine.a, where the cast
                // picks the Exception overload. If listener.error throws in turn, that exception
                // escapes and engine.a is not called.
                rl ex = new rl(t, -1, "An unhandled error occurred in the Connected event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireConnectionStatus(String connectionEvent, int statusCode, String description)
    {
        WebUploadConnectionStatusEvent e = null;
        if (listener != null)
        {
            e = new WebUploadConnectionStatusEvent(this);
            e.connectionEvent = connectionEvent;
            e.statusCode = statusCode;
            e.description = description;
            try
            {
                listener.connectionStatus(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the ConnectionStatus event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireDisconnected(int StatusCode, String Description)
    {
        WebUploadDisconnectedEvent e = null;
        if (listener != null)
        {
            e = new WebUploadDisconnectedEvent(this);
            e.statusCode = StatusCode;
            e.description = Description;
            try
            {
                listener.disconnected(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireEndTransfer(int direction)
    {
        WebUploadEndTransferEvent e = null;
        if (listener != null)
        {
            e = new WebUploadEndTransferEvent(this);
            e.direction = direction;
            try
            {
                listener.endTransfer(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the EndTransfer event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireError(int ErrorCode, String Description)
    {
        WebUploadErrorEvent e = null;
        if (listener != null)
        {
            e = new WebUploadErrorEvent(this);
            e.errorCode = ErrorCode;
            e.description = Description;
            try
            {
                listener.error(e);
            }
            catch (Throwable t)
            {
                // A failing error handler is passed to engine.a only. It is not routed back to
                // listener.error.
                rl ex = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
                engine.a((Exception) ex);
            }
        }
    }

    public void fireHeader(String field, String value)
    {
        WebUploadHeaderEvent e = null;
        if (listener != null)
        {
            e = new WebUploadHeaderEvent(this);
            e.field = field;
            e.value = value;
            try
            {
                listener.header(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Header event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireLog(int logLevel, String message, String logType)
    {
        WebUploadLogEvent e = null;
        if (listener != null)
        {
            e = new WebUploadLogEvent(this);
            e.logLevel = logLevel;
            e.message = message;
            e.logType = logType;
            try
            {
                listener.log(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Log event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    /**
     * accept is a one-element in/out array and needs length of at least 1 when a listener is set.
     * Its value seeds e.accept, and the handler's choice is written back.
     */
    public void fireRedirect(String location, boolean[] accept)
    {
        WebUploadRedirectEvent e = null;
        if (listener != null)
        {
            e = new WebUploadRedirectEvent(this);
            e.location = location;
            e.accept = accept[0];
            try
            {
                listener.redirect(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Redirect event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
            // Runs after the catch, so a handler that changed e.accept and then threw still has
            // its choice kept.
            accept[0] = e.accept;
        }
    }

    public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure)
    {
        WebUploadSetCookieEvent e = null;
        if (listener != null)
        {
            e = new WebUploadSetCookieEvent(this);
            e.name = name;
            e.value = value;
            e.expires = expires;
            e.domain = domain;
            e.path = path;
            e.secure = secure;
            try
            {
                listener.setCookie(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the SetCookie event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    /**
     * Same in/out accept pattern as fireRedirect: accept[0] goes in, and the handler's e.accept is
     * written back even after a handler error.
     */
    public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept)
    {
        WebUploadSSLServerAuthenticationEvent e = null;
        if (listener != null)
        {
            e = new WebUploadSSLServerAuthenticationEvent(this);
            e.certEncoded = certEncoded;
            e.certSubject = certSubject;
            e.certIssuer = certIssuer;
            e.status = status;
            e.accept = accept[0];
            try
            {
                listener.SSLServerAuthentication(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
            accept[0] = e.accept;
        }
    }

    public void fireSSLStatus(String message)
    {
        WebUploadSSLStatusEvent e = null;
        if (listener != null)
        {
            e = new WebUploadSSLStatusEvent(this);
            e.message = message;
            try
            {
                listener.SSLStatus(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireStartTransfer(int direction)
    {
        WebUploadStartTransferEvent e = null;
        if (listener != null)
        {
            e = new WebUploadStartTransferEvent(this);
            e.direction = direction;
            try
            {
                listener.startTransfer(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the StartTransfer event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireStatus(String HTTPVersion, int StatusCode, String Description)
    {
        WebUploadStatusEvent e = null;
        if (listener != null)
        {
            e = new WebUploadStatusEvent(this);
            e.HTTPVersion = HTTPVersion;
            e.statusCode = StatusCode;
            e.description = Description;
            try
            {
                listener.status(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Status event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    /**
     * bytesTransferred, percentDone and the text array are passed to the handler unchanged.
     */
    public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
    {
        WebUploadTransferEvent e = null;
        if (listener != null)
        {
            e = new WebUploadTransferEvent(this);
            e.direction = direction;
            e.bytesTransferred = bytesTransferred;
            e.percentDone = percentDone;
            e.text = text;
            try
            {
                listener.transfer(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the Transfer event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    public void fireUploadProgress(int percentDone)
    {
        WebUploadUploadProgressEvent e = null;
        if (listener != null)
        {
            e = new WebUploadUploadProgressEvent(this);
            e.percentDone = percentDone;
            try
            {
                listener.uploadProgress(e);
            }
            catch (Throwable t)
            {
                rl ex = new rl(t, -1, "An unhandled error occurred in the UploadProgress event handler: " + t.getMessage());
                WebUploadErrorEvent errorEvent = new WebUploadErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();
                listener.error(errorEvent);
                engine.a((Exception) ex);
            }
        }
    }

    /**
     * Adds the WebUploadEvent listener.
     *
     * @param listener the listener.
     */
    public synchronized void addWebUploadEventListener(WebUploadEventListener listener) throws TooManyListenersException
    {
        // Replaces any existing listener and never actually throws TooManyListenersException.
        this.listener = listener;
    }

    /**
     * Removes the WebUploadEvent listener.
     *
     * @param listener the listener.
     */
    public synchronized void removeWebUploadEventListener(WebUploadEventListener listener)
    {
        // Clears the listener whatever argument is passed, even one that is not the current
        // listener.
        this.listener = null;
    }
}
