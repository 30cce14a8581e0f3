package de.braroria.ilabclient.javafx.datenuebertragung;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.javafx.AutomatischerAbruf;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.XKMAufruf;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdateJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.PdfBehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionAuthentifizierung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAblage;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungEinsenderschluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungVerschluesselungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DueFehlerAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.ZugangAbgelehntAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.ZertifikatSetzenAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStatusNachricht;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.teltetix_encrypt.BraraVikAusnahme;
import de.braroria.ilabcommon.teltetix_encrypt.BraraVikHelpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateTyp;
import de.braroria.ilabcommon.tools.models.SchluesselparameterJson;

import teltetix.TelteTixException;

import braravik.ECCKey;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Klasse, die die Datenübertragung (D-Ü) mit dem ILAB-Server steuert.
 * <p>Es kann für eine Konfiguration oder für mehrere Konfigurationen nacheinander
 * die D-Ü durchgeführt werden.
 * <p>Die Klasse implementiert die Runnable-Schnittstelle, damit die D-Ü in einem separaten
 * Thread durchgeführt werden kann.
 * <p>{@link #erstelleServerschnittstelle(Class, Config, DUEFunktion, Bereitstellung)}
 * erzeugt die für das Labor passende {@link de.braroria.ilabclient.javafx.datenuebertragung.Serverschnittstelle}.
 */
public class Datenuebertragung implements Runnable {

    /**
     * Platzhalter in der Batch-Kommandozeile, der durch den Zielpfad ersetzt wird.
     */
    public static final String PLATZHALTER_ZIELPFAD = "[targetpath]";

    /**
     * Version des ILAB-Servers, ab der die {@link IlabServerSchnittstelle} statt der
     * {@link Ilab2000Schnittstelle} verwendet wird.
     */
    private static final String VERSION_ILABSERVER_SCHNITTSTELLE_NEU = "201901010000";

    /**
     * Maximale Anzahl der gespeicherten Datenupdate-Einträge.
     */
    private static final int DATENUPDATES_LISTE_MAX = 100;

    private static final Logger LOG = LogManager.getLogger();

    /**
     * D-Ü-Funktionen, die ohne Zugriff auf den Laborserver laufen.
     */
    private static final List<DUEFunktion> DUE_FUNKTIONEN_OHNE_LABORSERVER = Arrays.asList(
            DUEFunktion.BEFUND_IMPORTIEREN,
            DUEFunktion.AUFTRAG_ANLEGEN,
            DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER
    );

    /**
     * D-Ü-Funktionen, bei denen der Abruf in der Datenbank protokolliert wird.
     */
    private static final List<DUEFunktion> DUE_FUNKTIONEN_MIT_DB_ABRUFPROTOKOLLIERUNG = Arrays.asList(
            DUEFunktion.BEFUNDE_ABHOLEN,
            DUEFunktion.BEFUNDE_AUTOMATISCH_ABHOLEN,
            DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN,
            DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN,
            DUEFunktion.BEFUND_IMPORTIEREN,
            DUEFunktion.NACHFORDERUNG_HOCHLADEN,
            DUEFunktion.VALIDIERUNG_SENDEN
    );

    /**
     * D-Ü-Funktionen, die die Update-Funktion benutzen.
     */
    private static final List<DUEFunktion> DUE_FUNKTIONEN_UPDATEFUNKTION =
            Arrays.asList(
                    DUEFunktion.UPDATESUCHE_MANUELL,
                    DUEFunktion.UPDATESUCHE_AUTOMATISCH,
                    DUEFunktion.UPDATEDOWNLOAD
            );

    /**
     * Konfigurationen, mit denen die Übertragung durchgeführt werden soll.
     * <p>Im Normalfall enthält die Liste nur eine Konfiguration.
     */
    private final List<Config> configs = new ArrayList<>();

    /**
     * Daten der gerade bearbeiteten Konfiguration.
     */
    private ConfigDaten configDaten = new ConfigDaten();

    /**
     * Kommunikationspartner, von dem die D-Ü gestartet wurde.
     */
    private final Kommunikationspartner kommunikationspartner;

    /**
     * D-Ü-Funktion, die durchgeführt werden soll.
     */
    private final DUEFunktion dueFunktion;

    /**
     * Ergebnis der D-Ü, das bei Abschluss der D-Ü an den Initiator geschickt wird.
     */
    private final DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();

    /**
     * Objekt für diese D-Ü zur Protokollierung und für die Fehlerverwaltung.
     * <p>Das Abrufprotokollierung-Objekt wird auch an andere Objekte durchgereicht.
     */
    private final Abrufprotokollierung abrufprotokollierung;

    /**
     * Objekt, das für den Befundimport benutzt wird.
     * <p>Das BefundImport-Objekt wird auch an andere Objekte durchgereicht.
     */
    private final BefundImport befundImport;

    /**
     * Objekt, das für die Nutzung der Backups an andere Objekte übergeben wird.
     */
    private final Backupverwaltung backupverwaltung;

    /**
     * Sprache, in der Fehlermeldungen etc. ausgegeben werden.
     */
    private String sprache = I18n.getLocale().getLanguage();

    /**
     * Erzeuger und Verteiler von Rückfragen.
     */
    private final RueckfrageBehandlung rueckfrageBehandlung;

    /**
     * Gibt an, ob die D-Ü bereits beendet ist.
     */
    private boolean beendet = false;

    /**
     * Gibt an, ob die D-Ü durch den Benutzer abgebrochen werden kann.
     */
    private boolean abbrechbar = true;

    /**
     * Gibt an, ob die D-Ü automatisch ausgeführt wurde (automatische Abholung).
     */
    private boolean automatisch = false;

    /**
     * Gibt an, ob die D-Ü durchgeführt wurde (bzw. werden soll), um Befunde zur Anzeige
     * bereitzustellen.
     */
    private boolean anzeigen = false;

    /**
     * Gibt an, ob Fehler bei der D-Ü im Log ausgegeben werden sollen.
     */
    private final boolean fehlerLoggen;

    /**
     * Info, die ggf. zum Abruf protokolliert werden soll.
     */
    private final String protokollInfo;

    /**
     * Gibt an, ob die temporären Abrufe entfernt werden sollen.
     * <p>Die temporären Abrufe sollen nur für den ersten Durchgang entfernt werden.
     */
    private boolean temporaerenAbrufEntfernenErsterDurchgang = true;

    /**
     * Eindeutiger Bezeichner für den aktuellen Abruf von Befunden oder Dateien.
     */
    private String abrufGuid = null;

    /**
     * Wiederholung des Verbindungsversuchs. Wird für jede Konfiguration neu gezählt, startet bei 0.
     */
    private int wiederholung;

    /**
     * Zusatzdaten: gewünschtes neues Passwort.
     */
    private char[] neuesPasswort = null;

    /**
     * Zusatzdaten: bisheriges Passwort.
     */
    private char[] bisherigesPasswort = null;

    /**
     * Zusatzdaten: hochzuladende Datei.
     */
    private byte[] dateiHochladenBytes = null;

    /**
     * Bereitgestellter Bericht, der importiert werden soll (Dateiname).
     */
    private String importDateiname;

    /**
     * Verzeichnis des bereitgestellten Berichts, der importiert werden soll.
     */
    private String importVerzeichnisname;

    /**
     * Datum des bereitgestellten Berichts, der importiert werden soll.
     */
    private long importDateidatum;

    /**
     * Bereitgestellter Bericht, der importiert werden soll (Inhalt).
     */
    private byte[] importBytes;

    /**
     * Auftrag, der angelegt werden soll (Dateiname).
     */
    private String auftragAnlegenDateiname = null;

    /**
     * Auftrag, der angelegt werden soll (Inhalt).
     */
    private byte[] auftragAnlegenBytes = null;

    /**
     * Gibt an, ob der Auftrag, der angelegt werden soll, zusätzlich bereitgestellt (gespeichert)
     * werden soll.
     */
    private boolean auftragAnlegenBereitstellen = true;

    /**
     * Die Laborreferenz-Id des anzufordernden Befunds.
     */
    private String nachforderungReferenzId = null;

    /**
     * GUID des Befunds, auf den sich die Nachforderung bezieht.
     */
    private String nachforderungBefundGuid = null;

    /**
     * Zusatzdaten: hochzuladende Nachforderung.
     */
    private byte[] nachforderungHochladenBytes = null;

    /**
     * Zusatzdaten: hochzuladende Validierung.
     */
    private byte[] validierungSendenBytes = null;

    /**
     * Zusatzdaten: berichtIds der abzuholenden Befunde.
     */
    private List<String> abholenListe = new ArrayList<>();

    /**
     * Zusatzdaten: berichtIds und Datenquellennamen der abzuholenden Befunde für die als Dateibytes
     * zurückzuliefernden Laborberichtspdfs.
     */
    private Map<String, String> abholenMap = null;

    /**
     * Gibt an, ob Befunde mit Benachrichtigung abgeholt werden.
     */
    private boolean befundeWerdenMitBenachrichtigungAbgeholt = false;

    /**
     * Suchparameter, für die Treffer in der Labordatenbank des Servers gesucht werden sollen.
     */
    private Suchparameter suchparameter;

    /**
     * Hält konfigurationsspezifische Daten für die D-Ü der einzelnen Konfigurationen.
     * <p>Es wird ein Objekt pro Konfiguration erzeugt.
     */
    private final class ConfigDaten {

        /**
         * Konfiguration, die für diese Instanz der D-Ü benutzt wird.
         */
        private Config config;

        /**
         * Labor, von dem Daten geholt werden sollen.
         */
        private Labordefinition lab;

        /**
         * Bereitstellung, die pro Konfiguration erzeugt wird.
         */
        private Bereitstellung bereitstellung;

        /**
         * Anbindung an den Server.
         */
        private Serverschnittstelle serverschnittstelle;
    }

    /**
     * Erstellt eine neue Datenübertragung mit den angegebenen Daten.
     *
     * @param dueFunktion D-Ü-Funktion, die für die D-Ü genutzt werden soll.
     * @param config Konfiguration, die für die D-Ü genutzt werden soll.
     * <p>Kann null sein, z.B. wenn die Datenupdates für alle Konfigurationen gesucht werden sollen.
     * @param benutzer Name des Datastore-Benutzers, in dessen Namen die D-Ü durchgeführt wird.
     * <p>Wird nur bei {@link DUEFunktion#DATENUPDATES_MANUELL} ohne Konfiguration als Filter verwendet.
     * @param kommunikationspartner Kommunikationspartner, der die D-Ü initiiert hat und die
     * Nachrichten erhalten soll.
     * @param rueckfrageMoeglich true, wenn bei der D-Ü Rückfragen verschickt werden sollen.
     * @param confignameGruppe Configname, der als Bezeichnung für eine durchgeführte Kombi-Konfiguration
     * verwendet werden soll.
     * @param benutzerConfigsMap Map von Confignamen pro Benutzer für {@link DUEFunktion#DATENUPDATES_AUTOMATISCH}. Wird nur
     * bei dieser D-Ü-Funktion benutzt. Benutzer oder Listen, die null sind, werden übersprungen. Ist die Map null, werden
     * alle Configs verwendet, für die ein Datenupdate möglich ist.
     */
    public Datenuebertragung(DUEFunktion dueFunktion, Config config, String benutzer, Kommunikationspartner kommunikationspartner,
            boolean rueckfrageMoeglich, String confignameGruppe, Map<String, List<String>> benutzerConfigsMap, boolean fehlerLoggen,
            String protokollInfo, String sprache) {
        // dueFunktion must be set before initialisiereConfigs, which branches on it.
        // abrufprotokollierung must exist before BefundImport and Backupverwaltung, which receive
        // it.
        this.dueFunktion = dueFunktion;
        setzeSprache(sprache);
        // Only the functions in DUE_FUNKTIONEN_MIT_DB_ABRUFPROTOKOLLIERUNG write their fetches to
        // the database log.
        this.abrufprotokollierung = new Abrufprotokollierung(config, this, DUE_FUNKTIONEN_MIT_DB_ABRUFPROTOKOLLIERUNG.
                contains(dueFunktion));
        this.befundImport = new BefundImport(abrufprotokollierung, this);
        this.backupverwaltung = new Backupverwaltung(abrufprotokollierung);
        initialisiereConfigs(config, confignameGruppe, benutzer, benutzerConfigsMap);
        this.kommunikationspartner = kommunikationspartner;
        this.fehlerLoggen = fehlerLoggen;
        this.protokollInfo = protokollInfo;
        this.rueckfrageBehandlung = new RueckfrageBehandlung(kommunikationspartner, rueckfrageMoeglich);
    }

    public void setImportDaten(String dateiname, String verzeichnisname, long dateidatum, byte[] bytes) {
        this.importDateiname = dateiname;
        this.importVerzeichnisname = verzeichnisname;
        this.importDateidatum = dateidatum;
        this.importBytes = bytes;
    }

    public void setAuftragAnlegenDaten(String dateiname, byte[] bytes, boolean bereitstellen) {
        this.auftragAnlegenDateiname = dateiname;
        this.auftragAnlegenBytes = bytes;
        this.auftragAnlegenBereitstellen = bereitstellen;
    }

    public void setNachforderungInfoAnfordernDaten(String ref, String refBefundGuid) {
        this.nachforderungReferenzId = ref;
        this.nachforderungBefundGuid = refBefundGuid;
    }

    public void setNachforderungHochladenDaten(String ref, String refBefundGuid, byte[] bytes) {
        this.nachforderungReferenzId = ref;
        this.nachforderungBefundGuid = refBefundGuid;
        this.nachforderungHochladenBytes = bytes;
    }

    public void setValidierungSendenDaten(byte[] bytes) {
        this.validierungSendenBytes = bytes;
    }

    public void setSuchparameter(Suchparameter suchparameter) {
        this.suchparameter = suchparameter;
    }

    /**
     * Setzt das gewünschte neue Passwort, wenn damit das Passwort geändert werden soll.
     *
     * @param neuesPasswort das gewünschte neue Passwort.
     */
    public void setNeuesPasswort(char[] neuesPasswort) {
        this.neuesPasswort = neuesPasswort;
    }

    /**
     * Setzt das bisherige Laborpasswort, das statt des in der Konfiguration gespeicherten
     * Passworts verwendet wird.
     *
     * @param bisherigesPasswort bisheriges Passwort.
     */
    public void setBisherigesPasswort(char[] bisherigesPasswort) {
        this.bisherigesPasswort = bisherigesPasswort;
    }

    public RueckfrageBehandlung getRueckfrageBehandlung() {
        return rueckfrageBehandlung;
    }

    public String getAbrufGuid() {
        return abrufGuid;
    }

    public DUEFunktion getDueFunktion() {
        return this.dueFunktion;
    }

    public String getProtokollInfo() {
        return this.protokollInfo;
    }

    /**
     * Erstellt ein Objekt einer Serverschnittstellen-Implementierung.
     *
     * @param schnittstelle Klasse der Serverschnittstellen-Implementierung, die erstellt werden soll.
     * @param config Konfiguration, für die die D-Ü durchgeführt wird.
     * @param dueFunktion D-Ü-Funktion, für die die D-Ü durchgeführt wird.
     * @param bereitstellung Bereitstellung für die D-Ü.
     * @return Zurückgeliefertes Serverschnittstelle-Objekt.
     * @throws IlabClientAusnahme Ausnahme bei der Initialisierung.
     */
    private Serverschnittstelle erstelleServerschnittstelle(
            Class<? extends Serverschnittstelle> schnittstelle, Config config, DUEFunktion dueFunktion, Bereitstellung bereitstellung)
            throws IlabClientAusnahme {
        Serverschnittstelle serverschnittstelle;

        // Classes are compared by identity, so a subclass of either interface is rejected here.
        if (Ilab2000Schnittstelle.class == schnittstelle) {
            serverschnittstelle = new Ilab2000Schnittstelle();
        } else if (IlabServerSchnittstelle.class == schnittstelle) {
            serverschnittstelle = new IlabServerSchnittstelle();
        } else {
            throw new IllegalArgumentException("Schnittstelle nicht unterstützt: " + schnittstelle.getSimpleName());
        }

        // Login data are collected during initialization. The user may be asked for them here,
        // before the D-Ü function starts.
        serverschnittstelle.initialisiere(
                config, ermittleAuthentifizierungsdaten(dueFunktion, config), abrufprotokollierung, befundImport, backupverwaltung,
                bereitstellung, this);

        return serverschnittstelle;
    }

    /**
     * Liefert die für die Ausführung der <code>dueFunktion</code> benötigten Authentifizierungsdaten
     * oder wirft eine Ausnahme, wenn wichtige Anmeldedaten nicht vorhanden sind.
     *
     * @param dueFunktion Die auszuführende D-Ü-Funktion.
     * @param config Ggf. zur Ermittlung benötigte Konfiguration.
     * @return {@link Authentifizierungsdaten} mit den Anmeldedaten oder leere Authentifizierungsdaten,
     * wenn die {@code dueFunktion} keine Anmeldung benötigt.
     * @throws DatenuebertragungAusnahme wenn die Anmeldedaten unvollständig sind.
     */
    private Authentifizierungsdaten ermittleAuthentifizierungsdaten(DUEFunktion dueFunktion, Config config)
            throws DatenuebertragungAusnahme {
        // Functions that never contact the lab server get empty login data, so no question is sent
        // and no credentials are checked.
        if (DUE_FUNKTIONEN_OHNE_LABORSERVER.contains(dueFunktion)) {
            return new Authentifizierungsdaten();
        }

        // Called with nurZertifikat false. User name and password are always collected here, and
        // the user may be asked for them.
        Authentifizierungsdaten authentifizierungsdaten = ermittleLogindaten(config, false);
        String anmeldename = authentifizierungsdaten.getLoginname();
        char[] kennwort = authentifizierungsdaten.getPasswort();

        // A user name is only required when the lab, or the default lab, uses user name and
        // password authentication.
        boolean anmeldenameErforderlich = Datastore.getInstance().
                getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung()
                == IlabClientLabordefinitionAuthentifizierung.BENUTZERNAME_KENNWORT;

        // Prüfen, ob Daten vollständig vorhanden sind - ansonsten sofort Fehlerausnahme.
        if (!pruefeObAnmeldedatenVollstaendig(anmeldename, kennwort, anmeldenameErforderlich)) {
            throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_LABORANMELDUNG_UNVOLLSTAENDIG));
        }

        return authentifizierungsdaten;
    }

    private boolean pruefeObAnmeldedatenVollstaendig(String anmeldename, char[] kennwort, boolean anmeldenameErforderlich) {
        // The password must never be empty. The user name only has to be non-empty when it is
        // required. Example: not required, name "" and a password of length 4 gives true.
        return ((!anmeldenameErforderlich || (anmeldename != null && !anmeldename.isEmpty())) && kennwort != null && kennwort.length > 0);
    }

    /**
     * Initialisiert die Liste der Konfigurationen, mit denen die D-Ü durchgeführt werden soll.
     *
     * @param config Konfiguration, die für die D-Ü genutzt werden soll.
     * @param confignameGruppe Configname, der als Bezeichnung für eine durchgeführte Kombi-Konfiguration
     * verwendet werden soll.
     * @param benutzer Name des Datastore-Benutzers, in dessen Namen die D-Ü durchgeführt wird.
     * <p>Wird nur bei {@link DUEFunktion#DATENUPDATES_MANUELL} ohne Konfiguration als Filter verwendet.
     * @param benutzerConfigsMap Map von Confignamen pro Benutzer für {@link DUEFunktion#DATENUPDATES_AUTOMATISCH}. Wird nur
     * bei dieser D-Ü-Funktion benutzt. Benutzer oder Listen, die null sind, werden übersprungen. Ist die Map null, werden
     * alle Configs verwendet, für die ein Datenupdate möglich ist.
     */
    private void initialisiereConfigs(Config config, String confignameGruppe, String benutzer, Map<String, List<String>> benutzerConfigsMap) {
        if (DUEFunktion.DATENUPDATES_AUTOMATISCH == this.dueFunktion) {
            // Bei automatischer Suche nach Datenupdates werden die ausgewählten Configs ausgewertet.
            if (null != benutzerConfigsMap) {
                // Entries whose user or list is null are skipped. Names that cannot be resolved
                // are dropped without an error.
                benutzerConfigsMap.forEach((configBenutzer, configs) -> {
                    if (null != configBenutzer && null != configs) {
                        // Config-Namen auf Configs auflösen.
                        for (String configName : configs) {
                            Config configGefunden = Datastore.getInstance().getUserConfigByName(configBenutzer, configName);

                            if (null != configGefunden) {
                                this.configs.add(configGefunden);
                            }
                        }
                    }
                });
            } else {
                // Alle Configs auswerten. Configs verwerfen, die keine Datenupdates durchführen
                // dürfen.
                for (Config configGefunden : Datastore.getInstance().getAllConfigs()) {
                    if (Datastore.pruefeObDatenupdateMoeglich(configGefunden)) {
                        this.configs.add(configGefunden);
                    }
                }
            }
        } else if (DUEFunktion.DATENUPDATES_MANUELL == this.dueFunktion) {
            // Bei manueller Suche nach Datenupdates wird eine bestimmte Config oder alle Configs
            // eines Nutzers verwendet.
            if (null != config) {
                this.configs.add(config);
            } else {
                for (Config configGefunden : Datastore.getInstance().getAllConfigs()) {
                    // Configs verwerfen, die keine Datenupdates durchführen dürfen.
                    if (Datastore.pruefeObDatenupdateMoeglich(configGefunden)) {
                        // Wenn kein Benutzer angegeben wurde oder der Benutzer der Config gleich
                        // der per Parameter mitgegebene Benutzer, Config übernehmen.
                        if (CommonHelpers.istNullOderLeer(benutzer) || benutzer.equals(configGefunden.getBenutzer())) {
                            this.configs.add(configGefunden);
                        }
                    }
                }
            }
        } else {
            // Bei allen anderen Funktionen (Abruf, etc.) wird entweder eine einzelne Konfiguration
            // oder eine Gruppe von Konfigurationen durchgeführt.
            if (null != config) {
                // A group config is replaced by the configs it names. The names are split at
                // commas, taken as they are, and names not found are skipped. The result is named
                // after the group config.
                if (config.getGruppe() != null && !config.getGruppe().isEmpty()) {
                    // Kombi-Konfiguration: alle enthaltenen Konfigurationen übernehmen.
                    // Angabe der einzelnen Konfigurationsnamen durch Komma getrennt
                    String sConfignamen[] = config.getGruppe().split(",");

                    for (String sConfigname : sConfignamen) {
                        Config c = Datastore.getInstance().getUserConfigByName(sConfigname);
                        if (c != null) {
                            this.configs.add(c);
                        }
                    }

                    this.dueErgebnis.setConfignameGruppe(config.getConfigname());
                } else {
                    // Nicht-Kombi-Konfiguration: nur diese Config übernehmen.
                    this.configs.add(config);
                    // For a single config, the group name passed by the caller is used, which may
                    // be null.
                    this.dueErgebnis.setConfignameGruppe(confignameGruppe);
                }
            }
        }
    }

    /**
     * Führt die Datenübertragung für alle ermittelten Konfigurationen aus.
     * <p>Für jede Konfiguration wird eine passende Serverschnittstelle erstellt und die
     * D-Ü-Funktion ausgeführt. Danach wird das Ergebnis an den Initiator geschickt.
     */
    @Override
    public void run() {

        // Bei unerwarteten Ausnahmen wird der Fehler übernommen und der Initiator trotzdem benachrichtigt.
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> {
            if (Features.isDebug()) {
                LOG.error("uncaught exception:", throwable);
            } else {
                LOG.error("uncaught exception: " + throwable.getMessage());
            }
            setBeendet(true);
            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSNAHME);
            meldung.setZusatzmeldung(new I18nMeldung(throwable.getMessage()));
            this.dueErgebnis.getFehlerliste().add(new Fehler(
                    null == this.configDaten.config ? "" : this.configDaten.config.getConfigname(),
                    Integer.valueOf(Fehler.FEHLER_1022_UNERWARTET), meldung, throwable, false));
            benachrichtigeEmpfaenger();
        });

        // Checked only after the exception handler is installed. This exception therefore also
        // reaches the initiator as an error with code 1022 rather than ending the thread silently.
        if (null == dueFunktion) {
            throw new IllegalArgumentException("dueFunktion ist null");
        }

        // Update search and download ignore the configs passed in. They use only the update config
        // from the Datastore. If there is none, an error is recorded and the loop below runs zero
        // times.
        if (DUE_FUNKTIONEN_UPDATEFUNKTION.contains(dueFunktion)) {
            // Für Updatesuche und -download wird die Konfiguration für Updates verwendet.
            Config config = Datastore.getInstance().ermittleConfigFuerUpdate();
            this.configs.clear();
            if (null != config) {
                this.configs.add(config);
            } else {
                schickeFehlernachrichtUndSchreibeLog(null,
                        new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_KEINE_KONFIGURATION));
            }
        }
        // For automatic data updates an empty config list is normal and reports no error. Later it
        // is stored as KEINE_SUCHE_DURCHGEFUEHRT instead.
        if (this.configs.isEmpty() && !DUE_FUNKTIONEN_UPDATEFUNKTION.contains(dueFunktion)
                && DUEFunktion.DATENUPDATES_AUTOMATISCH != this.dueFunktion) {
            // Wenn keine Konfiguration zu verarbeiten ist, kann die D-Ü nicht durchgeführt werden.
            schickeFehlernachrichtUndSchreibeLog(null, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_KEINE_KONFIGURATION));
        }

        if (Features.isDebug() && DUEFunktion.DATENUPDATES_AUTOMATISCH == this.dueFunktion) {
            LOG.debug("automatische Suche nach Datenupdates");
        }

        DatenupdateGesamtstatus datenupdateGesamtstatus = new DatenupdateGesamtstatus();

        boolean fehlerVorAufruf = false;

        // Alle Konfigurationen durchgehen
        for (Config config : configs) {
            // Resets the logging object for this config before anything else runs. Its error list
            // is copied into the result in the finally block below, so without this reset errors
            // would carry over from one config to the next.
            abrufprotokollierung.setzeZurueck(config);

            try {
                // A new ConfigDaten for each config, so the server interface, provisioning and lab
                // of the previous config are never reused. stoppeDatenuebertragung reaches the
                // current interface through this field.
                this.configDaten = new ConfigDaten();

                this.configDaten.config = config;

                String labId = config.getEinstellungen().getAnmeldung().getLabor();
                this.configDaten.lab = Datastore.getInstance().getLabordefinition(labId);

                // If no lab definition is found, this config is skipped with an error. The finally
                // block still runs for it.
                if (null == this.configDaten.lab) {
                    this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(this.abrufprotokollierung.erstelleFehler(
                            new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_LABOR_NICHT_GEFUNDEN, labId),
                            false));
                    continue;
                }

                // Provisioning is created once per config and shared by every retry with a
                // fallback URL.
                this.configDaten.bereitstellung = new Bereitstellung(config, this.abrufprotokollierung, this);

                boolean weiterenVersuchDurchfuehren = true;
                List<String> urlsVersucht = new ArrayList<>();
                // Starts at -1 so that the first pass of the loop below counts as try 0 and each
                // switch to a fallback URL adds 1. getWiederholung therefore reports 0 for a
                // config that needed no second try.
                this.wiederholung = -1;

                // Bei Fehlercode 1021 wird, sofern vorhanden, mit einer Ausweich-URL des Labors erneut versucht.
                while (weiterenVersuchDurchfuehren) {
                    this.wiederholung += 1;
                    urlsVersucht.add(this.configDaten.lab.getLabUrl());
                    // The flag is cleared at the start of every pass. Only the 1021 branch further
                    // down sets it again, so any other outcome, including a plain `continue` from
                    // the catch blocks, ends the loop.
                    weiterenVersuchDurchfuehren = false;

                    try {
                        Class< ? extends Serverschnittstelle> schnittstellenklasse;
                        // Ohne Labordefinition oder bei älterer Serverversion wird die Ilab2000Schnittstelle verwendet.
                        if (null != this.configDaten.lab
                                && Helpers.pruefeObIlabserverVersionNeuerOderGleich(this.configDaten.lab.getIlabserverVersion(),
                                        VERSION_ILABSERVER_SCHNITTSTELLE_NEU)) {
                            schnittstellenklasse = IlabServerSchnittstelle.class;
                        } else {
                            schnittstellenklasse = Ilab2000Schnittstelle.class;
                        }
                        // fehlerVorAufruf stays true if creating the interface throws. The finally
                        // block reads it to record a failed update search. The flag is only
                        // cleared on success, so once it is set it keeps its value for later
                        // configs until one of them creates its interface.
                        fehlerVorAufruf = true;
                        this.configDaten.serverschnittstelle = erstelleServerschnittstelle(
                                schnittstellenklasse, config, dueFunktion, this.configDaten.bereitstellung);
                        fehlerVorAufruf = false;
                    } catch (ZertifikatSetzenAusnahme e) {
                        // Die GUI wird über das DUE-Ergebnis über den Zertifikatsfehler informiert.
                        this.dueErgebnis.setConfigname(config.getConfigname());
                        this.dueErgebnis.setConfigBenutzer(config.getBenutzer());
                        this.dueErgebnis.setFehlerBeimSetzenDesZertifikats(true);
                        fuegeFehlerZertifikatSetzenHinzu(e);
                        // With weiterenVersuchDurchfuehren already false, this `continue` leaves
                        // the retry loop. A certificate error is never retried with another URL.
                        continue;
                    } catch (HttpClientAusnahme e) {
                        fuegeFehlerHttpsHinzu(e);
                        // HTTPS setup errors get code 1021 in fuegeFehlerHttpsHinzu, but this path
                        // never sets weiterenVersuchDurchfuehren. A failure while building the
                        // interface therefore does not switch to a fallback URL; only a 1021
                        // thrown during the call itself does.
                        continue;
                    } catch (IlabClientAusnahme e) {
                        fuegeFehlerInitialisierungHinzu(config, e);
                        continue;
                    }

                    try {
                        switch (dueFunktion) {
                            case TREFFERLISTE_ANFORDERN:
                                this.configDaten.serverschnittstelle.sucheNachBerichten(this.suchparameter);
                                break;
                            case BEFUNDE_VOR_ABRUF_ABHOLEN:
                                this.dueErgebnis.setTemporaer(true);
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case BEFUNDE_ERNEUT_ABHOLEN:
                                setAbbrechbar(false);
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case BEFUNDE_ABHOLEN:
                                setAbbrechbar(false);
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case BEFUNDE_AUTOMATISCH_ABHOLEN:
                                setAbbrechbar(false);
                                this.automatisch = true;
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case BEFUNDE_ANZEIGEN:
                                this.anzeigen = true;
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case LABORPDF_ABHOLEN:
                                this.anzeigen = true;
                                holeBefundeAbMitBenachrichtigung();
                                break;
                            case LABORKENNWORT_AENDERN:
                                setAbbrechbar(false);
                                this.configDaten.serverschnittstelle.aenderePasswort(this.neuesPasswort);
                                break;
                            case SCHLUESSEL_SENDEN:
                                setAbbrechbar(false);
                                ladeNeuenEinsenderschluesselHoch(config);
                                break;
                            case DEMOSCHLUESSEL_SENDEN:
                                setAbbrechbar(false);
                                ladeDemoschluesselHoch(config);
                                break;
                            case DATEI_HOCHLADEN:
                                setAbbrechbar(false);
                                this.configDaten.serverschnittstelle.ladeBerichtHoch(this.dateiHochladenBytes);
                                break;
                            case BEFUND_IMPORTIEREN:
                                importiereBefunde(config, false);
                                break;
                            case BEFUND_IMPORTIEREN_TEMPORAER:
                                importiereBefunde(config, true);
                                break;
                            case AUFTRAG_ANLEGEN:
                                legeAuftragAn(config);
                                break;
                            case NACHFORDERUNGINFO_ANFORDERN:
                                this.configDaten.serverschnittstelle.fordereNachforderungInfoAn(
                                        this.nachforderungReferenzId, this.nachforderungBefundGuid);
                                break;
                            case NACHFORDERUNG_HOCHLADEN:
                                // A new fetch GUID is created before the upload, so the log entry
                                // in the finally block can refer to it.
                                erstelleAbrufGuid();
                                this.configDaten.serverschnittstelle.ladeNachforderungHoch(this.nachforderungReferenzId, this.nachforderungBefundGuid, this.nachforderungHochladenBytes);
                                break;
                            case VALIDIERUNG_SENDEN:
                                erstelleAbrufGuid();
                                this.configDaten.serverschnittstelle.sendeValidierung(this.validierungSendenBytes);
                                break;
                            case UPDATEDOWNLOAD:
                                this.configDaten.serverschnittstelle.ladeSoftwareupdateHerunter();
                                break;
                            case UPDATESUCHE_MANUELL:
                            case UPDATESUCHE_AUTOMATISCH:
                                this.configDaten.serverschnittstelle.sucheNachSoftwareupdate();
                                break;
                            case DATENUPDATES_MANUELL:
                            case DATENUPDATES_AUTOMATISCH:
                                // Übergibt den Gesamtstatus, um ihn im Anschluss zu verarbeiten.
                                this.configDaten.serverschnittstelle.fuehreDatenupdatesDurch(datenupdateGesamtstatus);
                                break;
                            default:
                                throw new IllegalArgumentException("dueFunktion ist unbekannt: " + dueFunktion.name());
                        }
                    } catch (ZugangAbgelehntAusnahme e) {
                        this.dueErgebnis.setLaboranmeldungUngueltig(true);
                        this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(
                                this.abrufprotokollierung.erstelleFehler(e.getI18nMeldung(), false));
                    } catch (XkmAusnahme | DatenuebertragungVerschluesselungAusnahme e) {
                        this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(
                                this.abrufprotokollierung.erstelleFehler(e.getI18nMeldung(), e, false));
                    } catch (DueFehlerAusnahme e) {
                        this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(
                                e.getFehler());
                    } catch (DatenuebertragungAusnahme e) {
                        // A retry needs both conditions: error code 1021 and a fallback URL still
                        // left. The null check comes first because getFehlercode can return null,
                        // and comparing null with 1021 would fail on unboxing.
                        if (null != e.getFehlercode() && Fehler.FEHLER_1021_HTTPS == e.getFehlercode()
                                && this.configDaten.lab.wechsleLabAusweichUrl(urlsVersucht)) {
                            weiterenVersuchDurchfuehren = true;
                        }

                        // Errors from this branch are never marked for sending to the server.
                        boolean anServerSenden = false;

                        Fehler fehler = this.abrufprotokollierung.erstelleFehler(e.getFehlercode(), e.getI18nMeldung(), e, anServerSenden);
                        // While a retry is pending, the error is only logged as a warning and left
                        // out of the error list. The user sees only the error from the last URL
                        // tried.
                        if (weiterenVersuchDurchfuehren) {
                            LOG.warn("Problem bei Kommunikation mit Laborserver, versuche Ausweich-URL: " + fehler.toString());
                        } else {
                            this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(fehler);
                        }
                    }
                }
            } finally {
                // Nach jeder Konfiguration, auch bei Ausnahmen, wird der Abruf protokolliert und die
                // Fehler werden ins Ergebnis übernommen.
                if (this.befundeWerdenMitBenachrichtigungAbgeholt) {
                    sendeBenachrichtigungUndProtokolliereBefundeAbgeholt();
                }
                if (DUEFunktion.NACHFORDERUNG_HOCHLADEN == this.dueFunktion) {
                    this.abrufprotokollierung.protokolliereAbruf(false, false, false, Abruftyp.NACHFORDERUNG);
                } else if (DUEFunktion.VALIDIERUNG_SENDEN == this.dueFunktion) {
                    this.abrufprotokollierung.protokolliereAbruf(false, false, false, Abruftyp.VALIDIERUNG);
                }
                // The errors of this config are added to the overall result here. This has to
                // happen before setzeZurueck at the start of the next pass clears them.
                this.dueErgebnis.getFehlerliste().addAll(this.abrufprotokollierung.getFehler());
                // Bei einer Updatesuche, die vor dem Aufruf gescheitert ist, wird das fehlgeschlagene
                // Updatesuchergebnis verarbeitet.
                if ((DUEFunktion.UPDATESUCHE_AUTOMATISCH == this.dueFunktion || DUEFunktion.UPDATESUCHE_MANUELL == this.dueFunktion)
                        && fehlerVorAufruf) {
                    ServerschnittstelleBasis.verarbeiteUpdatesucheStatus(UpdatesucheJson.Status.FEHLER_BEI_UPDATESUCHE, null, this);
                }
            }
        }

        // The data update result is stored and the closing status is sent once after all configs.
        // The overall status collects the outcomes of every config.
        if (DUEFunktion.DATENUPDATES_AUTOMATISCH == this.dueFunktion || DUEFunktion.DATENUPDATES_MANUELL == this.dueFunktion) {
            if (this.configs.isEmpty()) {
                // Ohne Config, die Datenupdates durchführen könnte, wurde keine Suche durchgeführt.
                datenupdateGesamtstatus.setStatusGesamt(DatenupdatesucheJson.Status.KEINE_SUCHE_DURCHGEFUEHRT);
            }
            // Speichert das Ergebnis der Suche im Anwendungsstatus.
            speichereDatenupdatesuche(datenupdateGesamtstatus);

            // Datastore über geänderte Einstellungen informieren.
            if (datenupdateGesamtstatus.isAbrufkonfigurationenGeaendert() || datenupdateGesamtstatus.isIlcDatenGeaendert()
                    || datenupdateGesamtstatus.isLayoutsGeaendert()) {
                EinstellungenGeaendertNachricht n = new EinstellungenGeaendertNachricht();
                n.setAbrufkonfigurationenGeaendert(datenupdateGesamtstatus.isAbrufkonfigurationenGeaendert());
                n.setIlcDatenGeaendert(datenupdateGesamtstatus.isIlcDatenGeaendert());
                n.setLayoutsGeaendert(datenupdateGesamtstatus.isLayoutsGeaendert());
                n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));
                DatenuebertragungNachrichtenEmpfaenger.sendeNachricht(n);
            }

            sendeStatusnachricht(I18nKey.DATENUPDATES_FORTSCHRITT_ABGESCHLOSSEN);
        }

        // Always the last step. It marks the transfer as finished and sends the result to the
        // initiator.
        this.benachrichtigeEmpfaenger();
    }

    /**
     * Lädt einen neuen Einsenderschlüssel hoch.
     * Die Schlüsselparameter werden vom Server abgefragt, um zu ermitteln, welcher Schlüsseltyp zu
     * generieren ist.
     *
     * @param config Die verwendete Konfiguration.
     * @throws DatenuebertragungAusnahme Fehler bei der Datenübertragung.
     * @throws XkmAusnahme Fehler beim XKM-Verschlüsselungsverfahren.
     * @throws DatenuebertragungVerschluesselungAusnahme Fehler bei der Erzeugung des Einsenderschlüssels.
     */
    private void ladeNeuenEinsenderschluesselHoch(Config config)
            throws DatenuebertragungAusnahme, XkmAusnahme, DatenuebertragungVerschluesselungAusnahme {
        // Das zu verwendende Verschlüsselungsverfahren muss vor dem Erstellen des
        // Einsenderschlüssels bekannt sein.
        SchluesselparameterJson schluesselparameter = this.configDaten.serverschnittstelle.fordereSchluesselparameterAn();

        // The method must be known before the key is created, because it decides between an XKM
        // key and an ECIES key.
        String verschluesselungsverfahren = ermittleVerschluesselungsverfahren(schluesselparameter);

        byte[] einsenderschluessel = erstelleEinsenderschluessel(verschluesselungsverfahren, config);

        this.configDaten.serverschnittstelle.ladeEinsenderschluesselHoch(einsenderschluessel, verschluesselungsverfahren, false);
    }

    /**
     * Lädt einen Demoschlüssel hoch.
     * Die Schlüsselparameter werden vom Server abgefragt, um zu ermitteln, welcher Schlüsseltyp
     * hochzuladen ist.
     *
     * @param config Die verwendete Konfiguration.
     * @throws DatenuebertragungAusnahme Fehler bei der Datenübertragung.
     * @throws XkmAusnahme Fehler beim XKM-Verschlüsselungsverfahren.
     */
    private void ladeDemoschluesselHoch(Config config)
            throws DatenuebertragungAusnahme, XkmAusnahme {
        SchluesselparameterJson schluesselparameter = this.configDaten.serverschnittstelle.fordereSchluesselparameterAn();

        String verschluesselungsverfahren = ermittleVerschluesselungsverfahren(schluesselparameter);

        byte[] demoschluessel = ermittleDemoschluessel(verschluesselungsverfahren);

        // The old sender keys are removed before the demo key is uploaded.
        entferneSchluessel(config);

        this.configDaten.serverschnittstelle.ladeEinsenderschluesselHoch(demoschluessel, verschluesselungsverfahren, true);
    }

    /**
     * Entfernt die Einsenderschlüssel.
     *
     * @param config Die verwendete Konfiguration.
     * @throws XkmAusnahme Fehler beim XKM-Verschlüsselungsverfahren.
     */
    private void entferneSchluessel(Config config) throws XkmAusnahme {
        // XKM-Schlüssel entfernen.
        XkmFunktion.entferneSchluessel(XKMAufruf.erstellePrefixSchluessel(config));

        // ECIES-Schlüssel entfernen.
        ConfigEinstellungenAnmeldung anmeldung = config.getEinstellungen().getAnmeldung();
        // The stored config is only rewritten when a public or private JWK is present, so no empty
        // save happens.
        if (null != anmeldung.getEinsenderschluessel()
                && (!CommonHelpers.istNullOderLeer(anmeldung.getEinsenderschluessel().getJwkOeffentlichEncBase64())
                || !CommonHelpers.istNullOderLeer(anmeldung.getEinsenderschluessel().getJwkPrivatEncBase64()))) {
            // Changes are made on a copy that is saved with the original as reference, so the
            // original object stays unchanged.
            Config configGeaendert = (Config)CommonHelpers.kopiereObjekt(config);
            ConfigEinstellungenAnmeldung anmeldungGeaendert = configGeaendert.getEinstellungen().getAnmeldung();
            anmeldungGeaendert.setEinsenderschluessel(new ConfigEinstellungenAnmeldungEinsenderschluessel());
            Datastore.getInstance().speichereConfig(configGeaendert, config);
        }
    }

    /**
     * Erstellt den Einsenderschlüssel mit dem gewünschten Verfahren.
     * Bei einem ECIES-Schlüssel wird der Schlüssel generiert, verschlüsselt gespeichert und der
     * öffentliche Teil zurückgegeben.
     *
     * @param verschluesselungsverfahren Das Verschlüsselungsverfahren, das zum Erstellen des Schlüssels
     * zu verwenden ist.
     * @param config Die verwendete Konfiguration.
     * @throws XkmAusnahme bei XKM-Fehlern.
     * @throws DatenuebertragungVerschluesselungAusnahme bei Fehlern mit ECIES.
     */
    private byte[] erstelleEinsenderschluessel(String verschluesselungsverfahren, Config config)
            throws XkmAusnahme, DatenuebertragungVerschluesselungAusnahme {
        if (SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM.equals(verschluesselungsverfahren)) {
            return XkmFunktion.erstelleNeuenEinsenderschluessel(config);
        } else if (SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_ECIES.equals(verschluesselungsverfahren)) {
            try {
                // One new EC key is created for each call. Public and private JWK both come from
                // it.
                ECCKey eccKey = BraraVikHelpers.erstelleEccKey();

                Instant erstellt = Instant.now();

                String eccKeyJwkOeffentlich = BraraVikHelpers.erstelleJwk(eccKey, BraraVikHelpers.JwkSchluesselart.OEFFENTLICH);
                String eccKeyJwkPrivat = BraraVikHelpers.erstelleJwk(eccKey, BraraVikHelpers.JwkSchluesselart.PRIVAT);

                // Konfiguration kopieren und JWKs verschlüsselt speichern.
                Config configGeaendert = (Config)CommonHelpers.kopiereObjekt(config);
                ConfigEinstellungenAnmeldung anmeldung = configGeaendert.getEinstellungen().getAnmeldung();
                ConfigEinstellungenAnmeldungEinsenderschluessel einsenderschluessel = new ConfigEinstellungenAnmeldungEinsenderschluessel();
                einsenderschluessel.setVerschluesselungsverfahren(verschluesselungsverfahren);
                // Each JWK is encrypted with the config id and its own label, then stored as
                // Base64.
                einsenderschluessel.setJwkOeffentlichEncBase64(Base64.getEncoder().encodeToString(
                        Datastore.verschluesseleCredential(eccKeyJwkOeffentlich, config.getId(), "EINSENDERSCHLUESSEL_OEFFENTLICH")));
                einsenderschluessel.setJwkPrivatEncBase64(Base64.getEncoder().encodeToString(
                        Datastore.verschluesseleCredential(eccKeyJwkPrivat, config.getId(), "EINSENDERSCHLUESSEL_PRIVAT")));
                einsenderschluessel.setErstellt(erstellt);
                anmeldung.setEinsenderschluessel(einsenderschluessel);
                Datastore.getInstance().speichereConfig(configGeaendert, config);

                // Only the public JWK is returned as UTF-8 for the upload. The private key stays
                // only in the stored config.
                return eccKeyJwkOeffentlich.getBytes(StandardCharsets.UTF_8);
            } catch (BraraVikAusnahme e) {
                throw new DatenuebertragungVerschluesselungAusnahme(new I18nMeldung(I18nKey.FEHLER_BEIM_ERZEUGEN_DES_EINSENDERSCHLUESSELS), e);
            }
        } else {
            // Only "XKM" and "ECIES" are accepted. Any other value from the server stops the
            // function.
            throw new IllegalArgumentException("unbekanntes Verschlüsselungsverfahren: " + verschluesselungsverfahren);
        }
    }

    /**
     * Ermittelt den Demoschlüssel des gewünschten Verfahrens.
     *
     * @param verschluesselungsverfahren Das Verschlüsselungsverfahren, dessen Schlüssel zu verwenden ist.
     * @throws XkmAusnahme bei XKM-Fehlern.
     */
    private byte[] ermittleDemoschluessel(String verschluesselungsverfahren) throws XkmAusnahme {
        if (SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM.equals(verschluesselungsverfahren)) {
            return XkmFunktion.ermittleDemoschluessel();
        } else if (SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_ECIES.equals(verschluesselungsverfahren)) {
            // Fest hinterlegter Demoschlüssel im JWK-Format.
            return "{\"kty\":\"EC\",\"crv\":\"P-521\",\"x\":\"DEMO_KEY_X_PLACEHOLDER\",\"y\":\"DEMO_KEY_Y_PLACEHOLDER\",\"d\":\"DEMO_KEY_D_PLACEHOLDER\"}"
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException("unbekanntes Verschlüsselungsverfahren: " + verschluesselungsverfahren);
        }
    }

    /**
     * Ermittelt das Verschlüsselungsverfahren.
     *
     * @param parameter {@link SchluesselparameterJson} mit den Parametern der zu verwendenden Schlüssel, oder null.
     * @return Das Verschlüsselungsverfahren, standardmäßig "XKM".
     */
    private String ermittleVerschluesselungsverfahren(SchluesselparameterJson parameter) {
        String verschluesselungsverfahren = null;

        if (null != parameter) {
            verschluesselungsverfahren = parameter.getVerschluesselungsverfahren();
        }

        // A missing parameter object or an empty method both fall back to "XKM".
        if (CommonHelpers.istNullOderLeer(verschluesselungsverfahren)) {
            // Wenn kein Verfahren geliefert wurde, wird standardmäßig das XKM-Verfahren verwendet.
            verschluesselungsverfahren = SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM;
        }

        return verschluesselungsverfahren;
    }

    /**
     * Speichert den Status nach der Durchführung einer Update-Suche ab.
     * Liest aktuelle Datenupdates aus der Datenbank, sofern vorhanden.
     * Speichert einen aktuellen {@link DatenupdatesucheJson} im passenden Feld entweder für eine
     * automatische oder manuelle Suche und speichert ihn in der Datenbank ab.
     *
     * @param datenupdateStatus Objekt mit den Datenupdate-Status aller Konfigurationen.
     */
    private void speichereDatenupdatesuche(DatenupdateGesamtstatus datenupdateStatus) {
        // This local variable hides the field of the same name. Here it only means the automatic
        // data update function, not an automatic fetch.
        boolean automatisch = (DUEFunktion.DATENUPDATES_AUTOMATISCH == this.dueFunktion);

        Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES);

        DatenupdatesJson datenupdatesJson = null;

        // Alten Wert laden bzw. neues Objekt anlegen.
        if (null != anwendungsstatus && !CommonHelpers.istNullOderLeer(anwendungsstatus.getWert())) {
            // Stored JSON that cannot be read is logged and replaced by a fresh object. The
            // history kept so far is lost, but saving still works.
            try {
                datenupdatesJson = ermittleDatenupdatesAusJson(anwendungsstatus.getWert());
            } catch (JsonSyntaxException e) {
                // Das gespeicherte JSON ist ungültig und wird verworfen.
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }

        if (null == datenupdatesJson) {
            // Neues Objekt anlegen, wenn noch keins vorhanden war oder keins gelesen werden konnte.
            datenupdatesJson = new DatenupdatesJson();
        }

        // Der neue Datenupdate-Wert.
        DatenupdatesucheJson dieseSuche = new DatenupdatesucheJson();
        // Epoch milliseconds in UTC.
        dieseSuche.setZeitstempel(Instant.now().toEpochMilli());
        dieseSuche.setStatus(datenupdateStatus.getStatusGesamt());
        
        // Nur entweder automatische oder manuelle Updatesuche auf einmal. Die Daten der anderen
        // Suche bleiben erhalten.
        if (automatisch) {
            datenupdatesJson.setLetzteSucheAutomatisch(dieseSuche);
        } else {
            datenupdatesJson.setLetzteSucheManuell(dieseSuche);
        }
        
        String json = datenupdatesJson.zuJson();
        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES, json);
    }

    /**
     * Speichert den Status für ein Datenupdate einer Konfiguration ab.
     * Liest aktuelle Datenupdates aus der Datenbank, sofern vorhanden, und hängt einen neuen
     * {@link DatenupdateJson} an.
     *
     * @param config Das Config-Objekt, für das der Status gesetzt wird.
     * @param typ Typ des Datenupdates.
     * @param status Gefüllter Datenupdate-Status mit Daten, die im Objekt zugewiesen werden sollen.
     */
    protected void speichereDatenupdateStatus(Config config, DatenupdateTyp typ, DatenupdateStatus status) {
        Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES);

        DatenupdatesJson datenupdatesJson = null;

        // Alten Wert laden bzw. neues Objekt anlegen.
        if (null != anwendungsstatus && !CommonHelpers.istNullOderLeer(anwendungsstatus.getWert())) {
            try {
                datenupdatesJson = ermittleDatenupdatesAusJson(anwendungsstatus.getWert());
            } catch (JsonSyntaxException e) {
                // Das gespeicherte JSON ist ungültig und wird verworfen.
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }

        if (null == datenupdatesJson) {
            // Neues Objekt anlegen, wenn noch keins vorhanden war oder keins gelesen werden konnte.
            datenupdatesJson = new DatenupdatesJson();
        }

        List<DatenupdateJson> updates = datenupdatesJson.getUpdates();

        if (null == updates) {
            updates = new ArrayList<>();
            datenupdatesJson.setUpdates(updates);
        }

        // Liste auf die maximale Anzahl beschränken, die ältesten Einträge werden entfernt.
        while (updates.size() >= DATENUPDATES_LISTE_MAX) {
            updates.remove(0);
        }

        // Der neue Datenupdate-Wert.
        DatenupdateJson update = new DatenupdateJson();
        update.setZeitstempel(Instant.now().toEpochMilli());
        update.setTyp(typ);
        update.setVersion(status.getVersion());
        update.setBenutzer(config.getBenutzer());
        // The name is stored without its first exclamation mark, as entferneErstesRufzeichen does
        // it.
        update.setConfigname(Datastore.entferneErstesRufzeichen(config.ermittleName()));
        update.setCode(status.getCode().getCode());
        update.setMeldung(status.getMeldung());

        // The areas are copied into a new list, so later changes to the status object do not
        // affect the stored entry.
        if (!CommonHelpers.istNullOderLeer(status.getBereiche())) {
            update.setBereiche(new ArrayList<>(status.getBereiche()));
        }

        updates.add(update);

        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES, datenupdatesJson.zuJson());
    }

    /**
     * Deserialisiert den übergebenen Text von JSON in {@code DatenupdatesJson}.
     *
     * @param datenupdatesJson Text, der von JSON in {@code DatenupdatesJson} deserialisiert werden soll.
     * @return Neues Objekt mit den im JSON enthaltenen Datenupdates.
     * @throws JsonSyntaxException Fehler bei der Deserialisierung des Datenupdate-Strings.
     */
    public static DatenupdatesJson ermittleDatenupdatesAusJson(String datenupdatesJson) throws JsonSyntaxException {
        return DatenupdatesJson.vonJson(datenupdatesJson);
    }

    /**
     * Importiert einen bereitgestellten Bericht und übernimmt die Anzahlen der Befunde und
     * Dateien ins Ergebnis.
     *
     * @param config Konfiguration, zu der der Befund importiert werden soll.
     * @param temporaer true, wenn der Befund temporär importiert werden soll. Siehe auch
     * {@link DUEFunktion#BEFUND_IMPORTIEREN_TEMPORAER}.
     */
    private void importiereBefunde(Config config, boolean temporaer) {
        erstelleAbrufGuid();

        this.befundImport.importiereBefund(this.importDateiname, this.importVerzeichnisname, this.importDateidatum,
                this.importBytes, config, temporaer);

        this.dueErgebnis.erhoeheAnzahlBefunde(this.abrufprotokollierung.getAnzahlBefunde());
        this.dueErgebnis.setzeAnzahlBefundeUnbekanntWennWahr(this.abrufprotokollierung.isAnzahlBefundeUnbekannt());
        this.dueErgebnis.erhoeheAnzahlDateien(this.abrufprotokollierung.getAnzahlDateien());
    }

    /**
     * Ermittelt den Meldungsschlüssel für die D-Ü-Funktion.
     *
     * @return Meldungsschlüssel für <code>dueFunktion</code> oder <code>null</code>, wenn es keinen gibt.
     */
    private I18nKey ermittleMeldungKeyFuerDuefunktion() {
        if (null == this.dueFunktion) {
            return null;
        }

        switch (this.dueFunktion) {
            case TREFFERLISTE_ANFORDERN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_TREFFERLISTE_ANFORDERN;
            case BEFUNDE_VOR_ABRUF_ABHOLEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUNDE_VOR_ABRUF_ABHOLEN;
            case BEFUNDE_ERNEUT_ABHOLEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUNDE_ERNEUT_ABHOLEN;
            case BEFUNDE_ABHOLEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUNDE_ABHOLEN;
            case BEFUNDE_AUTOMATISCH_ABHOLEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUNDE_AUTOMATISCH_ABHOLEN;
            case BEFUNDE_ANZEIGEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUNDE_ANZEIGEN;
            case LABORKENNWORT_AENDERN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_LABORKENNWORT_AENDERN;
            case SCHLUESSEL_SENDEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_SCHLUESSEL_SENDEN;
            case DEMOSCHLUESSEL_SENDEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_DEMOSCHLUESSEL_SENDEN;
            case DATEI_HOCHLADEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_DATEI_HOCHLADEN;
            case BEFUND_IMPORTIEREN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUND_IMPORTIEREN;
            case BEFUND_IMPORTIEREN_TEMPORAER:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_BEFUND_IMPORTIEREN_TEMPORAER;
            case AUFTRAG_ANLEGEN:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_AUFTRAG_ANLEGEN;
            case UPDATEDOWNLOAD:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_UPDATEDOWNLOAD;
            case UPDATESUCHE_MANUELL:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_UPDATESUCHE_MANUELL;
            case UPDATESUCHE_AUTOMATISCH:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_UPDATESUCHE_AUTOMATISCH;
            case DATENUPDATES_MANUELL:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_DATENUPDATES_MANUELL;
            case DATENUPDATES_AUTOMATISCH:
                return I18nKey.DATENUEBERTRAGUNG_DUEFUNKTION_DATENUPDATES_AUTOMATISCH;
            default:
                return null;
        }
    }

    /**
     * Fügt einen neuen Fehler hinzu und gibt diesen im Log aus.
     *
     * @param config Konfiguration, für die die Fehlermeldung gilt. (Darf hier null sein)
     * @param meldung Meldung für den neuen Fehler.
     */
    private void schickeFehlernachrichtUndSchreibeLog(Config config, I18nMeldung meldung) {
        this.dueErgebnis.getFehlerliste().
                add(new Fehler(null == config ? null : config.getConfigname(), meldung, false));

        String logmeldungTitel = null;
        I18nKey logmeldungTitelKey = ermittleMeldungKeyFuerDuefunktion();
        if (null != logmeldungTitelKey) {
            logmeldungTitel = logmeldungTitelKey.getMeldung();
        }

        LOG.error((logmeldungTitel != null ? logmeldungTitel + ": " : "")
                + meldung.erstelleString());
    }

    /**
     * Generiert eine neue zufällige GUID für einen Abruf von Befunden oder Dateien vom Server.
     */
    private void erstelleAbrufGuid() {
        this.abrufGuid = UUID.randomUUID().toString();
    }

    /**
     * Erstellt und schickt eine {@link DatenuebertragungDurchgefuehrtNachricht} an den Initiator.
     */
    private void benachrichtigeEmpfaenger() {

        this.setBeendet(true);

        DatenuebertragungDurchgefuehrtNachricht dueNachricht = new DatenuebertragungDurchgefuehrtNachricht();
        dueNachricht.setDueFunktion(this.dueFunktion);
        dueNachricht.setDueErgebnis(this.dueErgebnis);

        // With fehlerLoggen set, every error is logged at its level once more before the result is
        // sent. The stack trace is included only in debug mode.
        if (this.fehlerLoggen && null != this.dueErgebnis.getFehlerliste()) {
            for (Fehler fehler : this.dueErgebnis.getFehlerliste()) {
                Level level = fehler.pruefeObWarnung() ? Level.WARN : Level.ERROR;

                if (null != fehler.getAusnahme() && null != fehler.getAusnahme().getThrowable()) {
                    Throwable t = fehler.getAusnahme().getThrowable();
                    if (Features.isDebug()) {
                        LOG.log(level, fehler.getMeldung().erstelleString(), t);
                    } else {
                        LOG.log(level, fehler.getMeldung().erstelleString()
                                + ": " + t.getMessage());
                    }
                } else {
                    LOG.log(level, fehler.getMeldung().erstelleString());
                }
            }
        }

        sendeNachrichtAnInitiator(dueNachricht);
    }

    /**
     * Verschickt die übergebene Nachricht an den Kommunikationspartner, der die D-Ü gestartet
     * hat.
     * <p>Ist kein Kommunikationspartner gesetzt, wird nichts verschickt.
     *
     * @param n Nachricht, die verschickt werden soll.
     */
    protected void sendeNachrichtAnInitiator(Nachricht n) {
        // Without an initiator nothing is sent. This is also true for the final result.
        if (this.kommunikationspartner == null) {
            return;
        }

        n.setEmpfaenger(this.kommunikationspartner);
        n.setSender(new Kommunikationspartner(
                Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            if (Features.isDevelop()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Verschickt die übergebene Nachricht an alle Kommunikationspartner vom Typ
     * <code>Kommunikationspartner.Typ.GUI</code>.
     *
     * @param n Nachricht, die verschickt werden soll.
     */
    private void sendeNachrichtAnAlle(Nachricht n) {
        n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        n.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Erstellt eine {@link DatenuebertragungStatusNachricht} und schickt sie an den
     * Kommunikationspartner, der die Datenübertragung gestartet hat.
     *
     * @param i18nKey Schlüssel des Statusmeldungstexts
     * @param argumente Argumente für den Statusmeldungstext
     */
    protected void sendeStatusnachricht(I18nKey i18nKey, Object... argumente) {
        if (this.kommunikationspartner != null) {
            DatenuebertragungStatusNachricht statusNachricht = new DatenuebertragungStatusNachricht();
            statusNachricht.setNachricht(new I18nMeldung(i18nKey, argumente));
            sendeNachrichtAnInitiator(statusNachricht);
        }
    }

    /**
     * Erstellt eine {@link StatusNachricht} nur für die Updatesuche und schickt sie an die GUI,
     * sofern ein Kommunikationspartner gesetzt ist.
     */
    protected void sendeStatusnachrichtFuerUpdatesuche() {
        if (this.kommunikationspartner == null) {
            return;
        }
        StatusNachricht statusNachricht = new StatusNachricht();

        statusNachricht.setNurFuerUpdatesuche(true);
        statusNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        statusNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));

        try {
            statusNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Fügt einen Fehler zur Liste hinzu, der beim Setzen des Zertifikats auftreten kann.
     *
     * @param e Ausnahme, die aufgetreten ist.
     */
    private void fuegeFehlerZertifikatSetzenHinzu(ZertifikatSetzenAusnahme e) {
        // The message of the cause is preferred over the exception's own message, because it says
        // more.
        String detail = e.getMessage();
        if (null != e.getCause()) {
            detail = e.getCause().getMessage();
        }

        I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ZERTIFIKAT_SETZEN);
        meldung.setZusatzmeldung(new I18nMeldung(detail));
        this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(this.abrufprotokollierung.erstelleFehler(
                meldung, e.getCause(), false));

        LOG.error(meldung.erstelleString());
    }

    /**
     * Fügt einen Fehler zur Liste hinzu, der beim HTTPS-Verbindungsaufbau auftreten kann.
     * <p>
     * Ist die Ursache eine TelteTix-Ausnahme, wird diese als Ursache angegeben, da sie genauere
     * technische Informationen enthält.
     *
     * @param e Ausnahme, die aufgetreten ist.
     */
    private void fuegeFehlerHttpsHinzu(HttpClientAusnahme e) {
        Throwable t = e;
        // If the cause is an TelteTix exception, it is logged and stored instead of the wrapping
        // exception, because it has the more exact technical details.
        if (e.getCause() instanceof TelteTixException) {
            t = e.getCause();
        }

        I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS);
        this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(
                this.abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1021_HTTPS),
                meldung, t, false));

        if (Features.isDebug()) {
            LOG.error(meldung.erstelleString(), t);
        } else {
            LOG.error(meldung.erstelleString());
        }
    }

    /**
     * Fügt einen Fehler für eine fehlgeschlagene Initialisierung der Serverschnittstelle hinzu.
     *
     * @param config Konfiguration, deren Name in der Standardmeldung verwendet wird.
     * @param e Ausnahme, die aufgetreten ist.
     */
    private void fuegeFehlerInitialisierungHinzu(Config config, IlabClientAusnahme e) {
        I18nMeldung meldung = e.getI18nMeldung();
        // If the exception carries an empty message, a default message with the config name is
        // used.
        if (meldung.istLeer()) {
            meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_KONFIGURATION_FEHLER_INITIALISIERUNG, config.getConfigname());
        }

        // The error is only added to the list here, not written to the log of fetches.
        this.abrufprotokollierung.fuegeFehlerHinzu(this.abrufprotokollierung.erstelleFehler(meldung, e, false));

        if (Features.isDebug()) {
            LOG.error(meldung.erstelleString(), e);
        } else {
            LOG.error(meldung.erstelleString());
        }
    }

    /**
     * Gibt die Login-Daten zurück, die in der Konfiguration hinterlegt sind.
     * <p>
     * Fehlende Kennwörter bzw. ein fehlender Benutzername werden, wenn möglich, per Rückfrage
     * beim Nutzer angefragt.
     *
     * @param config Konfiguration, deren Anmeldedaten zurückgegeben werden sollen.
     * @param nurZertifikat true, wenn nur die Zertifikatsdaten ohne Benutzername und Passwort
     * ermittelt werden sollen.
     * @return Anmeldedaten der Konfiguration.
     * @throws DatenuebertragungAusnahme wenn nicht alle Daten angegeben wurden.
     */
    private Authentifizierungsdaten ermittleLogindaten(Config config, boolean nurZertifikat)
            throws DatenuebertragungAusnahme {
        String zertifikatDateiname = null;
        String zertifikatKennwort = null;
        String zertifikatBase64 = null;
        boolean zertifikatHinterlegt;

        ConfigEinstellungenAnmeldungZertifikat zertifikat = config.getEinstellungen().getAnmeldung().getZertifikat();

        if (null != zertifikat) {
            zertifikatDateiname = zertifikat.getDateiname();
            zertifikatKennwort = zertifikat.getKennwort();
            zertifikatBase64 = zertifikat.getZertifikatBase64();
        }

        zertifikatHinterlegt = null != zertifikat && zertifikat.pruefeObHinterlegt();

        byte[] zertifikatBytes = null;

        if (zertifikatHinterlegt) {
            try {
                // Invalid Base64 throws IllegalArgumentException. It is turned into a transfer
                // error saying the certificate file could not be read.
                zertifikatBytes = Base64.getDecoder().decode(zertifikatBase64);
            } catch (IllegalArgumentException e) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_ZERTIFIKATSDATEI_NICHT_GELESEN), e);
            }
        }

        Authentifizierungsdaten authentifizierungsdaten = new Authentifizierungsdaten();
        authentifizierungsdaten.setZertifikatBytes(zertifikatBytes);
        authentifizierungsdaten.setZertifikatKennwort(zertifikatKennwort);

        // Das Zertifikatkennwort wird nur benötigt, wenn ein Zertifikat hinterlegt ist.
        boolean zertifikatKennwortFehlt = CommonHelpers.istNullOderWhitespace(zertifikatKennwort);

        // The certificate password is only asked for when a certificate is stored. Without a way
        // to send a question, the method fails at once instead of waiting.
        if (zertifikatHinterlegt && zertifikatKennwortFehlt) {
            // Ohne Rückfragemöglichkeit kann das Kennwort nicht erfragt werden.
            if (!this.rueckfrageBehandlung.isRueckfrageMoeglich()) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_ZERTIFIKATSKENNWORT_NICHT_HINTERLEGT));
            }

            // Rückfrage nach dem Zertifikatkennwort verschicken.
            I18nMeldung aufforderung = new I18nMeldung(I18nKey.LABORANMELDUNG_AUFFORDERUNG_ZERTIFIKATKENNWORT, zertifikatDateiname);
            Rueckfrage rueckfrage = Rueckfrage.erstelleFuerZertifikatkennwort(config.getBenutzer(), config.getConfigname(), aufforderung);

            RueckfrageAntwort rueckfrageAntwort = this.rueckfrageBehandlung
                    .verschickeRueckfrageUndWarteAufAntwort(rueckfrage);

            // A null answer means no answer came in time (timeout). It is treated differently from
            // the user cancelling.
            if (rueckfrageAntwort == null) {
                // Keine Antwort auf die Rückfrage erhalten.
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_ZERTIFIKATSKENNWORT_EINGABE_TIMEOUT));
            } else if (rueckfrageAntwort.isAbbruch()) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_ZERTIFIKATSKENNWORT_EINGABE_ABGEBROCHEN));
            }

            zertifikatKennwort = rueckfrageAntwort.getKennwort();
            authentifizierungsdaten.setZertifikatKennwort(zertifikatKennwort);
        }

        if (!nurZertifikat) {
            String benutzername = config.getEinstellungen().getAnmeldung().getBenutzername();
            String kennwortString = config.getEinstellungen().getAnmeldung().getKennwort();
            char[] kennwort = null == kennwortString ? null : kennwortString.toCharArray();

            authentifizierungsdaten.setLoginname(benutzername);
            // A previous password that was set explicitly takes priority over the one stored in
            // the config.
            authentifizierungsdaten.setPasswort(null != this.bisherigesPasswort ? this.bisherigesPasswort : kennwort);

            boolean benutzerErforderlich = (Datastore.getInstance().getLabordefinitionOderDefault(
                    config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung()
                    == IlabClientLabordefinitionAuthentifizierung.BENUTZERNAME_KENNWORT);

            boolean benutzerFehlt = CommonHelpers.istNullOderWhitespace(benutzername);
            boolean kennwortFehlt = CommonHelpers.istNullOderLeer(
                    authentifizierungsdaten.getPasswort());

            // Wenn der Benutzer oder das Kennwort leer sind: Rückfrage erstellen.
            // Die Rückfrage wird rausgeschickt. Auf Antwort wird gewartet.
            if (kennwortFehlt || (benutzerFehlt && benutzerErforderlich)) {
                if (!this.rueckfrageBehandlung.isRueckfrageMoeglich()) {
                    throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_LABORANMELDUNG_NICHT_HINTERLEGT));
                }

                I18nMeldung aufforderung;
                if (!benutzerErforderlich) {
                    // Kennwort bei Laboranmeldung ohne Benutzernamen angefragt
                    aufforderung = new I18nMeldung(I18nKey.LABORANMELDUNG_AUFFORDERUNG_PASSWORT_CONFIG, config.ermittleName());
                } else {
                    // Der Laborname wird der Rückfrage mitgegeben, damit er angezeigt werden kann.
                    String laborname = "";
                    if (config.getEinstellungen().getAnmeldung().getLabor() != null) {
                        Labordefinition lab = Datastore.getInstance().getLabordefinition(config.getEinstellungen().getAnmeldung().getLabor());
                        if (lab != null) {
                            laborname = lab.getNameLang();
                        }
                    }

                    // The long lab name is passed as the text of the question. It stays empty if
                    // the lab is unknown.
                    aufforderung = new I18nMeldung(laborname);
                }

                Rueckfrage rueckfrage = Rueckfrage.erstelleFuerLaboranmeldung(config.getBenutzer(), config.getConfigname(),
                        benutzername, benutzerFehlt, !benutzerErforderlich, aufforderung);

                RueckfrageAntwort rueckfrageAntwort = this.rueckfrageBehandlung
                        .verschickeRueckfrageUndWarteAufAntwort(rueckfrage);

                if (rueckfrageAntwort == null) {
                    throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_LABORANMELDUNG_EINGABE_TIMEOUT));
                } else if (rueckfrageAntwort.isAbbruch()) {
                    throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANMELDEDATEN_LABORANMELDUNG_EINGABE_ABGEBROCHEN));
                }

                // The answer replaces both user name and password, including a password that was
                // set explicitly beforehand.
                benutzername = rueckfrageAntwort.getBenutzername();
                kennwortString = rueckfrageAntwort.getKennwort();
                kennwort = null == kennwortString ? null : kennwortString.toCharArray();

                authentifizierungsdaten.setLoginname(benutzername);
                authentifizierungsdaten.setPasswort(kennwort);
            }
        }

        // Null values become an empty name and an empty array, so callers never see null.
        // pruefeObAnmeldedatenVollstaendig still rejects an empty password.
        if (authentifizierungsdaten.getLoginname() == null) {
            authentifizierungsdaten.setLoginname("");
        }

        if (authentifizierungsdaten.getPasswort() == null) {
            authentifizierungsdaten.setPasswort(new char[0]);
        }

        return authentifizierungsdaten;
    }

    /**
     * Druckt PDF-Datei von heruntergeladenem Bericht aus.
     * Änderungen und Verbesserungen der Drucksteuerung sind in {@link Helpers#erstellePrinterJob(PDDocument)} vorzunehmen.
     *
     * @param config die zugehörige Konfiguration
     * @param pdfDatei die zu druckende PDF-Datei
     * @param pdfBehandlung Behandlung der PDF nach dem Druck: 3 = löschen (mit Protokollierung),
     * 5 = temporäre Datei löschen
     */
    public void druckePdf(Config config, File pdfDatei, int pdfBehandlung) {
        // The document is closed by try-with-resources, before the file is deleted below.
        try (PDDocument pdDocument = Loader.loadPDF(pdfDatei)) {
            PrinterJob printerJob = Helpers.erstellePrinterJob(pdDocument);
            printerJob.print();
        } catch (PrinterException | IOException e) {
            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_FEHLER, pdfDatei.getName());
            this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(this.abrufprotokollierung.erstelleFehler(meldung, e, false));
        }

        // 3 deletes the file and logs it as part of the fetch. 5 deletes a temporary file and only
        // writes a warning. Any other value keeps the file. In both delete cases the code waits
        // 250 ms before deleting. A false result from delete counts as an error.
        if (pdfBehandlung == PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
            this.abrufprotokollierung.protokolliereAbrufmeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN, pdfDatei.getName());
            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN_FEHLER, pdfDatei.getName());
            try {
                Thread.sleep(250);
                if (!pdfDatei.delete()) {
                    this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(this.abrufprotokollierung.erstelleFehler(meldung, false));
                }
            } catch (Exception e) {
                this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(this.abrufprotokollierung.erstelleFehler(meldung, e, false));
            }
        } else if (pdfBehandlung == PdfBehandlung.PDF_UMWANDELN_DRUCKEN) {
            // temporäre Datei verwerfen
            String sFehlermeldung = "Fehler beim Löschen der temporären Datei nach dem Ausdruck: " + pdfDatei.getPath();
            try {
                Thread.sleep(250);
                if (!pdfDatei.delete()) {
                    LOG.warn(sFehlermeldung);
                }
            } catch (Exception e) {
                LOG.warn(sFehlermeldung, e);
            }
        }
    }

    /**
     * Legt einen Auftrag an.
     * <p>
     * Stellt den Auftrag bereit, wenn gewünscht, und archiviert die enthaltenen Berichte
     * als Befunde mit Befundart "VA".
     *
     * @param config Konfiguration, über die der Auftrag angelegt werden soll.
     * @throws DatenuebertragungAusnahme falls ein Fehler bei der Bereitstellung auftritt.
     */
    private void legeAuftragAn(Config config)
            throws DatenuebertragungAusnahme {
        Bereitstellung bereitstellung = new Bereitstellung(config, this.abrufprotokollierung, this);
        bereitstellung.bereiteBereitstellungVor();

        // The order is stored as a file only if that is wanted and a file name is given. Archiving
        // below happens either way.
        if (this.auftragAnlegenBereitstellen && !CommonHelpers.istNullOderLeer(this.auftragAnlegenDateiname)) {
            bereitstellung.setzeDateinamenFuerAuftragAnlegen(this.auftragAnlegenDateiname);
            bereitstellung.speichereDaten(this.auftragAnlegenBytes);
        }

        // Charset and LDT version are read from the order's own bytes before it is split into
        // reports.
        Charset charset = CommonHelpers.ermittleLDTCharset(this.auftragAnlegenBytes);
        boolean temporaer = false;
        boolean loeschenBeiBeenden = false;
        String befundartUeberschreiben = Befund.BEFUNDART_VAUFTRAG;
        boolean ldt3 = CommonHelpers.pruefeObLdt3(this.auftragAnlegenBytes);
        try (
                LdtTrennung ldtTrennung = new LdtTrennung(new ByteArrayInputStream(this.auftragAnlegenBytes), charset, ldt3, config)) {
            Berichtsdaten berichtsdaten;
            while (null != (berichtsdaten = ldtTrennung.verarbeiteNaechstenBericht())) {
                int status = Befund.STATUS_NEU;
                String format = Befund.FORMAT_LDT;
                Date eingangszeitpunkt = new Date();
                String dateiname = bereitstellung.getDateiAktuell();
                Labordefinition lab = Datastore.getInstance().
                        getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor());
                // Because temporaer and loeschenBeiBeenden are false, a backup GUID is created
                // whenever backups are turned on.
                String backupGuid = erstelleBackupGuid(temporaer, loeschenBeiBeenden, lab);
                String abrufGuid = null;

                Befund befund = BefundImport.erstelleBefundAusBerichtsdaten(berichtsdaten, eingangszeitpunkt,
                        temporaer, status, loeschenBeiBeenden, dateiname, format, backupGuid, abrufGuid, config);
                // The befund type from the report is overwritten, so orders are always archived as
                // "VA".
                befund.setBefundart(befundartUeberschreiben);
                this.befundImport.archiviereBericht(befund, config);
            }
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        // Alle GUI-Empfänger über neue Befunde informieren.
        StatusNachricht statusNachricht = new StatusNachricht();
        statusNachricht.setNaechsterAutomatischerAbruf(
                AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        statusNachricht.setNeueBefundeVorhanden(true);
        sendeNachrichtAnAlle(statusNachricht);
    }

    /**
     * Holt Befunde ab und benachrichtigt über den Start des Abrufs.
     * <p>
     * Schickt eine StatusNachricht an alle GUI-Empfänger und ruft dann die Befunde ab.
     *
     * @throws DatenuebertragungAusnahme falls beim Abruf ein Fehler auftritt.
     */
    private void holeBefundeAbMitBenachrichtigung()
            throws DatenuebertragungAusnahme {
        // A preview fetch for a lab without active preview does nothing. The flag stays false, so
        // no start message is sent.
        if (this.dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN && !Datastore.getInstance().getLabordefinitionOderDefault(
                this.configDaten.config.getEinstellungen().getAnmeldung().getLabor()).isVorschauabrufAktiv()) {
            // Ist der Vorschauabruf für das Labor nicht aktiv, wird nichts gemacht.
            return;
        }
        this.befundeWerdenMitBenachrichtigungAbgeholt = true;

        StatusNachricht statusNachricht = new StatusNachricht();
        statusNachricht.setUebertragungLaeuft(true);
        statusNachricht.setAutomatischerAbruf(this.automatisch);
        statusNachricht.setNaechsterAutomatischerAbruf(
                AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        statusNachricht.setNeueBefundeVorhanden(false);
        sendeNachrichtAnAlle(statusNachricht);

        holeBefundeAb();
    }

    /**
     * Sendet eine StatusNachricht über Abschluss des Abrufs an alle Parteien und protokolliert einen Abruf.
     */
    private void sendeBenachrichtigungUndProtokolliereBefundeAbgeholt() {
        // The same check as when starting, so a preview fetch that was skipped does not send an
        // end message or log a fetch.
        if (this.dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN && !Datastore.getInstance().getLabordefinitionOderDefault(
                this.configDaten.config.getEinstellungen().getAnmeldung().getLabor()).isVorschauabrufAktiv()) {
            // Ist der Vorschauabruf für das Labor nicht aktiv, wurde nichts abgerufen.
            return;
        }

        sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_BEENDET);

        User user = Datastore.getInstance().getUser();
        // Beim Benutzer ~demo wird der Abruf mit Löschkennzeichen protokolliert.
        boolean loeschen = null != user && "~demo".equals(user.getBenutzer());
        Abruftyp abruftyp = Abruftyp.UNBEKANNT;
        if (DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN == this.dueFunktion) {
            abruftyp = Abruftyp.ERNEUT;
        } else if (DUEFunktion.BEFUNDE_ABHOLEN == this.dueFunktion) {
            // BEFUNDE_ABHOLEN with no chosen list counts as a normal fetch. With a list it counts
            // as a chosen fetch. All other functions are logged as UNBEKANNT, except
            // BEFUNDE_ERNEUT_ABHOLEN.
            if (CommonHelpers.istNullOderLeer(this.abholenListe)) {
                abruftyp = Abruftyp.NORMAL;
            } else {
                abruftyp = Abruftyp.AUSWAHL;
            }
        }
        this.abrufprotokollierung.protokolliereAbruf(this.automatisch, false, loeschen, abruftyp);

        StatusNachricht statusNachricht = new StatusNachricht();
        statusNachricht.setUebertragungLaeuft(false);
        statusNachricht.setAutomatischerAbruf(this.automatisch);
        statusNachricht.setNaechsterAutomatischerAbruf(
                AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        // New befunde are only reported when the result is not an error, nothing was fetched for
        // display, and at least one befund or file arrived.
        statusNachricht.setNeueBefundeVorhanden(
                this.dueErgebnis.ermittleAbrufstatus() != DatenuebertragungErgebnis.Abrufstatus.FEHLER
                && !this.anzeigen
                && (this.abrufprotokollierung.getAnzahlBefunde() > 0 || this.abrufprotokollierung.getAnzahlDateien() > 0));
        sendeNachrichtAnAlle(statusNachricht);
    }

    /**
     * Holt Befunde vom Server.
     * <p>
     * Je nach <code>dueFunktion</code> werden neue, bereits abgerufene, ausgewählte oder
     * zur Vorschau bzw. Anzeige bestimmte Befunde abgerufen.
     *
     * @throws DatenuebertragungAusnahme falls beim Abruf ein Fehler auftritt.
     */
    private void holeBefundeAb()
            throws DatenuebertragungAusnahme {
        Config config = this.configDaten.config;
        Serverschnittstelle serverschnittstelle = this.configDaten.serverschnittstelle;

        // Old temporary fetches are removed only once for each transfer. Without this flag, a
        // later config in the same run would remove the temporary fetch that an earlier config had
        // just made.
        if (this.temporaerenAbrufEntfernenErsterDurchgang) {
            // Alte temporäre Abrufe werden verworfen.
            Datastore.getInstance().entferneTemporaerenAbruf();
            this.temporaerenAbrufEntfernenErsterDurchgang = false;
        }

        // Each config gets its own fetch GUID. All of them are collected in the result so the
        // befunde can be found again for each config.
        erstelleAbrufGuid();

        // Abruf-GUID ins Ergebnis übernehmen, um die abgerufenen Befunde zu identifizieren
        this.dueErgebnis.getAbrufGuids().add(this.abrufGuid);
        this.dueErgebnis.setConfigBenutzer(config.getBenutzer());
        this.dueErgebnis.setConfigname(config.getConfigname());

        // Bereitstellung nur vorbereiten, wenn Dateien abgelegt werden sollen.
        if (!this.anzeigen && this.dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN
                && (null == config.getEinstellungen().getAblage().getDateibehandlung()
                || Dateibehandlung.NICHT_BEREITSTELLEN != config.getEinstellungen().getAblage().getDateibehandlung().intValue())
                && !"~demo".equalsIgnoreCase(config.getBenutzer())) {
            serverschnittstelle.bereiteBereitstellungVor();
        }

        boolean zaehlen = false;
        boolean exportierenDrucken = false;
        boolean batchAusfuehren = false;
        boolean statusmeldungSetzen = false;

        // Abruf entsprechend der D-Ü-Funktion starten.
        switch (this.dueFunktion) {
            case BEFUNDE_VOR_ABRUF_ABHOLEN:
                zaehlen = true;
                serverschnittstelle.rufeBerichteFuerVorschauAb();
                break;
            case BEFUNDE_ERNEUT_ABHOLEN:
                zaehlen = true;
                exportierenDrucken = true;
                statusmeldungSetzen = true;
                serverschnittstelle.rufeBerichteErneutAb(this.abholenListe);
                break;
            case BEFUNDE_ABHOLEN:
                zaehlen = true;
                exportierenDrucken = true;
                batchAusfuehren = true;
                statusmeldungSetzen = true;
                if (CommonHelpers.istNullOderLeer(this.abholenListe)) {
                    serverschnittstelle.rufeBerichteAb();
                } else {
                    serverschnittstelle.rufeBerichteAb(this.abholenListe);
                }
                break;
            case BEFUNDE_AUTOMATISCH_ABHOLEN:
                zaehlen = true;
                exportierenDrucken = true;
                batchAusfuehren = true;
                statusmeldungSetzen = true;
                serverschnittstelle.rufeBerichteAb();
                break;
            case BEFUNDE_ANZEIGEN:
                serverschnittstelle.rufeBerichteZurAnzeigeAb(this.abholenListe);
                break;
            case LABORPDF_ABHOLEN:
                serverschnittstelle.rufeLaborPdfAb(this.abholenMap);
                break;
            default:
                throw new IllegalArgumentException(
                        "unbekannte DÜ-Funktion für Abholung: " + this.dueFunktion.name());
        }

        if (zaehlen) {
            this.dueErgebnis.erhoeheAnzahlBefunde(this.abrufprotokollierung.getAnzahlBefunde());
            this.dueErgebnis.setzeAnzahlBefundeUnbekanntWennWahr(this.abrufprotokollierung.isAnzahlBefundeUnbekannt());
            this.dueErgebnis.erhoeheAnzahlDateien(this.abrufprotokollierung.getAnzahlDateien());
        }

        // Counts are taken into the result before this point. After it, later steps must not
        // change the counts of the logging object.
        this.abrufprotokollierung.setAnzahlNichtVeraendern(true);

        int maximalerFehlercode = this.abrufprotokollierung.ermittleMaximalenFehlercodeFuerClient();
        // Batch nur beim normalen bzw. automatischen Abruf, ohne schwere Fehler und nur
        // wenn Dateien angekommen sind
        if (batchAusfuehren && maximalerFehlercode < 1000
                && this.abrufprotokollierung.getAnzahlDateien() > 0) {
            starteBatch(config);
        }
        // The status message for the fetch is also suppressed by an error code of 1000 or more.
        if (statusmeldungSetzen && maximalerFehlercode < 1000) {
            setzeStatusmeldung();
        }

        if (exportierenDrucken) {
            this.configDaten.bereitstellung.exportiereAbrufAutomatisch();
        }
    }

    /**
     * Startet den Batch der angegebenen Config und wartet auf dessen Ende,
     * falls ein Batch dafür konfiguriert wurde.
     *
     * @param config Konfiguration, die für den Aufruf verwendet wird.
     */
    private void starteBatch(Config config) {
        ConfigEinstellungenAblage ablage = config.getEinstellungen().getAblage();

        if (CommonHelpers.istNullOderWhitespace(ablage.getBatch())) {
            // es wurde kein Batch definiert
            return;
        }

        // The target path and the batch command are resolved against the working folder.
        // PLATZHALTER_ZIELPFAD in the command is replaced by the target path.
        String zielpfad = Datastore.ermittleArbeitsverzeichnis(ablage.getZielpfad()).toString();
        String batch = Datastore.ermittleArbeitsverzeichnis(ablage.getBatch()).toString();
        Helpers.DateinameParameter dateinameParameter =
                Helpers.DateinameParameter.trenneDateinameParameter(batch, zielpfad, PLATZHALTER_ZIELPFAD);
        String batchDateiname = dateinameParameter.getDateiname();
        List<String> parameterliste = dateinameParameter.getParameter();

        if (!CommonHelpers.istNullOderLeer(batchDateiname)) {
            int batchReturn = Helpers.fuehreAusUndWarte(batchDateiname, parameterliste);
            // Only a return value of -1 counts as a failed batch. Other exit codes are not
            // checked.
            if (batchReturn == -1) {
                this.abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(
                        this.abrufprotokollierung.erstelleFehler(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_BATCH_FEHLER), false));
            }
        }
    }

    /**
     * Erzeugt eine Statusmeldung für die abgeholten Berichtsdateien und Befunde und
     * trägt sie in das Ergebnisobjekt der Datenübertragung ein.
     */
    private void setzeStatusmeldung() {
        int anzahlBefundeGesamt = this.dueErgebnis.getAnzahlBefunde();
        int anzahlDateienGesamt = this.dueErgebnis.getAnzahlDateien();

        I18nKey i18nBefundeEmpfangen;
        // Singular is used only for exactly 1. Zero uses the plural text, for example "0 Befunde".
        if (anzahlBefundeGesamt == 1) {
            i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_SINGULAR;
        } else {
            i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_PLURAL;
        }

        I18nKey i18nDateien;
        I18nKey i18nDateienEmpfangen;
        if (anzahlDateienGesamt == 1) {
            i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_SINGULAR;
            i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_SINGULAR;
        } else {
            i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_PLURAL;
            i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_PLURAL;
        }

        // Wenn die Anzahl der Befunde nicht ermittelt werden konnte, wird nur die Anzahl der
        // Dateien ausgegeben.
        if (this.dueErgebnis.isAnzahlBefundeUnbekannt()) {
            this.dueErgebnis.setStatusmeldung(new I18nMeldung(true, i18nDateienEmpfangen,
                    new Object[]{Integer.valueOf(anzahlDateienGesamt), i18nDateien}));
        } else {
            this.dueErgebnis.setStatusmeldung(new I18nMeldung(true, i18nBefundeEmpfangen,
                    new Object[]{Integer.valueOf(anzahlBefundeGesamt), Integer.valueOf(anzahlDateienGesamt), i18nDateien}));
        }
    }

    /**
     * Holt PDF-Dateien von Laborberichten für den Export ab.
     *
     * @param berichtIdBefund Befunde, für die die Laborberichts-PDFs für den Export abgeholt
     * werden sollen.
     */
    public void exportiereLaborPdf(Map<String, Befund> berichtIdBefund) throws DatenuebertragungAusnahme {
        // An empty map triggers no server call.
        if (!berichtIdBefund.isEmpty()) {
            this.configDaten.serverschnittstelle.rufeLaborPdfAbFuerExport(berichtIdBefund);
        }
    }

    /**
     * @return {@code true} wenn diese Datenübertragung beendet ist.
     */
    public boolean isBeendet() {
        return beendet;
    }

    /**
     * Setzt, ob diese Datenübertragung beendet ist.
     *
     * @param beendet {@code true} wenn diese Datenübertragung beendet ist.
     */
    public void setBeendet(boolean beendet) {
        this.beendet = beendet;
    }

    /**
     * @return {@code true} wenn diese Datenübertragung abgebrochen werden darf.
     */
    public boolean isAbbrechbar() {
        return abbrechbar;
    }

    /**
     * @param abbrechbar the abbrechbar to set
     */
    public void setAbbrechbar(boolean abbrechbar) {
        this.abbrechbar = abbrechbar;
    }

    /**
     * Setzt eine Liste von den Befundnummern, zu denen Befunde heruntergeladen werden sollen.
     *
     * @param abholenListe Liste der Befundnummern.
     */
    public void setAbholenListe(List<String> abholenListe) {
        this.abholenListe = abholenListe;
    }

    /**
     * Setzt eine Map von berichtIds und Datenquellennamen, zu denen Laborberichts-PDFs
     * heruntergeladen werden sollen.
     *
     * @param abholenMap Die Map von berichtIds und Datenquellennamen.
     */
    public void setAbholenMap(Map<String, String> abholenMap) {
        this.abholenMap = abholenMap;
    }

    /**
     * Setzt die Sprache der Datenübertragung.
     *
     * @param sprache Sprachkürzel; bei null oder leer wird die Sprache der Anwendung verwendet.
     */
    public final void setzeSprache(String sprache) {
        if (CommonHelpers.istNullOderLeer(sprache)) {
            this.sprache = I18n.getLocale().getLanguage();
        } else {
            this.sprache = sprache;
        }
    }

    /**
     * Liefert die Sprache der Datenübertragung.
     *
     * @return Sprachkürzel.
     */
    public String getSprache() {
        return sprache;
    }

    /**
     * Setzt eine allgemeine Statusmeldung für die D-Ü.
     *
     * @param meldung I18nMeldung, die im D-Ü-Ergebnis gespeichert werden soll.
     */
    public void setzeStatusmeldung(I18nMeldung meldung) {
        this.dueErgebnis.setStatusmeldung(meldung);
    }

    /**
     * Setzt den Inhalt für die D-Ü.
     *
     * @param bytes Inhaltsbytes, die gespeichert werden sollen
     */
    public void setzeInhalt(byte[] bytes) {
        this.dueErgebnis.setInhaltBytes(bytes);
    }

    /**
     * Setzt den Inhalt, der einer BefundGUID zugeordnet wird.
     *
     * @param befundGuid die GUID des Inhalts.
     * @param bytes der jeweilige Inhalt.
     */
    public void setzeInhaltFuerBefundGuid(String befundGuid, byte[] bytes) {
        // A LinkedHashMap keeps the contents in the order they were added.
        if (null == this.dueErgebnis.getBefundGuidInhaltBytes()) {
            this.dueErgebnis.setBefundGuidInhaltBytes(new LinkedHashMap<>());
        }

        // The key passes through leerWennNull, so a null GUID is stored under that key. A later
        // call with the same GUID replaces the earlier content.
        this.dueErgebnis.getBefundGuidInhaltBytes().put(CommonHelpers.leerWennNull(befundGuid), bytes);
    }

    /**
     * Suche in {@link DatenuebertragungErgebnis#getBefundGuidInhaltBytes()} nach Inhaltseinträgen
     * mit null-Value und entferne diese.
     */
    public void entferneNullInhaltFuerBefundGuids() {
        Map<String, byte[]> befundGuidInhaltBytes = this.dueErgebnis.getBefundGuidInhaltBytes();
        if (null != befundGuidInhaltBytes) {
            Iterator<Map.Entry<String, byte[]>> iterator = befundGuidInhaltBytes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, byte[]> entry = iterator.next();
                if (null == entry.getValue()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Stoppt die Datenübertragung.
     */
    public void stoppeDatenuebertragung() {
        // Stops only the interface of the config now being processed. Configs later in the list
        // still run.
        if (null != this.configDaten) {
            Serverschnittstelle serverschnittstelle = this.configDaten.serverschnittstelle;

            if (null != serverschnittstelle) {
                serverschnittstelle.brecheUebertragungAb();
            }
        }
    }

    /**
     * Setzt die Bytes der Datei, die hochgeladen werden soll.
     *
     * @param dateiHochladenBytes die hochzuladenden Bytes.
     */
    public void setDateiHochladenBytes(byte[] dateiHochladenBytes) {
        this.dateiHochladenBytes = dateiHochladenBytes;
    }

    /**
     * Liefert das Ergebnis der D-Ü.
     *
     * @return Bisheriges Ergebnis der Datenübertragung.
     */
    public DatenuebertragungErgebnis getDueErgebnis() {
        return this.dueErgebnis;
    }

    /**
     * Erstellt eine StatusNachricht und schickt sie an die GUI.
     *
     * @param n Anfrage, die die Statusmeldung initiiert hat.
     */
    public static void verarbeiteStatusAnfrage(StatusAnfrageNachricht n) {
        StatusNachricht statusNachricht = new StatusNachricht();
        statusNachricht.setNaechsterAutomatischerAbruf(
                AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        statusNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        statusNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));

        try {
            statusNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Liefert den LOG der Datenübertragung.
     *
     * @return log für diese Klasse.
     */
    public static Logger getLog() {
        return LOG;
    }

    /**
     * Erstellt eine neue BackupGUID für den Import von Befunddaten.
     *
     * @param temporaer {@code true} wenn der Bericht nur vorübergehend verfügbar sein soll.
     * @param loeschenBeiBeenden {@code true} wenn das Programm die Berichte beim Beenden löschen soll.
     * @param lab das Labor des Berichts.
     * @return die erstellte BackupGUID oder ein leerer String, wenn kein Backup erstellt wird.
     */
    public static String erstelleBackupGuid(boolean temporaer, boolean loeschenBeiBeenden, Labordefinition lab) {
        String backupGuid = "";
        // A backup GUID needs all three: backups turned on, the archive feature on, and the lab's
        // archive not turned off.
        if (Datastore.getInstance().getClient().getEinstellungen().getBackup()
                && Features.isArchiv() && !lab.isBefundArchivDeaktiviert()) {
            // nur beim Nicht-Löschen werden Backups geschrieben!
            if (!temporaer && !loeschenBeiBeenden) {
                backupGuid = UUID.randomUUID().toString();
            }
        }
        return backupGuid;
    }

    /**
     * Liefert die Anzahl der Wiederholungen für Verbindungen.
     *
     * @return Anzahl der Wiederholungen für Verbindungen.
     */
    public int getWiederholung() {
        return this.wiederholung;
    }
}
