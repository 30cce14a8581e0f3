/*
 * Lets property sheets show certStoreType as named choices. tags and values are parallel arrays,
 * so the name at index i maps to the code at index i, and both text conversions search them
 * linearly.
 */
package teltetix;

/*
 * Property Editor class for CertStoreType property.
 */
public class CertMgrCertStoreTypePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String tags[] = {"cstUser", "cstMachine", "cstPFXFile", "cstPFXBlob", "cstJKSFile", "cstJKSBlob", "cstPEMKeyFile", "cstPEMKeyBlob", "cstPublicKeyFile", "cstPublicKeyBlob", "cstSSHPublicKeyBlob", "cstP7BFile", "cstP7BBlob", "cstSSHPublicKeyFile", "cstPPKFile", "cstPPKBlob", "cstXMLFile", "cstXMLBlob", "cstJWKFile", "cstJWKBlob", "cstSecurityKey", "cstBCFKSFile", "cstBCFKSBlob", "cstPKCS11", "cstAuto"};
  /**
   * Must stay aligned with tags and with CertMgr's cst constants; for example, index 24 pairs
   * "cstAuto" with 99.
   */
  private static int values[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 99};
  
  /**
   * @see java.beans.PropertyEditor#getTags
   */
  @Override
  public String[] getTags() {
    return tags;
  }

  /**
   * @see java.beans.PropertyEditor#getJavaInitializationString
   */
  @Override
  public String getJavaInitializationString() {
    // Emits the numeric code as Java source, such as "99" for cstAuto, rather than the constant
    // name.
    return getValue().toString();
  }

  /**
   * Converts the property value to a string.
   */
  @Override
  public String getAsText() {
    int intValue = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (intValue == values[i]) {
        return tags[i];
      }
    }
    // A code with no entry, such as 50, is shown as the empty string.
    return "";
  }
  
  /**
   * Converts the string to the property value.
   */
  @Override
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Matching is exact and case-sensitive, so "CSTUSER" and null are rejected.
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }

};
