package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterILabUpload;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Erkennt Ordneraktivitäten eines zu beobachtenden Ordners (z.B.\ geschaffene Datei) und lädt die Datei
 * dann zum Anwendungsserver hoch.<br>
 *
 */
public class DateisystemBeobachterILabUpload extends DateisystemBeobachterBasis {

    /** Logger. */
    private static final Logger LOG = LogManager.getLogger();

    private final EinstellungenDateisystemBeobachterILabUpload.WatchFolderSettingsILabUpload einstellungenOrdnerBeobachten;

    /** Die Quelldateien werden beim Verschieben in die Verarbeitung umbenannt und nicht in ein eigenes Verzeichnis gelegt. */
    private boolean kompatibilitaetsmodusVerwenden = false;

    /**
     * Default when no pattern is configured: any name ending in ".ldt", case-insensitive;
     * "Befund.LDT" matches.
     */
    private Pattern dateinamePattern = Pattern.compile("(?i)^.*\\.ldt$");

    /**
     * Konstruktor.
     * @param einstellungenGlobal Generell gültig Einstellungen
     * @param einstellungenILabUpload Globale Einstellungen für iLab Upload
     * @param einstellungenOrdnerBeobachten Ordner beobachten Einstellungen
     * @param typ DateisystemBeobachterTyp
     */
    public DateisystemBeobachterILabUpload(EinstellungenDateisystemBeobachter einstellungenGlobal, EinstellungenDateisystemBeobachterILabUpload einstellungenILabUpload,
            EinstellungenDateisystemBeobachterILabUpload.WatchFolderSettingsILabUpload einstellungenOrdnerBeobachten, final DateisystemBeobachterManager.DateisystemBeobachterTyp typ) {
        super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);
        // A compatibilityMode of null counts as off.
        if (einstellungenOrdnerBeobachten.compatibilityMode != null && einstellungenOrdnerBeobachten.compatibilityMode) {
            kompatibilitaetsmodusVerwenden = true;
        }
        if (!CommonHelpers.istNullOderLeer(einstellungenOrdnerBeobachten.filenameSearchPattern)) {
            // A configured pattern replaces the default completely and is compiled as written, so
            // it must match the whole file name; an invalid pattern makes the constructor fail.
            dateinamePattern = Pattern.compile(einstellungenOrdnerBeobachten.filenameSearchPattern);
        }
        this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
    }

    /*
     * =================================================================================
     *  Dateibearbeitung
     * =================================================================================
     */

    /*
     * (non-Javadoc)
     * @see de.braroria.ilabclient.javafx.tools.DateisystemBeobachterBasis#verarbeiteDatei(java.nio.file.Path)
     */
    @Override
    protected void verarbeiteDatei(final Path dateiVerarbeiten) throws IOException {
        // Control characters are stripped before matching, so a name with an embedded control
        // character still matches the pattern; the move and all later steps use the unchanged
        // path.
        String dateinameBereinigt = entferneSteuerzeichen(dateiVerarbeiten.getFileName().toString());
        Matcher matcher = dateinamePattern.matcher(dateinameBereinigt);
        if (!matcher.matches()) {
            return;
        }
        EinstellungenDateisystemBeobachterILabUpload.TransferSettings transferSettings = einstellungenOrdnerBeobachten.transferSettings;
        // The GUID is the key for the processing, done and error locations of this one file in
        // normal mode.
        String guid = UUID.randomUUID().toString();

        // Kompatibilitätsmodus => Datei umbenennen

        String dateinameKompatibel = null;

        // Verschieben in unser Verzeichnis

        if (kompatibilitaetsmodusVerwenden) {
            // In compatibility mode the file gets a new unique name, so two inputs with the same
            // name do not collide in the shared processing directory.
            dateinameKompatibel = "upload_" + guid + ".ldt";
            verschiebeInVerarbeitungKompatibel(dateiVerarbeiten, dateinameKompatibel);
        } else {
            // Moving the file out of the watched folder before the upload keeps it from being
            // picked up a second time.
            verschiebeInVerarbeitung(guid, dateiVerarbeiten);
        }



        Config config = null;
        // werden Attribute benutzt und wurde ein Configname angegeben
        if (transferSettings != null) {
            if (transferSettings.configname != null && !transferSettings.configname.isEmpty()) {
                String configname = transferSettings.configname;
                // The file is already in processing here, so a config that cannot be found leads
                // to an error move and not to a skip.
                config = Datastore.getInstance().getUserConfigByName(configname);
                if (config == null) {
                    String benutzer = "";
                    User user = Datastore.getInstance().getUser();
                    if (null != user) {
                        benutzer = user.getBenutzer();
                    }
                    // An empty string is used for the user in the message when no one is logged
                    // in.
                    verschiebeInFehler(guid, dateinameKompatibel, I18nKey.DATENUEBERTRAGUNG_FEHLER_CONFIG_BENUTZER_NICHT_VORHANDEN.getMeldung(configname, benutzer));
                    return;
                }
            }
        }
        if (config == null) {
            // Without a configured name the currently selected config is used; this value is not
            // checked for null.
            config = Datastore.getInstance().getSelectedConfig();
        }

        // Group configs are refused: the upload only runs with a config that has no group.
        if (config.getGruppe() != null && !config.getGruppe().isEmpty()) {
            verschiebeInFehler(guid, dateinameKompatibel, I18nKey.DATENUEBERTRAGUNG_FEHLER_GRUPPENCONFIG_NICHT_UNTERSTUETZT.getMeldung());
            return;
        }

        // Hochladen

        Path hochladenDateiAusgang;
        if (kompatibilitaetsmodusVerwenden) {
            hochladenDateiAusgang = holeDateiAusVerarbeitungKompatibel(dateinameKompatibel);
        } else {
            hochladenDateiAusgang = holeDateiAusVerarbeitung(guid, dateiVerarbeiten.getFileName().toString());
        }

        // An empty file is moved to the error directory without any upload being tried.
        if (hochladenDateiAusgang.toFile().length() == 0) {
            verschiebeInFehler(guid, dateinameKompatibel, I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(dateiVerarbeiten.getFileName().toString()));
            return;
        }

        boolean unterbrochen = false;

        // The whole file is read into memory and handed to the transfer as one byte array.
        Datenuebertragung datenuebertragung = IlabClient.getInstance().erstelleDatenuebertragungDateiHochladen(Files.readAllBytes(hochladenDateiAusgang), config);

        Thread dueThread = new Thread(datenuebertragung, "DateienHochladen");
        dueThread.start();
        try {
            // The transfer runs on its own thread, but join blocks this watcher until it ends, so
            // files are handled one after another.
            dueThread.join();
        } catch (InterruptedException e) {
            LOG.error(e);
            // After an interrupt the result is not trusted and the file counts as failed.
            unterbrochen = true;
        }

        // The result is read even after an interrupt; in that case only the "unterbrochen" branch
        // uses it.
        DatenuebertragungErgebnis datenuebertragungErgebnis = datenuebertragung.getDueErgebnis();
        if (!unterbrochen && datenuebertragungErgebnis.ermittleAbrufstatus() == DatenuebertragungErgebnis.Abrufstatus.OK) {

            if (kompatibilitaetsmodusVerwenden) {
                verschiebeInFertigKompatibel(dateinameKompatibel);
            } else {
                verschiebeInFertig(guid);
            }

        } else {
            StringBuilder fehlermeldungBuilder = new StringBuilder();
            if (unterbrochen) {
                fehlermeldungBuilder.append("unterbrochen");
            } else {
                for (Fehler fehler : datenuebertragungErgebnis.getFehlerliste()) {
                    if (fehlermeldungBuilder.length() > 0) {
                        fehlermeldungBuilder.append(", ");
                    }
                    if (fehler.getFehlercode() != null) {
                        // An error with a code gives "code: text", and several errors are joined
                        // with ", ", for example "404: text, text".
                        fehlermeldungBuilder.append(String.format("%d: ", fehler.getFehlercode()));
                    }
                    fehlermeldungBuilder.append(fehler.getMeldung().erstelleString());
                }
            }

            LOG.error("Fehler beim Hochladen: " + fehlermeldungBuilder.toString());
            if (kompatibilitaetsmodusVerwenden) {
                // In compatibility mode the error text is only logged and not passed on with the
                // file.
                verschiebeInFehlerKompatibel(dateinameKompatibel);
            } else {
                verschiebeInFehler(guid, fehlermeldungBuilder.toString());
            }
        }
    }

    /**
     * Verschiebt die Datei in beiden Modi in den Fehlerordner; im Kompatibilitätsmodus wird die Fehlermeldung nur protokolliert.
     * @param guid GUID der Verarbeitung
     * @param dateinameKompatibel Dateiname im Kompatibilitätsmodus
     * @param fehlermeldung Fehlermeldung
     * @throws IOException falls die Datei nicht verschoben werden konnte
     */
    private void verschiebeInFehler(final String guid, final String dateinameKompatibel, final String fehlermeldung) throws IOException {
        if (kompatibilitaetsmodusVerwenden) {
            LOG.error(fehlermeldung);
            verschiebeInFehlerKompatibel(dateinameKompatibel);
        } else {
            verschiebeInFehler(guid, fehlermeldung);
        }
    }

    /**
     * Entfernt die Steuerzeichen im dateiname.
     * @param eingabe Dateiname
     * @return Dateiname ohne Steuerzeichen
     */
    private static String entferneSteuerzeichen(String eingabe) {
        // \p{Cntrl} matches ASCII control characters 0x00–0x1F and 0x7F; a null input gives null
        // back.
        return null == eingabe ? null : eingabe.replaceAll("\\p{Cntrl}", "");
    }

    /*
     * =================================================================================
     *  Kompatibilitätsfunktionen
     * =================================================================================
     */

    /**
     * wie holeDateiAusVerarbeitung, benötigt aber explizit den Dateinamen.
     * @param dateiname Dateiname
     * @return Pfad der Datei, für den Kompatibilitaetsmodus
     */
    protected Path holeDateiAusVerarbeitungKompatibel(final String dateiname) {
        return getVerzeichnisVerarbeitung().resolve(dateiname);
    }

    /**
     * Kompatiblitätsmodus nur: explizites Verschieben in die Verarbeitung.
     * @param dateiVerschieben Pfad der Datei, die verschoben werden soll
     * @param dateinameZiel Dateiname des Zieles
     * @throws IOException falls die Datei nicht verschoben werden konnte
     */
    protected void verschiebeInVerarbeitungKompatibel(final Path dateiVerschieben, final String dateinameZiel) throws IOException {
        // Files.move is called without options, so it fails if the target name already exists.
        Files.move(dateiVerschieben, getVerzeichnisVerarbeitung().resolve(dateinameZiel));
    }

    /**
     * wie verschiebeInFertig, benötigt aber explizit den Dateinamen.
     * @param dateiname Dateiname
     * @throws IOException falls die Datei nicht verschoben werden konnte
     */
    protected void verschiebeInFertigKompatibel(final String dateiname) throws IOException {
        Path dateiVerschieben = getVerzeichnisVerarbeitung().resolve(dateiname);
        Files.move(dateiVerschieben, getVerzeichnisFertig().resolve(dateiname));
    }

    /**
     * wie verschiebeInFehler, benötigt aber explizit den Dateinamen, gibt Fehlermeldung nicht aus.
     * @param dateiname Dateiname
     * @throws IOException falls die Datei nicht verschoben werden konnte
     */
    protected void verschiebeInFehlerKompatibel(final String dateiname) throws IOException {
        Path dateiVerschieben = getVerzeichnisVerarbeitung().resolve(dateiname);
        Files.move(dateiVerschieben, getVerzeichnisFehler().resolve(dateiname));
    }


}
