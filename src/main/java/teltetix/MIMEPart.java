/*
 * Represents one message part through a single ji object that getters and setters forward to.
 * Public constructors build a fresh ji from nothing, a file name, bytes or a stream. The
 * package-private one adopts an existing ji, which is how MIMEPartList presents its stored objects
 * as parts and reaches them again via getImpl. clone gives the copy its own ji from impl.clone().
 */
package teltetix;

import GarvoVia.ji;
import GarvoVia.rl;

import java.io.InputStream;

/**
 * Wraps a ji; setters rethrow rl as TelteTixException without a component name.
 */
public class MIMEPart implements Cloneable {
  /**
   * Encoding codes 0 through 5, for the int that setEncoding passes to impl and getEncoding
   * returns.
   */
  public static final int pe7Bit = 0;
  public static final int peQuotedPrintable = 1;
  public static final int peBase64 = 2;
  public static final int pe8Bit = 3;
  public static final int peBinary = 4;
  public static final int peUUEncode = 5;



  /**
   * Shared, not copied, with any MIMEPartList that created this wrapper, so setters called on a
   * part from item(i) change the list's stored object.
   */
  private ji impl = null;
  public MIMEPart() {
    super();
    impl = new ji();
  }
  public MIMEPart(String fileName) {
    super();
    impl = new ji(fileName);
  }
  public MIMEPart(byte [] data) {
    super();
    // The array is cloned, so later edits by the caller do not reach the ji; the stream
    // constructors hand the stream over as is.
    impl = new ji((data == null) ? null : (byte[]) data.clone());
  }
  public MIMEPart(InputStream in) {
    super();
    impl = new ji(in);
  }
  public MIMEPart(InputStream in, String fileName) {
    super();
    impl = new ji(in, fileName);
  }
  /**
   * Adopts impl without copying; MIMEPartList.a(ji) uses this to present its stored objects.
   */
  MIMEPart(ji impl) {
    super();
    this.impl = impl;
  }
  ji getImpl() {
    return impl;
  }

  public String getContentDisposition() {
    return impl.g();
  }


  public void setContentDisposition(String propValue) throws TelteTixException{
    try {
      impl.g(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getContentDispositionAttr() {
    return impl.h();
  }


  public void setContentDispositionAttr(String propValue) throws TelteTixException{
    try {
      impl.h(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getContentId() {
    return impl.i();
  }


  public void setContentId(String propValue) throws TelteTixException{
    try {
      impl.j(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getContentType() {
    return impl.k();
  }


  public void setContentType(String propValue) throws TelteTixException{
    try {
      impl.d(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getContentTypeAttr() {
    return impl.l();
  }


  public void setContentTypeAttr(String propValue) throws TelteTixException{
    try {
      impl.k(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getDecodedFile() throws TelteTixException{
    try {
      return impl.s();
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }


  public void setDecodedFile(String propValue) throws TelteTixException{
    try {
      impl.o(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public byte[] getDecodedString() throws TelteTixException{
    try {
      return impl.t();
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }


  public void setDecodedString(byte [] propValue) throws TelteTixException{
    try {
      // This overload clones the array; the range overload below passes the caller's array itself
      // together with startIndex and length.
      impl.b((propValue == null) ? null : (byte[]) propValue.clone());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public void setDecodedString(byte [] propValue, int startIndex, int length) throws TelteTixException{
    try {
      impl.b(propValue, startIndex, length);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }



  public void setDecodedString(String propValue) throws TelteTixException{
    try {
      // The platform default charset is used; a null string throws NullPointerException, not
      // TelteTixException.
      impl.b(propValue.getBytes());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }



  public int getEncoding() {
    return impl.m();
  }


  public void setEncoding(int propValue) throws TelteTixException{
    try {
      impl.a(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getFileName() {
    return impl.a();
  }


  public void setFileName(String propValue) throws TelteTixException{
    try {
      impl.b(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getHeaders() {
    return impl.r();
  }


  public void setHeaders(String propValue) throws TelteTixException{
    try {
      impl.n(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public String getName() {
    return impl.p();
  }


  public void setName(String propValue) throws TelteTixException{
    try {
      impl.a(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public InputStream getPartInputStream() {
    return impl.z();
  }


  public void setPartInputStream(InputStream propValue) throws TelteTixException{
    try {
      impl.b(propValue);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }





  public int getSize() {
    // Size comes only from impl.w(); there is no matching setter.
    return impl.w();
  }


  public Object clone() throws CloneNotSupportedException {
    // The copy wraps impl.clone(), so it does not share this part's ji.
    return new MIMEPart((ji) impl.clone());
  }
}
