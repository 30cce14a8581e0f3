/*
 * Mutable row holder for a key/time/value table. The constants name the table and its three
 * columns, and the fields hold one row's key, timestamp and text value. Nothing is checked, so
 * each field may be null until it is set.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import java.time.Instant;

public class Anwendungsstatus {

    public static final String TABELLE_ANWENDUNGSSTATUS = "ANWENDUNGSSTATUS";
    public static final String SPALTE_SCHLUESSEL = "SCHLUESSEL";
    public static final String SPALTE_ZEITPUNKT = "ZEITPUNKT";
    public static final String SPALTE_WERT = "WERT";

    private String schluessel;
    private Instant zeitpunkt;
    private String wert;

    public String getSchluessel() {
        return schluessel;
    }

    public void setSchluessel(String schluessel) {
        this.schluessel = schluessel;
    }

    public Instant getZeitpunkt() {
        return zeitpunkt;
    }

    public void setZeitpunkt(Instant zeitpunkt) {
        this.zeitpunkt = zeitpunkt;
    }

    public String getWert() {
        return wert;
    }

    public void setWert(String wert) {
        this.wert = wert;
    }

}
