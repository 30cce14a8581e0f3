/*
 * Supplies JavaBeans introspection with a hand-built description of the ECC bean.
 * getPropertyDescriptors binds each property name to its accessor methods on beanClass by method
 * name, adds a short description to most, attaches custom editors to the integer-coded choice
 * properties and to About and RuntimeLicense, and marks runtime-only values hidden. A builder tool
 * receives the resulting array, and getIcon supplies no icon.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ECCBeanInfo extends SimpleBeanInfo {
   /**
    * Every descriptor looks up its methods here; the PropertyDescriptor constructor resolves each
    * named getter and setter by reflection and throws IntrospectionException if one is absent or
    * has the wrong signature.
    */
   Class beanClass = ECC.class;
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // About and RuntimeLicense get a custom editor but no short description.
         PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
         pdAbout.setPropertyEditorClass(ECCAboutPropertyEditor.class);

         PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
         pdRuntimeLicense.setPropertyEditorClass(ECCRuntimeLicensePropertyEditor.class);

         PropertyDescriptor pdcertificate = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
         pdcertificate.setShortDescription("The certificate used for signing and decryption.");

         // Integer-valued choice properties name an editor class that translates between the
         // stored int code and a symbolic tag, so a builder can offer a list of names instead of a
         // raw number.
         PropertyDescriptor pdcomputeSecretKDF = new PropertyDescriptor("computeSecretKDF", beanClass, "getComputeSecretKDF", "setComputeSecretKDF");
         pdcomputeSecretKDF.setShortDescription("The key derivation function.");
         pdcomputeSecretKDF.setPropertyEditorClass(ECCComputeSecretKDFPropertyEditor.class);

         PropertyDescriptor pdencryptionAlgorithm = new PropertyDescriptor("encryptionAlgorithm", beanClass, "getEncryptionAlgorithm", "setEncryptionAlgorithm");
         pdencryptionAlgorithm.setShortDescription("The encryption algorithm to use.");
         pdencryptionAlgorithm.setPropertyEditorClass(ECCEncryptionAlgorithmPropertyEditor.class);

         PropertyDescriptor pdhashAlgorithm = new PropertyDescriptor("hashAlgorithm", beanClass, "getHashAlgorithm", "setHashAlgorithm");
         pdhashAlgorithm.setShortDescription("The hash algorithm used for hash computation.");
         pdhashAlgorithm.setPropertyEditorClass(ECCHashAlgorithmPropertyEditor.class);

         // Boolean properties use the is-prefixed getter, so the name passed here must be
         // isHashEdDSA, not getHashEdDSA.
         PropertyDescriptor pdhashEdDSA = new PropertyDescriptor("hashEdDSA", beanClass, "isHashEdDSA", "setHashEdDSA");
         pdhashEdDSA.setShortDescription("Whether to use HashEdDSA when signing with an Ed25519 or Ed448 key.");

         PropertyDescriptor pdhashSignature = new PropertyDescriptor("hashSignature", beanClass, "getHashSignature", "setHashSignature");
         pdhashSignature.setShortDescription("The hash signature.");
         // Hidden descriptors stay in the returned array, so programmatic introspection still sees
         // them, but builder property sheets normally leave them out.
         pdhashSignature.setHidden(true);

         PropertyDescriptor pdhashValue = new PropertyDescriptor("hashValue", beanClass, "getHashValue", "setHashValue");
         pdhashValue.setShortDescription("The hash value of the data.");
         pdhashValue.setHidden(true);

         PropertyDescriptor pdHMACAlgorithm = new PropertyDescriptor("HMACAlgorithm", beanClass, "getHMACAlgorithm", "setHMACAlgorithm");
         pdHMACAlgorithm.setShortDescription("The HMAC algorithm to use during encryption.");
         pdHMACAlgorithm.setPropertyEditorClass(ECCHMACAlgorithmPropertyEditor.class);

         PropertyDescriptor pdinputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
         pdinputFile.setShortDescription("The file to process.");

         PropertyDescriptor pdinputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
         pdinputMessage.setShortDescription("The message to process.");
         pdinputMessage.setHidden(true);

         PropertyDescriptor pdIV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
         pdIV.setShortDescription("The initialization vector (IV) used when encrypting.");
         pdIV.setHidden(true);

         PropertyDescriptor pdKDF = new PropertyDescriptor("KDF", beanClass, "getKDF", "setKDF");
         pdKDF.setShortDescription("The key derivation function used during encryption and decryption.");

         PropertyDescriptor pdKDFHashAlgorithm = new PropertyDescriptor("KDFHashAlgorithm", beanClass, "getKDFHashAlgorithm", "setKDFHashAlgorithm");
         pdKDFHashAlgorithm.setShortDescription("The KDF hash algorithm to use when encrypting and decrypting.");
         pdKDFHashAlgorithm.setPropertyEditorClass(ECCKDFHashAlgorithmPropertyEditor.class);

         PropertyDescriptor pdkey = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
         pdkey.setShortDescription("The ECC key.");

         PropertyDescriptor pdoutputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
         pdoutputFile.setShortDescription("The output file when encrypting or decrypting.");

         // A null write method makes the property read-only, so only getOutputMessage is looked up
         // and no setter is required on ECC.
         PropertyDescriptor pdoutputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
         pdoutputMessage.setShortDescription("The output message when encrypting or decrypting.");
         pdoutputMessage.setHidden(true);

         PropertyDescriptor pdoverwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
         pdoverwrite.setShortDescription("Indicates whether or not the class should overwrite files.");

         PropertyDescriptor pdrecipientCert = new PropertyDescriptor("recipientCert", beanClass, "getRecipientCert", "setRecipientCert");
         pdrecipientCert.setShortDescription("The certificate used for encryption and computing a shared secret.");

         PropertyDescriptor pdrecipientKey = new PropertyDescriptor("recipientKey", beanClass, "getRecipientKey", "setRecipientKey");
         pdrecipientKey.setShortDescription("The public key used to compute the shared secret.");

         // Read-only in the same way: only a getter is bound.
         PropertyDescriptor pdsharedSecret = new PropertyDescriptor("sharedSecret", beanClass, "getSharedSecret", null);
         pdsharedSecret.setShortDescription("The computed shared secret.");
         pdsharedSecret.setHidden(true);

         PropertyDescriptor pdsignerCert = new PropertyDescriptor("signerCert", beanClass, "getSignerCert", "setSignerCert");
         pdsignerCert.setShortDescription("The certificate used for signature verification.");

         PropertyDescriptor pdsignerKey = new PropertyDescriptor("signerKey", beanClass, "getSignerKey", "setSignerKey");
         pdsignerKey.setShortDescription("The public key used to verify the signature.");

         PropertyDescriptor pduseHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
         pduseHex.setShortDescription("Whether binary values are hex encoded.");

         // Callers receive the descriptors in this order, which follows the construction order
         // above except that About and RuntimeLicense move to the end.
         return new PropertyDescriptor[] {
            pdcertificate, pdcomputeSecretKDF, pdencryptionAlgorithm, pdhashAlgorithm, pdhashEdDSA, pdhashSignature, pdhashValue, pdHMACAlgorithm, pdinputFile, pdinputMessage, pdIV, pdKDF, pdKDFHashAlgorithm, pdkey, pdoutputFile, pdoutputMessage, pdoverwrite, pdrecipientCert, pdrecipientKey, pdsharedSecret, pdsignerCert, pdsignerKey, pduseHex, pdAbout, pdRuntimeLicense
         };

      } catch (IntrospectionException e) {
         // One bad descriptor aborts the whole set: the trace is printed and execution falls
         // through to return null, which under the BeanInfo contract tells the Introspector to use
         // its own reflection-based analysis of ECC instead.
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Null for every iconType means no icon is available in any size or colour depth.
    */
   public Image getIcon(int iconType) {
      return null;
   }
}
