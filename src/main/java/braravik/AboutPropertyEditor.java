package braravik;

import java.beans.PropertyEditorSupport;

/**
 * Editor for the About property of the components: shows the product and build, followed by what
 * the machine key check of the component reports.
 */
public class AboutPropertyEditor extends PropertyEditorSupport {

  public static String getAboutText() {
    return "BraraVik V24 Java Edition - Version 24.0 [Build 9249]";
  }

  /**
   * Filled in by each component's editor from its machine key check: num[0] the error code,
   * str[0] the licence text.
   */
  protected void a(int[] num, String[] str) {
  }

  @Override
  public String getAsText() {
    // The one-element arrays act as out-parameters for a.
    int[] num = new int[1];
    String[] str = new String[1];
    a(num, str);
    // A null text shows the no-licence suffix, including when a leaves the array untouched.
    return getAboutText() + (str[0] != null ? " - " + str[0] : " - no machine licence found");
  }
}
