package teltetix;

import GarvoVia.em;

/**
 * The channel of an OData Atom feed, kept by the engine.
 */
public class AtomChannel {

  private em delegate = null;

  /**
   * Package-private, so only classes in this package create a channel; a() hands back the em given
   * here unchanged.
   */
  AtomChannel(em delegate) {
    this.delegate = delegate;
  }

  em a() {
    return delegate;
  }

}
