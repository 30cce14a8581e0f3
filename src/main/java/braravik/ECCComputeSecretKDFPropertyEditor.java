/*
 * Lets a builder edit computeSecretKDF as one of fourteen named choices; tags and values are
 * parallel arrays, so tags[i] names the int values[i].
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class ECCComputeSecretKDFPropertyEditor extends PropertyEditorSupport {
   private static String[] tags = {"ekdSHA1", "ekdSHA256", "ekdSHA384", "ekdSHA512", "ekdMD2", "ekdMD4", "ekdMD5", "ekdHMACSHA1", "ekdHMACSHA256", "ekdHMACSHA384", "ekdHMACSHA512", "ekdHMACMD5", "ekdTLS", "ekdConcat"};
   private static int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
   public String[] getTags() {
      return tags;
   }
   public String getJavaInitializationString() {
      return getValue().toString();
   }
   public String getAsText() {
      int i;
      // Linear search from value to tag: value 12 stops at i = 12 and returns ekdTLS, while an
      // unlisted code returns empty text.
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
