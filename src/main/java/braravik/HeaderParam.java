package braravik;

import ZalvaRo.gh;
import ZalvaRo.kb;

/**
 * Public wrapper around a gh parameter with a name, a value and a data type.
 */
public class HeaderParam implements Cloneable {
  /**
   * DataType codes 0 to 5 are passed unchanged to the delegate; the delegate's checks decide
   * whether any other value is accepted.
   */
  public static final int dtObject = 0; // Value "Object" for property DataType
  public static final int dtArray = 1; // Value "Array" for property DataType
  public static final int dtString = 2; // Value "String" for property DataType
  public static final int dtNumber = 3; // Value "Number" for property DataType
  public static final int dtBool = 4; // Value "Bool" for property DataType
  public static final int dtNull = 5; // Value "Null" for property DataType
  private gh delegate = null;

  public HeaderParam() {
    delegate = new gh();
  }

  /**
   * Builds the parameter without an explicit data type; the delegate picks the default.
   */
  public HeaderParam(String name, String value) throws BraraVikException {
    try {
      delegate = new gh(name, value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }

  /**
   * dataType should be one of the dt constants above; a value the delegate rejects is raised as
   * BraraVikException.
   */
  public HeaderParam(String name, String value, int dataType) throws BraraVikException {
    try {
      delegate = new gh(name, value, dataType);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }

  /**
   * Package-private so HeaderParamList can wrap a stored delegate without copying it.
   */
  HeaderParam(gh delegate) {
    this.delegate = delegate;
  }

  gh delegate() {
    return delegate;
  }
  public int getDataType() {
    return delegate.c();
  }

  /**
   * Delegate errors are converted to BraraVikException so callers see one exception type.
   */
  public void setDataType(int dataType) throws BraraVikException {
    try {
      delegate.a(dataType);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  public String getName() {
    return delegate.a();
  }

  public void setName(String name) throws BraraVikException {
    try {
      delegate.a(name);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  public String getValue() {
    return delegate.b();
  }

  public void setValue(String value) throws BraraVikException {
    try {
      delegate.b(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  /**
   * Clones the delegate, so the copy is independent of this parameter.
   */
  public Object clone() throws CloneNotSupportedException {
    return new HeaderParam((gh)delegate.clone());
  }
}
