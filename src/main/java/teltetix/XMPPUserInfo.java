/*
 * Wraps a qm registration record as a field name and value pair. Both setters rethrow the record's
 * rl failure as TelteTixException. The package-private constructor and getData let XMPPUserInfoMap
 * store the raw record and rebuild a wrapper when one is requested.
 */
package teltetix;

import GarvoVia.qm;
import GarvoVia.rl;

public class XMPPUserInfo implements java.lang.Cloneable {

  private qm data = null;

  public XMPPUserInfo() {
    data = new qm();
  }

  public XMPPUserInfo(String field, String value) {
    // Builds the record directly from the given field name and value, rather than calling the two
    // setters.
    data = new qm(field, value);
  }

  /**
   * Wraps an existing record without copying it, so an edit made here changes the same qm that the
   * map holds.
   */
  XMPPUserInfo(qm data) {
    this.data = data;
  }

  qm getData() {
    return data;
  }

  public String getField() {
    return data.a();
  }

  /**
   * An rl failure is rethrown as TelteTixException, as in setValue.
   */
  public void setField(String val) throws teltetix.TelteTixException {
    try {
      data.a(val);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getValue() {
    return data.b();
  }

  public void setValue(String val) throws teltetix.TelteTixException {
    try {
      data.b(val);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public Object clone() throws java.lang.CloneNotSupportedException {
    // Returns a new wrapper around the result of qm.clone, not around this object's record.
    return new XMPPUserInfo((qm)data.clone());
  }
}
