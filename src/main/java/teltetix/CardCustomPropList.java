package teltetix;

import GarvoVia.ahb;
import GarvoVia.fc;

import java.util.List;

/**
 * List of vCard properties that stores delegates and wraps each one as it is read.
 */
public final class CardCustomPropList extends ahb {

  CardCustomPropList(List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }

  /**
   * A non-CardCustomProp item throws ClassCastException; a null one throws NullPointerException.
   */
  protected Object b(Object value) {
    return ((CardCustomProp) value).a();
  }

  /**
   * A null delegate yields a wrapper holding null.
   */
  protected Object a(Object value) {
    return new CardCustomProp((fc) value);
  }

}
