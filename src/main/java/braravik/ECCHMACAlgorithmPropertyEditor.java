/*
 * Edits HMACAlgorithm as one of six named choices; tags and values are parallel arrays, so each
 * tag's position gives its integer code.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class ECCHMACAlgorithmPropertyEditor extends PropertyEditorSupport {
   private static String[] tags = {"iesHMACSHA1", "iesHMACSHA224", "iesHMACSHA256", "iesHMACSHA384", "iesHMACSHA512", "iesHMACRIPEMD160"};
   private static int[] values = {0, 1, 2, 3, 4, 5};
   public String[] getTags() {
      return tags;
   }
   public String getJavaInitializationString() {
      return getValue().toString();
   }
   public String getAsText() {
      int i;
      // getAsText relies on getValue holding an Integer; code 5 returns iesHMACRIPEMD160, and any
      // code outside 0 to 5 returns empty text.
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
