/*
 * Exposes MIME message handling as a JavaBean that hands its work to a jh engine, which the
 * constructor builds with this object and a private lock. Property accessors forward to the
 * engine. Decode, encode and reset calls, and config past its fixed keys, first run
 * zh.checkRuntimeKey once per instance, tracked by runtimeChecked. rl exceptions caught from the
 * engine are rethrown as TelteTixException tagged "MIME". The fire methods turn error, header and
 * progress reports into events on a single MIMEEventListener, and send handler failures back to
 * the engine as rl objects.
 */
package teltetix;

import GarvoVia.jh;
import GarvoVia.rj;
import GarvoVia.rl;
import GarvoVia.wz;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * The MIME component enables developers to decode, parse and create MIME messages.
 *
<i>Version 24.0 [Build 9249]</i>
**/
public class MIME implements wz, Serializable{
  private transient String unused;


  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  /**
   * Discards its argument; MIMEBeanInfo names this method as the About writer, and a
   * PropertyDescriptor built from method names needs it to exist.
   */
  public void setAbout(String about) {}


  /**
   * Created once in the constructor and used by the property accessors and operations; dispose is
   * the only caller of eF on it.
   */
  private jh engine;

  /**
   * Passed to the engine's constructor alongside this instance; nothing else in this class reads
   * it.
   */
  private Object lock;

  public MIME() {
    this(null);
  }

  /**
   * Fields are cleared first, then the engine is built and primed; runtimeChecked starts false, so
   * the first operation or non-fixed config call runs the license check.
   */
  public MIME(String runtimeLicense) {
    unused = null;
    engine = null;
    lock = null;
    eventListener = null;
    this.runtimeLicense = runtimeLicense;
    runtimeChecked = false;

    try {
      this.lock = new Object();
      engine = new jh((wz) this, lock);

      // bG is true only while the setup calls below run; line order matters because it is cleared
      // after the try, whether or not a setup call failed.
      engine.bG = true;
      // The engine is told whether a GUI is available, via Beans.isGuiAvailable(), only when s()
      // returns true.
      if (engine.s()) {
        engine.f(java.beans.Beans.isGuiAvailable());
      }
      engine.e_("TelteTix");
      engine.bj("9249");
      //initialize default properties
      engine.f("");
      // With f("") above, these make the same calls as setBoundary, setContentType,
      // setContentTypeAttr and setMessageHeadersString, so all four properties start as empty
      // strings.
      engine.g("");
      engine.h("");
      engine.i("");
    } catch (rl e) {
      // An rl thrown by the jh constructor leaves engine null and is rethrown; one thrown by a
      // later setup call is dropped, so construction still succeeds.
      if (engine == null) {
        throw e;
      }
    }

    engine.bG = false;
  }

  /**
   * The MIME boundary which can separate different parts in the message.
   *
   **/
  public String getBoundary() {
    // Getters forward straight to the engine and, unlike the operations, never run the runtime
    // license check.
    return engine.K();
  }
  public void setBoundary(String boundary) throws TelteTixException {
    try {
      engine.f(boundary);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * The (separate) media type (e.g., "text").
   *
   **/
  public String getContentType() {
    return engine.L();
  }
  public void setContentType(String contentType) throws TelteTixException {
    try {
      engine.g(contentType);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * The media type's attributes (e.g., "charset=utf-8").
   *
   **/
  public String getContentTypeAttr() {
    return engine.M();
  }
  public void setContentTypeAttr(String contentTypeAttr) throws TelteTixException {
    try {
      engine.h(contentTypeAttr);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * The message to decode or encode.
   *
   **/
  public byte[] getMessage() throws TelteTixException {
    try {
    return engine.N();
    } catch (rl e) {throw new TelteTixException(e, "MIME");}
  }
  public void setMessage(byte[] messageB) throws TelteTixException {
    try {
    // A clone is passed, so the caller's own array never reaches the engine and later edits to it
    // have no effect; null stays null.
    engine.b((messageB == null) ? null : (byte[]) messageB.clone());
    } catch(rl e) {throw new TelteTixException(e, "MIME");}
  }

  /**
   * The headers of the message to decode or encode.
   *
   **/
  public HeaderList getMessageHeaders() {
    Object val=engine.O();
    // Each call wraps what O() returns in a new HeaderList, with false as the second argument.
    return new HeaderList((java.util.List)val, false);
  }

  /**
   * The string version of the MIME message headers.
   *
   **/
  public String getMessageHeadersString() {
    return engine.P();
  }
  public void setMessageHeadersString(String messageHeadersString) throws TelteTixException {
    try {
      engine.i(messageHeadersString);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * This property contains information about all parts of a MIME message.
   *
   **/
  public MIMEPartList getParts() {
    Object val=engine.S();
    // Each call builds a new MIMEPartList around S()'s result, passing false for its readOnly
    // parameter.
    return new MIMEPartList((java.util.List)val, false);
  }

  /**
   * The message to decode or encode.
   *
   **/
  public void setMessage(byte [] messageB, int offset, int length) throws TelteTixException {
    try {
      // Unlike the single-array overload, nothing is cloned here; the array, offset and length go
      // through rj.a first.
      engine.b(rj.a(messageB, offset, length));
    } catch(rl e) {throw new TelteTixException(e, "MIME");}
  }
  /**
   * The message to decode or encode.
   *
   **/
  public void setMessage(String messageFile) throws TelteTixException {
    try {
    // The path goes to rj.b together with engine.A_(), and the engine receives rj.b's result
    // rather than the path.
    engine.b(rj.b(messageFile, engine.A_()));
    } catch(rl e) {throw new TelteTixException(e, "MIME");}
  }

  /**
   * Set only after zh.checkRuntimeKey returns; a check that throws leaves it false, so the next
   * operation tries again.
   */
  private boolean runtimeChecked;

  public String getRuntimeLicense() {
    // A non-empty stored license is returned as is; otherwise zh.checkMachineKey is asked, any
    // exception is ignored, and the result is cached in the field, with null reported as "".
    if(runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      // The one-element array only fills the call's signature; it is not read after the call.
      int[] tempBuf = new int[1];
      runtimeLicense = GarvoVia.zh.checkMachineKey(28, MIME.class, (int[]) tempBuf);
    } catch (Exception ex) {}
    if (runtimeLicense == null) return "";
    return runtimeLicense;

  }
  public void setRuntimeLicense(String runtimeLicense) {
    // Null and "" are ignored and keep the old value; "-" is stored and then cleared to null, so
    // the next getRuntimeLicense looks a license up again.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      this.runtimeLicense = runtimeLicense;
    }
    if ("-".equals(runtimeLicense)) {
      this.runtimeLicense = null;
    }
  }

  private String runtimeLicense;

  public String config(String configurationString) throws TelteTixException {
    try {
    // The four fixed keys are matched case-insensitively and answered without the runtime check or
    // the engine; null fails every test and reaches engine.bl.
    if ("NodeID".equalsIgnoreCase(configurationString)) {
      return GarvoVia.zi.LIC_GETNODEID();
    }
    else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
      return "24.0.9249";
    }
    else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
      return "24";
    }
    else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
      return GarvoVia.zh.getLicenseInfo(28, MIME.class, runtimeLicense, "");
    }
    else if (configurationString != null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
      GarvoVia.zh.checkFIPSLicense(runtimeLicense);
    }
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    return engine.bl(configurationString);
    }
    catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Decodes the encoded message file.
   *
   **/
  public void decodeFromFile() throws TelteTixException {
    try {
    // Each decode, encode and reset method repeats this once-per-instance check before calling the
    // engine.
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.E();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Decodes the message present in the given stream.
   *
   **/
  public void decodeFromStream(InputStream inputStream) throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.a(inputStream);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Decodes the encoded message string.
   *
   **/
  public void decodeFromString() throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.F();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Decodes the specified part of the message.
   *
   **/
  public byte[] decodePart(int partIndex) throws TelteTixException {
    try {
      if (!runtimeChecked) {
        zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
        runtimeChecked = true;
      }
      // partIndex reaches the engine unchanged; no range check happens here.
      return engine.h(partIndex);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }
  /**
   * Decodes the specified part of the message to the given file name.
   *
   **/
  public String decodePartToFile(int partIndex) throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    return engine.i(partIndex);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Decodes the specified part of the message to the given stream.
   *
   **/
  public void decodePartToStream(int partIndex, OutputStream outputStream) throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.a(partIndex, outputStream);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }



  /**
   * Encodes the message built so far to file.
   *
   **/
  public void encodeToFile() throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.G();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Encodes the message and writes it out to the given stream (one part at a time).
   *
   **/
  public void encodeToStream(OutputStream outputStream) throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.a(outputStream);
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Encodes the message built so far to a string.
   *
   **/
  public void encodeToString() throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.H();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }



  /**
   * Reset this component to its default state.
   *
   **/
  public void reset() throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.x();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Resets the MIME properties.
   *
   **/
  public void resetData() throws TelteTixException {
    try {
    if (!runtimeChecked) {
      zh.checkRuntimeKey(28, MIME.class, runtimeLicense);
      runtimeChecked = true;
    }
    engine.I();
    } catch (rl e) {
      throw new TelteTixException(e, "MIME");
    }
  }

  /**
   * Does nothing when engine is null; engine is not cleared afterwards, so an explicit dispose
   * followed by finalize calls eF twice.
   */
  public void dispose() throws TelteTixException{
    try {
      if (engine != null) {
        engine.eF();
      }
    } catch (rl e) {throw new TelteTixException(e, "MIME");}
  }

  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * With no listener registered the report is dropped. A throw from the handler is wrapped in an
   * rl with code -1 and the handler's message, then handed to engine.a instead of propagating.
   */
  public void fireError(int errorCode, String message) {
    if(eventListener != null){
      MIMEErrorEvent e = new MIMEErrorEvent(this);
      e.errorCode = errorCode;
      e.description = message;
      try {eventListener.error(e);
      } catch(Throwable t){
        rl e1 = new rl(t, -1, "An unhandled error occurred in the Error event handler: "+t.getMessage());
        engine.a(e1);
      }
    }
  }


  /**
   * value reaches the listener uncloned. If the handler throws, the listener's error handler first
   * gets an event carrying e1.a() and the message, then engine.a gets the rl; fireProgress follows
   * the same order.
   */
  public void fireHeader(int partIndex, String field, byte [] value) {
    if(eventListener != null){
      MIMEHeaderEvent e = new MIMEHeaderEvent(this);
      e.partIndex = partIndex;
      e.field = field;
      e.value = value;
      try {eventListener.header(e);
      } catch(Throwable t){
        rl e1 = new rl(t, -1, "An unhandled error occurred in the Header event handler: "+t.getMessage());
        MIMEErrorEvent e2 = new MIMEErrorEvent(this);
        e2.errorCode = e1.a();
        e2.description = e1.getMessage();
        eventListener.error(e2);
        engine.a(e1);
      }
    }
  }

  public void fireProgress(int progressPercent) {
    if(eventListener != null){
      MIMEProgressEvent e = new MIMEProgressEvent(this);
      e.percentDone = progressPercent;
      try {eventListener.progress(e);
      } catch(Throwable t){
        rl e1 = new rl(t, -1, "An unhandled error occurred in the Progress event handler: "+t.getMessage());
        MIMEErrorEvent e2 = new MIMEErrorEvent(this);
        e2.errorCode = e1.a();
        e2.description = e1.getMessage();
        eventListener.error(e2);
        engine.a(e1);
      }
    }
  }

  /**
   * Holds at most one listener: adding replaces any earlier one without throwing
   * TooManyListenersException, and removing clears the slot whatever listener is passed.
   */
  private MIMEEventListener eventListener = null;
  public synchronized void addMIMEEventListener(MIMEEventListener l) throws TooManyListenersException {
    eventListener = l;
  }
  public synchronized void removeMIMEEventListener(MIMEEventListener l) {
    eventListener = null;
  }

}
