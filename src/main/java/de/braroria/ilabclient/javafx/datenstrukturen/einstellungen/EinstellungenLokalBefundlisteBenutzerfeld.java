package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

/**
 * Benutzerfeld der Befundliste: Titel der Spalte und regulärer Ausdruck, dessen erste Gruppe den Wert
 * aus dem LDT liefert.
 */
public class EinstellungenLokalBefundlisteBenutzerfeld {

    /**
     * Filled only by Gson from the settings JSON; the class has no setters.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("regex")
    private String regex;

    public String getTitle() {
        return title;
    }

    public String getRegex() {
        return regex;
    }
}
