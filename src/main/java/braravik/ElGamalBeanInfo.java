/*
 * Describes ElGamal to JavaBeans tools as ten properties. About and RuntimeLicense use custom
 * editors, and the two message properties are hidden.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ElGamalBeanInfo extends SimpleBeanInfo {

  // The bean's class
  Class beanClass = ElGamal.class;

  /**
   * No icon is offered for any iconKind.
   */
  public Image getIcon(int iconKind) {

    return null;

  }

  public PropertyDescriptor[] getPropertyDescriptors() {

    try {
      // about
      PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // setAbout ignores its value, so the About text can only be shown, through the editor that
      // looks up the machine key.
      about.setPropertyEditorClass(ElGamalAboutPropertyEditor.class);

      // runtimeLicense
      PropertyDescriptor runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      runtimeLicense.setPropertyEditorClass(ElGamalRuntimeLicensePropertyEditor.class);

      // inputfile
      PropertyDescriptor inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      inputFile.setShortDescription("The file to process.");
  
      // inputmessage
      PropertyDescriptor inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      // The setter is matched by name and by the getter's byte[] type, so this picks
      // setInputMessage(byte[]) and not its offset or String overloads.
      inputMessage.setShortDescription("The message to process.");
      inputMessage.setHidden(true);
  
      // key
      PropertyDescriptor key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      key.setShortDescription("The ElGamal key used for decryption.");
  
      // outputfile
      PropertyDescriptor outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      outputFile.setShortDescription("The output file when encrypting or decrypting.");
  
      // outputmessage
      PropertyDescriptor outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
      // A null setter name makes outputMessage read-only, since ElGamal has no setOutputMessage.
      outputMessage.setShortDescription("The output message after processing.");
      outputMessage.setHidden(true);
  
      // overwrite
      PropertyDescriptor overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
  
      // recipientKey
      PropertyDescriptor recipientKey = new PropertyDescriptor("recipientKey", beanClass, "getRecipientKey", "setRecipientKey");
      recipientKey.setShortDescription("The recipient's public key used when encrypting.");
  
      // useHex
      PropertyDescriptor hexOutput = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      // The local is named hexOutput, but the property it describes is useHex.
      hexOutput.setShortDescription("Whether input or output is hex encoded.");

      // The component's own properties come first, and About and RuntimeLicense come last.
      return new PropertyDescriptor[]{
        inputFile,
        inputMessage,
        key,
        outputFile,
        outputMessage,
        overwrite,
        recipientKey,
        hexOutput,
        about, 
        runtimeLicense
      };
    }
    catch (IntrospectionException e) {
      // If any getter or setter name fails to resolve, the trace is printed and null is returned,
      // which tells the Introspector to fall back to plain reflection on ElGamal.
      e.printStackTrace();
    }
    return null;
  }
}
