/*
 * Holds report display settings made of one list of string-to-string maps for overwriting fields;
 * the list stays null until set or read from JSON.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EinstellungenLokalBefundanzeige {

    @SerializedName("felderUeberschreiben")
    private List<Map<String, String>> felderUeberschreiben = null;


    public List<Map<String, String>> getFelderUeberschreiben() {
        return felderUeberschreiben;
    }

    public void setFelderUeberschreiben(List<Map<String, String>> felderUeberschreiben) {
        this.felderUeberschreiben = felderUeberschreiben;
    }
}
