/*
 * Supplies JavaBeans metadata for Poly1305, so bean tools see its properties under the given
 * accessor names, with short descriptions, hidden flags and custom editors for About and
 * RuntimeLicense. Each descriptor looks up its getter and setter by the exact names given, so if
 * any accessor is renamed, construction throws and the whole set is dropped.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Poly1305BeanInfo extends SimpleBeanInfo {

  /**
   * Class that every accessor name below is resolved against.
   */
  Class beanClass = Poly1305.class;

  /**
   * Returning null means no icon for any icon kind.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor About_pd = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About_pd.setPropertyEditorClass(Poly1305AboutPropertyEditor.class);

      PropertyDescriptor RuntimeLicense_pd = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense_pd.setPropertyEditorClass(Poly1305RuntimeLicensePropertyEditor.class);

      PropertyDescriptor encodeMAC_pd = new PropertyDescriptor("encodeMAC", beanClass, "isEncodeMAC", "setEncodeMAC");
      encodeMAC_pd.setShortDescription("Whether the MAC value is hex encoded.");

      PropertyDescriptor inputFile_pd = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      inputFile_pd.setShortDescription("The file to process.");

      PropertyDescriptor inputMessage_pd = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      inputMessage_pd.setShortDescription("The message to process.");
      inputMessage_pd.setHidden(true);

      PropertyDescriptor key_pd = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      key_pd.setShortDescription("The 256 bit (32 byte) key to be used when computing a MAC (Message Authentication Code).");
      key_pd.setHidden(true);

      // A null write method name makes MACValue read-only.
      PropertyDescriptor MACValue_pd = new PropertyDescriptor("MACValue", beanClass, "getMACValue", null);
      MACValue_pd.setShortDescription("The computed MAC value.");
      MACValue_pd.setHidden(true);

      return new PropertyDescriptor[] {encodeMAC_pd,inputFile_pd,inputMessage_pd,key_pd,MACValue_pd,About_pd,RuntimeLicense_pd};
    }
    catch (IntrospectionException ex) {
      // A missing accessor lands here; returning null lets the java.beans Introspector analyse the
      // class itself instead of using a partial list.
      ex.printStackTrace();
      return null;
    }
  }

}
