package braravik;

import ZalvaRo.ge;
import ZalvaRo.jz;
import ZalvaRo.kb;
import ZalvaRo.ov;
import ZalvaRo.qp;
import ZalvaRo.qq;

import java.beans.Beans;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
The Hash class calculates hash values.

Set the input through the InputFile or InputMessage property, or with the
setInputStream method, select the algorithm through the Algorithm property and
invoke the ComputeHash method. The result is available in the HashValue
property.

To hash data block by block, invoke the HashBlock method.

 */
public class Hash implements ov, Serializable {
    private transient String about = null;

    /**
     * SHA-1.
     */
    public final static int haSHA1 = 0;

    /**
     * SHA-224.
     */
    public final static int haSHA224 = 1;

    /**
     * SHA-256.
     */
    public final static int haSHA256 = 2;

    /**
     * SHA-384.
     */
    public final static int haSHA384 = 3;

    /**
     * SHA-512.
     */
    public final static int haSHA512 = 4;

    /**
     * MD2.
     */
    public final static int haMD2 = 5;

    /**
     * MD4.
     */
    public final static int haMD4 = 6;

    /**
     * MD5.
     */
    public final static int haMD5 = 7;

    /**
     * RIPEMD-160.
     */
    public final static int haRIPEMD160 = 8;

    /**
     * A combination of MD5 and SHA-1.
     */
    public final static int haMD5SHA1 = 9;

    /**
     * HMAC with MD5.
     */
    public final static int haHMACMD5 = 10;

    /**
     * HMAC with SHA-1.
     */
    public final static int haHMACSHA1 = 11;

    /**
     * HMAC with SHA-224.
     */
    public final static int haHMACSHA224 = 12;

    /**
     * HMAC with SHA-256.
     */
    public final static int haHMACSHA256 = 13;

    /**
     * HMAC with SHA-384.
     */
    public final static int haHMACSHA384 = 14;

    /**
     * HMAC with SHA-512.
     */
    public final static int haHMACSHA512 = 15;

    /**
     * HMAC with RIPEMD-160.
     */
    public final static int haHMACRIPEMD160 = 16;

    /**
     * SHA3 using 224 bits.
     */
    public final static int haSHA3_224 = 17;

    /**
     * SHA3 using 256 bits.
     */
    public final static int haSHA3_256 = 18;

    /**
     * SHA3 using 384 bits.
     */
    public final static int haSHA3_384 = 19;

    /**
     * SHA3 using 512 bits.
     */
    public final static int haSHA3_512 = 20;

    /**
     * SHA-512 truncated to 224 bits.
     */
    public final static int haSHA512_224 = 21;

    /**
     * SHA-512 truncated to 256 bits.
     */
    public final static int haSHA512_256 = 22;

    private ge engine = null;

    private Object lock = null;
    private transient HashEventListener listener = null;
    private String runtimeLicense = null;
    private boolean licenseChecked = false;

    /**
     * Returns the about text of the component.
     */
    public String getAbout() {
        return AboutPropertyEditor.getAboutText();
    }

    /**
     * Has no effect; the About property is read-only.
     */
    public void setAbout(String value) {
    }

    /**
     * Creates a new instance of Hash.
     */
    public Hash() {
        this(null);
    }

    /**
     * Stores the key before the engine exists, so a null or empty key falls back to the machine
     * key lookup in getRuntimeLicense.
     */
    public Hash(String runtimeLicense) {
        this.runtimeLicense = runtimeLicense;

        try {

            this.lock = new Object();
            engine = new ge(this, this.lock);
            // Z is raised while defaults are applied and lowered at the end of the constructor.
            engine.Z = true;

            if (engine.c_()) {
                engine.f(Beans.isGuiAvailable());
            }

            engine.M("BraraVik");

            engine.a("9249");

            // Set default values for properties.
            engine.a(2);
            engine.a(true);
            engine.b("");
            engine.a(new byte[0]);
            engine.b(new byte[0]);
        } catch (kb ex) {
            // A kb thrown after the engine was built is swallowed, leaving later defaults unset;
            // one thrown while engine is still null is rethrown.
            if (engine == null) {
                throw ex;
            }
        }
        engine.Z = false;
    }

    /**
     * The algorithm used to hash input data.
     *
     * The default value is 2 (SHA-256).
     */
    public int getAlgorithm() {
        return engine.d();
    }

    /**
     * The algorithm used to hash input data.
     *
     * The default value is 2 (SHA-256).
     */
    public void setAlgorithm(int value) throws BraraVikException {
        try {
            engine.a(value);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Whether the hash value is encoded.
     *
     * The default value is true (encoded).
     */
    public boolean isEncodeHash() {
        return engine.f();
    }

    /**
     * Whether the hash value is encoded.
     *
     * The default value is true (encoded).
     */
    public void setEncodeHash(boolean value) throws BraraVikException {
        try {
            engine.a(value);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The computed hash value as a byte array.
     */
    public byte[] getHashValue() {
        return engine.c();
    }

    /**
     * A file to hash the contents of.
     */
    public String getInputFile() {
        return engine.b();
    }

    /**
     * A file to hash the contents of.
     */
    public void setInputFile(String value) throws BraraVikException {
        try {
            engine.b(value);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary input message.
     */
    public byte[] getInputMessage() {
        return engine.a();
    }

    /**
     * The binary input message.
     */
    public void setInputMessage(byte[] value) throws BraraVikException {
        try {
            // The array is cloned so later changes to the caller's array do not reach the engine;
            // null is passed through.
            engine.a(value != null ? (byte[]) value.clone() : null);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary key used for HMAC.
     */
    public byte[] getKey() {
        return engine.e();
    }

    /**
     * The binary key used for HMAC.
     */
    public void setKey(byte[] value) throws BraraVikException {
        try {
            // Cloned like the input message so the caller cannot change the key after setting it.
            engine.b(value != null ? (byte[]) value.clone() : null);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary input message.
     */
    public void setInputMessage(byte[] value, int offset, int count) throws BraraVikException {
        try {
            engine.a(jz.a(value, offset, count));
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary input message.
     */
    public void setInputMessage(String value) throws BraraVikException {
        try {
            // The string is turned into bytes with the encoding the engine reports from ao().
            engine.a(jz.b(value, engine.ao()));
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary key used for HMAC.
     */
    public void setKey(byte[] value, int offset, int count) throws BraraVikException {
        try {
            engine.b(jz.a(value, offset, count));
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * The binary key used for HMAC.
     */
    public void setKey(String value) throws BraraVikException {
        try {
            engine.b(jz.b(value, engine.ao()));
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * A non-empty stored key is returned as is; otherwise the machine key is looked up and cached,
     * with any failure ignored and reported as "".
     */
    public String getRuntimeLicense() {
        if (runtimeLicense != null && runtimeLicense.length() > 0) {
            return runtimeLicense;
        }

        try {
            runtimeLicense = qp.checkMachineKey(18,
                    Hash.class, new int[1]);
        } catch (Exception ex) {
        }
        return (this.runtimeLicense == null ? "" : this.runtimeLicense);
    }

    /**
     * Null and empty keys leave the current value unchanged; "-" is the only way to clear it back
     * to null.
     */
    public void setRuntimeLicense(String key) {
        if (key != null && key.length() > 0) {
            runtimeLicense = key;
        }
        if ("-".equals(key)) {
            runtimeLicense = null;
        }
    }

    /**
     * Performs the entire hashing operation in one method call.
     *
     * The hash value will be stored in the HashValue property.
     */
    public void computeHash() throws BraraVikException {
        try {
            if (!licenseChecked) {
                qp.checkRuntimeKey(18, Hash.class, runtimeLicense);
                licenseChecked = true;
            }

            engine.h();
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Sets or queries a configuration setting.
     *
     * NodeID, BuildInfo, MajorVersion and LicenseInfo are answered directly;
     * all other settings are passed on after the runtime license has been
     * checked.
     */
    public String config(String configurationString) throws BraraVikException {
        try {
            // These four queries are answered before the runtime key check, so they work with no
            // valid license.
            if ("NodeID".equalsIgnoreCase(configurationString)) {
                return qq.LIC_GETNODEID();
            }

            if ("BuildInfo".equalsIgnoreCase(configurationString)) {
                return "24.0.9249";
            }

            if ("MajorVersion".equalsIgnoreCase(configurationString)) {
                return "24";
            }

            if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
                return qp.getLicenseInfo(18, Hash.class,
                        runtimeLicense, "");
            }

            // The FIPS license is checked only when the text starts with usefipscompliantapi after
            // trimming, ignoring case, and holds '=' past its first character.
            if ((configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi")) && configurationString.indexOf('=') > 0) {
                qp.checkFIPSLicense(runtimeLicense);
            }

            // The runtime key is checked once per instance; the flag stays false if the check
            // throws, so the next call checks again.
            if (!licenseChecked) {
                qp.checkRuntimeKey(18, Hash.class, runtimeLicense);
                licenseChecked = true;
            }

            return engine.O(configurationString);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Processes a single block of input data; finish marks the last block.
     */
    public byte[] hashBlock(byte[] block, boolean finish) throws BraraVikException {
        try {
            if (!licenseChecked) {
                qp.checkRuntimeKey(18, Hash.class, runtimeLicense);
                licenseChecked = true;
            }

            // The return value comes straight from the engine for this block; finish marks the
            // last block, as the method comment states.
            return engine.a(block, finish);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Resets the class so that a new hash can be computed.
     */
    public void reset() throws BraraVikException {
        try {
            if (!licenseChecked) {
                qp.checkRuntimeKey(18, Hash.class, runtimeLicense);
                licenseChecked = true;
            }

            engine.i();
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Sets the stream from which the input data is read.
     */
    public void setInputStream(InputStream stream) throws BraraVikException {
        try {
            if (!licenseChecked) {
                qp.checkRuntimeKey(18, Hash.class, runtimeLicense);
                licenseChecked = true;
            }

            // Setting a stream also triggers the license check, unlike the property setters.
            engine.a(stream);
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Releases the resources held by the component.
     */
    public void dispose() throws BraraVikException {
        try {
            // Guards against an engine that was never created, since finalize also calls this.
            if (engine != null) {
                engine.al();
            }
        } catch (kb ex) {
            throw new BraraVikException(ex, "Hash");
        }
    }

    /**
     * Runs dispose when the object is collected, so engine resources are released even if the
     * caller never disposes.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /* Event firing methods */
    @Override
    public void fireError(int errorCode, String description) {
        if (listener != null) {
            HashErrorEvent e = new HashErrorEvent(this);

            e.errorCode = errorCode;
            e.description = description;

            try {
                listener.error(e);
            } catch (Throwable t) {
                // A throwing error handler is wrapped with code -1 and passed to the engine
                // instead of escaping.
                kb ex = new kb(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
                engine.a(ex);
            }
        }
    }

    @Override
    public void fireProgress(long bytesProcessed, int percentProcessed) {
        if (listener != null) {
            HashProgressEvent e = new HashProgressEvent(this);

            e.bytesProcessed = bytesProcessed;
            e.percentProcessed = percentProcessed;

            try {
                listener.progress(e);
            } catch (Throwable t) {
                // A throwing progress handler is first reported to the same listener as an error
                // event, then passed to the engine; if the error handler also throws, that
                // exception escapes here.
                kb ex = new kb(t, -1, "An unhandled error occurred in the Progress event handler: " + t.getMessage());
                HashErrorEvent errorEvent = new HashErrorEvent(this);
                errorEvent.errorCode = ex.a();
                errorEvent.description = ex.getMessage();

                listener.error(errorEvent);

                engine.a(ex);
            }
        }
    }

    /**
     * Only one listener is kept; adding replaces any earlier one and never throws
     * TooManyListenersException.
     */
    public synchronized void addHashEventListener(HashEventListener listener)
            throws TooManyListenersException {
        this.listener = listener;
    }

    /**
     * Clears the listener whatever argument is given.
     */
    public synchronized void removeHashEventListener(HashEventListener listener) {
        this.listener = null;
    }
}
