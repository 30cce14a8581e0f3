package teltetix;

import GarvoVia.mw;

/**
 * The channel of an RSS feed, kept by the engine.
 */
public class RSSChannel {

  /**
   * Set once by the package-private constructor; a() returns this same reference.
   */
  private mw delegate = null;

  RSSChannel(mw delegate) {
    this.delegate = delegate;
  }

  mw a() {
    return delegate;
  }

}
