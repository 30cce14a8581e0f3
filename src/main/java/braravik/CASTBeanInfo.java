/*
 * Describes CAST's properties to bean tools: each descriptor binds a property name to its getter
 * and setter and adds a short description, and the mode, About and RuntimeLicense properties get
 * custom editors. Byte-array properties are hidden, and outputMessage is read-only.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CASTBeanInfo extends SimpleBeanInfo {
  /**
   * All descriptors look up accessors on this class; a name that matches no CAST method raises an
   * IntrospectionException.
   */
  Class beanClass = CAST.class;
  
  /**
   * No icon is provided for any format.
   */
  public Image getIcon(int iconType) {
    return null;
  }
  
  /**
   * Builds the descriptors anew on each call. If any accessor lookup fails, the stack trace is
   * printed and null is returned, which the BeanInfo contract treats as no explicit properties, so
   * introspection falls back to reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

      PropertyDescriptor aboutDescriptor = new PropertyDescriptor("About", beanClass, "getAbout",  "setAbout");
      // About and RuntimeLicense use their own editors, which run license lookups instead of
      // showing a plain stored value.
      aboutDescriptor.setPropertyEditorClass(CASTAboutPropertyEditor.class);

      PropertyDescriptor runtimeLicenseDescriptor = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense",  "setRuntimeLicense");
      runtimeLicenseDescriptor.setPropertyEditorClass(CASTRuntimeLicensePropertyEditor.class);
      
        //CAST Cipher Modes
    
      PropertyDescriptor cipherModeDescriptor = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode",  "setCipherMode");
      cipherModeDescriptor.setShortDescription("The cipher mode of operation.");
      // The tag editor shows the cm names in place of raw integers; the padding property below is
      // handled the same way.
      cipherModeDescriptor.setPropertyEditorClass(CASTCipherModePropertyEditor.class);
    
      PropertyDescriptor inputFileDescriptor = new PropertyDescriptor("inputFile", beanClass, "getInputFile",  "setInputFile");
      inputFileDescriptor.setShortDescription("The file to process.");
    
      PropertyDescriptor inputMessageDescriptor = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage",  "setInputMessage");
      inputMessageDescriptor.setShortDescription("The message to process.");
        // The byte-array properties (input message, IV, key and output message) are all hidden
        // from property sheets.
        inputMessageDescriptor.setHidden(true);
    
      PropertyDescriptor IVDescriptor = new PropertyDescriptor("IV", beanClass, "getIV",  "setIV");
      IVDescriptor.setShortDescription("The initialization vector (IV).");
        IVDescriptor.setHidden(true);
    
      PropertyDescriptor keyDescriptor = new PropertyDescriptor("key", beanClass, "getKey",  "setKey");
      keyDescriptor.setShortDescription("The secret key for the symmetric algorithm.");
        keyDescriptor.setHidden(true);
    
      PropertyDescriptor keyPasswordDescriptor = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword",  "setKeyPassword");
      keyPasswordDescriptor.setShortDescription("A password to generate the Key and IV .");
    
      PropertyDescriptor outputFileDescriptor = new PropertyDescriptor("outputFile", beanClass, "getOutputFile",  "setOutputFile");
      outputFileDescriptor.setShortDescription("The output file when encrypting or decrypting.");
    
      // A null write method makes outputMessage read-only, which matches CAST having no
      // setOutputMessage.
      PropertyDescriptor outputMessageDescriptor = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage",  null);
      outputMessageDescriptor.setShortDescription("The output message after processing.");
        outputMessageDescriptor.setHidden(true);
    
      PropertyDescriptor overwriteDescriptor = new PropertyDescriptor("overwrite", beanClass, "isOverwrite",  "setOverwrite");
      overwriteDescriptor.setShortDescription("Indicates whether or not the class should overwrite files.");
    
        //CAST Padding Modes
    
      PropertyDescriptor paddingModeDescriptor = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode",  "setPaddingMode");
      paddingModeDescriptor.setShortDescription("The padding mode.");
      paddingModeDescriptor.setPropertyEditorClass(CASTPaddingModePropertyEditor.class);
    
      PropertyDescriptor useHexDescriptor = new PropertyDescriptor("useHex", beanClass, "isUseHex",  "setUseHex");
      useHexDescriptor.setShortDescription("Whether input or output is hex encoded.");
    
      // A property is exposed only if its descriptor is listed here.
      return new PropertyDescriptor[] {
        cipherModeDescriptor,
        inputFileDescriptor,
        inputMessageDescriptor,
        IVDescriptor,
        keyDescriptor,
        keyPasswordDescriptor,
        outputFileDescriptor,
        outputMessageDescriptor,
        overwriteDescriptor,
        paddingModeDescriptor,
        useHexDescriptor,
        aboutDescriptor,
        runtimeLicenseDescriptor,
        };
    }
    catch (IntrospectionException ex) {
        ex.printStackTrace();
        return null;
    }
  }
}
