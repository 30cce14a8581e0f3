package teltetix;

import GarvoVia.ez;

/**
 * The filter of a CalDAV report, kept by the engine.
 */
public class CalReportFilter {

  private ez delegate = null;

  /**
   * Package-private; a null delegate is accepted and later returned as is.
   */
  CalReportFilter(ez delegate) {
    this.delegate = delegate;
  }

  ez a() {
    return delegate;
  }

}
