/*
 * Describes the Blowfish bean to bean introspection. getPropertyDescriptors builds one descriptor
 * per property from its getter and setter names and attaches custom editors to About,
 * RuntimeLicense, cipherMode and paddingMode. It hides inputMessage, IV, key and outputMessage
 * from property sheets. The returned array lists the cipher properties first and About and
 * RuntimeLicense last.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is a bean info class for the Blowfish component.
 */
public class BlowfishBeanInfo extends SimpleBeanInfo {

        Class beanClass = Blowfish.class;

        public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pds = null;

		try {

			// Each descriptor looks up the named methods on Blowfish by reflection, so renaming an
			// accessor there makes this constructor throw IntrospectionException.
			PropertyDescriptor pd_about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			pd_about.setPropertyEditorClass(braravik.BlowfishAboutPropertyEditor.class);

			PropertyDescriptor pd_runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			pd_runtimeLicense.setPropertyEditorClass(braravik.BlowfishRuntimeLicensePropertyEditor.class);

			PropertyDescriptor pd_cipherMode = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
			pd_cipherMode.setShortDescription("The cipher mode of operation.");
			pd_cipherMode.setPropertyEditorClass(braravik.BlowfishCipherModePropertyEditor.class);

			PropertyDescriptor pd_inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			pd_inputFile.setShortDescription("The file to process.");

			PropertyDescriptor pd_inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
			pd_inputMessage.setShortDescription("The message to process.");
			pd_inputMessage.setHidden(true);

			PropertyDescriptor pd_IV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
			pd_IV.setShortDescription("The initialization vector (IV).");
			pd_IV.setHidden(true);

			PropertyDescriptor pd_key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
			pd_key.setShortDescription("The secret key for the symmetric algorithm.");
			pd_key.setHidden(true);

			PropertyDescriptor pd_keyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
			pd_keyPassword.setShortDescription("A password to generate the Key and IV .");

			PropertyDescriptor pd_outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			pd_outputFile.setShortDescription("The output file when encrypting or decrypting.");

			// A null write method makes outputMessage read-only, which matches Blowfish, where it
			// has no setter.
			PropertyDescriptor pd_outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
			pd_outputMessage.setShortDescription("The output message after processing.");
			pd_outputMessage.setHidden(true);

			PropertyDescriptor pd_overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
			pd_overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");

			PropertyDescriptor pd_paddingMode = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
			pd_paddingMode.setShortDescription("The padding mode.");
			pd_paddingMode.setPropertyEditorClass(braravik.BlowfishPaddingModePropertyEditor.class);

			PropertyDescriptor pd_useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
			pd_useHex.setShortDescription("Whether input or output is hex encoded.");

			PropertyDescriptor[] _pds = {
				pd_cipherMode,
				pd_inputFile,
				pd_inputMessage,
				pd_IV,
				pd_key,
				pd_keyPassword,
				pd_outputFile,
				pd_outputMessage,
				pd_overwrite,
				pd_paddingMode,
				pd_useHex,
				pd_about,
				pd_runtimeLicense
			};
			pds = _pds;

		} catch (IntrospectionException ex) {
			// After printing the trace, pds is still null and is returned, which tells the
			// introspector to derive Blowfish's properties by its own reflection.
			ex.printStackTrace();
		}

		return pds;
	}

	public Image getIcon(int iconKind) {
		// No icon is supplied for any iconKind.
		return null;
	}
}
