/*
 * Lists Salsa20's properties for JavaBeans introspection, binding each name to its getter and
 * setter with a short description. Algorithm, About and RuntimeLicense each get a dedicated editor
 * class. Compared with the Rijndael descriptors, this list adds algorithm and has no cipher or
 * padding mode.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Salsa20BeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor looks up its accessors on this class, so renaming a getter or setter on
   * Salsa20 without updating it here makes the constructor throw.
   */
  Class beanClass = Salsa20.class;

  public Image getIcon(int iconKind) { return null;}

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {      
      PropertyDescriptor _About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _About.setPropertyEditorClass(Salsa20AboutPropertyEditor.class);
      PropertyDescriptor _RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _RuntimeLicense.setPropertyEditorClass(Salsa20RuntimeLicensePropertyEditor.class);
      PropertyDescriptor _algorithm = new PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
       _algorithm.setShortDescription("The Salsa20 algorithm.");
       // With this editor, the values 0 and 1 are shown as saSALSA20 and saXSALSA20.
       _algorithm.setPropertyEditorClass(Salsa20AlgorithmPropertyEditor.class);
      PropertyDescriptor _inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
       _inputFile.setShortDescription("The file to process.");
      PropertyDescriptor _inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
       _inputMessage.setShortDescription("The message to process.");
      // The message, IV, key and output bytes are hidden from property sheets but can still be
      // used from code.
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
      // With no setter, outputMessage is read-only.
      PropertyDescriptor _outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
       _outputMessage.setShortDescription("The output message after processing.");
      _outputMessage.setHidden(true);
      PropertyDescriptor _overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
       _overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
      PropertyDescriptor _useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
       _useHex.setShortDescription("Whether input or output is hex encoded.");
      // Ten regular properties are listed, followed by About and RuntimeLicense.
      return new PropertyDescriptor[] { _algorithm, _inputFile, _inputMessage, _IV, _key, _keyPassword, _outputFile, _outputMessage, _overwrite, _useHex, _About, _RuntimeLicense };
    } catch (IntrospectionException e) {
      // A null result makes the Introspector fall back to reflection-based property discovery.
      e.printStackTrace();
      return null;
    }
  }
}
