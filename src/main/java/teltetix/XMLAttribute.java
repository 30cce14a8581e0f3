/*
 * Wraps one qb object and reads its name, namespace, prefix and value through getters.
 */
package teltetix;

import GarvoVia.qb;

public class XMLAttribute implements Cloneable {

  private qb impl = null;

  public XMLAttribute() {
    impl = new qb();
  }

  /**
   * Stores the given qb as is, so list wrappers share it.
   */
  XMLAttribute(qb impl) {
    this.impl = impl;
  }

  qb impl() {
    return impl;
  }

  public String getName() {
    return impl.a();
  }

  public String getNamespace() {
    return impl.b();
  }

  public String getPrefix() {
    return impl.c();
  }

  public String getValue() {
    return impl.d();
  }

  /**
   * Clones the wrapped qb and wraps the copy.
   */
  public Object clone() throws CloneNotSupportedException {
    return new XMLAttribute((qb)impl.clone());
  }

}
