/*
 * Lets bean tools edit the padding mode as a named choice by pairing each tag with the integer at
 * the same index in values.
 */
package braravik;

public class CASTPaddingModePropertyEditor extends java.beans.PropertyEditorSupport {
    private static String[] tags = {"pmPKCS7", "pmZeros", "pmNone", "pmANSIX923", "pmISO10126"};
    private static int[] values = {0, 1, 2, 3, 4};
    
    public String[] getTags() { 
        return tags; 
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }
    
    /**
     * Returns the tag at the index holding the current value, so 3 gives "pmANSIX923"; a value not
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
