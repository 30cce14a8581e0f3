/*
 * Gson-mapped result of one data-update search. DatenupdatesJson uses it both for the last
 * automatic search and for the last manual one.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

public class DatenupdatesucheJson {

    public enum Status {
        
        @SerializedName("UPDATE_VORHANDEN")
        UPDATE_VORHANDEN,
        
        @SerializedName("KEIN_UPDATE_VORHANDEN")
        KEIN_UPDATE_VORHANDEN,

        /**
         * This is kept separate from FEHLER_BEI_SUCHE, so "never searched" and "search failed"
         * remain distinct states.
         */
        @SerializedName("KEINE_SUCHE_DURCHGEFUEHRT")
        KEINE_SUCHE_DURCHGEFUEHRT,

        @SerializedName("FEHLER_BEI_SUCHE")
        FEHLER_BEI_SUCHE
    };

    /**
     * This is a primitive long, so an absent key reads as 0.
     */
    @SerializedName("zeitstempel")
    private long zeitstempel;

    @SerializedName("status")
    private Status status;

    public long getZeitstempel() {
        return zeitstempel;
    }

    public void setZeitstempel(long zeitstempel) {
        this.zeitstempel = zeitstempel;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
