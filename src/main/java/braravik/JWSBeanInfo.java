/*
 * Describes the JWS bean's properties to bean tools. Each descriptor names a getter and setter on
 * JWS, and may add a short description, a custom editor or a hidden flag. Read-only properties
 * pass null as the setter name. Any introspection failure makes the method return null, so the
 * introspector falls back to plain reflection on JWS.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JWSBeanInfo extends SimpleBeanInfo {

  /**
   * Each getter and setter name below must exist on this class, or the descriptor constructor
   * throws IntrospectionException.
   */
  Class beanClass = JWS.class;

  /**
   * No icon is supplied for any icon type.
   */
  public Image getIcon(int iconType) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // setAbout ignores its argument, so edits made through this descriptor change nothing.
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
                        _about.setPropertyEditorClass(JWSAboutPropertyEditor.class);

      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
                        _runtimeLicense.setPropertyEditorClass(JWSRuntimeLicensePropertyEditor.class);

      PropertyDescriptor _algorithm = new PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
      _algorithm.setShortDescription("The algorithm used when signing.");
                        _algorithm.setPropertyEditorClass(JWSAlgorithmPropertyEditor.class);

      PropertyDescriptor _certificate = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
      _certificate.setShortDescription("The certificate used for signing or verification.");

      // A null setter makes headerParams read-only, and hidden keeps it out of normal property
      // sheets.
      PropertyDescriptor _headerParams = new PropertyDescriptor("headerParams", beanClass, "getHeaderParams", null);
      _headerParams.setShortDescription("The JOSE header parameters.");
      _headerParams.setHidden(true);

      PropertyDescriptor _inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      _inputFile.setShortDescription("The file to process.");

      // JWS has several setInputMessage overloads; the descriptor binds the one taking a single
      // byte[], matching the getter's type.
      PropertyDescriptor _inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      _inputMessage.setShortDescription("The message to process.");
      _inputMessage.setHidden(true);

      PropertyDescriptor _key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      _key.setShortDescription("The secret key for the hash algorithm.");
      _key.setHidden(true);

      PropertyDescriptor _keyId = new PropertyDescriptor("keyId", beanClass, "getKeyId", "setKeyId");
      _keyId.setShortDescription("The Id of the key used to sign the message.");

      PropertyDescriptor _outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      _outputFile.setShortDescription("The output file when encrypting or decrypting.");

      PropertyDescriptor _outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
      _outputMessage.setShortDescription("The output message after processing.");
      _outputMessage.setHidden(true);

      PropertyDescriptor _overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      _overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");


      // This array order is the listing order, so About and RuntimeLicense come last although they
      // are built first.
      return new PropertyDescriptor[] {
         _algorithm
         , _certificate
         , _headerParams
         , _inputFile
         , _inputMessage
         , _key
         , _keyId
         , _outputFile
         , _outputMessage
         , _overwrite
         , _about
         , _runtimeLicense
       };
    }
    catch (IntrospectionException e) {
      // The trace is printed and null returned, so the whole descriptor list is dropped, not just
      // the failing entry.
      e.printStackTrace();
      return null;
    }
  }

}
