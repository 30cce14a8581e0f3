/*
 * Property editor for the authentication scheme setting. It shows the integer value as one of
 * seven names and turns a chosen name back into its number through the parallel tags and values
 * arrays; for example, "authNtlm" sets 4 and 6 displays as "authOAuth".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebDAVAuthSchemePropertyEditor extends PropertyEditorSupport{
private static String tags[] = {"authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth"};
private static int values[] = {0, 1, 2, 3, 4, 5, 6};

public String[] getTags() {
    return tags;
}

public String getJavaInitializationString(){
  return getValue().toString();
}

/**
 * A value outside 0..6 matches nothing and shows as "". A non-Integer or null value fails on the
 * cast or unboxing.
 */
public String getAsText() {
    int selectedEnum = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
        if (selectedEnum == values[i])
            return tags[i];
    }
    return "";
}

/**
 * Only an exact, case-sensitive tag is accepted; any other text throws IllegalArgumentException.
 */
public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
        if (s.equals(tags[i])) {
            setValue(new Integer(values[i]));
            return;
        }
    }
    throw new IllegalArgumentException("bad property value");
}
}
