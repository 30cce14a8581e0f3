/*
 * Describes the Twofish bean's properties to JavaBeans introspection, pairing each property name
 * with its getter and setter by method name. The About, RuntimeLicense, cipherMode and paddingMode
 * properties also get custom editor classes, and the byte-array properties are flagged hidden.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TwofishBeanInfo extends SimpleBeanInfo {
	/**
	 * Every descriptor below looks up its accessor names on this class; a misspelled or absent
	 * method makes that constructor throw IntrospectionException.
	 */
	Class beanClass = Twofish.class;
	public Image getIcon(int iconKind) {
		// Returning null supplies no icon for any icon kind.
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor about =
		       new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			about.setPropertyEditorClass(TwofishAboutPropertyEditor.class);

			PropertyDescriptor runtimeLicense =
		       new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			runtimeLicense.setPropertyEditorClass(TwofishRuntimeLicensePropertyEditor.class);

			PropertyDescriptor cipherMode = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
			cipherMode.setShortDescription("The cipher mode of operation.");
			// The editor shows the int mode as its cm constant name and turns a chosen name back
			// into the int.
			cipherMode.setPropertyEditorClass(TwofishCipherModePropertyEditor.class);

			PropertyDescriptor inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			inputFile.setShortDescription("The file to process.");

			PropertyDescriptor inputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
			inputMessage.setShortDescription("The message to process.");
			// The byte-array properties (inputMessage, IV, key) are marked hidden, so builders
			// keep them out of the normal property list.
			inputMessage.setHidden(true);

			PropertyDescriptor iV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
			iV.setShortDescription("The initialization vector (IV).");
			iV.setHidden(true);

			PropertyDescriptor key = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
			key.setShortDescription("The secret key for the symmetric algorithm.");
			key.setHidden(true);

			PropertyDescriptor keyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
			keyPassword.setShortDescription("A password to generate the Key and IV .");

			PropertyDescriptor outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			outputFile.setShortDescription("The output file when encrypting or decrypting.");

			// A null write method makes outputMessage read-only, matching Twofish, which defines
			// only getOutputMessage.
			PropertyDescriptor outputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
			outputMessage.setShortDescription("The output message after processing.");
			outputMessage.setHidden(true);

			PropertyDescriptor overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
			overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");

			PropertyDescriptor paddingMode = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
			paddingMode.setShortDescription("The padding mode.");
			paddingMode.setPropertyEditorClass(TwofishPaddingModePropertyEditor.class);

			PropertyDescriptor useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
			useHex.setShortDescription("Whether input or output is hex encoded.");

			
			
	
			// A property left out of this array is not reported, even when Twofish has accessors
			// for it.
			PropertyDescriptor rv[] = {cipherMode, inputFile, inputMessage, iV, key, keyPassword, outputFile, outputMessage, overwrite, paddingMode, useHex, about, runtimeLicense };
			return rv;
		} catch (IntrospectionException e) {
			// One failed descriptor drops the whole set; returning null tells the Introspector to
			// analyse the class by reflection instead.
			e.printStackTrace();
			return null;
		}
	}
}
