/*
 * Describes JWE's properties for bean builder tools. It names each getter and setter explicitly,
 * sets the descriptions and editors, and hides the byte array and list properties.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JWEBeanInfo extends SimpleBeanInfo
{
	Class beanClass = JWE.class;
	public Image getIcon(int iconType)
	{
		// Null means no icon of any type.
		return null;
	}
	public PropertyDescriptor [] getPropertyDescriptors()
  {
		try
		{
      // About and RuntimeLicense are built first but placed last in the returned array.
      PropertyDescriptor ppAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      ppAbout.setPropertyEditorClass(JWEAboutPropertyEditor.class);
			PropertyDescriptor ppRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			ppRuntimeLicense.setPropertyEditorClass(JWERuntimeLicensePropertyEditor.class);
		PropertyDescriptor ppcertificate = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
ppcertificate.setShortDescription("The certificate used for encryption or decryption.");
		PropertyDescriptor ppcontentEncryptionAlgorithm = new PropertyDescriptor("contentEncryptionAlgorithm", beanClass, "getContentEncryptionAlgorithm", "setContentEncryptionAlgorithm");
ppcontentEncryptionAlgorithm.setShortDescription("The algorithm used to encrypt the content.");
ppcontentEncryptionAlgorithm.setPropertyEditorClass(JWEContentEncryptionAlgorithmPropertyEditor.class);
		PropertyDescriptor ppencryptionAlgorithm = new PropertyDescriptor("encryptionAlgorithm", beanClass, "getEncryptionAlgorithm", "setEncryptionAlgorithm");
ppencryptionAlgorithm.setShortDescription("The key encryption algorithm.");
ppencryptionAlgorithm.setPropertyEditorClass(JWEEncryptionAlgorithmPropertyEditor.class);
		// A null write method makes headerParams read-only.
		PropertyDescriptor ppheaderParams = new PropertyDescriptor("headerParams", beanClass, "getHeaderParams", null);
ppheaderParams.setShortDescription("The JOSE header parameters.");
ppheaderParams.setHidden(true);
		PropertyDescriptor ppinputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
ppinputFile.setShortDescription("The file to process.");
		// With an explicit setter name, the descriptor picks the one-argument overload whose
		// parameter matches the getter's type, here setInputMessage(byte[]) rather than
		// setInputMessage(String); key resolves the same way.
		PropertyDescriptor ppinputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
ppinputMessage.setShortDescription("The message to process.");
ppinputMessage.setHidden(true);
		PropertyDescriptor ppkey = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
ppkey.setShortDescription("The secret key for the AES algorithm.");
ppkey.setHidden(true);
		PropertyDescriptor ppkeyId = new PropertyDescriptor("keyId", beanClass, "getKeyId", "setKeyId");
ppkeyId.setShortDescription("The Id of the key used to encrypt the message.");
		PropertyDescriptor ppkeyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
ppkeyPassword.setShortDescription("The key password used in the PBES algorithm.");
		PropertyDescriptor ppoutputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
ppoutputFile.setShortDescription("The output file when encrypting or decrypting.");
		// Read-only, matching the getter-only property on JWE.
		PropertyDescriptor ppoutputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
ppoutputMessage.setShortDescription("The output message after processing.");
ppoutputMessage.setHidden(true);
		PropertyDescriptor ppoverwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
ppoverwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
		// Fourteen descriptors, one per public bean property.
		return new PropertyDescriptor[] {ppcertificate, ppcontentEncryptionAlgorithm, ppencryptionAlgorithm, ppheaderParams, ppinputFile, ppinputMessage, ppkey, ppkeyId, ppkeyPassword, ppoutputFile, ppoutputMessage, ppoverwrite, ppAbout, ppRuntimeLicense};
		} catch (IntrospectionException e) {
			// A misnamed method throws here, and the null returned below makes Introspector fall
			// back to automatic reflection.
			e.printStackTrace();
		}
		return null;
	}
}
