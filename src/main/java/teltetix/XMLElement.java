/*
 * Wraps a qg object and exposes its name, namespace, prefix and text as read-only values. There
 * are no setters, and clone wraps a clone of the delegate.
 */
package teltetix;

import GarvoVia.qg;

public class XMLElement implements Cloneable {
  private qg delegate = null;

  public XMLElement() {
    delegate = new qg();
  }

  XMLElement(qg delegate_) {
    delegate = delegate_;
  }

  qg delegate() {
    return delegate;
  }

  public String getName() {
    return delegate.a();
  }

  public String getNamespace() {
    return delegate.b();
  }

  public String getPrefix() {
    return delegate.c();
  }

  /**
   * Reads the text through qg.o, unlike the other getters, which use a, b and c.
   */
  public String getXText() {
    return delegate.o();
  }

  public Object clone() throws CloneNotSupportedException {
    return new XMLElement((qg) delegate.clone());
  }
}
