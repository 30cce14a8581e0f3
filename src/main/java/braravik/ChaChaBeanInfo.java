/*
 * Describes ChaCha's properties to JavaBeans introspection with fourteen descriptors: twelve data
 * and option properties plus About and RuntimeLicense, the last two given custom editors. Six
 * array-valued properties are marked hidden from builder tools, and outputMessage is read-only.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ChaChaBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below is built against this class.
   */
  Class beanClass = ChaCha.class;

  public Image getIcon(int iconKind) {
    // A null icon makes builder tools use their default icon.
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

      PropertyDescriptor p;
      PropertyDescriptor p1;

      // Accessors are named explicitly, so a renamed method in ChaCha makes this constructor throw
      // IntrospectionException.
      p = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      p.setPropertyEditorClass(ChaChaAboutPropertyEditor.class);

      p1 = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      p1.setPropertyEditorClass(ChaChaRuntimeLicensePropertyEditor.class);

      PropertyDescriptor pd0 = new PropertyDescriptor("additionalAuthData", beanClass,  "getAdditionalAuthData", "setAdditionalAuthData");
                          pd0.setShortDescription ("Additional Authentication Data (AAD) used when UseAEAD is True.");
                          // Hidden descriptors are left out of normal property sheets; the same
                          // flag is set on the tag, message, IV, key and output message.
                          pd0.setHidden(true);

      PropertyDescriptor pd1 = new PropertyDescriptor("authTag", beanClass,  "getAuthTag", "setAuthTag");
                          pd1.setShortDescription ("The authentication tag used when UseAEAD is set to True.");
                          pd1.setHidden(true);

      PropertyDescriptor pd2 = new PropertyDescriptor("inputFile", beanClass,  "getInputFile", "setInputFile");
                          pd2.setShortDescription ("The file to process.");

      PropertyDescriptor pd3 = new PropertyDescriptor("inputMessage", beanClass,  "getInputMessage", "setInputMessage");
                          pd3.setShortDescription ("The message to process.");
                          pd3.setHidden(true);

      PropertyDescriptor pd4 = new PropertyDescriptor("IV", beanClass,  "getIV", "setIV");
                          pd4.setShortDescription ("The initialization vector (IV).");
                          pd4.setHidden(true);

      PropertyDescriptor pd5 = new PropertyDescriptor("key", beanClass,  "getKey", "setKey");
                          pd5.setShortDescription ("The secret key for the symmetric algorithm.");
                          pd5.setHidden(true);

      PropertyDescriptor pd6 = new PropertyDescriptor("keyPassword", beanClass,  "getKeyPassword", "setKeyPassword");
                          pd6.setShortDescription ("A password to generate the Key and IV .");

      PropertyDescriptor pd7 = new PropertyDescriptor("outputFile", beanClass,  "getOutputFile", "setOutputFile");
                          pd7.setShortDescription ("The output file when encrypting or decrypting.");

      // A null write method makes outputMessage read-only, matching ChaCha, which has no setter
      // for it.
      PropertyDescriptor pd8 = new PropertyDescriptor("outputMessage", beanClass,  "getOutputMessage", null);
                          pd8.setShortDescription ("The output message after processing.");
                          pd8.setHidden(true);

      PropertyDescriptor pd9 = new PropertyDescriptor("overwrite", beanClass,  "isOverwrite", "setOverwrite");
                          pd9.setShortDescription ("Indicates whether or not the class should overwrite files.");

      PropertyDescriptor pd10 = new PropertyDescriptor("useAEAD", beanClass,  "isUseAEAD", "setUseAEAD");
                          pd10.setShortDescription ("Whether to use AEAD (Authenticated Encryption with Additional Data).");

      PropertyDescriptor pd11 = new PropertyDescriptor("useHex", beanClass,  "isUseHex", "setUseHex");
                          pd11.setShortDescription ("Whether input or output is hex encoded.");

      // The data properties come first, then About and RuntimeLicense.
      return new PropertyDescriptor[] {pd0, pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, p, p1};
    }
    catch (IntrospectionException exc) {
      exc.printStackTrace();
      // A null return tells the Introspector to fall back to discovering properties by reflection.
      return null;
    }
  }
}
