package teltetix;

import GarvoVia.ahb;

import java.util.List;

/**
 * List of the resources of a WebDAV collection. The items are the engine's own objects and are handed out as they are.
 */
public final class DAVResourceList extends ahb {

  DAVResourceList(List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }

  /**
   * Returns its argument with no cast, so any type or null passes.
   */
  protected Object b(Object value) {
    return value;
  }

  protected Object a(Object value) {
    return value;
  }

}
