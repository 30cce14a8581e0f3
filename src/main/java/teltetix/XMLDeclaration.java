/*
 * Wraps a qf object that holds an XML declaration's version, encoding and standalone flag, and
 * forwards every getter and setter to it. Setters convert rl failures from qf into
 * TelteTixException, and clone wraps a clone of the delegate.
 */
package teltetix;

import GarvoVia.qf;
import GarvoVia.rl;

public class XMLDeclaration implements Cloneable {
  private qf delegate = null;

  public XMLDeclaration() {
    delegate = new qf();
  }

  public XMLDeclaration(
    String version_,
    String encoding_,
    boolean standalone_) {
    // Passes the arguments to qf in the order version, encoding, standalone.
    delegate = new qf(version_, encoding_, standalone_);
  }

  XMLDeclaration(qf delegate_) {
    delegate = delegate_;
  }

  qf delegate() {
    return delegate;
  }

  public String getEncoding() {
    return delegate.c();
  }

  /**
   * The encoding is written through qf.b but read through qf.c. The accessor pairs on qf use
   * different method names, so they have to stay matched when edited.
   */
  public void setEncoding(String newEncoding_) throws TelteTixException {
    try {
      delegate.b(newEncoding_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public boolean getStandalone() {
    return delegate.d();
  }

  public void setStandalone(boolean newStandalone_) throws TelteTixException {
    try {
      delegate.a(newStandalone_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getVersion() {
    return delegate.b();
  }

  /**
   * delegate.a(String) here and delegate.a(boolean) in setStandalone are different overloads,
   * chosen by the argument type.
   */
  public void setVersion(String newVersion_) throws TelteTixException {
    try {
      delegate.a(newVersion_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public Object clone() throws CloneNotSupportedException {
    return new XMLDeclaration((qf) delegate.clone());
  }
}
