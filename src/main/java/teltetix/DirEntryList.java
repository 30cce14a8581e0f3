package teltetix;

import GarvoVia.ahb;

import java.util.List;

/**
 * List of the entries of an FTP directory listing. The items are the engine's own objects and are handed out as they are.
 */
public final class DirEntryList extends ahb {

  DirEntryList(List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }

  protected Object b(Object value) {
    return value;
  }

  /**
   * Both conversions return the argument itself, with no cast, copy or null check.
   */
  protected Object a(Object value) {
    return value;
  }

}
