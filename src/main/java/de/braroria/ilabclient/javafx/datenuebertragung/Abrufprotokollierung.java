package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sammelt Anzahlen, Fehler und Meldungen eines Abrufs und protokolliert diese in der Datenbank.
 */
public class Abrufprotokollierung {
    private Config config = null;
    private int anzahlBefunde = 0;
    /**
     * When set, the stored count is written as -1 instead of anzahlBefunde.
     */
    private boolean anzahlBefundeUnbekannt = false;
    private int anzahlDateien = 0;

    private final List<Fehler> fehler = new ArrayList<>();
    private final Datenuebertragung datenuebertragung;

    private final boolean protokollierungInDb;

    /**
     * Start time of the fetch; reset in setzeZurueck and written as the protocol's time, not the
     * time of saving.
     */
    private long abrufzeitstempel = System.currentTimeMillis();
    /**
     * While true, every counter method below ignores its call; error lists are not affected.
     */
    private boolean anzahlNichtVeraendern = false;

    /**
     * Konstruktor der neuen Klasse
     *
     * @param config          Verarbeitete Konfiguration
     * @param datenuebertragung   Verarbeitete Datenuebertragung
     * @param protokollierungInDb Gibt an, ob das Abrufprotokoll in die Datenbank uebertragen werden soll
     */
    public Abrufprotokollierung(Config config, Datenuebertragung datenuebertragung, boolean protokollierungInDb) {
        this.datenuebertragung = datenuebertragung;
        this.protokollierungInDb = protokollierungInDb;
        // Goes through setzeZurueck so construction and reset share one starting state, including
        // the timestamp.
        setzeZurueck(config);
    }

    /**
     * Setzt alle Werte zurueck
     *
     * @param config Neue Konfiguration
     */
    public final void setzeZurueck(Config config) {
        this.config = config;
        abrufzeitstempel = System.currentTimeMillis();
        anzahlBefunde = 0;
        anzahlBefundeUnbekannt = false;
        anzahlDateien = 0;
        anzahlNichtVeraendern = false;

        // The list is cleared in place, because it is final and may already have been handed out
        // by getFehler.
        fehler.clear();
    }

    private String ermittleConfigname() {
        // A missing config yields a null config name on errors and protocols instead of an
        // exception.
        return (null == config ? null : config.getConfigname());
    }

    /**
     * Setzt, ob die Anzahl von Befunden oder Dateien veraendert werden darf
     *
     * @param anzahlNichtVeraendern true, wenn die Anzahlen nicht veraendert werden sollen
     */
    public void setAnzahlNichtVeraendern(boolean anzahlNichtVeraendern) {
        this.anzahlNichtVeraendern = anzahlNichtVeraendern;
    }

    /**
     * Gibt die Anzahl der Befunde zurueck.
     *
     * @return Anzahl der Befunde
     */
    public int getAnzahlBefunde() {
        return anzahlBefunde;
    }

    /**
     * Erhoeht die Anzahl von Befunden um den uebergebenen Wert.
     *
     * @param anzahlBefunde Anzahl von Befunden
     */
    public void erhoeheAnzahlBefunde(int anzahlBefunde) {
        // Negative values are added as well, so callers can lower the count.
        if (!anzahlNichtVeraendern) {
            this.anzahlBefunde += anzahlBefunde;
        }
    }

    /**
     * Prueft ob die Anzahl von Befunden unbekannt ist
     *
     * @return true, wenn die Anzahl der Befunde unbekannt ist
     */
    public boolean isAnzahlBefundeUnbekannt() {
        return anzahlBefundeUnbekannt;
    }

    /**
     * Markiert die Anzahl von Befunden als unbekannt, sofern Anzahlen veraendert werden duerfen
     */
    public void setzeAnzahlBefundeUnbekannt() {
        if (!anzahlNichtVeraendern) {
            this.anzahlBefundeUnbekannt = true;
        }
    }

    /**
     * Gibt die Anzahl von Dateien dieses Abrufs zurueck.
     *
     * @return Anzahl von Dateien
     */
    public int getAnzahlDateien() {
        return anzahlDateien;
    }

    /**
     * Setzt die Anzahl von Dateien dieses Abrufs.
     *
     * @param anzahlDateien Anzahl von Dateien
     */
    public void setAnzahlDateien(int anzahlDateien) {
        if (!anzahlNichtVeraendern) {
            this.anzahlDateien = anzahlDateien;
        }
    }

    /**
     * Erhoeht die Anzahl von Dateien um 1.
     */
    public void erhoeheAnzahlDateien() {
        if (!anzahlNichtVeraendern) {
            anzahlDateien++;
        }
    }

    /**
     * Fuegt einen Fehler hinzu und protokolliert diesen in die Abrufmeldungen
     *
     * @param fehler Neuer Fehler
     */
    public void fuegeFehlerHinzuUndProtokolliere(Fehler fehler) {
        this.fehler.add(fehler);
        protokolliereAbrufFehler(fehler);
    }

    private void protokolliereAbrufFehler(Fehler fehler) {
        StringBuilder sbLogMeldung = new StringBuilder();
        // Warnings and errors differ only in the prefix text, e.g. "<warning> 42: text" when a
        // code is present.
        sbLogMeldung.append(fehler.pruefeObWarnung() ? I18nKey.DIALOG_WARNUNG.getMeldung() : I18nKey.DIALOG_FEHLER.getMeldung());
        if (fehler.getFehlercode() != null) {
            sbLogMeldung.append(' ').append(fehler.getFehlercode());
        }
        // Assumes every Fehler carries a message; a null message throws here after the error was
        // already added.
        sbLogMeldung.append(": ").append(fehler.getMeldung().erstelleString());

        protokolliereAbrufmeldung(new I18nMeldung(sbLogMeldung.toString()));
    }

    /**
     * Fuegt einen Fehler hinzu
     *
     * @param fehler Neuer Fehler
     */
    public void fuegeFehlerHinzu(Fehler fehler) {
        this.fehler.add(fehler);
    }

    /**
     * Protokolliere Abrufmeldung
     *
     * @param meldungKey Key fuer Meldung
     * @param argumente  Argumente fuer Meldung
     */
    public void protokolliereAbrufmeldung(I18nKey meldungKey, Object... argumente) {
        I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
        protokolliereAbrufmeldung(meldung);
    }

    /**
     * Protokolliere Abrufmeldung.
     *
     * @param meldung Zu protokollierende Meldung
     */
    public void protokolliereAbrufmeldung(I18nMeldung meldung) {
        // With database logging off, messages are dropped silently, but errors added elsewhere are
        // still collected.
        if (!protokollierungInDb) {
            return;
        }

        Datastore.getInstance().protokolliereAbruf(datenuebertragung.getAbrufGuid(), meldung.erstelleString());
    }

    /**
     * Protokolliere Abrufmeldung und zeige zusaetzlich als Meldung an.
     *
     * @param meldungKey Key fuer Meldung
     * @param argumente  Argumente fuer Meldung
     */
    public void protokolliereAbrufmeldungUndZeigeMeldung(I18nKey meldungKey, Object... argumente) {
        // The message is logged and also stored as a Fehler built with false as its third
        // argument, so it appears in getFehler.
        protokolliereAbrufmeldung(meldungKey, argumente);
        I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
        fehler.add(new Fehler(ermittleConfigname(), meldung, false));
    }

    /**
     * Protokolliert den Abruf in der Datenbank
     *
     * @param automatisch       Wenn true, war der Abruf automatisch
     * @param importiert        Wenn true, wurden die Befunde importiert
     * @param loeschen          Loeschen-Kennzeichen, das im Abrufprotokoll gespeichert wird
     * @param abruftyp          Typ des Abrufs (normal, erneut, ...)
     */
    public void protokolliereAbruf(boolean automatisch, boolean importiert,
                                   boolean loeschen, Abruftyp abruftyp) {

        // With logging off, no protocol row is written at all, even though counts and errors were
        // gathered.
        if (!protokollierungInDb) {
            return;
        }

        Abrufprotokoll ap = new Abrufprotokoll();
        // Fetches run for these two functions are marked temporary.
        ap.setTemporaer(datenuebertragung.getDueFunktion() == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN || datenuebertragung.getDueFunktion() == DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);
        ap.setAutomatisch(automatisch);
        ap.setGuid(datenuebertragung.getAbrufGuid());
        ap.setConfigname(ermittleConfigname());
        User user = Datastore.getInstance().getUser();
        // With no user logged in, the user field is left unset.
        if (null != user) {
            ap.setBenutzer(user.getBenutzer());
        }
        ap.setZeitpunkt(new Date(abrufzeitstempel));
        // -1 is the marker for an unknown count, e.g. 5 counted findings plus the unknown flag are
        // stored as -1.
        ap.setAnzahlBefunde(anzahlBefundeUnbekannt ? -1 : anzahlBefunde);
        ap.setAnzahlDateien(anzahlDateien);
        // Status is the highest error code, 0 when there are none or none carry a code.
        ap.setStatus(ermittleMaximalenFehlercodeFuerClient());
        ap.setImportiert(importiert);
        ap.setLoeschen(loeschen);
        ap.setTyp(abruftyp);

        Datastore.getInstance().speichereAbrufinformationen(ap);
    }

    /**
     * Gibt die Liste der Fehler fuer diesen Abruf zurueck
     *
     * @return Liste von den Fehlern
     */
    public List<Fehler> getFehler() {
        // Returns the live list, so callers see later additions and may change it.
        return fehler;
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlercode Fehlercode
     * @param fehlermeldung Fehlermeldung
     * @param ex Exception mit Stacktrace, die angehaengt werden soll.
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(Integer fehlercode, I18nKey fehlermeldung,
                                 Throwable ex, boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlercode, new I18nMeldung(fehlermeldung), ex,
                anServerSenden);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlercode Fehlercode
     * @param fehlermeldung Fehlermeldung aus I18nKey
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(Integer fehlercode, I18nKey fehlermeldung, boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlercode, new I18nMeldung(fehlermeldung), anServerSenden);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlermeldung Fehlermeldung aus uebergebener I18nMeldung
     * @param ex Exception mit Stacktrace, die angehaengt werden soll.
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(I18nMeldung fehlermeldung, Throwable ex,
                                 boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlermeldung, ex, anServerSenden);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlercode Fehlercode
     * @param fehlermeldung Fehlermeldung aus uebergebener I18nMeldung
     * @param ex Exception mit Stacktrace, die angehaengt werden soll.
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(Integer fehlercode, I18nMeldung fehlermeldung,
                                 Throwable ex, boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlercode, fehlermeldung, ex,
                anServerSenden);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlermeldung Fehlermeldung aus uebergebener I18nMeldung
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(I18nMeldung fehlermeldung) {
        return new Fehler(ermittleConfigname(), fehlermeldung);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlermeldung Fehlermeldung aus uebergebener I18nMeldung
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(I18nMeldung fehlermeldung, boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlermeldung, anServerSenden);
    }

    /**
     * Erzeugt einen neuen Fehler und traegt den aktuellen Config-Namen an dieser Stelle ein
     *
     * @param fehlercode Fehlercode
     * @param fehlermeldung Fehlermeldung aus uebergebener I18nMeldung
     * @param anServerSenden Wenn true, wird der Fehler an den Server gesendet.
     *
     * @return Neuer Fehler
     */
    public Fehler erstelleFehler(Integer fehlercode, I18nMeldung fehlermeldung, boolean anServerSenden) {
        return new Fehler(ermittleConfigname(), fehlercode, fehlermeldung, anServerSenden);
    }

    /**
     * Fuegt eine Warnung ein und ueberprueft vorher dass sie nicht mehrfach vorhanden ist
     *
     * @param fehlercode  Fehlercode
     * @param meldung  Fehlermeldung
     * @param quelle Quelle des Fehlers
     */
    public void fuegeWarnungHinzu(Integer fehlercode, String meldung, String quelle) {
        String meldungAnServer;
        if (quelle != null && !quelle.isEmpty()) {
            // A source is appended in brackets, e.g. "Timeout" with source "LDT" becomes "Timeout
            // (LDT)"; an empty source is treated like none.
            meldungAnServer = String.format("%s (%s)", meldung, quelle);
        } else {
            meldungAnServer = meldung;
        }
        // Warnungen mit gleichem Fehlercode und gleicher Meldung nur einmal zulassen
        boolean bGefunden = false;
        for (Fehler fehler : this.fehler) {
            // The duplicate check compares the text with the source already appended, so the same
            // message from two sources is kept twice. Entries without a code never match, so
            // calling with a null code always adds a new entry.
            if (fehler.getFehlercode() != null && fehler.getFehlercode().equals(fehlercode) && fehler.getMeldung().erstelleString().equals(meldungAnServer)) {
                bGefunden = true;
                break;
            }
        }
        if (!bGefunden) {
            // New warnings are always created with true as the last argument, meaning they are
            // marked to be sent to the server.
            this.fehler.add(erstelleFehler(fehlercode, new I18nMeldung(meldungAnServer), true));
        }
    }

    /**
     * Ermittelt den maximalen Fehlercode der Fehler des aktuellen Abrufs. Fehler ohne Fehlercode werden ignoriert
     *
     * @return Maximalen Fehlercode, der im Abruf vorhanden ist oder 0, wenn keiner vorhanden ist
     */
    public int ermittleMaximalenFehlercodeFuerClient() {
        int max = 0;
        // Negative codes never raise the result above its starting value of 0.
        for (Fehler fehler : this.fehler) {
            Integer fehlercode = fehler.getFehlercode();
            if (null != fehlercode && fehlercode > max) {
                max = fehlercode;
            }
        }
        return max;
    }
}
