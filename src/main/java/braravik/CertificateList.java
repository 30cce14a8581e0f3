package braravik;

import ZalvaRo.fc;
import ZalvaRo.xn;

import java.util.List;

/**
 * A list of Certificate wrappers over the stored certificate objects; field a marks it read-only.
 */
public final class CertificateList extends xn {

  CertificateList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  /**
   * Unwraps a Certificate to the object it holds. Any other element type fails with a
   * ClassCastException.
   */
  @Override
  protected Object b(Object o) {
    return ((Certificate) o).a();
  }

  /**
   * Each call builds a new Certificate, so two reads of the same element give different wrapper
   * objects.
   */
  @Override
  protected Object a(Object o) {
    return new Certificate((fc) o);
  }
}
