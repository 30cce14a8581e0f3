package teltetix;

/**
 * Property editor for the About property of the components: shows the library's about text.
 * Subclasses fill in licence details through a or checkLicense.
 */
public class AboutPropertyEditor extends java.beans.PropertyEditorSupport {

  public static String getAboutText() {
    return "TelteTix 2024 Java Edition, version 24.0.9249";
  }

  protected void a(int[] codes, String[] texts) {
  }

  protected void checkLicense(int[] codes, String[] texts) {
  }

  /**
   * The property shows the same fixed text as getAboutText, whatever value the editor holds.
   */
  @Override
  public String getAsText() {
    return getAboutText();
  }

}
