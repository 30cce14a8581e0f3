/*
 * Lets a bean property editor show a certificate store type number as its constant name, and turn
 * a name back into the number. The two static arrays are parallel: index i pairs tags[i] with
 * values[i], so any change must keep both arrays in the same order and of the same length.
 */
package braravik;

import java.beans.PropertyEditorSupport;

/**
 * Maps certificate store type numbers to their constant names for bean editors.
 */
public class CertMgrCertStoreTypePropertyEditor extends PropertyEditorSupport {
	private static String[] tags = { "cstUser", "cstMachine", "cstPFXFile", "cstPFXBlob", "cstJKSFile", "cstJKSBlob", "cstPEMKeyFile", "cstPEMKeyBlob", "cstPublicKeyFile", "cstPublicKeyBlob", "cstSSHPublicKeyBlob", "cstP7BFile", "cstP7BBlob", "cstSSHPublicKeyFile", "cstPPKFile", "cstPPKBlob", "cstXMLFile", "cstXMLBlob", "cstJWKFile", "cstJWKBlob", "cstSecurityKey", "cstBCFKSFile", "cstBCFKSBlob", "cstPKCS11", "cstAuto" };
	/**
	 * Each array holds 25 entries. The first array maps a name to its position, and the second
	 * maps a number to its position.
	 */
	private static int[] values = { CertMgr.cstUser, CertMgr.cstMachine, CertMgr.cstPFXFile, CertMgr.cstPFXBlob, CertMgr.cstJKSFile, CertMgr.cstJKSBlob, CertMgr.cstPEMKeyFile, CertMgr.cstPEMKeyBlob, CertMgr.cstPublicKeyFile, CertMgr.cstPublicKeyBlob, CertMgr.cstSSHPublicKeyBlob, CertMgr.cstP7BFile, CertMgr.cstP7BBlob, CertMgr.cstSSHPublicKeyFile, CertMgr.cstPPKFile, CertMgr.cstPPKBlob, CertMgr.cstXMLFile, CertMgr.cstXMLBlob, CertMgr.cstJWKFile, CertMgr.cstJWKBlob, CertMgr.cstSecurityKey, CertMgr.cstBCFKSFile, CertMgr.cstBCFKSBlob, CertMgr.cstPKCS11, CertMgr.cstAuto };

	@Override
	public String[] getTags() {
		return tags;
	}

	@Override
	public String getJavaInitializationString() {
		// The generated initialization code is the bare number. For example, an Integer 3 yields
		// "3" rather than a constant name.
		return getValue().toString();
	}

	@Override
	public String getAsText() {
		// The value must be an Integer. A number that is not in the table gives an empty string,
		// so the editor shows nothing.
		int value = ((Integer) (getValue())).intValue();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				return tags[i];
			}
		}
		return "";
	}

	@Override
	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			// Only an exact, case-sensitive name is accepted. Anything else throws, and the stored
			// value is left as it was.
			if (s.equals(tags[i])) {
				setValue(Integer.valueOf(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
