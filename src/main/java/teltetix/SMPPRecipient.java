package teltetix;

/**
 * Public wrapper around an nr instance, which holds the recipient's actual state.
 */
public class SMPPRecipient implements Cloneable
{

  public static final int smppRecipientTypeNormal = 0;
  public static final int smppRecipientTypeList = 1;

  /**
   * Never null after construction by the public constructors; the package constructor stores
   * whatever it is passed.
   */
  private GarvoVia.nr recipient = null;

  /**
  * Creates a new SMPPRecipient object without any initialization.
  */
  public SMPPRecipient() {
    recipient = new GarvoVia.nr();
  }

  /**
  * Creates a new SMPPRecipient object with an address and without any other properties initialized.
  * @param address  String The recipient's address.
  */
  public SMPPRecipient(String address) {
    recipient = new GarvoVia.nr(address);
  }

  /**
  * Creates a new SMPPRecipient object with an address and recipient type.
  * @param address  String The recipient's address.
  * @param recipientType  int The recipient's type.
  */
  public SMPPRecipient(String address, int recipientType) {
    recipient = new GarvoVia.nr(address, recipientType);
  }

  /**
   * Wraps r without copying, so changes through this object are seen by every other holder of r.
   */
  SMPPRecipient(GarvoVia.nr r) {
    recipient = r;
  }

  /**
   * Returns the wrapped instance itself, which lets the list store the underlying object directly.
   */
  GarvoVia.nr getRecipient() {
    return recipient;
  }

  /**
  * This property indicates the address of the recipient.
  */
  public String getAddress() {
    return recipient.a();
  }
  /**
   * An rl thrown by the underlying setter is rethrown as TelteTixException, so callers handle only
   * the public exception type.
   */
  public void setAddress(String address) throws TelteTixException {
    try {
      recipient.a(address);
    } catch (GarvoVia.rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
  * This property indicates the type of the recipient.
  */
  public int getRecipientType() {
    return recipient.b();
  }
  /**
   * The recipient type is set through the int overload of a; 0 means normal and 1 means list.
   */
  public void setRecipientType(int recipientType) throws TelteTixException {
    try {
      recipient.a(recipientType);
    } catch (GarvoVia.rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Deep copy: the wrapped nr is cloned, so the copy does not share state with the original.
   */
  public Object clone() throws CloneNotSupportedException {
    return new SMPPRecipient((GarvoVia.nr)recipient.clone());
  }

}
