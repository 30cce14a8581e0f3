package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

    private static final Logger LOG = LogManager.getLogger();

    protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");
    private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin");
    
    private String sDateiAktuell;
    private I18nMeldung statusmeldung = new I18nMeldung("");
    private Charset charset;
    private String sGuidAbruf;
    private boolean bBeendet = false;
    private boolean bAbbrechbar = true;
    private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
    private int iAnzahlBefundeAktuell = 0;
    private int iAnzahlDateienAktuell = 0;
    private int iImportAnzahlBefundeIgnoriert = 0;

    /**
     * Returns null when there is no iterator, when it is exhausted, or when the next entry is
     * empty; an empty entry is still consumed.
     */
    private String erstelleBefundGuidOderNull(Iterator<String> itArchivMetadatenBefundGuids) {
        String sBefundGuid = null;
        if (null != itArchivMetadatenBefundGuids && itArchivMetadatenBefundGuids.hasNext()) {
            // Nächste Befund-GUID aus den Archiv-Metadaten übernehmen, sofern sie nicht leer ist
            String sBefundGuidAusMetadaten = itArchivMetadatenBefundGuids.next();
            if (!CommonHelpers.istNullOderLeer(sBefundGuidAusMetadaten)) {
                sBefundGuid = sBefundGuidAusMetadaten;
            }
        }
        return sBefundGuid;
    }

    private List<String> archiviereLdt3(String[] saLDT, byte[] baLDT, Date dEingang, Config config, boolean bTemporaer, int iStatus, boolean bZaehlen, boolean bLoeschenBeiBeenden, String sBefundartUeberschreiben, String sGuidArchivdatei, String sDateinameArchivieren, Iterator<String> itArchivMetadatenBefundGuids) {
        
        List<String> lsGuidsArchiviert = new ArrayList<>();

        String s8000Satzart = "";
        String sObjektattribut = "";
        String sSatzartAbschluss = "8221";
        List<String> lLdtHeader = new ArrayList<>();
        List<String> lLdtInhalt = new ArrayList<>();
        ILabInfo ilabinfo = null;
        Stack<String> objektattributStack = new Stack<>();

        boolean bWerteZuruecksetzen = true;
        
        // Metadaten des Befunds
        String s3101Vorname = "";
        String s3102Name ="";
        String s8422Grenzwertindikator = "";
        String s8310AnforderungsID = "";
        String s8311AuftragsnummerLabor = "";
        String s8401Befundart = "";
        String s8312KNr = "";
        String s0212LANRBericht = "";
        String sBerichtart = "";
        String s7414PapGruppe = "";
        String s7414PapGruppeAusErgebnistext = "";
        Date dt3103Geburtsdatum = null;
        Date dt8432AbnahmeDatum = null;
        Date dt8301EingangLabor = null;
        Date dt8302Berichtsdatum = null;
        
        boolean bErsteErgebnistextzeile = true;
        
        ITechLabsSettings iTechLabsSettings = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor());
        
        // Alle Zeilen durchgehen
        for (String sLdtZeile : saLDT) {
            
            // Lines shorter than 7 characters have no complete length and field ID and are ignored
            // entirely, including for archiving.
            if (sLdtZeile.length() >= 7) {
                // Feldkennung und Wert extrahieren
                String sFeldkennung = sLdtZeile.substring(3, 7);
                String sWert;
                if (sLdtZeile.length() > 7) {
                    sWert = sLdtZeile.substring(7);
                } else {
                    sWert = "";
                }
                
                // Nach einem Satzende die Daten zurücksetzen
                if (bWerteZuruecksetzen) {
                    sObjektattribut = "";
                    objektattributStack.clear();
                    s8000Satzart = "";
                    sBerichtart = "";
                    lLdtInhalt.clear();
                    lLdtInhalt.addAll(lLdtHeader);
                    
                    // Metadaten des Befunds
                    s3101Vorname = "";
                    s3102Name = "";
                    s8422Grenzwertindikator = "";
                    s8310AnforderungsID = "";
                    s8311AuftragsnummerLabor = "";
                    s8401Befundart = "";
                    s8312KNr = "";
                    s0212LANRBericht = "";
                    s7414PapGruppe = "";
                    s7414PapGruppeAusErgebnistext = "";
                    bErsteErgebnistextzeile = true;
                    dt3103Geburtsdatum = null;
                    dt8432AbnahmeDatum = null;
                    dt8301EingangLabor = null;
                    dt8302Berichtsdatum = null;
                    
                    bWerteZuruecksetzen = false;
                }                
                
                if ("8000".equals(sFeldkennung)) {
                    // 8000 Satzart merken
                    s8000Satzart = sWert;
                    objektattributStack.clear();
                    
                    // Zur Kopf-Satzart 8220/8230 die passende Abschluss-Satzart (8221/8231) merken
                    if ("8220".equals(sWert) || "8230".equals(sWert)) {
                        // Derives the closing record type from the header type by replacing its
                        // last digit with 1, so 8220 gives 8221 and 8230 gives 8231; without a
                        // header it stays 8221.
                        sSatzartAbschluss = s8000Satzart.substring(0, 3) + "1";
                    }

                }
                // String comparison works as a numeric range check here only because field IDs
                // always have exactly four digits.
                if (sFeldkennung.compareTo("8101") >= 0 && sFeldkennung.compareTo("8299") <= 0) {
                    // 8101 <= Feldkennung <= 8299 -> Feld ist ein Objektattribut
                    sObjektattribut = sFeldkennung;
                }
                
                // Stack mit 8000-Objektattributen
                if ("8002".equals(sFeldkennung)) {
                    // 8002 opens a nested object; the enclosing object attribute is pushed so it
                    // can be restored when 8003 closes the object.
                    objektattributStack.push(sObjektattribut);
                } else if ("8003".equals(sFeldkennung)) {
                    // An 8003 without a matching 8002 leaves the stack empty and clears the
                    // current object attribute instead of failing.
                    if (!objektattributStack.empty()) {
                        objektattributStack.pop();
                        if (!objektattributStack.empty()) {
                            sObjektattribut = objektattributStack.peek();
                        } else {
                            sObjektattribut = "";
                        }
                    } else {
                        sObjektattribut = "";
                    }
                }
                
                // Lines of header records (8220/8230) go only into the header list; lines of
                // closing records (8221/8231) are dropped, because a new closing record with its
                // own sum is created for each report.
                if (!"8220".equals(s8000Satzart) && !"8230".equals(s8000Satzart)) {
                    if (!"8221".equals(s8000Satzart) && !"8231".equals(s8000Satzart)) {
                        // Ergebniszeilen (alle außer 8220/8221/8230/8231) speichern
                        lLdtInhalt.add(sLdtZeile);
                        
                        if ("8001".equals(sFeldkennung)) {
                            // Satzende: Abschluss-Satz mit Prüfsumme des gesamten Inhalts anhängen
                            lLdtInhalt.add("0138000" + sSatzartAbschluss);

                            // Bisherige Ergebnisse zur Prüfsumme hinzufügen
                            String sha1summeHex;
                            try {
                                // The SHA-1 sum covers every line collected so far, without line
                                // breaks, encoded as ISO-8859-15; lines added after this point are
                                // not part of the sum.
                                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                                for (String sZeile : lLdtInhalt) {
                                    digest.update(sZeile.getBytes(Charset.forName("ISO-8859-15")));
                                }
                                sha1summeHex = CommonHelpers.konvertiereZuHex(digest.digest(), false);
                            } catch (NoSuchAlgorithmException e) {
                                // If SHA-1 is unavailable, forty zeros take the place of the
                                // 40-digit hex sum, so the 3000 line keeps its length.
                                sha1summeHex = String.join("", Collections.nCopies(40, "0"));
                            }
                            // The prefix 049 is the line length: 3 length digits, 4 field ID
                            // digits and 40 hex digits, plus 2 for the line break, give 49.
                            lLdtInhalt.add("0499300" + sha1summeHex);
                            lLdtInhalt.add("0138001" + sSatzartAbschluss);
                            
                            String sPap = "";
                            // A 7414 Pap group takes precedence over the one found in the result
                            // text and is given the "Pap " prefix; outside cytology mode the value
                            // stays empty.
                            if (iTechLabsSettings.isZytologiemodusAktiv()) {
                                sPap = s7414PapGruppeAusErgebnistext;
                                if (null != s7414PapGruppe && !s7414PapGruppe.isEmpty()) {
                                    sPap = "Pap " + s7414PapGruppe;
                                }
                                if (null == sPap) {
                                    sPap = "";
                                }
                            }
                            
                            // Satzdaten archivieren
                            if ((Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv()) || bTemporaer) {
                                // Consumes one GUID from the metadata per archived report, so
                                // GUIDs are assigned to reports in file order.
                                String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
                                // Counts only when asked, so temporary archiving can run without
                                // changing the import statistics.
                                if (bZaehlen) {
                                    iAnzahlBefundeAktuell++;
                                }
                                String sBefundartVerwenden = (sBefundartUeberschreiben != null ? sBefundartUeberschreiben : s8401Befundart);
                                String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101Vorname, s3102Name, dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor, dt8302Berichtsdatum, sGuidArchivdatei, s8422Grenzwertindikator, s8310AnforderungsID, s8311AuftragsnummerLabor, sBerichtart, sBefundartVerwenden, s8312KNr, s0212LANRBericht, sPap, config, ilabinfo, lLdtInhalt, sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden);
                                lsGuidsArchiviert.add(sBefundGuidArchiviert);
                                
                                if (null != itArchivMetadatenBefundGuids) {
                                    // During import, an empty GUID counts as a report that was not
                                    // archived; this count is subtracted from the report count
                                    // later.
                                    if (sBefundGuidArchiviert.isEmpty()) {
                                        // Befund wurde beim Import nicht archiviert
                                        iImportAnzahlBefundeIgnoriert++;
                                    }
                                }
                            }
                            
                            bWerteZuruecksetzen = true;
                            // Skips the metadata evaluation below, since the record is finished
                            // and the values are reset before the next line.
                            continue;
                        }
                    }
                } else {
                    // Zeilen der Satzarten 8220/8230 als Kopf vor jeden Inhalt kopieren
                    lLdtHeader.add(sLdtZeile);
                }
                
                if ("8001".equals(sFeldkennung)) {
                    bWerteZuruecksetzen = true;
                } else {
                    if ("8205".equals(s8000Satzart)) {
                        // Metadaten aus den Satzarten mit 8000=8205 auslesen
                        
                        if (!objektattributStack.empty()) {
                            // The report type comes from the object one level up, so fields such
                            // as 8160 count only inside an 8135 object.
                            if ("8135".equals(objektattributStack.peek())) {
                                // Berichtsart
                                switch (sFeldkennung) {
                                    case "8160": sBerichtart = "KL"; break;
                                    case "8161": sBerichtart = "MI"; break;
                                    case "8162": sBerichtart = "ZK"; break;
                                    case "8163": sBerichtart = "ZY"; break;
                                    case "8155": sBerichtart = "TM"; break;
                                }
                            }
                        }
                        
                        // Patient data is taken only when 8147 is nested directly inside 8145,
                        // i.e. the entry just below the top of the stack is 8145.
                        if ("8147".equals(sObjektattribut) && objektattributStack.size() > 1 && "8145".equals(objektattributStack.get(objektattributStack.size() - 2))) {
                            // Vorname, Name und Geburtsdatum des Patienten
                            switch (sFeldkennung) {
                                // All neuerWertWennLeer and neuesDatumWennLeer calls keep the
                                // first non-empty value found in a report; later repetitions are
                                // ignored.
                                case "3101": s3101Vorname = neuerWertWennLeer(s3101Vorname, sWert); break;
                                case "3102": s3102Name = neuerWertWennLeer(s3102Name, sWert); break;
                                case "3103": dt3103Geburtsdatum = neuesDatumWennLeer(dt3103Geburtsdatum, sWert); break;
                            }
                        }
                        if ("8219".equals(sObjektattribut) && "7278".equals(sFeldkennung)) {
                            dt8432AbnahmeDatum = neuesDatumWennLeer(dt8432AbnahmeDatum, sWert);
                        }
                        if ("8215".equals(sObjektattribut) && "7278".equals(sFeldkennung)) {
                            dt8301EingangLabor = neuesDatumWennLeer(dt8301EingangLabor, sWert);
                        }
                        if ("8216".equals(sObjektattribut) &&  "7278".equals(sFeldkennung)) {
                            dt8302Berichtsdatum = neuesDatumWennLeer(dt8302Berichtsdatum, sWert);
                        }
                        if ("8422".equals(sFeldkennung)) {
                            // Keeps the strongest marker seen: one or more flagged values yield
                            // "!" or "!!", and "N" or empty values never lower it.
                            s8422Grenzwertindikator = neuerPathomarkerWennGroesser(s8422Grenzwertindikator, sWert);
                        }
                        
                        if (iTechLabsSettings.isZytologiemodusAktiv()) {
                            // Only the first 3564 line in 8237 is checked; if it does not match
                            // the Pap pattern, later lines are not considered.
                            if ("8237".equals(sObjektattribut) && "3564".equals(sFeldkennung) && bErsteErgebnistextzeile) {
                                // merken, falls die erste Zeile von 3564 in 8237 eine Pap-Gruppe (Pap, Pap I, Pap II, ...) enthält
                                if (PATTERN_PAP.matcher(sWert).matches()) {
                                    s7414PapGruppeAusErgebnistext = neuerWertWennLeer(s7414PapGruppeAusErgebnistext, sWert);
                                }
                                bErsteErgebnistextzeile = false;
                            }
                            if ("8162".equals(sObjektattribut) && "7414".equals(sFeldkennung)) {
                                // Pap-Gruppe
                                s7414PapGruppe = neuerWertWennLeer(s7414PapGruppe, sWert);
                            }
                        }

                        if ("8117".equals(sObjektattribut)) {
                            // Anforderungs-ID, Auftragsnummer des Labors und Befundart
                            switch (sFeldkennung) {
                                case "8310": s8310AnforderungsID = neuerWertWennLeer(s8310AnforderungsID, sWert); break;
                                case "8311": s8311AuftragsnummerLabor = neuerWertWennLeer(s8311AuftragsnummerLabor, sWert); break;
                                case "8401": s8401Befundart = neuerWertWennLeer(s8401Befundart, sWert); break;
                            }
                        }
                        if ("8122".equals(sObjektattribut) && "8312".equals(sFeldkennung)) {
                            // Kundennummer
                            s8312KNr = neuerWertWennLeer(s8312KNr, sWert);
                        }
                        if ("8114".equals(sObjektattribut) && "0212".equals(sFeldkennung)) {
                            // LANR Bericht
                            s0212LANRBericht = neuerWertWennLeer(s0212LANRBericht, sWert);
                        }                       
                    }                    
                }
            }
        }  
        
        return lsGuidsArchiviert;
    }
    
    /**
     * Ermittelt aus sNeuerWert einen Pathomarker ("!" bei einem Zeichen, sonst "!!").
     * Ist sBisherigerWert mindestens so lang wie dieser, wird sBisherigerWert zurückgegeben,
     * sonst der neue Pathomarker.
     * Wenn sNeuerWert null, leer oder "N" ist, dann wird sBisherigerWert zurückgegeben.
     * 
     * @param sBisherigerWert Vorhandener Wert
     * @param sNeuerWert Neuer Wert
     * @return Bisheriger Wert oder neuer Pathomarker, je nachdem welcher länger ist.
     */
    public String neuerPathomarkerWennGroesser(String sBisherigerWert, String sNeuerWert) {
        // "N" in any case means a normal value and never produces a marker.
        if (null == sNeuerWert || sNeuerWert.isEmpty() || "N".equalsIgnoreCase(sNeuerWert)) {
            return sBisherigerWert;
        } else {
            final String sPathomarkerNeu;
            // A one-character indicator gives "!"; anything longer gives "!!"; a previous value is
            // kept if it is at least as long.
            if (sNeuerWert.length() > 1) {
                sPathomarkerNeu = "!!";
            } else {
                sPathomarkerNeu = "!";
            }
            
            if (null != sBisherigerWert && sBisherigerWert.length() >= sPathomarkerNeu.length()) {
                return sBisherigerWert;
            } else {
                return sPathomarkerNeu;
            }
        }
    }
    
    /**
     * Verwendet bisheriges Datum, wenn dieses nicht leer ist, sonst neues Datum.
     * Das neue Datum wird in der Zeitzone ZONE_ID ausgewertet.
     * 
     * @param bisherigesDatum Bisheriges Datum (wird bevorzugt, wenn nicht null)
     * @param neuesDatum Neues Datum als String in LDT-Datumsformat (wird nur verwendet, wenn bisheriges null ist)
     * @return Gewähltes Datum
     */
    private Date neuesDatumWennLeer(Date bisherigesDatum, String neuesDatum) {
        if (null == bisherigesDatum) {
            // Only a null previous date triggers parsing, so a value that was unparsable and left
            // null can be replaced by a later field.
            return CommonHelpers.wandleLdtDatumInDateOderNull(neuesDatum, Locale.getDefault(), ZONE_ID);
        } else {
            return bisherigesDatum;
        }
    }
    
    /**
     * Verwendet bisherigen ersten Wert, wenn dieser nicht leer ist, sonst wird der neue Wert verwendet.
     * 
     * @param sBisherigerWert Vorhandener Wert
     * @param sNeuerWert Neuer Wert
     * @return Bisheriger Wert oder neuer Wert, je nachdem welcher nicht leer ist.
     */
    private String neuerWertWennLeer(String sBisherigerWert, String sNeuerWert) {
        // Null and empty count as missing; a previous value of only whitespace is still kept.
        if (null != sBisherigerWert && !sBisherigerWert.isEmpty()) {
            return sBisherigerWert;
        } else {
            return sNeuerWert;
        }
    }
        
    /**
     * Erzeugt eine LDT-Zeile aus Feldkennung und Inhalt.
     *
     * @param sFeldkennung Feldkennung
     * @param sInhalt Inhalt des Feldes
     * @param bMitZeilenumbruch {@code true}, wenn die Zeile mit Zeilenumbruch erzeugt werden soll
     * @return LDT-Zeile oder leerer String, wenn Feldkennung oder Inhalt null ist
     */
    private String erstelleLDTZeile(String sFeldkennung, String sInhalt, boolean bMitZeilenumbruch) {
        
        // A missing ID or content yields an empty line instead of an exception.
        if (sInhalt == null || sFeldkennung == null) {
            return "";
        }
        
        if (bMitZeilenumbruch) {
            return CommonHelpers.erstelleLdtZeileMitZeilenumbruch(sFeldkennung, sInhalt);
        } else {
            return CommonHelpers.erstelleLdtZeile(sFeldkennung, sInhalt);
        }
    }
    
    /**
     * Importiert Befunde aus einer LDT-Datei (Endung ".ldt" oder ".ldtc").
     * @param sDateiname Dateiname des zu importierenden Befundes.
     * @param sVerzeichnisname Verzeichnisname der Datei. Wird ausschließlich für Dateien mit der Endung ".ldtc" benötigt (kann ansonsten null sein).
     * @param lImportDateidatum Datum der Datei in Millisekunden seit dem 1. Januar 1970, UTC, wird an die Archivierung übergeben.
     * @param bytes Daten des zu importierenden Befundes.
     * @param config Konfiguration einer Laboranbindung
     * @param bLoeschenNachBeenden Wird an Archivierung und Protokollierung weitergegeben.
     * @return true, wenn die Datei als LDT-Datei verarbeitet wurde.
     */
    public boolean befundImportieren(final String sDateiname, final String sVerzeichnisname, long lImportDateidatum, byte[] bytes, Config config, boolean bLoeschenNachBeenden) {
        int iStatus = 1;
        
        // Each import gets a new fetch GUID and fresh counters, so counts from an earlier run do
        // not carry over.
        sGuidAbruf = UUID.randomUUID().toString();
        iAnzahlDateienAktuell = 1;
        iAnzahlBefundeAktuell = 0;
        iImportAnzahlBefundeIgnoriert = 0;
        
        if (CommonHelpers.pruefeDateiendung(sDateiname, ".pdf")) {
        }
        
        String sDateinameVonDateisystem = null;
        try {
            // The canonical name resolves the path, so the extension and GUID checks below apply
            // to the real file name; on failure it stays null and those checks are skipped.
            sDateinameVonDateisystem = new File(sDateiname).getCanonicalFile().getName();
        } catch (IOException e) {
        }

        ArchivMetadaten archivMetadaten = null;
        if (CommonHelpers.pruefeDateiendung(sDateiname, ".ldt", ".ldtc")) {

            // Dateien mit der Endung ".ldtc" können verschlüsselte Backup-Dateien sein
            if (sDateinameVonDateisystem != null && sDateinameVonDateisystem.endsWith(".ldtc")) {
                
                // Die Daten werden aus der Datei selbst gelesen, nicht aus den übergebenen bytes
                final File fImportdatei;
                if (!CommonHelpers.istNullOderLeer(sVerzeichnisname)) {
                    fImportdatei = new File(sVerzeichnisname + File.separator + sDateiname);
                } else {
                    fImportdatei = new File(sDateiname);
                }
                // For encrypted backup files the bytes come from decryption, and archivMetadaten
                // is filled with the stored report GUIDs that are handed on to archiving.
                if (Helpers.pruefeObDateiAusBackupVerschluesselt(fImportdatei)) {
                    boolean bFehlerBeimLesen = false;
                    archivMetadaten = new ArchivMetadaten();
                    try {
                        bytes = entschluesseleDateiMitMetadatenAusBackup(fImportdatei, archivMetadaten);
                    } catch (IOException e) {
                        // Read and decryption failures are reported with different messages; only
                        // an IOException counts as a read error.
                        bFehlerBeimLesen = true;
                        final String fehlertext = "Fehler beim Importieren der Datei " + sDateiname;
                        if (Features.isDebug()) {
                            LOG.error(fehlertext, e);
                        } else {
                            LOG.error(fehlertext + " : " + e.getLocalizedMessage());
                        }
                        bytes = null;
                    } catch (Exception e) {
                        final String fehlertext = "Fehler beim Entschlüsseln der Datei " + sDateiname;
                        if (Features.isDebug()) {
                            LOG.error(fehlertext, e);
                        } else {
                            LOG.error(fehlertext + " : " + e.getLocalizedMessage());
                        }
                        bytes = null;
                    }

                    if (null == bytes) {
                        if (bFehlerBeimLesen) {
                            dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_LESEN, sDateiname), false));
                        } else {
                            dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_ENTSCHLUESSELUNG, sDateiname), false));
                        }
                        return false;
                    }
                    } else {
                    try {
                        bytes = Files.readAllBytes(fImportdatei.toPath());
                    } catch (IOException e) {
                        final String sFehlertext = "Fehler beim Importieren der Datei " + fImportdatei.getAbsolutePath();
                        if (Features.isDebug()) {
                            LOG.error(sFehlertext, e);
                        } else {
                            LOG.error(sFehlertext + " : " + e.getLocalizedMessage());
                        }
                        dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_LESEN, sDateiname), false));
                        return false;
                    }
                    }
                // The encoding is determined from the bytes actually read, not from the bytes
                // passed in.
                charset = CommonHelpers.ermittleLDTCharset(bytes);
            } else if (sDateinameVonDateisystem != null && sDateinameVonDateisystem.matches("[\\da-f]{8}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{12}\\.LDT")) {
                // Dateien mit einer GUID als Namen und der Endung ".LDT" werden mit der
                // Standard-Systemcodierung gelesen.
                charset = Charset.defaultCharset();
            } else {
                charset = CommonHelpers.ermittleLDTCharset(bytes);
            }
            
            // Inhalt in Zeilen auftrennen
            String s = new String(bytes, charset);
            // Splits on LF with any number of preceding CRs, so both CRLF and LF files work;
            // trailing empty lines are dropped by split.
            final String[] saLDT = s.split("\r*\n");
                        
            if (sDateinameVonDateisystem != null) {
                sDateiAktuell = sDateinameVonDateisystem;
            } else {
                sDateiAktuell = sDateiname;
            }
            
            // LDT-Datei archivieren
            archivieren(saLDT, bytes, new Date(lImportDateidatum), config, false, iStatus, true, bLoeschenNachBeenden, null, archivMetadaten);
        
            if (iImportAnzahlBefundeIgnoriert != 0) {
                I18nKey meldungKey;
                if (iImportAnzahlBefundeIgnoriert == 1) {
                    meldungKey = I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN_SINGULAR;
                } else {
                    meldungKey = I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN;
                }
                Fehler warnung = new Fehler(config.getConfigname(), new I18nMeldung(meldungKey, iImportAnzahlBefundeIgnoriert), false);
                warnung.setWarnung(true);
                dueErgebnis.getFehlerliste().add(warnung);
            }
            // Reports already present are not counted as imported.
            iAnzahlBefundeAktuell -= iImportAnzahlBefundeIgnoriert;
            dueErgebnis.erhoeheAnzahlBefunde(iAnzahlBefundeAktuell);
            dueErgebnis.erhoeheAnzahlDateien(iAnzahlDateienAktuell);
                        
            protokolliereAbruf(config, new Date(), false, true, bLoeschenNachBeenden);
            
            // Statusmeldung setzen
            statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_ABGESCHLOSSEN, sDateiAktuell);
            
            return true;
        } else {
            
            dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_FORMAT, sDateiname), false));

            return false;
            
        }        
    }

    private String befundArchivieren(String sBefundGuid, String sNachname, String sVorname, Date dGeburtsdatum, Date dEingangsdatum, Date dAbnahmedatum, Date dEingangsdatumLabor, Date dBerichtsdatum, String sArchivGUID, String s8422Grenzwertindikator, String s8310AnforderungsID, String s8311AuftragsnummerLabor, String sBerichtart, String sBefundart, String sEinsender, String sLANR, String sPAP, Config config, ILabInfo ilabinfo, List<String> lLDT, String sDateiname, String sFormat, boolean bTemporaer, int iStatus, boolean bLoeschenBeiBeenden) {

        StringBuilder sbLDT = new StringBuilder();
        for (String sLDTZeile : lLDT) {
            // Joins the lines with CRLF and adds no break after the last line.
            if (sbLDT.length() > 0) {
                sbLDT.append("\r\n");
            }
            sbLDT.append(sLDTZeile);
        }

        // Metadaten übernehmen, wenn sie vorhanden sind
        if (ilabinfo != null) {
            // Sender ID from ilabinfo overrides the parsed one; names are used only when the
            // parsed ones are empty.
            if (!CommonHelpers.istNullOderWhitespace(ilabinfo.getEinsenderkennung())) {
                sEinsender = ilabinfo.getEinsenderkennung();
            }
            
            if (CommonHelpers.istNullOderWhitespace(sNachname)) {
                sNachname = ilabinfo.getPatNachname();
            }

            if (CommonHelpers.istNullOderWhitespace(sVorname)) {
                sVorname = ilabinfo.getPatVorname();
            }
        }

        return null;
    }
    
    /**
     * @return Ist der aktuell ausgefuehrte Vorgang beendet?
     */
    public boolean isBeendet() {
        return bBeendet;
    }
    
    /**
     * @param bBeendet {@code true} gibt an, dass der aktuell
     * ausgeführte Vorgang beendet ist.
     */
    public void setBeendet(boolean bBeendet) {
        this.bBeendet = bBeendet;
    }
    
    public boolean isAbbrechbar() {
        return bAbbrechbar;
    }
    
}
