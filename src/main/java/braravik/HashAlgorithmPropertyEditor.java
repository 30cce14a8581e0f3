/*
 * Converts the Hash algorithm int to and from its constant name for bean property editors by
 * matching positions in two parallel arrays. getJavaInitializationString emits the bare number.
 */
package braravik;

public class HashAlgorithmPropertyEditor extends java.beans.PropertyEditorSupport {

    private static String[] tags = {"haSHA1","haSHA224","haSHA256","haSHA384","haSHA512","haMD2","haMD4","haMD5","haRIPEMD160","haMD5SHA1","haHMACMD5","haHMACSHA1","haHMACSHA224","haHMACSHA256","haHMACSHA384","haHMACSHA512","haHMACRIPEMD160","haSHA3_224","haSHA3_256","haSHA3_384","haSHA3_512","haSHA512_224","haSHA512_256"};

    /**
     * values[i] pairs with tags[i] and equals the matching ha constant in Hash; for example, tag
     * haSHA256 sits at index 2 and maps to 2.
     */
    private static int[] values = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22};

    @Override
    public String[] getTags() {
        return tags;
    }

    @Override
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    @Override
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();
        for (int i = 0; i < values.length; i++) {
            if (value == values[i])
                return tags[i];
        }
        // A value with no entry, such as 23, shows as empty text.
        return "";
    }
    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++) {
            if (value.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        }
        // Matching is exact and case-sensitive, so "hasha1" is rejected.
        throw new IllegalArgumentException("bad property value");
    }
}
