/*
 * Gives public read access to one connection held as an fy object, with each getter delegating to
 * a method on impl. Only the file data can be set, and an rl thrown by impl is rethrown as
 * TelteTixException. The constructor is package-private, so wrappers come from package code such
 * as FTPConnectionMap.
 */
package teltetix;

import GarvoVia.fy;
import GarvoVia.rl;

public class FTPConnection implements Cloneable {

  // Methods for internal use.

  private fy impl = null;
  FTPConnection(fy impl) {
    this.impl = impl;
  }
  fy impl() { return impl; }

  
  public String getClientAddress() { return impl.K(); }
  
  public int getClientPort() { return impl.L(); }
  
  public String getCurrentDirectory() { return impl.I(); }
  
  public String getCurrentFileName() { return impl.J(); }
  
  public byte[] getFileData() { return impl.U(); }
  /**
   * The array is cloned before it is handed on, so later changes the caller makes to its own array
   * do not reach impl. A null is passed through as null.
   */
  public void setFileData(byte[] value) throws TelteTixException {
    try {
      impl.c(value == null ? (byte[]) null : (byte[]) value.clone());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
  /**
   * Hands on the caller's array and range as they are, with no copy and no range check here.
   */
  public void setFileData(byte[] value, int offset, int count) throws TelteTixException {
    try {
      impl.b(value, offset, count);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }
  
    /**
     * Encodes with the platform default charset, so the bytes can differ between machines. A null
     * value throws NullPointerException before impl is reached.
     */
    public void setFileData(String value) throws TelteTixException{
    try {
      impl.c(value.getBytes());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  
  }
  
  public String getId() { return impl.E(); }
  
  public boolean getIdle() { return impl.M(); }
  
  public String getLastCommand() { return impl.N(); }
  
  public String getRootDir() { return impl.G(); }
  
  public int getTimeout() { return impl.k(); }
  
  public int getTransferMode() { return impl.O(); }
  
  public String getUserName() { return impl.F(); }
  
  
  

  /**
   * Wraps whatever impl.clone() returns in a new FTPConnection.
   */
  public Object clone() throws CloneNotSupportedException {
    return new FTPConnection((fy) impl.clone());
  }

}
