/*
 * Describes TripleDES to the JavaBeans introspector. It binds each property name to its getter and
 * setter, adds short descriptions, and attaches custom editors for About, RuntimeLicense and the
 * two mode properties. The byte-array properties are marked hidden.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TripleDESBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below resolves its getter and setter by name against this class.
   */
  Class beanClass = TripleDES.class;

  public Image getIcon(int iconKind) {
    // Null means no icon for any icon kind.
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // About and RuntimeLicense get license-aware editors and no description.
      _about.setPropertyEditorClass(TripleDESAboutPropertyEditor.class);

      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _runtimeLicense.setPropertyEditorClass(TripleDESRuntimeLicensePropertyEditor.class);

      PropertyDescriptor _cipherMode = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
      _cipherMode.setShortDescription("The cipher mode of operation.");
      _cipherMode.setPropertyEditorClass(TripleDESCipherModePropertyEditor.class);

      PropertyDescriptor _inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      _inputFile.setShortDescription("The file to process.");

      PropertyDescriptor _inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      _inputMessage.setShortDescription("The message to process.");
      // Hidden marks the byte[] properties as not meant for ordinary property sheets;
      // outputMessage, IV and key get the same flag.
      _inputMessage.setHidden(true);

      PropertyDescriptor _iV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
      _iV.setShortDescription("The initialization vector (IV).");
      _iV.setHidden(true);

      PropertyDescriptor _key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      _key.setShortDescription("The secret key for the symmetric algorithm.");
      _key.setHidden(true);

      PropertyDescriptor _keyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
      _keyPassword.setShortDescription("A password to generate the Key and IV .");

      PropertyDescriptor _outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      _outputFile.setShortDescription("The output file when encrypting or decrypting.");

      // A null setter name makes outputMessage read-only.
      PropertyDescriptor _outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
      _outputMessage.setShortDescription("The output message after processing.");
      _outputMessage.setHidden(true);

      PropertyDescriptor _overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      _overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");

      PropertyDescriptor _paddingMode = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
      _paddingMode.setShortDescription("The padding mode.");
      _paddingMode.setPropertyEditorClass(TripleDESPaddingModePropertyEditor.class);

      PropertyDescriptor _useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      _useHex.setShortDescription("Whether input or output is hex encoded.");


      return new PropertyDescriptor[] {_cipherMode, _inputFile, _inputMessage, _iV, _key, _keyPassword, _outputFile, _outputMessage, _overwrite, _paddingMode, _useHex, _about, _runtimeLicense};
      
    }
    catch (IntrospectionException e) {
      // If a named method is missing, the stack trace is printed and null is returned, which tells
      // the Introspector to fall back to reflection on TripleDES.
      e.printStackTrace();
      return null;
    }
  }
}
