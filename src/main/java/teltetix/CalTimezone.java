package teltetix;

import GarvoVia.fa;

/**
 * The time zone of a calendar, kept by the engine.
 */
public class CalTimezone {

  private fa delegate = null;

  CalTimezone(fa delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns the very object given to the constructor, not a copy.
   */
  fa a() {
    return delegate;
  }

}
