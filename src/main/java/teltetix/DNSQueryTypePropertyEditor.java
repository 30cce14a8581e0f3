/*
 * Maps the qt* query type codes to their names for bean tools, using parallel tags and values
 * arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class DNSQueryTypePropertyEditor extends PropertyEditorSupport {
  /**
   * tags[i] pairs with values[i]. For example, index 21 pairs "qtAAAA" with 28, and the last index
   * pairs "qtRevLookup" with 100.
   */
  private static String[] tags = {"qtAddress","qtNS","qtMD","qtMF","qtCName","qtSOA","qtMailBox","qtMailGroup","qtMR","qtNULL","qtWKS","qtPointer","qtHostInfo","qtMailInfo","qtMX","qtText","qtRP","qtAFSDB","qtX25","qtISDN","qtRT","qtAAAA","qtSRV","qtNAPTR","qtCERT","qtRevLookup"};
  private static int[] values = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,28,33,35,37,100};

  public String[] getTags() { return tags; }
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // This is a linear scan. A value with no tag, such as 22, displays as "", and a null value
    // fails on unboxing.
    int n = (Integer) getValue();
    for (int i = 0; i < values.length; i++) {
      if (n == values[i])
        return tags[i];
    }
    return "";
  }
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // This needs an exact, case-sensitive tag. For example "qtSRV" sets 33, and anything unknown
      // throws IllegalArgumentException.
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
