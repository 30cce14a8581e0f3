/*
 * Maps the EzRand algorithm property between its int value and a tag name for bean builders, with
 * getAsText and setAsText looking up matching positions in two parallel arrays.
 */
package braravik;

public class EzRandAlgorithmPropertyEditor extends java.beans.PropertyEditorSupport {

    private static String[] tags = {"raISAAC","raMSCryptoAPI","raPlatform","raSecurePlatform","raRC4Random"};

    /**
     * values[i] is the int stored for tags[i], so both arrays must keep the same length and order.
     */
    private static int[] values = {0,1,2,3,4};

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
        // An int with no matching entry, such as 7, shows as empty text.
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
        // Matching is exact and case-sensitive, so "raisaac" is rejected.
        throw new IllegalArgumentException("bad property value");
    }
}
