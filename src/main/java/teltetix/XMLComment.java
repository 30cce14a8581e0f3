/*
 * Wraps a qe object as a public comment value. The text getter and setter forward to the qe, and
 * the setter turns rl failures into TelteTixException. The package-private constructor and
 * delegate() let XMLCommentList move between wrappers and raw qe objects.
 */
package teltetix;

import GarvoVia.qe;
import GarvoVia.rl;

public class XMLComment implements Cloneable {
  private qe delegate = null;

  public XMLComment() {
    delegate = new qe();
  }

  public XMLComment(String text_) {
    delegate = new qe(text_);
  }

  XMLComment(qe delegate_) {
    delegate = delegate_;
  }

  qe delegate() {
    return delegate;
  }

  public String getText() {
    return delegate.a();
  }

  public void setText(String text_) throws TelteTixException {
    try {
      delegate.a(text_);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Wraps the result of delegate.clone() in a new XMLComment instead of sharing this instance's
   * delegate.
   */
  public Object clone() throws CloneNotSupportedException {
    return new XMLComment((qe) delegate.clone());
  }
}
