package teltetix;

import GarvoVia.fe;
import GarvoVia.rl;

/**
 The report filter configuration. */
public class CardReportFilter implements Cloneable {
  /**
   * All state lives in the delegate; this class only forwards calls and translates exceptions.
   */
  private fe delegate = null;
  fe delegate() { return delegate; }

  /**
   Creates a new instance of CardReportFilter. 
   */
  public CardReportFilter() {
    delegate = new fe();
  }

  /** Creates a CardReportFilter wrapping a delegate constructed elsewhere. */
  CardReportFilter(fe delegate) {
    // Shares the given delegate without copying it, so lists that wrap stored elements see and
    // change the same data.
    this.delegate = delegate;
  }

  /**
   The custom filter.
   */
  public String getCustomFilter() {
    return delegate.d();
  }

  /**
   The custom filter.
   */
  public void setCustomFilter(String value) throws TelteTixException {
    try {
      delegate.c(value);
    }
    catch (rl e) {
      // Every setter converts rl into TelteTixException, so callers never see the delegate's own
      // exception type.
      throw new TelteTixException(e);
    }
  }

  /**
   The filter property value.
   */
  public String getProperty() {
    return delegate.b();
  }

  /**
   The filter property value.
   */
  public void setProperty(String value) throws TelteTixException {
    try {
      delegate.a(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   Whether to return the contact data in the report.
   */
  public boolean getReturnContactData() {
    return delegate.a();
  }

  /**
   Whether to return the contact data in the report.
   */
  public void setReturnContactData(boolean value) throws TelteTixException {
    try {
      delegate.a(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   The contact UID of the report.
   */
  public String getUID() {
    return delegate.c();
  }

  /**
   The contact UID of the report.
   */
  public void setUID(String value) throws TelteTixException {
    try {
      delegate.b(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   Creates a copy wrapping a clone of this object's delegate.
   * @return the new configuration object 
   * @throws CloneNotSupportedException if some error arises in the clone creation 
   */
  public Object clone() throws CloneNotSupportedException {  
    // Clones the delegate so the copy can be changed without affecting this filter.
    return new CardReportFilter((fe)delegate.clone());
  }}
