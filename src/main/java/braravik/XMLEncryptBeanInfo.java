/*
 * Describes XMLEncrypt to JavaBeans introspection with no icon and an explicit list of thirteen
 * property descriptors. About and RuntimeLicense get custom editors, and the others get short
 * descriptions. Six of them are hidden: the input and output file and XML, the symmetric key and
 * the encrypted data detail list.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLEncryptBeanInfo extends SimpleBeanInfo {
	Class beanClass = XMLEncrypt.class;
	
	/**
	 * Returns null for every icon type, so tools show no icon for this bean.
	 */
	public Image getIcon(int iconType) {
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Both editor-backed properties are placed last in the returned array.
			PropertyDescriptor aboutPD = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			aboutPD.setPropertyEditorClass(braravik.XMLEncryptAboutPropertyEditor.class);
			
			PropertyDescriptor runtimeLicensePD = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			runtimeLicensePD.setPropertyEditorClass(braravik.XMLEncryptRuntimeLicensePropertyEditor.class);

			PropertyDescriptor certificatePD = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
			certificatePD.setShortDescription("The certificate used for decryption.");
			
			// A null write method makes encryptedDataDetails read-only to introspection; its
			// entries change through the list object the getter returns.
			PropertyDescriptor encryptedDataDetailsPD = new PropertyDescriptor("encryptedDataDetails", beanClass, "getEncryptedDataDetails", null);
			encryptedDataDetailsPD.setShortDescription("A collection of encrypted data details.");
			encryptedDataDetailsPD.setHidden(true);
			
			PropertyDescriptor encryptingAlgorithmPD = new PropertyDescriptor("encryptingAlgorithm", beanClass, "getEncryptingAlgorithm", "setEncryptingAlgorithm");
			encryptingAlgorithmPD.setShortDescription("Then encryption algorithm used when encrypting.");
			
			PropertyDescriptor inputFilePD = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			inputFilePD.setShortDescription("The XML file to process.");
			inputFilePD.setHidden(true);
			
			PropertyDescriptor inputXMLPD = new PropertyDescriptor("inputXML", beanClass, "getInputXML", "setInputXML");
			inputXMLPD.setShortDescription("The XML to process.");
			inputXMLPD.setHidden(true);
			
			PropertyDescriptor outputFilePD = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			outputFilePD.setShortDescription("The output file.");
			outputFilePD.setHidden(true);
			
			PropertyDescriptor outputXMLPD = new PropertyDescriptor("outputXML", beanClass, "getOutputXML", "setOutputXML");
			outputXMLPD.setShortDescription("The output XML after processing.");
			outputXMLPD.setHidden(true);
			
			PropertyDescriptor overwritePD = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
			overwritePD.setShortDescription("Indicates whether or not the class should overwrite files.");
			
			PropertyDescriptor recipientCertPD = new PropertyDescriptor("recipientCert", beanClass, "getRecipientCert", "setRecipientCert");
			recipientCertPD.setShortDescription("The certificate used for encryption.");
			
			// Of the setSymmetricKey overloads, introspection binds the one whose single parameter
			// matches the getter's byte[] type.
			PropertyDescriptor symmetricKeyPD = new PropertyDescriptor("symmetricKey", beanClass, "getSymmetricKey", "setSymmetricKey");
			symmetricKeyPD.setShortDescription("The symmetric key used to encrypt and decrypt the XML.");
			symmetricKeyPD.setHidden(true);
			
			PropertyDescriptor useOAEPPD = new PropertyDescriptor("useOAEP", beanClass, "isUseOAEP", "setUseOAEP");
			useOAEPPD.setShortDescription("Whether to use Optimal Asymmetric Encryption Padding (OAEP).");
			
			return new PropertyDescriptor[]{ certificatePD, encryptedDataDetailsPD, encryptingAlgorithmPD, inputFilePD, inputXMLPD, outputFilePD, outputXMLPD, overwritePD, recipientCertPD, symmetricKeyPD, useOAEPPD, aboutPD, runtimeLicensePD };
		}
		catch (IntrospectionException e) {
			// Returning null makes the Introspector fall back to plain reflection for the
			// properties.
			e.printStackTrace();
			return null;
		}
	}
	

}
