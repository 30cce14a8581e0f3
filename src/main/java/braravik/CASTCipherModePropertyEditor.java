/*
 * Lets bean tools edit the cipher mode as a named choice by pairing each tag with the integer at
 * the same index in values.
 */
package braravik;

public class CASTCipherModePropertyEditor extends java.beans.PropertyEditorSupport {
    private static String[] tags = {"cmCBC", "cmECB", "cmOFB", "cmCFB", "cmCTS", "cm8OFB", "cm8CFB"};
    /**
     * Index-aligned with tags; 6 has no entry.
     */
    private static int[] values = {0, 1, 2, 3, 4, 5, 7};
    
    public String[] getTags() { 
        return tags; 
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }
    
    /**
     * Returns the tag at the index holding the current value, so 7 gives "cm8CFB"; a value not
     * listed yields "".
     */
    public String getAsText() {
        int value = (Integer) getValue();
        for (int i = 0; i < values.length; i++)
            if (value == values[i])
                return tags[i];
            
        return "";
    }
    
    /**
     * Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++)
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        
        throw new IllegalArgumentException("bad property value"); 
    }
}
