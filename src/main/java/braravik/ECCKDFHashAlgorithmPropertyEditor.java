/*
 * Edits KDFHashAlgorithm as one of five named choices, with tags[i] naming the int values[i].
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class ECCKDFHashAlgorithmPropertyEditor extends PropertyEditorSupport {
   private static String[] tags = {"iesSHA1", "iesSHA224", "iesSHA256", "iesSHA384", "iesSHA512"};
   private static int[] values = {0, 1, 2, 3, 4};
   public String[] getTags() {
      return tags;
   }
   public String getJavaInitializationString() {
      // Initialization code is just the decimal integer, for example 4 for iesSHA512.
      return getValue().toString();
   }
   public String getAsText() {
      int i;
      // Reverse lookup for display: value 2 yields iesSHA256, and an unlisted code yields empty
      // text.
      for (i = 0; i < values.length && ((Integer) (getValue())).intValue() != values[i]; i++);
      if (i == values.length) return "";
      return tags[i]; 
   }
   public void setAsText(String str) throws IllegalArgumentException {
      int i;
      for (i = 0; i < tags.length && !str.equals(tags[i]); i++);
      if (i == tags.length) throw new IllegalArgumentException("bad property value");
      setValue(new Integer(values[i]));
   }
}
