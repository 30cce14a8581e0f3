/*
 * Describes the Hash bean to JavaBeans tools. It supplies no icon and an explicit, ordered list of
 * properties with descriptions and custom editors, so introspection uses this list instead of
 * analysing Hash's methods.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class HashBeanInfo extends SimpleBeanInfo {
  Class beanClass = Hash.class;

  public Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Each descriptor names its accessors on Hash. hashValue gets a null setter, so it is read-only,
   * and hashValue, inputMessage and key are marked hidden. If any accessor is missing, the
   * IntrospectionException is printed and null is returned, which makes the Introspector fall back
   * to automatic analysis. About and RuntimeLicense are listed last.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pdAbout.setPropertyEditorClass(HashAboutPropertyEditor.class);
      PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pdRuntimeLicense.setPropertyEditorClass(HashRuntimeLicensePropertyEditor.class);
      PropertyDescriptor pdAlgorithm = new PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
      pdAlgorithm.setShortDescription("The algorithm used to create the hash.");
      pdAlgorithm.setPropertyEditorClass(HashAlgorithmPropertyEditor.class);
      PropertyDescriptor pdEncodeHash = new PropertyDescriptor("encodeHash", beanClass, "isEncodeHash", "setEncodeHash");
      pdEncodeHash.setShortDescription("Whether the hash value is hex encoded.");
      PropertyDescriptor pdHashValue = new PropertyDescriptor("hashValue", beanClass, "getHashValue", null);
      pdHashValue.setShortDescription("The hash value.");
      pdHashValue.setHidden(true);
      PropertyDescriptor pdInputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      pdInputFile.setShortDescription("The file to process.");
      PropertyDescriptor pdInputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      pdInputMessage.setShortDescription("The message to process.");
      pdInputMessage.setHidden(true);
      PropertyDescriptor pdKey = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      pdKey.setShortDescription("The secret key for the hash algorithm.");
      pdKey.setHidden(true);
      return new PropertyDescriptor[] { pdAlgorithm, pdEncodeHash, pdHashValue, pdInputFile, pdInputMessage, pdKey, pdAbout, pdRuntimeLicense };
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
