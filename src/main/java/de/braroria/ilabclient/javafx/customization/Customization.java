/*
 * Lists what a client variant must supply: display texts, resource names for styling and
 * properties, an icon pattern, preset lists and whether a default user is created;
 * CustomizationBasis fills name, version and start year, and CustomizationHelper picks the
 * implementation.
 */
package de.braroria.ilabclient.javafx.customization;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;

import java.util.List;

public interface Customization {
    String getAnwendungsname();

    String getAnwendungsnameFuerDateisystem();

    String getAnwendungsversion();

    String getAnfangsjahr();

    String getCustomizationCSS();

    String getCustomizationProperties();

    String getIconPattern();

    List<String> getLabIDsEingeschraenkt();

    List<ClientEinstellungenWebsite> getWebseitenVorgabe();

    List<String> getSpaltenAusgeblendetVorgabe();

    boolean isDefaultBenutzerAnlegen();
}
