/*
 * Describes the CMS bean's properties to java.beans introspection. Each descriptor names its
 * accessors and carries a short description. The byte-array and certificate-list properties are
 * marked hidden, and custom editors are attached for About, RuntimeLicense and
 * includeCertificates. Properties built with a null setter name (certificates, outputMessage,
 * recipientCerts and signerCerts) are read-only.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CMSBeanInfo extends SimpleBeanInfo {

	/**
	 * Every descriptor below resolves its accessor names against this class.
	 */
	Class beanClass = CMS.class;

	public Image getIcon(int iconType) {
		// Null tells builder tools that no icon is supplied for any icon type.
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// About and RuntimeLicense use their own property editors and go last in the returned
			// array.
			PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			_about.setPropertyEditorClass(CMSAboutPropertyEditor.class);
			PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			_runtimeLicense.setPropertyEditorClass(CMSRuntimeLicensePropertyEditor.class);

			// A null write method name leaves the property without a setter.
			PropertyDescriptor certificates = new PropertyDescriptor("certificates", beanClass, "getCertificates", null);
			certificates.setShortDescription("A collection of certificates used for signing and decryption.");
			PropertyDescriptor detachedSignature = new PropertyDescriptor("detachedSignature", beanClass, "isDetachedSignature", "setDetachedSignature");
			detachedSignature.setShortDescription("Specifies whether to include a detached signature when signing a message.");
			PropertyDescriptor detachedSignatureData = new PropertyDescriptor("detachedSignatureData", beanClass, "getDetachedSignatureData", "setDetachedSignatureData");
			detachedSignatureData.setShortDescription("The detached signature.");
			// Hidden, like inputMessage, outputMessage, recipientCerts and signerCerts, so simple
			// property sheets leave them out.
			detachedSignatureData.setHidden(true);
			PropertyDescriptor enableCompression = new PropertyDescriptor("enableCompression", beanClass, "isEnableCompression", "setEnableCompression");
			enableCompression.setShortDescription("Specifies whether to compress the message.");
			PropertyDescriptor encryptionAlgorithm = new PropertyDescriptor("encryptionAlgorithm", beanClass, "getEncryptionAlgorithm", "setEncryptionAlgorithm");
			encryptionAlgorithm.setShortDescription("The algorithm used for encryption.");
			PropertyDescriptor includeCertificates = new PropertyDescriptor("includeCertificates", beanClass, "getIncludeCertificates", "setIncludeCertificates");
			includeCertificates.setShortDescription("Specifies whether to include the signer's certificate with the signed message.");
			// The editor shows 0, 1 and 2 as the ics constant names on property sheets.
			includeCertificates.setPropertyEditorClass(CMSIncludeCertificatesPropertyEditor.class);
			PropertyDescriptor inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			inputFile.setShortDescription("The file to process.");
			PropertyDescriptor inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
			inputMessage.setShortDescription("The message to process.");
			inputMessage.setHidden(true);
			PropertyDescriptor outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			outputFile.setShortDescription("The output file.");
			PropertyDescriptor outputFormat = new PropertyDescriptor("outputFormat", beanClass, "getOutputFormat", "setOutputFormat");
			outputFormat.setShortDescription("Specifies the output format.");
			PropertyDescriptor outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
			outputMessage.setShortDescription("The output message after processing.");
			outputMessage.setHidden(true);
			PropertyDescriptor recipientCerts = new PropertyDescriptor("recipientCerts", beanClass, "getRecipientCerts", null);
			recipientCerts.setShortDescription("The collection of recipient certificates.");
			recipientCerts.setHidden(true);
			PropertyDescriptor signatureHashAlgorithm = new PropertyDescriptor("signatureHashAlgorithm", beanClass, "getSignatureHashAlgorithm", "setSignatureHashAlgorithm");
			signatureHashAlgorithm.setShortDescription("The signature hash algorithm used during signing.");
			PropertyDescriptor signerCerts = new PropertyDescriptor("signerCerts", beanClass, "getSignerCerts", null);
			signerCerts.setShortDescription("The collection of signer certificates.");
			signerCerts.setHidden(true);
			PropertyDescriptor useOAEP = new PropertyDescriptor("useOAEP", beanClass, "isUseOAEP", "setUseOAEP");
			useOAEP.setShortDescription("This property specifies whether or not to use Optimal Asymmetric Encryption Padding (OAEP).");
			PropertyDescriptor usePSS = new PropertyDescriptor("usePSS", beanClass, "isUsePSS", "setUsePSS");
			usePSS.setShortDescription("Whether to use RSA-PSS during signing and verification.");


			// Sixteen engine properties come first, followed by the About and RuntimeLicense
			// entries.
			return new PropertyDescriptor[] {
				certificates, detachedSignature, detachedSignatureData, enableCompression, encryptionAlgorithm, includeCertificates, inputFile, inputMessage, outputFile, outputFormat, outputMessage, recipientCerts, signatureHashAlgorithm, signerCerts, useOAEP, usePSS, _about, _runtimeLicense,
			};

		} catch (IntrospectionException ex) {
			// A method name that fails to resolve lands here; returning null makes the
			// Introspector fall back to reflection for this bean's properties.
			ex.printStackTrace();
			return null;
		}
	}
}
