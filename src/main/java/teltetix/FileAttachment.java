/*
 * Wraps a gd object that holds an attachment's name, file name, data bytes and input stream. The
 * public constructors build a new gd from a file name, a name with string or stream data, or a
 * name with a stream and a file name. Getters delegate to impl, and setters rethrow any rl from
 * impl as TelteTixException.
 */
package teltetix;

import GarvoVia.gd;
import GarvoVia.rl;

import java.io.InputStream;

public class FileAttachment implements Cloneable {

  // Constructors for client use.
  public FileAttachment() {
    impl = new gd();
  }
  public FileAttachment(String fileName) {
    impl = new gd(fileName);
  }
  public FileAttachment(String name, String data) {
    impl = new gd(name, data);
  }
  public FileAttachment(String name, InputStream data) {
    impl = new gd(name, data);
  }
  public FileAttachment(String name, InputStream data, String fileName) {
    impl = new gd(name, data, fileName);
  }

  // Methods for internal use.
  

  private gd impl = null;
  FileAttachment(gd impl) {
    this.impl = impl;
  }
  gd impl() { return impl; }

  
  public byte[] getData() { return impl.z_(); }
  public void setData(byte[] value) throws TelteTixException {
    try {
      // A copy of the array is handed on, so the caller can reuse its own array afterwards. A null
      // is passed through as null.
      impl.a(value == null ? (byte[]) null : (byte[]) value.clone());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
  public void setData(byte[] value, int offset, int count) throws TelteTixException {
    try {
      // The caller's array and range are passed on directly, with no copy.
      impl.a(value, offset, count);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
    public void setData(String value) throws TelteTixException{
    try {
      // The string is encoded with the platform default charset. A null value throws
      // NullPointerException here.
      impl.a(value.getBytes());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  
  }
  
  /**
   * gd has several methods named a; Java picks one by the types of the arguments, and this
   * no-argument a returns the file name.
   */
  public String getFileName() { return impl.a(); }
  public void setFileName(String value) throws TelteTixException {
    try {
      impl.b(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
  public InputStream getInputStream() { return impl.c(); }
  public void setInputStream(InputStream value) throws TelteTixException {
    try {
      // Calls the a overload that takes an InputStream, while setName calls the one that takes a
      // String; the static type of value decides which runs.
      impl.a(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
  public String getName() { return impl.p(); }
  public void setName(String value) throws TelteTixException {
    try {
      impl.a(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  

  /**
   * Wraps whatever impl.clone() returns in a new FileAttachment.
   */
  public Object clone() throws CloneNotSupportedException {
    return new FileAttachment((gd) impl.clone());
  }

}
