/*
 * Wraps a qh object that holds a namespace URI and prefix. The getters read from the qh, and the
 * setters write to it and turn rl failures into TelteTixException. clone wraps a clone of the
 * delegate.
 */
package teltetix;

import GarvoVia.qh;
import GarvoVia.rl;

public class XMLNamespace implements Cloneable {
  private qh delegate = null;

  public XMLNamespace() {
    delegate = new qh();
  }

  /**
   * Passes the URI before the prefix to qh, which is the reverse of the (prefix, URI) order used
   * by the setters below.
   */
  public XMLNamespace(String uri_, String prefix_) {
    delegate = new qh(uri_, prefix_);
  }

  XMLNamespace(qh delegate_) {
    delegate = delegate_;
  }

  qh delegate() {
    return delegate;
  }

  public String getPrefix() {
    return delegate.b();
  }

  /**
   * The prefix goes through qh.b and the URI through qh.a, for both reading and writing.
   */
  public void setPrefix(String newPrefix_) throws TelteTixException {
    try {
      delegate.b(newPrefix_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getURI() {
    return delegate.a();
  }

  public void setURI(String newURI_) throws TelteTixException {
    try {
      delegate.a(newURI_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public Object clone() throws CloneNotSupportedException {
    return new XMLNamespace((qh) delegate.clone());
  }
}
