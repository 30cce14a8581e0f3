package teltetix;

import GarvoVia.RecurrenceEntry;
import GarvoVia.CoreException;

/**
 * Recurrence strings (rule, dates, exception rule, exception dates, recurrence id) over a
 * RecurrenceEntry. Values are passed through unchanged. Each setter turns the entry's
 * CoreException into TelteTixException, so validation belongs to the entry.
 */
public class CalRecurrence implements Cloneable {
  private RecurrenceEntry delegate = null;

  public CalRecurrence() {
    delegate = new RecurrenceEntry();
  }

  RecurrenceEntry getDelegate() {
    return delegate;
  }

  /**
   * Shares the given entry rather than copying it, so edits through this object change the entry
   * held by its owner.
   */
  CalRecurrence(RecurrenceEntry delegate) {
    this.delegate = delegate;
  }

  public String getDates() {
    return delegate.getDates();
  }

  public void setDates(String dates) throws TelteTixException {
    try {
      delegate.setDates(dates);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getExceptionDates() {
    return delegate.getExceptionDates();
  }

  public void setExceptionDates(String exceptionDates) throws TelteTixException {
    try {
      delegate.setExceptionDates(exceptionDates);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getExceptionRule() {
    return delegate.getExceptionRule();
  }

  public void setExceptionRule(String exceptionRule) throws TelteTixException {
    try {
      delegate.setExceptionRule(exceptionRule);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getRecurrenceId() {
    return delegate.getRecurrenceId();
  }

  public void setRecurrenceId(String recurrenceId) throws TelteTixException {
    try {
      delegate.setRecurrenceId(recurrenceId);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getRule() {
    return delegate.getRule();
  }

  /**
   * A rejected value surfaces as TelteTixException. Whether the stored rule is then changed depends
   * only on the entry.
   */
  public void setRule(String rule) throws TelteTixException {
    try {
      delegate.setRule(rule);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The clone wraps its own cloned entry, so setters on the copy leave the original recurrence
   * untouched.
   */
  public Object clone() throws CloneNotSupportedException {
    return new CalRecurrence((RecurrenceEntry) delegate.clone());
  }

}
