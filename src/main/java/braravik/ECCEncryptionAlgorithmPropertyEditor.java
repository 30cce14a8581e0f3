/*
 * Edits encryptionAlgorithm as one of three named choices through the parallel tags and values
 * arrays.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class ECCEncryptionAlgorithmPropertyEditor extends PropertyEditorSupport {
   private static String[] tags = {"iesAES", "iesTripleDES", "iesXOR"};
   private static int[] values = {0, 1, 2};
   public String[] getTags() {
      return tags;
   }
   public String getJavaInitializationString() {
      return getValue().toString();
   }
   public String getAsText() {
      int i;
      for (i = 0; i < values.length && ((Integer) (getValue())).intValue() != values[i]; i++);
      if (i == values.length) return "";
      return tags[i]; 
   }
   public void setAsText(String str) throws IllegalArgumentException {
      int i;
      // Matching is exact and case-sensitive: iesXOR maps to 2, but iesxor throws
      // IllegalArgumentException and the value is left unchanged.
      for (i = 0; i < tags.length && !str.equals(tags[i]); i++);
      if (i == tags.length) throw new IllegalArgumentException("bad property value");
      setValue(new Integer(values[i]));
   }
}
