/*
 * Property editor for the depth setting. It maps the integers 0..3 to the four names in tags and
 * back through the parallel values array, and getTags supplies the list a builder shows; for
 * example, 2 displays as "dpImmediateChildren".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebDAVDepthPropertyEditor extends PropertyEditorSupport{
private static String tags[] = {"dpUnspecified", "dpResourceOnly", "dpImmediateChildren", "dpInfinity"};
private static int values[] = {0, 1, 2, 3};

public String[] getTags() {
    return tags;
}

public String getJavaInitializationString(){
  return getValue().toString();
}

/**
 * A value outside 0..3 returns "". A null or non-Integer value fails on the cast or unboxing.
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
 * Only an exact, case-sensitive tag is accepted; "dpinfinity" throws IllegalArgumentException.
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
