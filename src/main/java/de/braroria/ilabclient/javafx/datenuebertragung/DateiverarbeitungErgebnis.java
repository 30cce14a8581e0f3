/*
 * Mutable holder for the outcome of processing one incoming file: its arrival time, description,
 * accompanying file data, flags and archived identifiers, all set and read through plain accessors
 * with no checks.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateiverarbeitungErgebnis {
    private Date eingangszeitpunkt;
    private Dateibeschreibung dateibeschreibung;
    private BegleitdateiJson begleitdatei;
    /**
     * Final and created empty, so it is never null; with no setter, callers fill it through the
     * list the getter returns.
     */
    private final List<String> guidsArchiviert = new ArrayList<>();
    /**
     * Starts false and changes only through setTemporaer, like the other boolean flags here.
     */
    private boolean temporaer = false;
    private boolean loeschenBeiBeenden = false;
    private String format;
    /**
     * Starts as an empty string rather than null, so getBackupGuid returns "" until a value is
     * set.
     */
    private String backupGuid = "";
    private boolean enthaeltLdt = false;

    public Date getEingangszeitpunkt() {
        return eingangszeitpunkt;
    }

    public void setEingangszeitpunkt(Date eingangszeitpunkt) {
        this.eingangszeitpunkt = eingangszeitpunkt;
    }

    public Dateibeschreibung getDateibeschreibung() {
        return dateibeschreibung;
    }

    public void setDateibeschreibung(Dateibeschreibung dateibeschreibung) {
        this.dateibeschreibung = dateibeschreibung;
    }

    public BegleitdateiJson getBegleitdatei() {
        return begleitdatei;
    }

    public void setBegleitdatei(BegleitdateiJson begleitdatei) {
        this.begleitdatei = begleitdatei;
    }

    /**
     * Returns the internal list itself, so any additions the caller makes change this object's
     * state.
     */
    public List<String> getGuidsArchiviert() {
        return guidsArchiviert;
    }

    public boolean isTemporaer() {
        return temporaer;
    }

    public void setTemporaer(boolean temporaer) {
        this.temporaer = temporaer;
    }

    public boolean isLoeschenBeiBeenden() {
        return loeschenBeiBeenden;
    }

    public void setLoeschenBeiBeenden(boolean loeschenBeiBeenden) {
        this.loeschenBeiBeenden = loeschenBeiBeenden;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getBackupGuid() {
        return backupGuid;
    }

    public void setBackupGuid(String backupGuid) {
        this.backupGuid = backupGuid;
    }

    public boolean isEnthaeltLdt() {
        return enthaeltLdt;
    }

    public void setEnthaeltLdt(boolean enthaeltLdt) {
        this.enthaeltLdt = enthaeltLdt;
    }
}
