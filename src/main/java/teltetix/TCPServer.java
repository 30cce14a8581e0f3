/*
 * Presents a pc engine, created in the constructor with this object and a private lock, as
 * bean-style properties, actions and events. Getters and setters mostly pass values straight to
 * the engine, and setters and actions turn the engine's rl exceptions into TelteTixException
 * tagged "TCPServer". The actions from changeRecordLength through stopListening share the
 * licenseChecked flag, so zh.checkRuntimeKey runs before their engine call until it has once
 * passed. Events run the other way: each fire method fills an event object, hands it to the single
 * registered listener, copies back any array outputs and routes handler failures to the listener's
 * error handler and the engine.
 */
package teltetix;

import GarvoVia.fj;
import GarvoVia.je;
import GarvoVia.pc;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.xx;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Wraps an internal engine and maps each property and method onto it, converting engine exceptions
 * of type rl into TelteTixException tagged "TCPServer".
 */
public class TCPServer implements xx, Serializable {
    private transient String licenseKey = null;

    /* SSLProviders */
    public static final int sslpAutomatic = 0;
    /**
     * These values are meant for setSSLProvider and getSSLProvider; the constructor passes 0, the
     * value of sslpAutomatic.
     */
    public static final int sslpPlatform = 1;
    public static final int sslpInternal = 2;

    /* SSLStartModes */
    public static final int sslAutomatic = 0;
    /**
     * These values are meant for setSSLStartMode and getSSLStartMode; the constructor passes 3,
     * the value of sslNone.
     */
    public static final int sslImplicit = 1;
    public static final int sslExplicit = 2;
    public static final int sslNone = 3;

    /**
     * Assigned only in the constructor; every property and action forwards to it, and dispose is
     * the only method that calls eF on it.
     */
    private pc engine = null;
    /**
     * A fresh object per instance, handed to the pc constructor together with this; nothing else
     * in this class uses it.
     */
    private Object lock = null;
    /**
     * Holds at most one listener; being transient it is not written when the object is serialized
     * and comes back null after deserialization.
     */
    private transient TCPServerEventListener eventListener = null;
    /**
     * Set from the constructor argument, setRuntimeLicense or a lookup in getRuntimeLicense, and
     * passed to the zh runtime key, license-info and FIPS checks.
     */
    private String runtimeLicense = null;

    /**
     * Becomes true the first time zh.checkRuntimeKey returns without throwing inside one of the
     * actions; if the check throws, it stays false and the next action checks again. Nothing in
     * this class resets it, setRuntimeLicense included.
     */
    private boolean licenseChecked = false;

    public String getAbout() {
        return AboutPropertyEditor.getAboutText();
    }

    /**
     * Ignores its argument; the about text comes only from AboutPropertyEditor through getAbout.
     */
    public void setAbout(String text) {
    }

    /**
     * Delegates with a null license, which getRuntimeLicense treats as missing and looks up.
     */
    public TCPServer() {
        this(null);
    }

    /**
     * A null or empty value is stored as given; getRuntimeLicense treats both as missing.
     */
    public TCPServer(String runtimeLicense) {
        this.runtimeLicense = runtimeLicense;

        // An rl thrown after the engine exists is swallowed, so the remaining configuration calls
        // are skipped but the object is still built; an rl from the pc constructor itself leaves
        // engine null and is rethrown. rl must be unchecked, since the constructor declares no
        // throws clause.
        try {
            lock = new Object();
            engine = new pc(this, lock);

            // bG is held true through the configuration calls below and set false at the end,
            // which is reached both on success and after a swallowed rl.
            engine.bG = true;

            // Only when s() returns true is the engine given the java.beans answer on whether a
            // GUI is available.
            if (engine.s()) {
                engine.f(Beans.isGuiAvailable());
            }

            // Both strings are passed as they are; the second equals the last component of the
            // BuildInfo value that config returns, so the two stay in step only if changed
            // together.
            engine.e_("TelteTix");
            engine.bj("9249");

            // Each call here uses the same engine method as a setter below, so the effect equals
            // calling those setters with: DefaultEOL empty, DefaultIdleTimeout 0,
            // DefaultMaxLineLength 2048, DefaultSingleLineMode false, DefaultTimeout 0, KeepAlive
            // false, Linger true, LocalPort 0, SSLAuthenticateClients false, SSLProvider 0
            // (sslpAutomatic) and SSLStartMode 3 (sslNone).
            engine.c(new byte[0]);
            // g is overloaded: g(int) here matches setDefaultIdleTimeout, g(boolean) below matches
            // setSSLAuthenticateClients, and g(String) is what startSSL calls.
            engine.g(0);
            engine.n(2048);
            engine.l(false);
            engine.i(0);
            engine.b_(false);
            engine.R(true);
            engine.d_(0);
            engine.g(false);
            engine.F(0);
            engine.A(3);
        } catch (rl e) {
            if (engine == null) {
                throw e;
            }
        }

        engine.bG = false;
    }

    // Properties

    public int getConnectionBacklog() {
        // Getters call the engine without a try block, so an rl from a getter reaches the caller
        // as rl rather than as TelteTixException.
        return engine.ae();
    }

    public void setConnectionBacklog(int connectionBacklog) throws TelteTixException {
        // The setter reaches the same engine object through a cast to je, which throws
        // ClassCastException if the engine does not implement je, while the getter calls pc
        // directly.
        try {
            ((je) engine).q(connectionBacklog);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public ConnectionMap getConnections() {
        // Each call wraps the engine's current Z() value in a new ConnectionMap, passing true as
        // the second argument, so two calls never return the same wrapper object.
        return new ConnectionMap(engine.Z(), true);
    }

    public byte[] getDefaultEOL() {
        // Returns whatever Q() gives, with no copy made here, unlike the setter.
        return engine.Q();
    }

    public void setDefaultEOL(byte[] defaultEOL) throws TelteTixException {
        try {
            // The array is cloned before it is handed over, so later changes the caller makes to
            // its own array do not reach the engine; null is passed on as null.
            engine.c(defaultEOL != null ? (byte[]) ((byte[]) defaultEOL).clone() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getDefaultIdleTimeout() {
        return engine.J();
    }

    public void setDefaultIdleTimeout(int defaultIdleTimeout) throws TelteTixException {
        try {
            engine.g(defaultIdleTimeout);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getDefaultMaxLineLength() {
        return engine.X();
    }

    public void setDefaultMaxLineLength(int defaultMaxLineLength) throws TelteTixException {
        try {
            engine.n(defaultMaxLineLength);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isDefaultSingleLineMode() {
        return engine.R();
    }

    public void setDefaultSingleLineMode(boolean defaultSingleLineMode) throws TelteTixException {
        try {
            engine.l(defaultSingleLineMode);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getDefaultTimeout() {
        return engine.y_();
    }

    public void setDefaultTimeout(int defaultTimeout) throws TelteTixException {
        try {
            engine.i(defaultTimeout);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isKeepAlive() {
        return engine.ak();
    }

    public void setKeepAlive(boolean keepAlive) throws TelteTixException {
        try {
            engine.b_(keepAlive);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isLinger() {
        return engine.cW();
    }

    public void setLinger(boolean linger) throws TelteTixException {
        try {
            engine.R(linger);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isListening() {
        return engine.aa();
    }

    public String getLocalHost() {
        return engine.l_();
    }

    public void setLocalHost(String localHost) throws TelteTixException {
        try {
            engine.f_(localHost);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getLocalPort() {
        return engine.m_();
    }

    public void setLocalPort(int localPort) throws TelteTixException {
        try {
            engine.d_(localPort);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isSSLAuthenticateClients() {
        return engine.k_();
    }

    public void setSSLAuthenticateClients(boolean sslAuthenticateClients) throws TelteTixException {
        try {
            engine.g(sslAuthenticateClients);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public Certificate getSSLCert() {
        // A null fj from the engine becomes null; otherwise each call builds a new Certificate
        // around it.
        fj retVal = engine.cu();

        return retVal != null ? new Certificate(retVal) : null;
    }

    public void setSSLCert(Certificate sslCert) throws TelteTixException {
        try {
            // Passes the certificate's a() value, or null when no certificate is given.
            engine.b(sslCert != null ? sslCert.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public boolean isSSLEnabled() {
        return engine.bY();
    }

    public void setSSLEnabled(boolean sslEnabled) throws TelteTixException {
        try {
            engine.a_(sslEnabled);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getSSLProvider() {
        return engine.cv();
    }

    public void setSSLProvider(int sslProvider) throws TelteTixException {
        try {
            // The value is not compared with the sslp constants here; any range check happens in
            // the engine, if at all.
            engine.F(sslProvider);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public int getSSLStartMode() {
        return engine.bX();
    }

    public void setSSLStartMode(int sslStartMode) throws TelteTixException {
        try {
            // As with the provider, the value is not compared with the ssl start-mode constants
            // before it reaches the engine.
            engine.A(sslStartMode);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    // Methods

    public void setDefaultEOL(byte[] data, int offset, int length) throws TelteTixException {
        // The slice data, offset and length goes to rj.a unchecked, and rj.a's result goes to the
        // same engine call as setDefaultEOL(byte[]); no clone and no license check happen here.
        try {
            engine.c(rj.a(data, offset, length));
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void setDefaultEOL(String toCharset) throws TelteTixException {
        try {
            // rj.b, given the string and the engine's A_() value, yields the byte[] passed to the
            // same engine call as the array setter.
            engine.c(rj.b(toCharset, engine.A_()));
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    /* Handles the run time license property. */
    public String getRuntimeLicense() {
        // A non-empty stored value wins; an empty string is treated like null and leads to the
        // lookup.
        if (runtimeLicense != null && runtimeLicense.length() > 0) {
            return runtimeLicense;
        }

        try {
            // The lookup result is stored, so a non-empty result is returned directly next time; a
            // null or empty result, or an exception, which is swallowed, leads to a new lookup on
            // every call. The int[1] passed in is not read afterwards.
            runtimeLicense = zh.checkMachineKey(12, TCPServer.class, new int[1]);
        } catch (Exception e) {
        }

        // Never returns null: a missing value becomes an empty string.
        return runtimeLicense == null ? "" : runtimeLicense;
    }

    public void setRuntimeLicense(String runtimeLicense) {
        // Null or empty input is ignored and the earlier value kept. The value "-" clears it: the
        // first branch stores "-" and the second then sets the field to null, so the next
        // getRuntimeLicense looks it up again. licenseChecked is left as it is.
        if (runtimeLicense != null && runtimeLicense.length() > 0) {
            this.runtimeLicense = runtimeLicense;
        }

        if ("-".equals(runtimeLicense)) {
            this.runtimeLicense = null;
        }
    }

    // Methods

    public void changeRecordLength(String connectionId, int recordLength) throws TelteTixException {
        // The check runs here and in each action below only while licenseChecked is false; an rl
        // from it is converted like an engine failure and leaves the flag false, while any other
        // exception type propagates unchanged.
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // The cast to Object makes the call resolve to an a overload that takes Object for the
            // id.
            engine.a((Object) connectionId, recordLength);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public String config(String configurationString) throws TelteTixException {
        try {
            // These four keys, matched without regard to case but otherwise exactly, with no
            // trimming, are answered before any runtime key check and without the engine. A null
            // argument matches none of them, skips the FIPS test and reaches the engine as null.
            if ("NodeID".equalsIgnoreCase(configurationString)) {
                return zi.LIC_GETNODEID();
            } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
                return (java.lang.String) ("24.0.9249");
            } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
                return (java.lang.String) ("24");
            } else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
                // The current runtimeLicense is passed as is, so this answer is returned even if
                // the runtime key check has never passed.
                return zh.getLicenseInfo(12, TCPServer.class, runtimeLicense, "");
            }

            // The trimmed, lower-cased text must start with usefipscompliantapi and the untrimmed
            // text must contain '=' after its first character; for example
            // "UseFIPSCompliantAPI=true" triggers the FIPS check, while "UseFIPSCompliantAPI"
            // alone does not.
            if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
                zh.checkFIPSLicense(runtimeLicense);
            }

            // The runtime key check comes after the FIPS check, so a FIPS failure ends the call
            // before licenseChecked can change.
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // Every other string goes to the engine and its answer is returned as is.
            return engine.bl(configurationString);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void disconnect(String connectionId) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.f(connectionId);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void doEvents() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.t();
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void interrupt(String connectionId) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.m(connectionId);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void pauseData(String connectionId) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // As in changeRecordLength, the cast to Object fixes which d overload is chosen;
            // sendLine calls d with two Strings instead.
            engine.d((Object) connectionId);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void processData(String connectionId) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.e(connectionId);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void reset() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.ag();
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void send(String connectionId, byte[] text) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // send and sendBytes pass the same arguments to different engine methods, a and b; the
            // array is handed over without the clone that setDefaultEOL makes.
            engine.a(connectionId, text);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void sendBytes(String connectionId, byte[] text) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.b(connectionId, text);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void sendBytes(String connectionId, byte[] text, int offset, int length) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // The offset and length are not checked here before they reach the engine.
            engine.a(connectionId, text, offset, length);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void sendFile(String connectionId, String localFile) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // b is overloaded: with a byte[] it serves sendBytes, with a String path it serves
            // sendFile.
            engine.b(connectionId, localFile);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void sendLine(String connectionId, String text) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.d(connectionId, text);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void sendText(String connectionId, String text) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // sendText and sendLine differ only in the engine method called, c and d; c with a
            // byte[] is also the call behind setDefaultEOL.
            engine.c(connectionId, text);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void setUploadStream(String connectionId, InputStream uploadStream) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            // The stream object itself is handed to the engine; this method neither reads nor
            // closes it.
            engine.a(connectionId, uploadStream);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void shutdown() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.M();
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void startListening() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.N();
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void startSSL(String connectionId) throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.g(connectionId);
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void stopListening() throws TelteTixException {
        try {
            if (!licenseChecked) {
                zh.checkRuntimeKey(12, TCPServer.class, runtimeLicense);

                licenseChecked = true;
            }

            engine.O();
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    public void dispose() throws TelteTixException {
        try {
            // No license check here, so dispose works even if the key check never passed. engine
            // is null only when the pc constructor failed, and finalize can still run on such an
            // object, so the test keeps dispose from throwing then.
            if (engine != null) {
                engine.eF();
            }
        } catch (rl e) {
            throw new TelteTixException(e, "TCPServer");
        }
    }

    protected void finalize() throws Throwable {
        try {
            // super.finalize runs in the finally block even when dispose throws a
            // TelteTixException.
            dispose();
        } finally {
            super.finalize();
        }
    }

    // Events

    public void fireConnected(String connectionId, int statusCode, String description) {
        // With no listener the event is dropped and nothing else happens; the rl below is built
        // only when the handler throws.
        if (eventListener != null) {
            TCPServerConnectedEvent event = new TCPServerConnectedEvent(this);

            event.connectionId = connectionId;
            event.statusCode = statusCode;
            event.description = description;

            try {
                eventListener.connected(event);
            } catch (Throwable t) {
                // Any Throwable from the handler, Errors included, is wrapped in an rl with code
                // -1 and a message naming the event, reported to the listener's error handler and
                // then passed to the engine's a(Exception); if error() itself throws, that escapes
                // this method before the engine call.
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the Connected event handler: " + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }
        }
    }

    /**
     * accept is an in/out holder: its first element seeds event.accept and receives the handler's
     * final choice, so it needs at least one element when a listener is set; with no listener the
     * array is left untouched.
     */
    public void fireConnectionRequest(String address, int port, boolean[] accept) {
        if (eventListener != null) {
            TCPServerConnectionRequestEvent event = new TCPServerConnectionRequestEvent(this);

            event.address = address;
            event.port = port;
            event.accept = (boolean) accept[0];

            try {
                eventListener.connectionRequest(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the ConnectionRequest event handler: "
                                + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }

            // Copied back even when the handler threw, so any accept value the handler set before
            // failing is kept.
            accept[0] = event.accept;
        }
    }

    public void fireDataIn(String connectionId, byte[] text, boolean EOL) {
        if (eventListener != null) {
            TCPServerDataInEvent event = new TCPServerDataInEvent(this);

            event.connectionId = connectionId;
            // The array goes to the listener as passed, with no copy made here.
            event.text = text;
            event.EOL = EOL;

            try {
                eventListener.dataIn(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the DataIn event handler: " + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }
        }
    }

    public void fireDisconnected(String connectionId, int statusCode, String description) {
        if (eventListener != null) {
            TCPServerDisconnectedEvent event = new TCPServerDisconnectedEvent(this);

            event.connectionId = connectionId;
            event.statusCode = statusCode;
            event.description = description;

            try {
                eventListener.disconnected(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the Disconnected event handler: " + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }
        }
    }

    public void fireError(String connectionId, int errorCode, String description) {
        if (eventListener != null) {
            TCPServerErrorEvent event = new TCPServerErrorEvent(this);

            event.connectionId = connectionId;
            event.errorCode = errorCode;
            event.description = description;

            try {
                eventListener.error(event);
            } catch (Throwable t) {
                // A failing error handler is not reported back to error(); the wrapped failure
                // goes only to the engine.
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the Error event handler: " + t.getMessage());

                engine.a((Exception) e);
            }
        }
    }

    public void fireReadyToSend(String connectionId) {
        if (eventListener != null) {
            TCPServerReadyToSendEvent event = new TCPServerReadyToSendEvent(this);

            event.connectionId = connectionId;

            try {
                eventListener.readyToSend(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the ReadyToSend event handler: " + t.getMessage());

                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }
        }
    }

    public void fireSSLClientAuthentication(String connectionId, byte[] certEncoded, String certSubject,
            String certIssuer, String status, boolean[] accept) {
        if (eventListener != null) {
            TCPServerSSLClientAuthenticationEvent event = new TCPServerSSLClientAuthenticationEvent(this);

            event.connectionId = connectionId;
            event.certEncoded = certEncoded;
            event.certSubject = certSubject;
            event.certIssuer = certIssuer;
            event.status = status;
            // Same in/out rule as fireConnectionRequest: accept[0] goes in and the handler's
            // choice comes back out.
            event.accept = (boolean) accept[0];

            try {
                eventListener.SSLClientAuthentication(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the SSLClientAuthentication event handler: "
                                + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }

            accept[0] = event.accept;
        }
    }

    public void fireSSLConnectionRequest(String connectionId, String supportedCipherSuites,
            String supportedSignatureAlgs, int[] certStoreTypes, String[] certStores, String[] certPasswords,
            String[] certSubjects) {
        if (eventListener != null) {
            TCPServerSSLConnectionRequestEvent event = new TCPServerSSLConnectionRequestEvent(this);

            event.connectionId = connectionId;
            event.supportedCipherSuites = supportedCipherSuites;
            event.supportedSignatureAlgs = supportedSignatureAlgs;
            // The four arrays are in/out holders read at element 0 before the handler and written
            // back after it, so each needs at least one element when a listener is set; the
            // handler may replace the store type, store, password and subject.
            event.certStoreType = certStoreTypes[0];
            event.certStore = certStores[0];
            event.certPassword = certPasswords[0];
            event.certSubject = certSubjects[0];

            try {
                eventListener.SSLConnectionRequest(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1,
                        "An unhandled error occurred in the SSLConnectionRequest event handler: "
                                + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }

            // Written back even when the handler threw, so any changes the handler made before
            // failing are kept.
            certStoreTypes[0] = event.certStoreType;
            certStores[0] = event.certStore;
            certPasswords[0] = event.certPassword;
            certSubjects[0] = event.certSubject;
        }
    }

    public void fireSSLStatus(String connectionId, String message) {
        if (eventListener != null) {
            TCPServerSSLStatusEvent event = new TCPServerSSLStatusEvent(this);

            event.connectionId = connectionId;
            event.message = message;

            try {
                eventListener.SSLStatus(event);
            } catch (Throwable t) {
                rl e = new rl(t, -1, "An unhandled error occurred in the SSLStatus event handler: " + t.getMessage());
                TCPServerErrorEvent errorEvent = new TCPServerErrorEvent(this);

                errorEvent.errorCode = e.a();
                errorEvent.description = e.getMessage();

                eventListener.error(errorEvent);

                engine.a((Exception) e);
            }
        }
    }

    // Event registration

    public synchronized void addTCPServerEventListener(TCPServerEventListener eventListener)
            throws TooManyListenersException {
        // Replaces any listener already set; this code never throws TooManyListenersException.
        this.eventListener = eventListener;
    }

    public synchronized void removeTCPServerEventListener(TCPServerEventListener eventListener) {
        // Clears the listener whatever argument is passed, even one that is not the current
        // listener.
        this.eventListener = null;
    }
}
