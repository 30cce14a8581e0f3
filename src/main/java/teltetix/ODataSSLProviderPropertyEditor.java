/*
 * Property editor that shows SSL provider codes as fixed names, using the parallel tags and values
 * arrays, which are matched by position.
 */
package teltetix;

public class ODataSSLProviderPropertyEditor extends java.beans.PropertyEditorSupport {

   private static String[] tags = {"sslpAutomatic","sslpPlatform","sslpInternal"};
   private static int[]    values ={    0 ,   1 ,   2 };
   
   /**
    * Returns the shared static array and not a copy, so a change made by a caller is seen by every
    * instance of this editor.
    */
   public String[] getTags(){
      return tags;
   }

   public String getJavaInitializationString(){
      return getValue().toString();
   }

   /**
    * Requires an Integer value; for example, 1 returns "sslpPlatform", while a code with no match,
    * such as 5, returns an empty string.
    */
   public String getAsText() {
      int value = ((Integer)getValue()).intValue();
      for (int i=0;i<values.length;i++){
         if (value == values[i]){
            return tags[i];
         }
      }
      return "";
   }

   /**
    * Matching is exact and case sensitive: "sslpInternal" sets Integer 2, any other text throws
    * IllegalArgumentException, and null text throws NullPointerException.
    */
   public void setAsText(String text) throws java.lang.IllegalArgumentException{
      for (int i=0;i<tags.length;i++){
         if (text.equals(tags[i])){
            setValue(new Integer(values[i]));
            return;
         }
      }
      throw new java.lang.IllegalArgumentException("bad property value");
   }

}
