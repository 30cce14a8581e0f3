/*
 * Describes the Rijndael bean's properties to JavaBeans introspection so that builder tools can
 * list and edit them. getPropertyDescriptors pairs each property name with its getter and setter
 * on Rijndael and attaches a short description. For the cipher mode, padding mode, About and
 * RuntimeLicense properties it also registers a custom editor class. Properties that hold raw
 * bytes or results are marked hidden.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RijndaelBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor is built against this class, so each named getter and setter must exist on
   * Rijndael with matching types.
   */
  Class beanClass = Rijndael.class;

  /**
   * Returning null tells tools that no icon exists for any icon kind.
   */
  public Image getIcon(int iconKind) { return null;}

  /**
   * If any named accessor cannot be found, its PropertyDescriptor constructor throws
   * IntrospectionException and the whole array is abandoned, so one bad name hides every property.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {      
      PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _About.setPropertyEditorClass(RijndaelAboutPropertyEditor.class);
      PropertyDescriptor _RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _RuntimeLicense.setPropertyEditorClass(RijndaelRuntimeLicensePropertyEditor.class);
      PropertyDescriptor _cipherMode = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
       _cipherMode.setShortDescription("The cipher mode of operation.");
       _cipherMode.setPropertyEditorClass(RijndaelCipherModePropertyEditor.class);
      PropertyDescriptor _inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
       _inputFile.setShortDescription("The file to process.");
      PropertyDescriptor _inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
       _inputMessage.setShortDescription("The message to process.");
      // Hidden properties can still be used from code but are left out of ordinary property
      // sheets. Here that covers the message, IV, key and output byte arrays.
      _inputMessage.setHidden(true);
      PropertyDescriptor _IV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
       _IV.setShortDescription("The initialization vector (IV).");
      _IV.setHidden(true);
      PropertyDescriptor _key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
       _key.setShortDescription("The secret key for the symmetric algorithm.");
      _key.setHidden(true);
      PropertyDescriptor _keyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
       _keyPassword.setShortDescription("A password to generate the Key and IV .");
      PropertyDescriptor _outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
       _outputFile.setShortDescription("The output file when encrypting or decrypting.");
      // With a null write method outputMessage is read-only, because its value only comes from
      // processing.
      PropertyDescriptor _outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
       _outputMessage.setShortDescription("The output message after processing.");
      _outputMessage.setHidden(true);
      PropertyDescriptor _overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
       _overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
      PropertyDescriptor _paddingMode = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
       _paddingMode.setShortDescription("The padding mode.");
       _paddingMode.setPropertyEditorClass(RijndaelPaddingModePropertyEditor.class);
      PropertyDescriptor _useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
       _useHex.setShortDescription("Whether input or output is hex encoded.");
      // The eleven regular properties come first, followed by About and RuntimeLicense.
      return new PropertyDescriptor[] { _cipherMode, _inputFile, _inputMessage, _IV, _key, _keyPassword, _outputFile, _outputMessage, _overwrite, _paddingMode, _useHex, _About, _RuntimeLicense };
    } catch (IntrospectionException e) {
      // Returning null makes the Introspector fall back to reflection-based property discovery.
      e.printStackTrace();
      return null;
    }
  }
}
