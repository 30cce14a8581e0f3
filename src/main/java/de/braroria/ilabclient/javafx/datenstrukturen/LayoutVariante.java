package de.braroria.ilabclient.javafx.datenstrukturen;

import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabcommon.tools.CommonHelpers;

/**
 * Datenklasse für intern oder extern abhängig von der Ressourcenquelle vergebene
 * Layout-Varianten inklusive Anzeigebezeichnung.
 */
public final class LayoutVariante {
    /** Eindeutige, technische ID der Layout-Variante. */
    private final String id;
    /** Für die menschenlesbare Darstellung der Layout-Variante. */
    private final String bezeichnung;

    /**
     * @return Eindeutige, technische ID der Layout-Variante.
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return Für die menschenlesbare Darstellung der Layout-Variante.
     */
    public String getBezeichnung() {
        return this.bezeichnung;
    }

    private LayoutVariante(final String id, final String bezeichnung) {
        this.id = id;
        this.bezeichnung = bezeichnung;
    }

    /**
     * Erzeugt ein Layout-Varianten-Objekt, das die Bezeichnung passend zu einer beliebigen ID erhält.
     *
     * @param id
     *          Ressourcen-ID der Layout-Variante.
     * @return Layout-Varianten-Objekt.
     */
    public static LayoutVariante fuerId(final String id) {
        String bezeichnung;
        // A null or empty ID denotes the standard layout; the ID stays null or empty while only
        // the label is set.
        if (CommonHelpers.istNullOderLeer(id)) {
            // Standardlayout
            bezeichnung = I18nKey.BEFUNDANZEIGE_CHOICEBOX_LAYOUT_STANDARDLAYOUT.getMeldung();
        } else if ("Kumulativansicht".equals(id)) {
            // Kumulativansicht ohne Zusatz
            bezeichnung = I18nKey.LAYOUT_VARIANTE_KUMULATIVANSICHT.getMeldung();
        } else if (id.startsWith("Kumulativansicht (") && id.endsWith(")")) {
            // Kumulativansicht mit Zusatz in Klammern
            bezeichnung = String.format("%s (%s)", I18nKey.LAYOUT_VARIANTE_KUMULATIVANSICHT.getMeldung(),
                    id.subSequence(id.indexOf('(') + 1, id.lastIndexOf(')')));
        } else if (id.startsWith("datei:")) {
            // Präfix "datei:" entfernen
            bezeichnung = id.substring(6);
        } else if (id.startsWith("ident:")) {
            // Präfix "ident:" entfernen
            bezeichnung = id.substring(6);
        } else if (id.startsWith(IlabClientLayoutverwaltung.PREFIX_ALLE_LAYOUTS)) {
            // Variante mit dem Schlüssel "alle-layouts:"
            bezeichnung = IlabClientLayoutverwaltung.entfernePrefixAlleLayouts(id);
        } else {
            bezeichnung = id;
        }
        // This runs after the prefix handling, so "datei:i18n-x" is also translated by looking up
        // the key "x".
        if (bezeichnung.startsWith("i18n-")) {
            // Übersetzungen
            final String key = bezeichnung.substring(5);
            bezeichnung = I18n.getMeldung(key);
        }
        return new LayoutVariante(id, bezeichnung);
    }

    @Override
    public String toString() {
        return this.bezeichnung;
    }
}
