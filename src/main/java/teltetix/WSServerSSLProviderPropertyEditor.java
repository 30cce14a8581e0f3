/*
 * Property editor that turns an integer property into one of three named choices and back, giving
 * builders a drop-down through getTags. The tags and values arrays are parallel, so tag i stands
 * for values[i]; for example, 2 shows as "sslpInternal".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSServerSSLProviderPropertyEditor extends PropertyEditorSupport{
private static String tags[] = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
private static int values[] = {0, 1, 2};

public String[] getTags() {
    return tags;
}

public String getJavaInitializationString(){
  return getValue().toString();
}

/**
 * The value must be a non-null Integer. A number with no entry, such as 7, displays as an empty
 * string.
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
 * The match is exact and case-sensitive, so "SSLPPLATFORM" throws IllegalArgumentException. A null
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
