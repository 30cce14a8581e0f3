/*
 * Wraps a gb object that holds one FTP user's name, password, root directory, home directory and
 * ACL. The public constructors create a new gb, either empty or from those five values, and every
 * getter delegates to impl.
 */
package teltetix;

import GarvoVia.gb;

public class FTPUser implements Cloneable {

  // Constructors for client use.
  public FTPUser() {
    impl = new gb();
  }
  public FTPUser(String name, String password, String rootDir, String homeDir, int ACL) {
    impl = new gb(name, password, rootDir, homeDir, ACL);
  }

  // Methods for internal use.
  

  private gb impl = null;
  /**
   * Package code such as FTPUserList uses this constructor to wrap an existing gb without copying
   * it.
   */
  FTPUser(gb impl) {
    this.impl = impl;
  }
  gb impl() { return impl; }

  
  public int getACL() { return impl.f(); }
  
  public boolean getConnected() { return impl.h(); }
  
  public String getHomeDir() { return impl.d(); }
  
  public String getName() { return impl.a(); }
  
  public String getPassword() { return impl.b(); }
  
  public String getRootDir() { return impl.c(); }
  
  
  

  /**
   * The copy comes from gb.i(), not from gb.clone(), and is wrapped in a new FTPUser.
   */
  public Object clone() throws CloneNotSupportedException {
    return new FTPUser((gb) impl.i());
  }

}
