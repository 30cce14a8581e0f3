package braravik;

import ZalvaRo.fc;

/**
 * A certificate as the components hand it out; it wraps the internal certificate object, which
 * holds the data.
 */
public class Certificate {

  private fc certificate = null;

  Certificate(fc certificate) {
    this.certificate = certificate;
  }

  /**
   * Returns the wrapped object itself, not a copy.
   */
  fc a() {
    return certificate;
  }
}
