/*
 * Describes RSA's bean properties to java.beans tools: names, accessor methods, short
 * descriptions, hidden flags, and editors for About, RuntimeLicense and hashAlgorithm. Each
 * descriptor finds its getter and setter on RSA by the exact name given, so these strings must
 * follow RSA's method names. If any lookup fails, the whole array is abandoned and null is
 * returned.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RSABeanInfo extends SimpleBeanInfo {

  /**
   * Class that the accessor names are resolved against.
   */
  Class beanClass = RSA.class;

  /**
   * Null means no icon of any kind.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Uses getAbout and the empty setAbout, with editing going through RSAAboutPropertyEditor.
      PropertyDescriptor About_pd = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About_pd.setPropertyEditorClass(RSAAboutPropertyEditor.class);

      PropertyDescriptor RuntimeLicense_pd = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense_pd.setPropertyEditorClass(RSARuntimeLicensePropertyEditor.class);

      PropertyDescriptor certificate_pd = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
      certificate_pd.setShortDescription("The certificate used for signing and decryption.");

      PropertyDescriptor hashAlgorithm_pd = new PropertyDescriptor("hashAlgorithm", beanClass, "getHashAlgorithm", "setHashAlgorithm");
      hashAlgorithm_pd.setShortDescription("The hash algorithm used for signing and signature verification.");
      // The only functional property with its own editor class.
      hashAlgorithm_pd.setPropertyEditorClass(RSAHashAlgorithmPropertyEditor.class);

      // RSA has several setHashSignature overloads; this descriptor needs the one taking a single
      // byte[], which matches getHashSignature's return type.
      PropertyDescriptor hashSignature_pd = new PropertyDescriptor("hashSignature", beanClass, "getHashSignature", "setHashSignature");
      hashSignature_pd.setShortDescription("The hash signature.");
      // Each byte-array property (hashSignature, hashValue, inputMessage, outputMessage) is marked
      // hidden, meaning it is meant for tools rather than people.
      hashSignature_pd.setHidden(true);

      PropertyDescriptor hashValue_pd = new PropertyDescriptor("hashValue", beanClass, "getHashValue", "setHashValue");
      hashValue_pd.setShortDescription("The hash value of the data.");
      hashValue_pd.setHidden(true);

      PropertyDescriptor inputFile_pd = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      inputFile_pd.setShortDescription("The file to process.");

      PropertyDescriptor inputMessage_pd = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
      inputMessage_pd.setShortDescription("The message to process.");
      inputMessage_pd.setHidden(true);

      PropertyDescriptor key_pd = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
      // Unlike the byte arrays, the key property stays visible.
      key_pd.setShortDescription("The RSA key.");

      PropertyDescriptor outputFile_pd = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      outputFile_pd.setShortDescription("The output file when encrypting or decrypting.");

      // A null write method makes outputMessage read-only, matching RSA, which has no setter for
      // it.
      PropertyDescriptor outputMessage_pd = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
      outputMessage_pd.setShortDescription("The output message after processing.");
      outputMessage_pd.setHidden(true);

      // Boolean properties name an "is" getter.
      PropertyDescriptor overwrite_pd = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite_pd.setShortDescription("Indicates whether or not the class should overwrite files.");

      PropertyDescriptor recipientCert_pd = new PropertyDescriptor("recipientCert", beanClass, "getRecipientCert", "setRecipientCert");
      recipientCert_pd.setShortDescription("The certificate used for encryption.");

      PropertyDescriptor recipientKey_pd = new PropertyDescriptor("recipientKey", beanClass, "getRecipientKey", "setRecipientKey");
      recipientKey_pd.setShortDescription("The recipient's public key used when encrypting.");

      PropertyDescriptor signerCert_pd = new PropertyDescriptor("signerCert", beanClass, "getSignerCert", "setSignerCert");
      signerCert_pd.setShortDescription("The certificate used for signature verification.");

      PropertyDescriptor signerKey_pd = new PropertyDescriptor("signerKey", beanClass, "getSignerKey", "setSignerKey");
      signerKey_pd.setShortDescription("The public key used to verify the signature.");

      PropertyDescriptor useHex_pd = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      useHex_pd.setShortDescription("Whether input or output is hex encoded.");

      PropertyDescriptor useOAEP_pd = new PropertyDescriptor("useOAEP", beanClass, "isUseOAEP", "setUseOAEP");
      useOAEP_pd.setShortDescription("Whether to use Optimal Asymmetric Encryption Padding (OAEP).");

      PropertyDescriptor usePSS_pd = new PropertyDescriptor("usePSS", beanClass, "isUsePSS", "setUsePSS");
      usePSS_pd.setShortDescription("Whether to use RSA-PSS during signing and verification.");

      // Nineteen descriptors: the seventeen functional properties in alphabetical order, then
      // About and RuntimeLicense. A new RSA property stays invisible to tools until a descriptor
      // is added here.
      return new PropertyDescriptor[] {certificate_pd,hashAlgorithm_pd,hashSignature_pd,hashValue_pd,inputFile_pd,inputMessage_pd,key_pd,outputFile_pd,outputMessage_pd,overwrite_pd,recipientCert_pd,recipientKey_pd,signerCert_pd,signerKey_pd,useHex_pd,useOAEP_pd,usePSS_pd,About_pd,RuntimeLicense_pd};
    }
    catch (IntrospectionException ex) {
      // A missing accessor lands here; returning null lets the Introspector analyse RSA itself.
      ex.printStackTrace();
      return null;
    }
  }

}
