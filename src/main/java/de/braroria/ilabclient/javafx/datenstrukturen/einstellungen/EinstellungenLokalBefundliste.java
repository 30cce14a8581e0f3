/*
 * Groups the report list settings into a custom-field part and a CSV part, each a separate
 * settings object that stays null until set or read from JSON; the accessors only store and return
 * the references.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

public class EinstellungenLokalBefundliste {

    @SerializedName("customfield")
    private EinstellungenLokalBefundlisteBenutzerfeld customfield;

    @SerializedName("csv")
    private EinstellungenLokalBefundlisteCsv csv;

    public EinstellungenLokalBefundlisteBenutzerfeld getCustomfield() {
        return customfield;
    }

    public void setCustomfield(EinstellungenLokalBefundlisteBenutzerfeld customfield) {
        this.customfield = customfield;
    }

    public EinstellungenLokalBefundlisteCsv getCsv() {
        return csv;
    }

    public void setCsv(EinstellungenLokalBefundlisteCsv csv) {
        this.csv = csv;
    }
}
