/*
 * Edits hashAlgorithm as one of ten named choices, translating through the parallel tags and
 * values arrays in both directions.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class ECCHashAlgorithmPropertyEditor extends PropertyEditorSupport {
   private static String[] tags = {"ehaSHA1", "ehaSHA224", "ehaSHA256", "ehaSHA384", "ehaSHA512", "ehaMD2", "ehaMD4", "ehaMD5", "ehaMD5SHA1", "ehaRIPEMD160"};
   private static int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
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
      // setAsText scans tags for an exact match, so ehaMD5SHA1 stores 8, and a string not in the
      // list raises IllegalArgumentException with the value unchanged.
      for (i = 0; i < tags.length && !str.equals(tags[i]); i++);
      if (i == tags.length) throw new IllegalArgumentException("bad property value");
      setValue(new Integer(values[i]));
   }
}
