/*
 * Supplies the itech variant of the client customization by overriding the hooks of
 * CustomizationBasis with fixed values. The stylesheet, properties file and icons are found under
 * the shared package paths, and the stylesheet is resolved through the context class loader into a
 * URL string. The properties location is returned as a plain resource path. The website defaults,
 * column defaults, lab ID restrictions and the default-user flag are constants.
 */
package de.braroria.ilabclient.javafx.customization.itech;

import de.braroria.ilabclient.javafx.customization.CustomizationBasis;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;
import de.braroria.ilabclient.javafx.ui.images.Images;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CustomizationItech extends CustomizationBasis {

  @Override
  public String getCustomizationCSS() {
    // If the stylesheet is not on the classpath, getResource returns null and toExternalForm then
    // throws a NullPointerException.
    return Thread.currentThread()
        .getContextClassLoader()
        .getResource(CUSTOMIZATION_PACKAGE_PFAD + "/itech/application.css").toExternalForm();
  }

  @Override
  public String getCustomizationProperties() {
    return CUSTOMIZATION_PACKAGE_PFAD + "/itech/application.properties";
  }

  @Override
  public String getAnwendungsnameFuerDateisystem() {
    // Lowercases with the English locale and then drops every character outside a to z, so a name
    // like "iLab Client 2" becomes "ilabclient".
    return getAnwendungsname().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z]", "");
  }

  @Override
  public String getIconPattern() {
    // The %VARIANTEGROESSE% token is returned unreplaced; it is left for whoever uses the pattern
    // to fill in.
    return Images.PACKAGE_PFAD + "/itechsysicons/%VARIANTEGROESSE%.png";
  }

  @Override
  public List<String> getLabIDsEingeschraenkt() {
    // A call with no arguments yields an empty fixed-size list, and adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList();
  }

  @Override
  public List<ClientEinstellungenWebsite> getWebseitenVorgabe() {
    return Arrays.asList(new ClientEinstellungenWebsite("Muster Diagnostiksysteme", "https://www.muster-diagnostik.example/"));
  }

  @Override
  public List<String> getSpaltenAusgeblendetVorgabe() {
    return Arrays.asList();
  }

  @Override
  public boolean isDefaultBenutzerAnlegen() {
    return true;
  }

}
