/*
 * Describes EzCrypt's properties to the Introspector. Each PropertyDescriptor binds a property
 * name to getter and setter names on EzCrypt, and the enumerated properties get editors that show
 * constant names instead of numbers.
 */
package braravik;

public class EzCryptBeanInfo extends java.beans.SimpleBeanInfo {

  Class beanClass = EzCrypt.class;

  /**
   * Null means builder tools show no icon for this bean.
   */
  public java.awt.Image getIcon(int iconType) {
    return null;
  }

  /**
   * A misnamed method makes a PropertyDescriptor constructor throw IntrospectionException. The
   * whole result is then null, which under SimpleBeanInfo tells the Introspector to fall back to
   * reflection.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {

      java.beans.PropertyDescriptor _about = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _about.setPropertyEditorClass(EzCryptAboutPropertyEditor.class);
      java.beans.PropertyDescriptor _runtimeLicense =
          new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _runtimeLicense.setPropertyEditorClass(EzCryptRuntimeLicensePropertyEditor.class);

      java.beans.PropertyDescriptor pdAlgorithm = new java.beans.PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
      pdAlgorithm.setShortDescription("The symmetric algorithm.");
      pdAlgorithm.setPropertyEditorClass(EzCryptAlgorithmPropertyEditor.class);
      java.beans.PropertyDescriptor pdCipherMode = new java.beans.PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
      pdCipherMode.setShortDescription("The cipher mode of operation.");
      pdCipherMode.setPropertyEditorClass(EzCryptCipherModePropertyEditor.class);
      java.beans.PropertyDescriptor pdInputFile = new java.beans.PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      pdInputFile.setShortDescription("The file to process.");
      // The write method is looked up by name and by the getter's return type. So for the
      // overloaded setInputMessage, setIV and setKey, the byte[] forms are the ones bound.
      java.beans.PropertyDescriptor pdInputMessage = new java.beans.PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      pdInputMessage.setShortDescription("The message to process.");
      // The byte-array properties are hidden, which keeps them out of ordinary property sheets.
      pdInputMessage.setHidden(true);
      java.beans.PropertyDescriptor pdIV = new java.beans.PropertyDescriptor("IV", beanClass, "getIV", "setIV");
      pdIV.setShortDescription("The initialization vector (IV).");
      pdIV.setHidden(true);
      java.beans.PropertyDescriptor pdKey = new java.beans.PropertyDescriptor("key", beanClass, "getKey", "setKey");
      pdKey.setShortDescription("The secret key for the symmetric algorithm.");
      pdKey.setHidden(true);
      java.beans.PropertyDescriptor pdKeyPassword = new java.beans.PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
      pdKeyPassword.setShortDescription("A password to generate the Key and IV .");
      java.beans.PropertyDescriptor pdOutputFile = new java.beans.PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      pdOutputFile.setShortDescription("The output file when encrypting or decrypting.");
      // Passing null as the write method makes outputMessage read-only.
      java.beans.PropertyDescriptor pdOutputMessage = new java.beans.PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
      pdOutputMessage.setShortDescription("The output message after processing.");
      pdOutputMessage.setHidden(true);
      java.beans.PropertyDescriptor pdOverwrite = new java.beans.PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      pdOverwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
      java.beans.PropertyDescriptor pdPaddingMode = new java.beans.PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
      pdPaddingMode.setShortDescription("The padding mode.");
      pdPaddingMode.setPropertyEditorClass(EzCryptPaddingModePropertyEditor.class);
      java.beans.PropertyDescriptor pdUseHex = new java.beans.PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      pdUseHex.setShortDescription("Whether input or output is hex encoded.");

      // The properties are listed alphabetically, ignoring case, with About and RuntimeLicense
      // last.
      java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[] {
        pdAlgorithm
        ,pdCipherMode
        ,pdInputFile
        ,pdInputMessage
        ,pdIV
        ,pdKey
        ,pdKeyPassword
        ,pdOutputFile
        ,pdOutputMessage
        ,pdOverwrite
        ,pdPaddingMode
        ,pdUseHex
        ,_about
        ,_runtimeLicense
      };
      return pds;
    } catch (java.beans.IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
