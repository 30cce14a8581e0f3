package de.braroria.ilabcommon.tools;

/**
 * Klasse zur Kodierung/Dekodierung von Benutzern, die ein Doppelpunkt enthalten.
 */
public final class Benutzerkodierung {

    /**
     * Versteckter Konstruktor
     */
    private Benutzerkodierung() {
    }

    /**
     * Dekodiert den Benutzer in einen String, welcher jetzt darstellbare Doppelpunkte enthaelt.
     *
     * @param benutzerProzentKodiert Der Benutzer, der Doppelpunkte enthaelt, die prozentkodiert wurden.
     * @return Benutzer ohne prozentkodierte Doppelpunkte.
     */
    public static String dekodiereBenutzer(final String benutzerProzentKodiert) {
        // Order matters: %3A is decoded before %25, so an encoded "%253A" turns back into "%3A"
        // and not ":".
        return null == benutzerProzentKodiert
                ? null
                : benutzerProzentKodiert.replace("%3A", ":").replace("%25", "%");
    }

    /**
     * Kodiert den Benutzer in einen String, welcher jetzt prozentkodiert Doppelpunkte enthaelt.
     *
     * @param benutzer Der Benutzer, der Doppelpunkte enthaelt.
     * @return Benutzer mit prozentkodierten Doppelpunkten.
     */
    public static String kodiereBenutzer(final String benutzer) {
        // "%" is escaped first; otherwise the "%" inside a freshly written "%3A" would be escaped
        // too. Example: "a:b%" becomes "a%3Ab%25".
        return null == benutzer
                ? null
                : benutzer.replace("%", "%25").replace(":", "%3A");
    }

}
