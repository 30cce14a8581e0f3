/*
 * Describes the AES class's properties to bean tools. Each descriptor ties a property name to
 * AES's getter and setter, then adds a short description and, for some, a custom editor or a
 * hidden flag. About and RuntimeLicense get their own editors, and cipherMode and paddingMode get
 * editors that show mode constants by name. The byte array properties are hidden.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AESBeanInfo extends SimpleBeanInfo {

	/**
	 * Every descriptor looks up its getter and setter on this class by name.
	 */
	Class beanClass = AES.class;

	@Override
	public Image getIcon(int iconKind) {
		// Null means no icon is supplied for any icon kind.
		return null;
    
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {

			

			// setAbout ignores its argument, so this property never changes.
			PropertyDescriptor pdAbout = new PropertyDescriptor("About",  beanClass, "getAbout", "setAbout");
			pdAbout.setPropertyEditorClass(AESAboutPropertyEditor.class);
      
      PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense",  beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pdRuntimeLicense.setPropertyEditorClass(AESRuntimeLicensePropertyEditor.class);


			PropertyDescriptor pdcipherMode = new PropertyDescriptor("cipherMode", beanClass, "getCipherMode", "setCipherMode");
			pdcipherMode.setShortDescription("The cipher mode of operation.");
			pdcipherMode.setPropertyEditorClass(AESCipherModePropertyEditor.class);

			PropertyDescriptor pdinputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			pdinputFile.setShortDescription("The file to process.");

			// setInputMessage is overloaded, and the descriptor picks the one-argument byte[]
			// overload that matches the getter's return type.
			PropertyDescriptor pdinputMessage = new PropertyDescriptor("inputMessage", beanClass, "getInputMessage", "setInputMessage");
			pdinputMessage.setShortDescription("The message to process.");
			pdinputMessage.setHidden(true);

			PropertyDescriptor pdIV = new PropertyDescriptor("IV", beanClass, "getIV", "setIV");
			pdIV.setShortDescription("The initialization vector (IV).");
			pdIV.setHidden(true);

			PropertyDescriptor pdkey = new PropertyDescriptor("key", beanClass, "getKey", "setKey");
			pdkey.setShortDescription("The secret key for the symmetric algorithm.");
			pdkey.setHidden(true);

			PropertyDescriptor pdkeyPassword = new PropertyDescriptor("keyPassword", beanClass, "getKeyPassword", "setKeyPassword");
			pdkeyPassword.setShortDescription("A password to generate the Key and IV .");

			PropertyDescriptor pdoutputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			pdoutputFile.setShortDescription("The output file when encrypting or decrypting.");

			// A null write method makes outputMessage read-only.
			PropertyDescriptor pdoutputMessage = new PropertyDescriptor("outputMessage", beanClass, "getOutputMessage", null);
			pdoutputMessage.setShortDescription("The output message after processing.");
			pdoutputMessage.setHidden(true);

			PropertyDescriptor pdoverwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
			pdoverwrite.setShortDescription("Indicates whether or not the class should overwrite files.");

			PropertyDescriptor pdpaddingMode = new PropertyDescriptor("paddingMode", beanClass, "getPaddingMode", "setPaddingMode");
			pdpaddingMode.setShortDescription("The padding mode.");
			pdpaddingMode.setPropertyEditorClass(AESPaddingModePropertyEditor.class);

			PropertyDescriptor pdUseHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
			pdUseHex.setShortDescription("Whether input or output is hex encoded.");

			// Only these thirteen descriptors are returned, in this order.
			return new PropertyDescriptor[] { pdcipherMode, 
							pdinputFile, 
							pdinputMessage, 
							pdIV, 
							pdkey, 
							pdkeyPassword, 
							pdoutputFile, 
							pdoutputMessage, 
							pdoverwrite, 
							pdpaddingMode, 
							pdUseHex, pdAbout,
              pdRuntimeLicense};

		} catch (IntrospectionException iexc) {
			// Any lookup failure, such as a misspelled method name, drops every descriptor; by the
			// BeanInfo contract, null tells the caller to use automatic analysis.
			iexc.printStackTrace();
			return null;
    }
	}
}
