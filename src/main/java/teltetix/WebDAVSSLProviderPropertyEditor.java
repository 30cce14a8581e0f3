/*
 * Property editor for WebDAV's SSL provider setting. It maps 0..2 to sslpAutomatic, sslpPlatform
 * and sslpInternal and back through parallel arrays, and getTags lists those names for a builder's
 * drop-down; for example, 1 displays as "sslpPlatform".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebDAVSSLProviderPropertyEditor extends PropertyEditorSupport{
private static String tags[] = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
private static int values[] = {0, 1, 2};

public String[] getTags() {
    return tags;
}

public String getJavaInitializationString(){
  return getValue().toString();
}

/**
 * The value must be a non-null Integer. An unmatched number, such as 9, displays as "".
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
 * The match is exact and case-sensitive. Unknown text throws IllegalArgumentException, and a null
 * string throws NullPointerException.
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
