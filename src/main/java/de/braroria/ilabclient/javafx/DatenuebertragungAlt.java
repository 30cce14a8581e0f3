package de.braroria.ilabclient.javafx;
import com.google.gson.JsonSyntaxException;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageOption;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatedownloadJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AbbruchException;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.PdfBehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.Lab;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.XkmFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.Clientzertifikat;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientFortschrittListener;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.ZertifikatSetzenAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStatusNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.tools.Benutzerkodierung;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.bind.DatatypeConverter;
import teltetix.TelteTixException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateKonstanten;
import de.braroria.ilabclient.common.konstanten.UpdateKonstanten;

/**
 * This class implements the data transfer over HTTPS.
 *
 * Datenübertragung (Hauptklasse).
 */
@Deprecated
public class DatenuebertragungAlt implements Runnable {
   
	/** Logger */
	private static final Logger LOG = LogManager.getLogger();
   
   /**
    * Matches text that starts with "pap" in any letter case, followed by at least one of I, V, 0,
    * space, underscore, hyphen or colon, with anything after that. matches() tests the whole
    * string, so "PAP IIID" and "Pap:V" match. "Papier" does not, because the lowercase i after
    * "Pap" is not in the bracket set. archivieren and archiviereLdt3 test only the first result
    * text line against it, and only when cytology mode is active for the lab.
    */
   protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");
   
	/**
	 * Time zone for the LDT intake, report and sampling dates parsed in archivieren and
	 * neuesDatumWennLeer. Birth dates (3103) in the LDT 2 parser use ZoneId.systemDefault()
	 * instead.
	 */
	private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin"); //$NON-NLS-1$
   
   //Diese Funktionen werden auch ohne Laborserver-Definition ausgeführt
   private static final List<DUEFunktion> DUE_FUNKTIONEN_OHNE_LABORSERVER = Arrays.asList(
         DUEFunktion.UPDATEDOWNLOAD,
         DUEFunktion.UPDATESUCHE_AUTOMATISCH,
         DUEFunktion.UPDATESUCHE_MANUELL,
         DUEFunktion.BEFUND_IMPORTIEREN,
         DUEFunktion.AUFTRAG_ANLEGEN,
         DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER
         );
   
   /**
    * Created anew for each config in initialisiereConfig or initialisiereConfigFuerClientupdate,
    * so TLS settings and the client certificate follow that config's lab. stoppeDatenuebertragung
    * may call it from another thread to abort a running request.
    */
   private TeltetixHttpClient httpClient;
   
   /**
    * Both values are set by urlVerschluesseln. sURLServer is the part of the URL before '?', and
    * sURLParams is "ZL_CMD=" plus the hex of all parameters. httpsDatentransfer posts sURLParams
    * as a form body to sURLServer.
    */
   private String sURLParams = ""; //zum Erstellen des Querystring
   private String sURLServer = "";
   /**
    * sendeQuittung sets this flag just before its transfer. httpsDatentransfer then shows the
    * acknowledgement status, returns true right after the post without reading the reply, and
    * clears the flag again.
    */
   private boolean bSendeQuittung = false;
   /**
    * Length of the last reply. It is -1 when no byte array exists, the raw byte count after
    * newline stripping, and then the length of the decoded string once the reply is known not to
    * be a status line.
    */
   private int iBytes = 0;
   
   /**
    * Same name as the literal "Tempfile.txt" that httpsDatentransfer writes and the parsers read,
    * relative to the working directory.
    */
   public static final String sTEMPFILE = "Tempfile.txt"; //Temporäre Ablage
   
   /**
    * Target path pattern from the config, with date macros already applied by
    * bereiteBereitstellungVor. It may be a '|' list of "<part>*<path>" entries that
    * bildeDateinamen resolves per file into sPfadAktuell. When the config path is empty it becomes
    * ".".
    */
   private String sPfad = "";
   /**
    * File-name pattern from the config, with date macros applied. It may be a '|' list of
    * "<part>*<name>[*<handling>]" entries that bildeDateinamen resolves per received file into
    * sDateiAktuell.
    */
   private String sDatei = "";
   /**
    * Resolved directory for the current file, computed by bildeDateinamen or set to sPfad by
    * legeAuftragAn. datenSpeichern, dateiAnlegen and liegtImZielpfad all build paths from it.
    */
   private String sPfadAktuell = "";
    /**
     * Dateiname auf dem Server
     */
    private String sServerDateiname = "";
    /**
     * Guid-URL (falls möglich)
     */
    private String sGuidURL = "";
    /**
     * aktuelle Datei
     */
    private String sDateiAktuell;
   
   //Protokolldatei
   private String sFormular;
   /**
    * Running line number across all files of this run, printed into each protocol line that
    * befundanzahl writes.
    */
   private int iProtocolCount;
   /**
    * Accumulated protocol text. befundanzahl appends one or two lines per report and writes the
    * whole text to _sProtocolFile after each file, so the file always holds everything so far.
    */
   private String sProtocol; //Info-Text mit Name und Status
   /**
    * Protocol file name, chosen once per run in initialisiereConfig while it is still empty. Its
    * shape is "<path>Protocol_[<config>_][<yyyyMMddHHmmss>].txt", depending on the client
    * settings.
    */
   private String _sProtocolFile = "";
   
   /**
    * Rights sent by the server in a #!#!#U line during trefferlisteAnfordern: 1 allows fetching
    * only, 2 displaying only, 3 both, and any other number neither.
    */
   private boolean bIstAbholenErlaubt = true;
   private boolean bIstAnzeigenErlaubt = true;
    /**
     * Datenabruf für Anzeige
     */
    private boolean bAnzeigen = false;
    /**
     * Funktion der Datenübertragung
     */
    private DUEFunktion dueFunktion;
    /**
     * http-Anfrage
     */
    private String sURL;
   
	/** Config des aktuellen Status-Objekts */
	private Config config;
   /**
    * Group name passed into dueErgebnis when run processes a single config rather than a group.
    */
   private String sConfignameGruppe = null;
   
    /**
     * Dialog-Statusmeldung
     */
    private I18nMeldung statusmeldung = new I18nMeldung("");
   
    /**
     * Dateibehandlung
     */
    private int iDateibehandlung = 0;
    /**
     * PDF-Behandlung
     */
    private int iPdfBehandlung = 0;
   
   /**
    * Charset detected from the LDT content by CommonHelpers.ermittleLDTCharset before the bytes
    * are split into lines. befundImportieren uses the platform default for GUID-named ".LDT"
    * files.
    */
   private Charset charset;
   
    /**
     * GUID des aktuellen Abrufs
     */
    private String sGuidAbruf;
    /**
     * Sprache
     */
    private String sSprache;
   /**
    * Comma-separated order references. erstelleURL sends them unchanged as ZL_AUFTRAEGE.
    */
   private String sRef;
   
   /**
    * Also switched on by run for BEFUNDE_AUTOMATISCH_ABHOLEN. holeBefundeAbMitBenachrichtigung
    * copies it into both status messages and into the retrieval protocol.
    */
   private boolean bAutomatisch = false;
   
   /**
    * Cache kept by ermittleLogindaten. When a call passes bZuruecksetzen as false, the cached
    * value is returned, and ermittleClientzertifikat reads the certificate file name and password
    * from it.
    */
   private Authentifizierungsdaten authentifizierungsdaten = null;
   
    private boolean bRueckfrageMoeglich = false;    // wenn true, öffnen sich Dialoge, wo der Benutzer etwas auswählen oder eingeben kann
   /**
    * Written by the receiver callback on the messaging thread and read by
    * verschickeRueckfrageUndWarteAufAntwort after the wait. It is reset to null before each
    * question is sent.
    */
   private RueckfrageAntwort rueckfrageAntwort;
   
    private boolean bFehlerLoggen = false;   // wenn true, werden auftretende Fehler ins Logfile geschrieben und nicht nur eine verständliche Meldung ins Logfile 
   
   /**
    * Platform update chosen by ladeUpdateHerunter. Progress messages are sent only while it is not
    * null.
    */
   private ClientupdateAntwortJson.PlattformUpdate update = null;
   
    /**
     * Resourcenbündel
     */
    private ResourceBundle resources = I18n.getBundle();
   
   /**
    * Initiator of the job. When it is null, status messages, user questions and the final
    * DatenuebertragungDurchgefuehrtNachricht are not sent, and questions return null at once.
    */
   private Kommunikationspartner kommunikationspartner = null;
   
   /**
    * Set to true by benachrichtigeEmpfaenger and by the uncaught-exception handler in run.
    * isBeendet exposes it to callers that poll for completion.
    */
   private boolean bBeendet = false;
    /**
     * run sets this to false for key sending, password change, upload and all fetch functions
     * except display and preview.
     */
    private boolean bAbbrechbar = true;      // angezeigt wird der Button zum Abbrechen
   
   //Befundbehandlung
   public static final String BATCH_PDF_ANZEIGEN = "*v";
   /**
    * Batch codes for report handling. No method shown here reads them.
    */
   public static final String BATCH_PDF_DRUCKEN = "*p";
   public static final String BATCH_PDF_LOESCHEN = "*d";
   public static final String PLATZHALTER_ZIELPFAD = "[targetpath]";
	/**
	 * Beschreibung der aktuellen Datei (wird beim Archivieren aus den Metadaten gesetzt)
	 */
	private Dateibeschreibung dateibeschreibung = null;
   
    /**
     * aktuelles Ergebnis der Datenübertragung
     */
    private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
    /**
     * Anzahl der Befunde innerhalb des letzten Abrufs
     */
    private int iAnzahlBefundeAktuell = 0;
    /**
     * Anzahl der Befunddateien innerhalb des letzten Abrufs
     */
    private int iAnzahlDateienAktuell = 0;
    /**
     * höchster Fehlercode innerhalb des letzten Abrufs
     */
    private int iMaximalerFehlercodeAktuell = 0;
   
   //Batch mit Option alle anderen Aufträge holen
   private boolean bIstGruppenabruf = false;
   /**
    * True only until the first befundeAbholen of this object. Only that first pass calls
    * entferneTemporaerenAbruf, so later group members do not remove what earlier ones stored.
    */
   private boolean bTemporaerenAbrufEntfernenErsterDurchgang = true;
   
	/**
	 * Wenn eine feste Liste von Archiv-Metadaten übergeben wird, wurden Befunde ignoriert, da für diese ein leerer
	 * String als GUID übergeben wurde (Löschen). Diese Masse wird erhöht und muss bei Bedarf verwendet werden.
	 */
	private int iImportAnzahlBefundeIgnoriert = 0;
   /**
    * Batch command line from the config, read in initialisiereConfig and run by starteBatch.
    */
   private String sBatch;
   /**
    * Inputs for BEFUND_IMPORTIEREN and BEFUND_IMPORTIEREN_TEMPORAER, set through the setters
    * before run.
    */
   private String sImportDateiname = null;
   private String sImportVerzeichnisname = null;
  /*
   * Daten für den Import
   */
  private long lImportDateidatum = 0;
   /**
    * Raw content to import. befundImportieren replaces it with the file's own bytes for ".ldtc"
    * files.
    */
   private byte[] baImportBytes = null;
   
   //Auftrag anlegen, analog Import
   private String sAuftragAnlegenDateiname = null;
   /**
    * Content and options for AUFTRAG_ANLEGEN. When bAuftragAnlegenBereitstellen is false,
    * legeAuftragAn only archives the order and writes no file.
    */
   private byte[] baAuftragAnlegenBytes = null;
   private boolean bAuftragAnlegenBereitstellen = true;
   
   /**
    * Required for TREFFERLISTE_ANFORDERN: trefferlisteAnfordern reads it without a null check.
    */
   private Suchparameter suchparameter;
   
   /**
    * Required for DATEI_HOCHLADEN: erstelleUrlFuerServerfunktion reads its absolute path and sends
    * the bytes as hex.
    */
   private File fDateiHochladen;
   
   /**
    * New lab password, already hex. It is appended as ZL_DATA, which urlVerschluesseln leaves
    * unencoded.
    */
   private String sKennwortNeuHex;
   
	/** key for encrypting server backup */
	private static byte[] baBackupKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
										0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
   
   /**
    * Shared by logWarning, logInformation and benachrichtigeEmpfaenger.
    */
   public static Logger getLog() {
      return LOG;
   }
   
    /**
     * Authentifizierungsdaten.
     */
    public static class Authentifizierungsdaten {

        /**
         * Filled by ermittleLogindaten. After that method the login name and password are never
         * null, because missing values are replaced by "". The certificate fields can stay null.
         */
        private String sLoginname;
        private String sPasswort;
        private String sZertifikatDateiname;
        private String sZertifikatKennwort;

        public String getLoginname() {
            return sLoginname;
        }

        public void setLoginname(String sLoginname) {
            this.sLoginname = sLoginname;
        }

        public String getPasswort() {
            return sPasswort;
        }

        public void setPasswort(String sPasswort) {
            this.sPasswort = sPasswort;
        }

        public String getZertifikatDateiname() {
            return sZertifikatDateiname;
        }

        public void setZertifikatDateiname(String sZertifikatDateiname) {
            this.sZertifikatDateiname = sZertifikatDateiname;
        }

        public String getZertifikatKennwort() {
            return sZertifikatKennwort;
        }

        public void setZertifikatKennwort(String sZertifikatKennwort) {
            this.sZertifikatKennwort = sZertifikatKennwort;
        }
    }
   
   /**
    * Stores only the function, the config and the automatic flag. All other inputs come through
    * setters and must be set before run, for example setSuchparameter for a hit-list search,
    * setImportBytes for an import, or setKommunikationspartner to receive any messages.
    */
   public DatenuebertragungAlt(DUEFunktion dueFunktion, Config config, boolean bAutomatisch) {
      this.dueFunktion = dueFunktion;
      this.config = config;
      this.bAutomatisch = bAutomatisch;
   }
   
   /**
    * Loggt eine Warnung.
    * @param sMessage Zu loggende Meldung
    */
   protected void logWarning(String sMessage) {
      // Delegates to the shared class logger.
      getLog().warn(sMessage);
   }
   
   /**
    * Loggt eine Information.
    * @param sMessage Zu loggende Meldung
    */
   protected void logInformation(String sMessage) {
      getLog().info(sMessage);
   }
   
   /**
    * Stellt URL für Befundabholung zusammen.
    */
   public static String erstelleURL(String sAnmeldename, String sKennwort, Config config, String sRef, boolean bTemporaer) {
      // Starts from the lab URL of the lab definition and appends login, password, action, orders
      // and file name as raw "&NAME=value" pairs; urlVerschluesseln later hex-encodes each value.
      // Example: login "u1", sRef "A1,A2", not temporary gives
      // "<labUrl>&ZL_LOGINNAME=u1&ZL_PASSWORD=...&ZL_ACTION=ABRUF_NEU&ZL_AUFTRAEGE=A1,A2".
      String sURL = ermittleUrlPrefix(config.getEinstellungen().getAnmeldung().getLabor());
      sURL += "&ZL_LOGINNAME=" + sAnmeldename;
      sURL += "&ZL_PASSWORD=" + sKennwort;
      
      // A temporary call (the preview before a real retrieval) asks with ABRUF_INFO instead of
      // ABRUF_NEU.
      if (bTemporaer == false) {
         sURL += "&ZL_ACTION=ABRUF_NEU";
      } else {
         sURL += "&ZL_ACTION=ABRUF_INFO";
      }
      
      int iRef = 0;
      // An empty or null reference list adds no ZL_AUFTRAEGE parameter.
      if (sRef != null && !sRef.isEmpty()) {
         iRef = 1;
         sURL += "&ZL_AUFTRAEGE=" + sRef;
         for (int i = 0; i < sRef.length(); i++) {
            if (sRef.substring(i, i + 1).equals(",")) {
               iRef++;
            }
         }
      }
      
      // Appends "&ZL_DFUNAME=<name>" only when a configured target file name exists.
      sURL += erstelleDfuname(config);
      
      return sURL;
   }
   
   /**
    * The configured target file name is trimmed. A null or blank name yields "", so erstelleURL
    * appends nothing.
    */
   private static String erstelleDfuname(Config config) {
      String dfuname = "";
      String dateiname = config.getEinstellungen().getAblage().getDateiname();
      if (dateiname == null) {
         dateiname = "";
      } else {
         dateiname = dateiname.trim();
      }
      // Example: " befund.ldt " becomes "&ZL_DFUNAME=befund.ldt".
      if (dateiname.length() > 0) {
         dfuname = "&ZL_DFUNAME=" + dateiname;
      }
      return dfuname;
   }
   
   /**
    * Tests a time-window list such as "*mo0800-1200*fr1400-1600" against the current weekday and
    * time. Each window is 12 characters: "*", a two-letter German day abbreviation, start HHmm,
    * "-" and end HHmm. Because both sides are four-digit HHmm strings, plain string comparison
    * orders them correctly. An empty list means no restriction.
    */
   private boolean zeitpruefung(String zeiten, String config) {
      zeiten = zeiten.toLowerCase(Locale.GERMAN).trim();
      // The list is lowercased and trimmed first, so "*MO0800-1200" also matches.
      if (zeiten.length() == 0) {
         return true;
      }  // keine Zeiteinschränkung
      String heute = "";
      // heute becomes the day marker only when the list mentions today at all. Otherwise the
      // method stops with "wrong day".
      switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
         case Calendar.SUNDAY -> {
            if (zeiten.contains("*so")) {
               heute = "*so"; // am Sonntag + *so
            }
         }
         case Calendar.MONDAY -> {
            if (zeiten.contains("*mo")) {
               heute = "*mo";
            }
         }
         case Calendar.TUESDAY -> {
            if (zeiten.contains("*di")) {
               heute = "*di";
            }
         }
         case Calendar.WEDNESDAY -> {
            if (zeiten.contains("*mi")) {
               heute = "*mi";
            }
         }
         case Calendar.THURSDAY -> {
            if (zeiten.contains("*do")) {
               heute = "*do";
            }
         }
         case Calendar.FRIDAY -> {
            if (zeiten.contains("*fr")) {
               heute = "*fr";
            }
         }
         case Calendar.SATURDAY -> {
            if (zeiten.contains("*sa")) {
               heute = "*sa";
            }
         }
         default -> {
         }
      }
      
      if (heute.length() == 0) {
         LOG.info("Abrufkonfiguration übersprungen (" + config + "). Falscher Tag.");
         return false;
      } // am heutigen Wochentag findet keine Übertragung statt.
      
      // Current time as HHmm, for example "0930".
      String jetzt = new SimpleDateFormat("HHmm", Locale.GERMAN).format(new Date());
      
      Boolean ok = false;
      // Slides a 12-character window over every start index from 0 to length-12. Example: on a
      // Monday at 0930, "*mo0800-1200" starts with "*mo", and "0800" <= "0930" <= "1200", so the
      // result is true. On the same Monday at 1230 no window matches.
      for (int i = 0; i < (zeiten.length() - ("*ddHHmm-HHmm".length()) + 1); i++) {
         String vonBis = zeiten.substring(i, i + "*ddHHmm-HHmm".length());
         if (vonBis.startsWith(heute)) {                                                // Wochentag stimmt
            // Characters 3 to 6 are the start time and 8 to 11 the end time. Both bounds are
            // inclusive.
            if (vonBis.substring(3, 7).compareTo(jetzt) <= 0) {                       // Anfangszeit <= jetzt
               if (vonBis.substring(8, 12).compareTo(jetzt) >= 0) {                   // Endzeit >= Jetzt
                  ok = true;
                  break;
               }
            }
         }
      }
      
      if(!ok) {
         LOG.info("Abrufkonfiguration übersprungen (" + config + "). Falsche Zeit.");
      }
      
      return ok;
   }
   
   /**
    * Uses the parameter, not the config field: in a group run the field holds the group config,
    * while the parameter is the member being processed. Any IlabClientAusnahme makes run record an
    * initialisation error for this member and go on with the next one.
    */
   private void initialisiereConfig(Config config) throws IlabClientAusnahme {
      
      ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
      
      //Nur DUE-Funktionen mit Laborserver benötigen Logindaten
      if (!DUE_FUNKTIONEN_OHNE_LABORSERVER.contains(dueFunktion)) {
         // bZuruecksetzen is true, so each group member gets its own login data and none is reused
         // from the previous member.
         Authentifizierungsdaten authentifizierungsdaten;
         try {
            authentifizierungsdaten = ermittleLogindaten(config, true, false);
         } catch (AbbruchException e) {
            throw new IlabClientAusnahme("Logindaten nicht eingegeben");
         }
         
         // ermittleLogindaten never leaves these null, but either may be "" when nothing is
         // configured and no question was asked.
         String sAnmeldename = authentifizierungsdaten.getLoginname();
         String sKennwort = authentifizierungsdaten.getPasswort();
         // Schauen ob Kennung für das Labor vorhanden - falls bei diesem Labor nicht vorhanden, direkt den Versuch canceln
         
         boolean bLoginnameErforderlich = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung()
            == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT;
         // Lab settings decide whether a user name is required. The password is always required.
         if (!pruefeObAnmeldedatenVollstaendig(sAnmeldename, sKennwort, bLoginnameErforderlich)) {
            //Config für Abholen nicht verwendet
            throw new IlabClientAusnahme("Anmeldedaten unvollständig");
         }
         // The ABRUF_INFO variant is requested only for the preview function. befundeAbholen later
         // also replaces ABRUF_NEU there.
         sURL = erstelleURL(sAnmeldename,
               sKennwort,
               config,
               sRef,
               dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN);
         // Batch command and PDF handling come from the config. A null PDF handling keeps the
         // previous value, initially 0.
         if (config != null) {
            sBatch = config.getEinstellungen().getAblage().getBatch();
            if (config.getEinstellungen().getAblage().getPdfbehandlung() != null) {
               iPdfBehandlung = config.getEinstellungen().getAblage().getPdfbehandlung();
            }
         }
      
         // The protocol file name is fixed once per object. Later group members append to the same
         // name because the field is then no longer empty.
         if (client.getProtocol() && _sProtocolFile.length() == 0) {
            // With a timestamp, the name gets "yyyyMMddHHmmss" in English-locale digits,
            // optionally after the config name.
            if (client.getProtocolTimestamp()) {
               SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
               String sDatumZeit = sdf.format(Calendar.getInstance().getTime());
               //Protokollname optional um Name der Config ergänzt
               if (client.getProtocolUseConfigName()) {
                  _sProtocolFile = client.getProtocolPath() + "Protocol_" + Datastore.getInstance().holeConfigName() + "_" + sDatumZeit + ".txt";
               } else {
                  _sProtocolFile = client.getProtocolPath() + "Protocol_" + sDatumZeit + ".txt";
               }
            } else {
               if (client.getProtocolUseConfigName()) {
                  _sProtocolFile = client.getProtocolPath() + "Protocol_" + Datastore.getInstance().holeConfigName() + ".txt";
               } else {
                  _sProtocolFile = client.getProtocolPath() + "Protocol_.txt";
               }
            }
         }
      }
   
      // The certificate comes from authentifizierungsdaten as left by the most recent
      // ermittleLogindaten call. The server URL comes from the lab definition, with the default
      // definition used when the lab has none.
      httpClient = new TeltetixHttpClient();
      String labId = config.getEinstellungen().getAnmeldung().getLabor();
      String serverUrl = Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
      // The client certificate is read from authentifizierungsdaten; without login data no
      // certificate is used.
      httpClient.initialisiere(client, labId, serverUrl, ermittleClientzertifikat());
   }
   
   /**
    * Calls ermittleLogindaten only to fill authentifizierungsdaten (certificate file and, if
    * needed, its password asked from the user). The login it returns is not used here, because
    * erweitereHeaderUmLogin reads user and password straight from the config.
    */
   private void initialisiereConfigFuerClientupdate(Config config) throws IlabClientAusnahme {
      try {
         // Cancelling the certificate password question turns into an IlabClientAusnahme, which
         // run records as an initialisation error.
         ermittleLogindaten(config, true, false);
      } catch (AbbruchException e) {
         throw new IlabClientAusnahme("Kennwort für Zertifikat nicht eingegeben");
      }
   
      // The update client gets the same settings as a lab client but uses the update config's lab.
      ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
   
      httpClient = new TeltetixHttpClient();
      String labId = config.getEinstellungen().getAnmeldung().getLabor();
      String serverUrl = Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
      httpClient.initialisiere(client, labId, serverUrl, ermittleClientzertifikat());
   }
   
   /**
    * A certificate is built only when a certificate file name was found. If reading the file
    * fails, the error is logged and the certificate is still returned with its password but
    * without bytes.
    */
   private Clientzertifikat ermittleClientzertifikat() {
      // Ohne Zertifikatsdatei wird kein Clientzertifikat verwendet
      Clientzertifikat clientzertifikat = null;
      // Without login data, or with an empty file name, the result is null.
      if (authentifizierungsdaten != null && !CommonHelpers.istNullOderLeer(authentifizierungsdaten.getZertifikatDateiname())) {
         clientzertifikat = new Clientzertifikat();
         try {
            clientzertifikat.setBytes(Files.readAllBytes(Paths.get(authentifizierungsdaten.getZertifikatDateiname())));
         } catch (IOException e) {
            LOG.error(e);
         }
         clientzertifikat.setKennwort(authentifizierungsdaten.getZertifikatKennwort());
      }
      return clientzertifikat;
   }
   
   /**
    * The password must be non-null and non-empty. The login name matters only when
    * bLoginnameErforderlich is true. Example: not required, name "" and password "x" gives true;
    * required, name "" gives false.
    */
   private boolean pruefeObAnmeldedatenVollstaendig(String sAnmeldename, String sKennwort, boolean bLoginnameErforderlich) {
      return
         (!bLoginnameErforderlich || (sAnmeldename != null && !sAnmeldename.isEmpty()))
         && (sKennwort != null && !sKennwort.isEmpty());
   }
   
   /**
    * Turns download progress into a status message for the initiator. A negative percentage means
    * the total size is unknown and selects the message variant without percent.
    */
   private void sendeStatusnachrichtUpdatedownloadFortschritt(long bytesUebertragen, int fortschrittProzent) {
      if (null == update) {
         return;
      }
      
      // Example: 3,670,016 bytes at 35 percent reports "3.5 MB" (or "3,5 MB" in a German bundle
      // locale) and "35%".
      if (fortschrittProzent >= 0) {
         sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_LADE_UPDATE_HERUNTER_DATEINAME_GROESSE_PROZENT,
               update.getDateiname(),
               formatiereMegabytes(bytesUebertragen),
               formatiereProzent(fortschrittProzent));
      } else {
         
         sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_LADE_UPDATE_HERUNTER_DATEINAME_GROESSE,
               update.getDateiname(),
               formatiereMegabytes(bytesUebertragen));
      }
      
   }
   
   /**
    * Divides by 1,048,576 and formats with one decimal in the locale of the current resource
    * bundle. Example: 5,242,880 bytes gives "5.0 MB".
    */
   private String formatiereMegabytes(long bytes) {
      return String.format(resources.getLocale(), "%.1f MB", bytes / 1_048_576D);
   }
   
   /**
    * Example: 42 gives "42%". The doubled percent sign in the pattern produces one literal '%'.
    */
   private String formatiereProzent(int prozent) {
      return String.format("%d%%", prozent);
   }
   
   /**
    * Every erstelleFehler overload first raises iMaximalerFehlercodeAktuell. befundeAbholen uses
    * that maximum: below 1000 counts as success. A Fehler built directly with new does not change
    * the maximum.
    */
   private Fehler erstelleFehler(String sConfigname, int iFehlercode, I18nKey fehlermeldung, Throwable ex, boolean bAnServerSenden) {
      aktualisiereMaximalenFehlercode(iFehlercode);
      return new Fehler(sConfigname,
            iFehlercode,
            new I18nMeldung(fehlermeldung),
            ex,
            bAnServerSenden);
   }
   
   private Fehler erstelleFehler(String sConfigname, int iFehlercode, I18nKey fehlermeldung, boolean bAnServerSenden) {
      aktualisiereMaximalenFehlercode(iFehlercode);
      return new Fehler(sConfigname,
            iFehlercode,
            new I18nMeldung(fehlermeldung),
            bAnServerSenden);
   }
   
   private Fehler erstelleFehler(String sConfigname, int iFehlercode, I18nMeldung fehlermeldung, Throwable ex, boolean bAnServerSenden) {
      aktualisiereMaximalenFehlercode(iFehlercode);
      return new Fehler(sConfigname,
            iFehlercode,
            fehlermeldung,
            ex,
            bAnServerSenden);
   }
   
   private Fehler erstelleFehler(String sConfigname, int iFehlercode, I18nMeldung fehlermeldung, boolean bAnServerSenden) {
      aktualisiereMaximalenFehlercode(iFehlercode);
      return new Fehler(sConfigname,
            iFehlercode,
            fehlermeldung,
            bAnServerSenden);
   }
   
   /**
    * Erhöht den maximalen Fehlercode, wenn ein größerer Fehlercode gesetzt wird
    *
    * @param iFehlercode Fehlercode zur Berücksichtigung
    */
   private void aktualisiereMaximalenFehlercode(int iFehlercode) {
      // Keeps the highest code seen since befundeAbholen reset it. Example: codes 100 then 1005
      // then 1001 leave 1005.
      if (iFehlercode > iMaximalerFehlercodeAktuell) {
         iMaximalerFehlercodeAktuell = iFehlercode;
      }
   }

	/**
	 * Performs HTTP-data transfer.
	 */
	public boolean httpsDatentransfer(Config config, String sURL) {
		// Removes any reply from an earlier call, so a failed transfer cannot leave an old
		// Tempfile.txt for the caller to parse.
		if (new File("Tempfile.txt").exists()) { // Quelldatendatei vorhanden?
			new File("Tempfile.txt").delete(); // Alte Quelldatendatei entfernen
		}

		// urlVerschluesseln also sets sURLServer and sURLParams for the post. A null or empty URL,
		// which erstelleUrlFuerServerfunktion returns on cancel or for unsupported functions,
		// yields "" and ends the call without sending.
		sURL = urlVerschluesseln(sURL);
		if (sURL.isEmpty()) {
			return false;
		}

		// The status text tells the initiator whether an acknowledgement or a data request is
		// going out.
		if (bSendeQuittung) {
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_QUITTUNG);
		} else {
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG);
		}

		// Only a "connection reset" failure is retried, up to
		// Features.getConnectionResetRetryCount() extra attempts. Example: a count of 2 allows
		// three posts in all.
		boolean bRetry = true;
		int iRetryCount = 0;
		ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream();

		while (bRetry) {
			bRetry = false;

			try {
				if (Features.isDevelop()) {
					LOG.info("Server-URL: " + sURLServer);
				}
				Map<String, String> header = new LinkedHashMap<>();
				header.put("Content-Type", "application/x-www-form-urlencoded");
				// The form body is sent as application/x-www-form-urlencoded, and the whole reply
				// is collected into datenEmpfangen.
				httpClient.rufePostAuf(sURLServer, header, null, sURLParams, datenEmpfangen);
			} catch (HttpClientAusnahme e) {
				Fehler fehler;

				// A timeout is error 1023 and is marked as occurring before retrieval, so
				// sendeQuittung later sends no acknowledgement at all. It is not reported to the
				// server.
				if (e.isTimeout()) {
					fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1023_TIMEOUT,
							I18nKey.DATENUEBERTRAGUNG_FEHLER_TIMEOUT, null, false);
					fehler.setFehlerVorAbruf(true);
					fuegeFehlerHinzuUndProtokolliere(fehler);
					return false;
				} else if (iRetryCount >= Features.getConnectionResetRetryCount()
						|| e.getMessage() == null
						|| !e.getMessage().toLowerCase(Locale.ENGLISH).contains("connection reset")) {
					// Any other HTTP failure, a null message, or running out of retries gives
					// error 1021, which is reported to the server.
					fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1021_HTTPS,
							I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS, e, true);

					fuegeFehlerHinzuUndProtokolliere(fehler);
					return false;
				} else {
					// Loops again with the same URL and parameters.
					bRetry = true;
					iRetryCount++;
					LOG.info("Versuche erneuten Verbindungsaufbau (" + iRetryCount + ")");
				}
			} catch (Exception e) {
				Fehler fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1022_UNERWARTET,
						I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS, e, true);
				fuegeFehlerHinzuUndProtokolliere(fehler);
				return false;
			}
		}

		// An acknowledgement needs no reply parsing, so the method returns true as soon as the
		// post succeeded.
		if (bSendeQuittung) {
			bSendeQuittung = false;
			return true; // Wir brauchen nix einzulesen, Quittung geht raus
		}

		// The whole reply as bytes. It is expected to be either a status line or one hex string.
		byte[] transferedDataWithNewline = null;
		transferedDataWithNewline = datenEmpfangen.toByteArray();

		// Abhacken des letzten Bytes, sofern es ein Zeilenumbruch ist.
		byte[] transferedData = null;
		// Drops one trailing '\n' only. Example: the 5-byte reply "4142\n" becomes the 4 bytes
		// "4142". A trailing "\r\n" keeps its '\r'.
		if (transferedDataWithNewline != null) {
			if (transferedDataWithNewline.length > 0
					&& transferedDataWithNewline[transferedDataWithNewline.length - 1] == '\n') {
				transferedData = new byte[transferedDataWithNewline.length - 1];
			} else {
				transferedData = new byte[transferedDataWithNewline.length];
			}
			transferedData = Arrays.copyOf(transferedDataWithNewline, transferedData.length);
		}

		// In dump mode the raw reply is written to "TX<millis>.dmp". A write failure adds an error
		// without a code, which does not change the maximum error code.
		if (Features.isDump()) {
			if (!Helpers.fileWriteAllBytes(
					String.format("TX%d.dmp", System.currentTimeMillis()),
					transferedData)) {
				dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung("Error writing to dump")));
			}
		}

		// -1 marks a missing array. An empty reply gives 0, and both are rejected just below.
		iBytes = transferedData == null ? -1 : transferedData.length;

		// An empty reply is error 1024 and is reported to the server.
		if (iBytes <= 0) {
			Fehler fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1024_KEINE_DATEN,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_KEINE_DATEN, null, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		if (transferedData == null || transferedData.length == 0) { // Nichts empfangen?
			Helpers.fileCreateText("Tempfile.txt");
			return false;
		}

		// Decodes with the platform default charset. This is enough for the ASCII hex digits and
		// status prefixes tested next.
		String sTransferedData = new String(transferedData);

		/*
		 * Statuszeilen beginnen mit "#!#!#S" (im Klartext oder als Hex-Zeichenfolge),
		 * daher reicht eine Prüfung auf #!#!#S aus, um zu erkennen, dass kein
		 * Datensatz empfangen wurde.
		 */
		String sStatus = "";
		// A plain-text status line counts as a status reply.
		if (sTransferedData.startsWith("#!#!#S")) {
			sStatus = sTransferedData;
		}

		// The same prefix may also arrive hex-encoded. It is then decoded as ISO-8859-1; a
		// decoding error is only logged and leaves sStatus empty.
		if (sTransferedData.startsWith(toHex("#!#!#S".getBytes()))) {
			try {
				sStatus = fromHex(sTransferedData);
			} catch (ParseException e) {
				LOG.error(e);
			}
		}

		// Status replies, such as "password changed" or a server error, never produce a
		// Tempfile.txt. Their result from statusAuswertung is returned directly.
		if (!sStatus.isEmpty()) {
			return statusAuswertung(config, sStatus);
		} else {
			iBytes = sTransferedData.length();
		}

		byte[] transferedBytes;
		try {
			// The reply must be one even-length hex string. Otherwise error 1005 is recorded and
			// sent to the server.
			transferedBytes = CommonHelpers.konvertiereHexStringZuByteArray(sTransferedData);
		} catch (Exception e) {
			Fehler fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENZEILE_FEHLERHAFT, e, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		// Empfangene Daten aus Hex-String dekodieren und in Datei schreiben
		if (!Helpers.fileWriteAllBytes("Tempfile.txt", transferedBytes)) {
			Fehler fehler = erstelleFehler(config.getConfigname(), Fehler.FEHLER_1006_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR, null, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		// Empfangene Daten mit XKM entschlüsseln
		try {
			// Only logged in develop plus debug mode. The real progress goes out as status
			// messages.
			appendMessage("Daten werden entschlüsselt...");
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_START);
			// XKM decryption of Tempfile.txt with this config's keys. The callers afterwards read
			// Tempfile.txt as text lines.
			XkmFunktion.entschluessele(config, Paths.get("Tempfile.txt"));
		} catch (XkmAusnahme e) {
			int iFehlercode = XkmFunktion.ermittleDatenuebertragungFehlercode(e);
			Fehler fehler = erstelleFehler(config.getConfigname(), iFehlercode, e.getI18nMeldung(), e, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		} finally {
			// The end-of-decryption status is sent whether decryption worked or not.
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_ENDE);
		}

		return true;
	}

	/**
	 * Reverses the hex encoding using ISO-8859-1, one character per byte.
	 */
	private String fromHex(String sTransferedData) throws ParseException {
		return CommonHelpers.konvertiereHexZuString(sTransferedData, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Two hex digits per byte. Example: the bytes of "ab" become "6162".
	 */
	private String toHex(byte[] bytes) {
		return CommonHelpers.konvertiereZuHex(bytes, true);
	}

	/**
	 * Decides success from the uppercased status prefix. "#!#!#SOK..." is success, anything else
	 * is an error. The original-case text is kept for the message shown to the user.
	 */
	private boolean statusAuswertung(Config config, String sStatus) {
		String sStatusUpperCase = sStatus.toUpperCase(Locale.GERMAN);
		// The two special success texts get their own localized messages. Any other OK status
		// shows the text after "#!#!#S", for example "#!#!#SOK#Fertig" shows "OK#Fertig".
		if (sStatusUpperCase.startsWith("#!#!#SOK")) {
			if (sStatusUpperCase.startsWith("#!#!#SOK#PASSWORD WURDE GE")) {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_KENNWORT_GEAENDERT);
			} else if (sStatusUpperCase.startsWith("#!#!#SOK#SCHLUESSEL WURDE KOP")) {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_SCHLUESSEL_UEBERTRAGEN, "XKM");
			} else {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_STATUS, sStatus.substring(6));
			}
			return true;
		} else {
			// The server message starts after the 12 characters of "#!#!#SERROR#". Example:
			// "#!#!#SERROR#Kennung gesperrt\r..." yields "Kennung gesperrt".
			String sMeldungServer = "";
			if (sStatus.length() > 12) {
				sMeldungServer = sStatus.substring(12);
				// Cut at the first carriage return (code 13). A carriage return at index 0 leaves
				// the text unchanged, because only a positive index cuts.
				int iZeilenende = sMeldungServer.indexOf(13); // Bis zum ersten Zeilenumbruch
				if (iZeilenende > 0) {
					sMeldungServer = sMeldungServer.substring(0, iZeilenende);
				}
			}

			Fehler fehler;
			LOG.info("Fehler: " + sMeldungServer);
			// Wrong credentials mark the lab login as invalid in the result and count as an error
			// before retrieval, which suppresses the acknowledgement. The error is not reported to
			// the server.
			if (sStatusUpperCase.startsWith("#!#!#SERROR#FALSCHER BENUTZER")) {
				fehler = new Fehler(config.getConfigname(), new I18nMeldung(
						I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT), false);
				fehler.setFehlerVorAbruf(true);
				fuegeFehlerHinzuUndProtokolliere(fehler);
				dueErgebnis.setLaboranmeldungUngueltig(true);
			} else {
				// Other server errors show a generic text with the server message as additional
				// text. They are not reported to the server.
				I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_FEHLERMELDUNG);
				fehlermeldung.setZusatzmeldung(new I18nMeldung(sMeldungServer));
				fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), fehlermeldung, false));
			}
			return false;
		}
	}

	/**
	 * Request the hit list.
	 *
	 * @return True = Success, False = Problem
	 */
	public boolean trefferlisteAnfordern(Config config) {
		// Sends a SEARCH request and turns every tab-separated data line of the reply into a Hit
		// in the Datastore. Lines before the first #!#!# line are a diagnostic preamble, and the
		// #!#!#U line sets the fetch and display rights.
		String sAnmeldename, sKennwort;
		String sURL, s, sDatum;
		boolean bLoginnameErforderlich;
		int iTreffer, iRechte;
		GregorianCalendar cal;
		Authentifizierungsdaten authentifizierungsdaten;
		boolean bDiagnose;
		String[] strings, stringsSpalten;
		Hit hit;
		int hitId;

		// Cleared before login, so a cancelled or incomplete login leaves an empty hit list rather
		// than old hits.
		Datastore.getInstance().clearHits();

		try {
			// bZuruecksetzen is false, so login data already obtained in this run are reused.
			authentifizierungsdaten = ermittleLogindaten(config, false, false);
		} catch (AbbruchException e) {
			return false;
		}

		sAnmeldename = authentifizierungsdaten.getLoginname();
		sKennwort = authentifizierungsdaten.getPasswort();

		// Same completeness rule as initialisiereConfig: the user name is needed only for labs
		// with user-name-and-password authentication.
		bLoginnameErforderlich = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor())
				.getAuthentifizierung() == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT;
		if (!pruefeObAnmeldedatenVollstaendig(sAnmeldename, sKennwort, bLoginnameErforderlich)) {
			return false;
		}

		// Search values are appended raw and hex-encoded later. Names and order numbers are
		// wrapped in '%' wildcards, so "Mei" is sent as "%Mei%".
		sURL = ermittleUrlPrefix(config.getEinstellungen().getAnmeldung().getLabor());
		sURL += "&ZL_LOGINNAME=" + sAnmeldename;
		sURL += "&ZL_PASSWORD=" + sKennwort;
		sURL += "&ZL_ACTION=SEARCH";
		if (suchparameter.getNachname().length() > 0) {
			sURL += "&ZL_NSEARCH=%" + suchparameter.getNachname() + "%";
		}
		if (suchparameter.getVorname().length() > 0) {
			sURL += "&ZL_VSEARCH=%" + suchparameter.getVorname() + "%";
		}
		if (suchparameter.getAuftrag().length() > 0) {
			sURL += "&ZL_ASEARCH=%" + suchparameter.getAuftrag() + "%";
		}
		if (suchparameter.getGeburtsdatum().length() > 0) {
			sURL += "&ZL_GSEARCH=" + suchparameter.getGeburtsdatum();
		}
		// 0 for the date, -1 for the report type and empty strings mean "no filter" and add
		// nothing to the URL.
		if (suchparameter.getBefundeSeit() != 0) {
			sURL += "&ZL_SDATE=" + suchparameter.getBefundeSeit();
		}
		if (suchparameter.isNurEndbefunde()) {
			sURL += "&ZL_ENDONLY=1";
		}
		if (suchparameter.isNurNeueBefunde()) {
			sURL += "&ZL_NEWONLY=1";
		}
		if (suchparameter.isNurEigeneBefunde()) {
			sURL += "&ZL_GRUPPESEARCH=0";
		}
		if (suchparameter.getEinsender().length() > 0) {
			sURL += "&ZL_ESEARCH=" + suchparameter.getEinsender();
		}
		if (suchparameter.getBefundtyp() != -1) {
			sURL += "&ZL_BEFUNDTYP=" + suchparameter.getBefundtyp();
		}

		// A failed transfer or a status-only reply ends the search with false.
		if (!httpsDatentransfer(config, sURL)) {
			return false;
		}

		// Tempfile.txt exists only when an encrypted data reply was written and decrypted.
		if (!new File("Tempfile.txt").exists()) {
			return false;
		}

		// bDiagnose stays true until the first #!#!# line, and hitId numbers the hits from 0 in
		// reply order.
		iTreffer = 0;
		bDiagnose = true;

		hitId = 0;
		Datastore.getInstance().clearHits();

		// The reply is read as ISO-8859-15 text.
		try (BufferedReader br =
					 new BufferedReader(
							 new InputStreamReader(
									 Files.newInputStream(
											 new File("Tempfile.txt").toPath()),
									 Charset.forName("ISO8859-15")))) {
			while ((s = br.readLine()) != null) {
				// Preamble lines are skipped and, in debug mode, logged. The first "#!#!#" line
				// ends the preamble and is then handled like every later header line.
				if (bDiagnose) { // Ab jetzt kommmen Trefferzeilen
					// oder PopUp-Nachrichten
					if (s.startsWith("#!#!#")) {
						bDiagnose = false;
					} else {
						if (Features.isDebug()) {
							strings = s.split("\n");
							for (int i = 0; i < strings.length; i++) {
								Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
							}
						}

						continue;
					}
				}

				// Header lines are trimmed and compared uppercased. F, L, H and T lines carry
				// nothing needed for the hit list.
				if (s.startsWith("#!#!#")) {
					s = s.trim();
					String sUpperCase = s.toUpperCase(Locale.GERMAN);
					if (sUpperCase.startsWith("#!#!#S")) { // #!#!#S = Status / OK, wenn was gefunden
						if (Features.isDebug()) {
							Dialog.protokolliere(LOG, s);
						}

						// Checks "OK" right after the 6-character "#!#!#S" prefix, on the original
						// case. Either outcome only goes to the debug log.
						if (s.substring(6).startsWith("OK")) {
							appendMessage("Trefferliste wurde empfangen.");
						} else {
							appendMessage("Es wurde keine Trefferliste empfangen.");
						}
					} else if (sUpperCase.startsWith("#!#!#F")) {
						// #!#!#F wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#L")) {
						// #!#!#L wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#H")) {
						// #!#!#H wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#E")) { // #!#!#E = Ende
						// "#!#!#E" ends the reply. Later lines are not read.
						if (iTreffer > 0) {
							Dialog.protokolliere(LOG, "Die Suchfunktion lieferte {} Treffer.", iTreffer);
						} else {
							Dialog.protokolliere(LOG, "Die Suchfunktion lieferte keine Treffer.");
						}

						break;
					} else if (sUpperCase.startsWith("#!#!#U")) {
						// #!#!#U = Nutzerrechte
						iRechte = 0;
						try {
							// The rights number follows the 6-character prefix. Example: "#!#!#U3"
							// allows fetching and displaying.
							iRechte = Integer.parseInt(s.substring(6));
						} catch (NumberFormatException e) {
							dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(),
									new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_UEBERMITTELTE_RECHTE_FEHLERHAFT), e,
									false));
							// An unreadable rights value records an error and falls back to
							// allowing both.
							iRechte = 3; // Abholen und Anzeigen erlauben
						}

						switch (iRechte) {
							case 1:
								bIstAbholenErlaubt = true;
								bIstAnzeigenErlaubt = false;
								break;
							case 2:
								bIstAbholenErlaubt = false;
								bIstAnzeigenErlaubt = true;
								break;
							case 3:
								bIstAbholenErlaubt = true;
								bIstAnzeigenErlaubt = true;
								break;
							default:
								bIstAbholenErlaubt = false;
								bIstAnzeigenErlaubt = false;
								break;
						}
					} else if (sUpperCase.startsWith("#!#!#T")) {
						// #!#!#T wird nicht ausgewertet
					}
				} else {
					// The limit -1 keeps trailing empty columns. Example: "Meier\tAnna\t\t..."
					// keeps an empty third column instead of dropping it.
					stringsSpalten = s.split("\t", -1);
					// Counts every data line, also those that later fail and are not added.
					iTreffer++;
					sDatum = "";
					try {
						hit = new Hit();

						// IDs follow the order of the reply lines, starting at 0.
						hit.setHitID(hitId++);
						hit.setBenutzer(config.getBenutzer()); // Benutzer hinzufügen
						hit.setConfigName(config.getConfigname()); // Config hinzufügen
						hit.setNachname(stringsSpalten[0]); // Nachname
						hit.setVorname(stringsSpalten[1]); // Vorname

						// Dates use their first 8 characters as yyyyMMdd. Shorter values or
						// "00000000" leave the date unset. Example: "19800315 " becomes a calendar
						// for that day.
						if (stringsSpalten[2].trim().length() >= 8) {
							sDatum = stringsSpalten[2].trim().substring(0, 8);
							if (!sDatum.startsWith("00000000")) {
								cal = new GregorianCalendar();
								cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", sDatum)); //Geburstdatum
								hit.setGDatum(cal);
							}
						}

						if (stringsSpalten[3].trim().length() >= 8) {
							sDatum = stringsSpalten[3].trim().substring(0, 8);
							if (!sDatum.startsWith("00000000")) {
								cal = new GregorianCalendar();
								cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", sDatum)); //Eingangsdatum
								hit.setEDatum(cal);
							}
						}

						// Columns 4 to 10 are required. A line with fewer columns throws, and the
						// catch below records an error for that line only.
						hit.setIAuftrag(stringsSpalten[4]); //Interne Auftragsnummer
						hit.setEAuftrag(stringsSpalten[5]); //Externe Auftragsnummer
						hit.setBStatus(stringsSpalten[6]); //Befundstatus
						hit.setBArt(stringsSpalten[7]); //Befundtyp
						hit.setILab(stringsSpalten[8]); //Interner Laborcode
						hit.setEinsender(stringsSpalten[9]); //Einsender
						hit.setAStatus(stringsSpalten[10]); //Auftragsstatus

						// Column 11 is optional and defaults to "".
						if (stringsSpalten.length > 11) {
							hit.setLANr(stringsSpalten[11]); // LANR
						} else {
							hit.setLANr("");
						}

						// Hit zur Hitliste hinzufügen
						Datastore.getInstance().addHit(hit);
					} catch (Exception ex) {
						// Errors in one line do not stop the loop, so the other hits are still
						// added.
						dueErgebnis.getFehlerliste()
								.add(new Fehler(config.getConfigname(),
										new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANFORDERUNG_TREFFERLISTE_AUSNAHME),
										ex, false));
					}
				}
			}

		} catch (FileNotFoundException | NoSuchFileException e) {
			// Read errors are only logged.
			LOG.error("Datei nicht gefunden: " + e.getMessage());
		} catch (IOException e) {
			LOG.error("Ein-/Ausgabefehler: " + e.getMessage());
		}


		// Returns true once the transfer itself succeeded, however many lines were parsed.
		return true;
	}

  /**
   * `verschlüsselt` die übergebene URL und baut daraus eine neue URL für den Aufruf.
   *
   * @param sURL
   *          Die (normale) URL, die verschlüsselt werden soll.
   *
   * @return Die verschlüsselte URL.
   */
  private String urlVerschluesseln(final String sURL) {
    // Builds the final request: the server part before '?' and one ZL_CMD parameter carrying every
    // original parameter with its value hex-encoded, then hex-encodes that whole string again. The
    // URL must contain '?', because both the parameter start and the server part come from
    // indexOf('?').
    String sAufruf;
    String sParam;
    String sParamHex;
    String[] stringsParam;
    String sWert;
    int i;
    int iParam;
    int iP;

    // A null or empty URL returns "", which httpsDatentransfer treats as "nothing to send".
    if (sURL != null && !sURL.isEmpty()) {
      // Everything after '?' is the parameter string. The client marker and the program version
      // without dots are appended, for example version "1.2.3" becomes "ZL_AVERSION=123".
      iParam = sURL.indexOf('?');

      // zl_client + aversion + debug anhängen
      sParam = sURL.substring(iParam + 1) + "&" //
          + "ZL_CLIENT=ILABCLIENT&" //
          + "ZL_AVERSION=" + IlabClient.DUE_VERSION.replace(".", "");

      // Server-Debug-Parameter anhängen
      if (IlabClient.getInstance().getServerDebug() != null) {
        // The server debug value is added only when the application has one set.
        sParam += "&ZL_DEBUG=" + IlabClient.getInstance().getServerDebug().toString();
      }

      if (Features.isDevelop()) {
        LOG.info("Parameter: " + sParam);
      }

      // Splitting on '&' means a value that itself contains '&' would be cut into two parameters.
      stringsParam = sParam.split("&");

      // Parameterwerte Hex-Enkodieren
      sParamHex = stringsParam[0];
      // Der erste Parameter wird nicht einzeln kodiert
      for (i = 1; i < stringsParam.length; i++) {
        // Parameters from index 1 on are handled one by one. ZL_DATA values are taken as they are,
        // because callers already pass hex data there.
        if (stringsParam[i].startsWith("ZL_DATA")) {
          // Daten-Parameter nicht enkodieren
          sParamHex += "&" + stringsParam[i];
        } else {
          // Each parameter keeps "NAME=" in plain text. A parameter without '=' is dropped.
          iP = stringsParam[i].indexOf('=');
          if (iP > -1 && iP < stringsParam[i].length()) {
            sParamHex += "&" + stringsParam[i].substring(0, iP + 1);

            // Hex-Codierung des Wertes
            sWert = stringsParam[i].substring(iP + 1);
            // Only the value is hex-encoded, as ISO-8859-1 bytes. Example: "ZL_LOGINNAME=ab"
            // becomes "ZL_LOGINNAME=6162".
            sParamHex += toHex(sWert.getBytes(StandardCharsets.ISO_8859_1));
          }
        }
      }

      // The server part excludes '?' and is where httpsDatentransfer posts to.
      sURLServer = sURL.substring(0, iParam);
      // The whole partly encoded parameter string is hex-encoded once more, so the server receives
      // a single opaque ZL_CMD value.
      sURLParams = "ZL_CMD=" + toHex(sParamHex.getBytes(StandardCharsets.ISO_8859_1));

      // Aufruf-URL zusammensetzen
      sAufruf = sURLServer + "?" + sURLParams;

      // The full request, including the encoded login, is logged only when develop and debug are
      // both on.
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.info("Aufruf: " + sAufruf);
      }

      return sAufruf;
    } else {
      return "";
    }
  }

  /**
   * Wraps befundeAbholen with two status broadcasts to all GUIs, before and after, plus a
   * retrieval protocol entry. A preview retrieval is skipped with false when the lab has preview
   * retrieval switched off.
   */
  private boolean holeBefundeAbMitBenachrichtigung(Config config) {
    if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN && !Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).isVorschauabrufAktiv()) {
      return false;
    }
    // First broadcast: a transfer is running, and no new reports are claimed yet.
    StatusNachricht statusNachricht = new StatusNachricht();
    statusNachricht.setUebertragungLaeuft(true);
    statusNachricht.setAutomatischerAbruf(bAutomatisch);
    statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
    statusNachricht.setNeueBefundeVorhanden(false);
    sendeNachrichtAnAlle(statusNachricht);
    // The protocol entry below gets the start time of the retrieval, not its end time.
    final long lAbrufTimestamp = System.currentTimeMillis();
    // befundeAbholen also fills the counters and the error list that the final broadcast reads.
    final boolean bOK = befundeAbholen(config);
    sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_BEENDET);
    // The demo user's retrievals are protocolled as "delete", using an exact, case-sensitive match
    // on the current user.
    final boolean bLoeschen = "~demo".equals(Datastore.getInstance().getUser().getBenutzer());
    protokolliereAbruf(config, new Date(lAbrufTimestamp), bAutomatisch, false, bLoeschen);
    // Second broadcast: the transfer has ended.
    statusNachricht = new StatusNachricht();
    statusNachricht.setUebertragungLaeuft(false);
    statusNachricht.setAutomatischerAbruf(bAutomatisch);
    statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
    // New reports are announced only when the outcome is not FEHLER, this was not a display call,
    // and at least one file or report was counted. A PDF counts -1 reports but one file, so it
    // still triggers the announcement.
    statusNachricht
        .setNeueBefundeVorhanden(dueErgebnis.ermittleAbrufstatus() != DatenuebertragungErgebnis.Abrufstatus.FEHLER //
            && !bAnzeigen //
            && (iAnzahlDateienAktuell > 0 || iAnzahlBefundeAktuell > 0));
    sendeNachrichtAnAlle(statusNachricht);
    return bOK;
  }

    /**
     * Befunde vom Server abholen
     *
     * @param config Konfiguration, für die die Befunde abgeholt werden sollen
     * @return war der Abruf erfolgreich?
     */
    private boolean befundeAbholen(final Config config) {
        // Abruf zurücksetzen
        this.iAnzahlBefundeAktuell = 0;
        // Counters and the maximum error code are reset per config, so a group member's outcome is
        // not mixed with the previous member's.
        this.iAnzahlDateienAktuell = 0;
        this.iMaximalerFehlercodeAktuell = 0;

        // Labor des Kunden ermitteln
        final String sLabId = config.getEinstellungen().getAnmeldung().getLabor();
        // Labs are looked up by the config's lab id. An unknown lab ends the pass with an error
        // and no acknowledgement.
        final Lab lab = Datastore.getInstance().getLab(sLabId);
        if (lab == null) {
            final I18nMeldung i18nMessage = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_LABOR_NICHT_GEFUNDEN,
                    sLabId);
            this.fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), i18nMessage, false));
            return false;
        }

        // Bereitstellung vorbereiten und Abruf-GUID erzeugen
        final boolean bBereitstellen = !this.bAnzeigen && this.iDateibehandlung != Dateibehandlung.NICHT_BEREITSTELLEN
                && !"~demo".equalsIgnoreCase(config.getBenutzer());
        // Temporary data from an earlier preview is removed once per object, only on the first
        // pass.
        if (this.bTemporaerenAbrufEntfernenErsterDurchgang) {
            Datastore.getInstance().entferneTemporaerenAbruf();
            this.bTemporaerenAbrufEntfernenErsterDurchgang = false;
        }
        // Each pass gets its own GUID. All GUIDs are collected in the result, and the GUID keys
        // protocol lines, report status and exports below.
        this.sGuidAbruf = UUID.randomUUID().toString();
        this.dueErgebnis.getAbrufGuids().add(this.sGuidAbruf);
        this.dueErgebnis.setConfigBenutzer(config.getBenutzer());
        this.dueErgebnis.setConfigname(config.getConfigname());
        // Files are prepared (directory check, file-handling pre-check) only when they will really
        // be written: not in display mode, not with "do not provide" handling, and not for the
        // demo user.
        if (bBereitstellen && !this.bereiteBereitstellungVor(config)) {
            return false;
        }

        // GUID bestimmen (falls möglich)
        if (!this.bAnzeigen) {
            // A fresh UUID goes into the URL only outside display mode, only for labs that use
            // GUIDs, and not for preview or re-fetch.
            final UUID uuid = UUID.randomUUID();
            if (lab.isUseGuid()) {
                if (this.dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN
                        && this.dueFunktion != DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) {
                    // sURL was rebuilt by initialisiereConfig for this config, so the GUID is
                    // added only once per pass.
                    this.sURL += "&ZL_GUID=" + uuid.toString();
                    // The acknowledgement URL is the same request with the action changed to
                    // GUID_STATUS. It carries the same login and GUID, and sendeQuittung appends
                    // the error code and message to it.
                    this.sGuidURL = this.sURL.replace("ABRUF_NEU", "GUID_STATUS");
                }
            }
        }

        // URL für Befundanzeige bilden
        if (this.isAnzeigen()) {
            // Display mode asks the server to show the reports without marking them as fetched.
            this.sURL += "&ZL_SHOW=1";
        }

        // Informationsabruf
        if (this.dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
            // The preview uses the information action. erstelleURL already chose ABRUF_INFO for
            // it, so this replace finds nothing more to change there.
            this.sURL = this.sURL.replace("ABRUF_NEU", "ABRUF_INFO");
        }

        // Befunde vom Server abholen
        if (!this.httpsDatentransfer(config, this.sURL)) {
            // Even after a failed transfer the server gets an acknowledgement carrying the errors,
            // unless one of them happened before retrieval.
            this.sendeQuittung(config);
            return false;
        }

        // Temporäre Datei muss lesbar sein
        final File fileTempFile = new File("Tempfile.txt");
        // httpsDatentransfer returns true for status-only replies without writing the file, so its
        // absence is checked here as error 1004.
        if (!fileTempFile.exists()) {
            final I18nMeldung meldung = new I18nMeldung(
                    I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_EXISTIERT_NICHT);
            fuegeFehlerHinzuUndProtokolliere(this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1004_TEMPFILE_NICHT_EXISTENT, meldung, true));
            this.sendeQuittung(config);
            return false;
        }
        // Opened outside try-with-resources because the retry loop decides which attempt succeeds.
        // The finally block below closes it.
        BufferedReader br = null;
        // Outside display mode the file may still be locked, so opening is tried up to 10 times,
        // one second apart, about ten seconds in the worst case. Each failed attempt adds a
        // protocol line.
        if (!this.bAnzeigen) {
            // die temporäre Datei ist möglicherweise noch nicht freigegeben -> bis zu 10 mal versuchen
            int iRetry = 10;
            while (iRetry > 0) {
                try {
                    br = new BufferedReader(
                            new InputStreamReader(Files.newInputStream(fileTempFile.toPath()), StandardCharsets.ISO_8859_1));
                    // erfolgreich geöffnet -> Schleife verlassen
                    iRetry = -1;
                } catch (final IOException e) {
                    // nicht geöffnet -> Zähler herabsetzen
                    iRetry--;
                    this.protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_ZUGRIFF);
                    // 1 Sekunde warten
                    try {
                        Thread.sleep(1000);
                    } catch (final InterruptedException e1) {
                        LOG.error(e1);
                    }
                }
            }
            // When all ten attempts fail, the result is error 1003 plus an acknowledgement.
            if (br == null) {
                final I18nMeldung meldung = new I18nMeldung(
                        I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_NICHT_LESBAR);
                this.protokolliereAbruf(meldung);
                fuegeFehlerHinzuUndProtokolliere(this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1003_TEMPFILE_NICHT_LESBAR, meldung, true));
                this.sendeQuittung(config);
                return false;
            }
        } else {
            // In display mode a single attempt is made and no acknowledgement is sent.
            try {
                br = new BufferedReader(
                        new InputStreamReader(Files.newInputStream(fileTempFile.toPath()), StandardCharsets.ISO_8859_1));
            } catch (final IOException e) {
                this.fuegeFehlerHinzuUndProtokolliere(
                        new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_NICHT_GEFUNDEN, "Tempfile.txt")));
                return false;
            }
        }
        // The reply is a sequence of blocks: "#!#!#F<name>", "#!#!#L<length>", "#!#!#H", then hex
        // lines, ended by the next header line. Example: "#!#!#L5", "#!#!#H", "48656C6C6F" fills a
        // 5-byte buffer with "Hello", which is saved when the next header arrives.
        final String HEADER = "#!#!#";
        String sStat = ""; // Server-Status (S-Zeile)
        int iLength = 0; // Länge des empfangenen Blocks (L-Zeile)
        Boolean bData = false; // Nutzdaten folgen (H-Zeile)
        int iLine = 0; // gelesene Daten-Zeilen
        int iData = 0; // geschriebene Datenbytes
        byte[] bytes = null; // Empfangsdaten (binär)
        boolean bDiagnose = true; // Diagnosedaten vor dem Header
        boolean bStatus = true; // kein Fehler
        // bStatus turns false only on a missing length, on data beyond the announced length, or on
        // a read error. A bad hex line alone records an error but leaves bStatus true.
        try {
            // read line by line
            String s;
            // Lines are decoded as ISO-8859-1.
            while ((s = br.readLine()) != null) {
                // Diagnosevorspann bis zur ersten Header-Zeile überspringen
                if (bDiagnose) {
                    // Lines before the first header are a diagnostic preamble. They are skipped
                    // and logged only in debug mode.
                    if (!s.startsWith(HEADER)) {
                        if (Features.isDebug()) {
                            final String[] strings = s.split("\n");
                            for (int i = 0; i < strings.length; i++) {
                                Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
                            }
                        }
                        continue;
                    } else {
                        // From now on every line is either a header or data.
                        bDiagnose = false;
                    }
                }

                // Zeile gelesen
                iLine++;

                // Header-Zeile?
                if (s.startsWith(HEADER)) {
                    // bisherige Daten speichern
                    if (bData) {
                        // A block announced by "#!#!#H" but without a usable length has no buffer.
                        // "#!#!#End" then ends reading; any other header only notes that no data
                        // came.
                        if (bytes == null) {
                            // Prüfe, ob der Header-String mit "#!#!#End" beginnt - dann wurden keine Befundergebnisse
                            // übertragen und wir beenden die Schleife sauber
                            if (s.startsWith("#!#!#End")) {
                                // Matched on the original case.
                                break;
                            }
                            final I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_INFORMATION_KEINE_DATEN;
                            if (!this.bAnzeigen) {
                                this.protokolliereAbruf(meldungKey);
                            } else {
                                LOG.error(this.resources.getString(meldungKey.getKey()));
                            }
                        } else {
                            // Display mode keeps the bytes in the result for the viewer and writes
                            // nothing.
                            if (this.bAnzeigen) {
                                // nur befunddarstellung anzeigen
                                this.dueErgebnis.setInhaltBytes(bytes);
                            } else {
                                // Daten speichern
                                if (this.iDateibehandlung == Dateibehandlung.NICHT_BEREITSTELLEN || this.datenSpeichern(config, bytes)) {
                                    // Befunde zählen und Befundstatus aktualisieren
                                    final boolean bLoeschenBeiBeenden = "~demo".equalsIgnoreCase(config.getBenutzer());
                                    // With "do not provide" handling the block is counted and
                                    // archived without writing a file. Otherwise datenSpeichern
                                    // must succeed first. befundanzahl archives and returns the
                                    // report count, or -1 for a single PDF or EDI file.
                                    this.iAnzahlBefundeAktuell += this.befundanzahl(config, bytes,
                                            bLoeschenBeiBeenden);
                                    // Marks the file as new under this retrieval's GUID.
                                    Datastore.getInstance().aktualisiereBefundstatus(this.sGuidAbruf,
                                            this.sDateiAktuell, Befund.STATUS_NEU);
                                    // Counts files that were saved, or counted without saving.
                                    this.iAnzahlDateienAktuell++;
                                }
                            }
                        }
                        // The block is finished. A new block needs another "#!#!#H".
                        bData = false;
                    }

                    // Kommando ermitteln
                    s = s.trim();
                    // Commands are compared uppercased after trimming, while file names keep their
                    // case.
                    final String sUpperCase = s.toUpperCase(Locale.GERMAN);
                    // S lines only report on the outcome. The real result comes from the blocks.
                    if (sUpperCase.startsWith("#!#!#S")) {
                        // Nachrichten von Server erhalten
                        if (Features.isDevelop()) {
                            LOG.info(s);
                        }

                        // Statussstring empfangen
                        sStat = s.substring(HEADER.length() + 1).toUpperCase(Locale.GERMAN);
                        // sStat is the text after the 6-character "#!#!#S" prefix, for example
                        // "OK".
                        if (sStat.startsWith("OK")) {
                            this.appendMessage("Befunddaten wurden empfangen.");

                            // kein Fehler
                            continue;
                        } else {
                            final String sStatusMessage = "Es wurden keine Befunddaten empfangen.";
                            this.appendMessage(sStatusMessage);

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#F")) {
                        // File-Nachricht(Dateiname vom Server empfangen)
                        if (!this.bAnzeigen) {
                            // The server file name follows the 6-character prefix. bildeDateinamen
                            // turns it, the configured name and the path patterns into
                            // sDateiAktuell and sPfadAktuell for the next block. In display mode F
                            // lines are ignored.
                            this.sServerDateiname = s.substring(HEADER.length() + 1);
                            // Must come before "#!#!#H", because datenSpeichern writes to whatever
                            // sDateiAktuell and sPfadAktuell are at save time.
                            this.bildeDateinamen(config);

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#L")) {
                        // Länge Nachricht
                        final String sLen = s.substring(HEADER.length() + 1);
                        // Example: "#!#!#L1024" allocates 1024 bytes. A non-numeric value counts
                        // as 0.
                        try {
                            iLength = Integer.valueOf(sLen);
                        } catch (final NumberFormatException e) {
                            iLength = 0;
                        }
                        // A length of 0 or less clears the buffer, so the following data lines
                        // fail with "length not given".
                        if (iLength <= 0) {
                            bytes = null;
                        } else {
                            // Buffer anlegen
                            bytes = new byte[iLength];

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#H")) {
                        // Nutzdaten folgen
                        bData = true;
                        // The write position restarts at 0 for every block.
                        iData = 0;

                        final String sStatusMessage = "Datei (" + sDateiAktuell + ") wird geschrieben.";
                        this.appendMessage(sStatusMessage);

                        // kein Fehler
                        continue;
                    } else if (sUpperCase.startsWith("#!#!#E")) {
                        // "#!#!#E" ends the reply. Data collected without a following header is
                        // not saved.
                        break;
                    } else if (sUpperCase.startsWith("#!#!#U") || sUpperCase.startsWith("#!#!#T")) {
                    } else {
                        // Unknown header letters are ignored.
                        continue;
                    }
                } else {
                    // keine Headerdaten - nur Befunddaten
                    if (bytes == null) {
                        // A data line without an earlier positive length is error 1002. Reading
                        // stops there.
                        final I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_NICHT_ANGEGEBEN;
                        if (!this.bAnzeigen) {
                            final I18nMeldung statusmeldung = new I18nMeldung(meldungKey);
                            this.protokolliereAbruf(statusmeldung);
                            this.fuegeFehlerHinzuUndProtokolliere(
                                    this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1002_DATENABRUF_LAENGE_NICHT_ANGEGEBEN, statusmeldung, true));
                        } else {
                            Dialog.protokolliere(LOG, this.resources.getString(meldungKey.getKey()));
                        }
                        // No further line is read after this error.
                        bStatus = false; // Fehler
                        break;
                    } else {
                        // Nutzdaten gelesen
                        byte[] byteArr = null;
                        try {
                            // Each data line is one hex string. A malformed line records error
                            // 1005, adds nothing to the buffer, and reading goes on.
                            byteArr = CommonHelpers.konvertiereHexStringZuByteArray(s);
                        } catch (final ParseException e) {
                            final I18nMeldung statusmeldung = new I18nMeldung(
                                    I18nKey.DATENUEBERTRAGUNG_FEHLER_FEHLERHAFTE_DATENZEILE);
                            if (!this.bAnzeigen) {
                                this.protokolliereAbruf(statusmeldung);
                                this.fuegeFehlerHinzuUndProtokolliere(
                                        this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT, statusmeldung, true));
                            } else {
                                this.fuegeFehlerHinzuUndProtokolliere(
                                        new Fehler(config.getConfigname(), statusmeldung));
                            }
                        }
                        // Only decoded lines are copied.
                        if (byteArr != null) {
                            // The bytes must fit in what remains of the announced length. Example:
                            // length 6 with two 4-byte lines; the first fits (6 - 0 >= 4), the
                            // second does not (6 - 4 = 2), which gives error 1001 while reading
                            // continues.
                            if (bytes.length - iData >= byteArr.length) {
                                // Copies byte by byte and moves the write position forward.
                                for (final byte element : byteArr) {
                                    bytes[iData] = element;
                                    iData++;
                                }
                                continue;
                            } else {
                                // Fehlerausgabe
                                final I18nMeldung statusmeldung = new I18nMeldung(
                                        I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_FALSCH);
                                if (!this.bAnzeigen) {
                                    this.protokolliereAbruf(statusmeldung);
                                    this.fuegeFehlerHinzuUndProtokolliere(
                                            this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1001_DATENABRUF_FALSCHE_LAENGE, statusmeldung, true));
                                } else {
                                    this.fuegeFehlerHinzuUndProtokolliere(
                                            new Fehler(config.getConfigname(), statusmeldung));
                                }
                                // The overflowing line is dropped. The already collected part of
                                // the block stays in the buffer.
                                bStatus = false; // Fehler
                            }
                        }
                    }
                }
            }
        } catch (final IOException e) {
            // A read error ends the loop. The finally block still closes the reader.
            bStatus = false; // Fehler
            final I18nMeldung statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_EINAUSGABEFEHLER);
            if (!this.bAnzeigen) {
                this.protokolliereAbruf(statusmeldung);
                this.fuegeFehlerHinzuUndProtokolliere(
                        this.erstelleFehler(config.getConfigname(), Fehler.FEHLER_1003_TEMPFILE_NICHT_LESBAR, statusmeldung, e, true));
            } else {
                this.fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), statusmeldung));
            }
        } finally {
            // Close errors are only logged, with the stack trace in debug mode.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (final IOException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }

        // Nachbearbeitung (nicht im Anzeigemodus)
        if (!this.bAnzeigen) {
            // The total counts the -1 of a PDF or EDI file, which then selects the "files only"
            // message below.
            final int iAnzahlBefundeGesamt = this.iAnzahlBefundeAktuell + this.dueErgebnis.getAnzahlBefunde();
            // The totals add the running counts from earlier passes in dueErgebnis, and
            // erhoeheAnzahlBefunde and erhoeheAnzahlDateien at the end of this method add these
            // totals back into dueErgebnis, so counts from earlier passes are
            // added again on each later pass. Example: 3 files from an earlier pass plus 2 now
            // gives a total of 5, and the stored count goes from 3 to 8.
            final int iAnzahlDateienGesamt = this.iAnzahlDateienAktuell + this.dueErgebnis.getAnzahlDateien();
            // The preview neither runs the batch, nor acknowledges, nor exports.
            if (this.dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
                // Batchdatei starten (nur wenn fehlerfrei Dateien empfangen wurden)
                if (this.iMaximalerFehlercodeAktuell < 1000 && this.iAnzahlDateienAktuell > 0
                        && this.dueFunktion != DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) {
                    // The batch runs only when this pass had no error of 1000 or more, received at
                    // least one file, and is not a re-fetch.
                    this.starteBatch(config);
                }

                // Quittung geben
                this.sendeQuittung(config);

                // Statusergebnis setzen
                if (this.iMaximalerFehlercodeAktuell < 1000) {
                    // Singular or plural keys are chosen from the totals. Example: 3 reports in 1
                    // file gives the plural reports text with the singular file text.
                    I18nKey i18nBefundeEmpfangen, i18nDateien, i18nDateienEmpfangen;
                    if (iAnzahlBefundeGesamt == 1) {
                        i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_SINGULAR;
                    } else {
                        i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_PLURAL;
                    }
                    if (iAnzahlDateienGesamt == 1) {
                        i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_SINGULAR;
                        i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_SINGULAR;
                    } else {
                        i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_PLURAL;
                        i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_PLURAL;
                    }
                    // A negative total means single PDF or EDI files whose reports were not
                    // counted, so only the number of files is shown.
                    if (iAnzahlBefundeGesamt < 0) {
                        this.statusmeldung = new I18nMeldung(true, i18nDateienEmpfangen, iAnzahlDateienGesamt,
                                i18nDateien);
                    } else {
                        this.statusmeldung = new I18nMeldung(true, i18nBefundeEmpfangen, iAnzahlBefundeGesamt,
                                iAnzahlDateienGesamt, i18nDateien);
                    }
                } else {
                    // bei Fehlern die Befunde dieses Abrufs wieder entfernen
                    Datastore.getInstance().entferneFehlerhafteBefunde(this.sGuidAbruf);
                }

                // Exportpfad ermitteln
                String sExportPfad = Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportPfad();
                // A non-blank export path in the config overrides the client's automatic export
                // path, after trimming.
                if (!CommonHelpers.istNullOderWhitespace(config.getEinstellungen().getAblage().getExportpfad())) {
                    sExportPfad = config.getEinstellungen().getAblage().getExportpfad().trim();
                }

                // A missing "no preliminary reports" setting counts as true, so preliminary
                // reports are left out by default. A missing "only abnormal" setting counts as
                // false.
                final Datastore.Befundexportfilter exportfilter = new Datastore.Befundexportfilter();
                // Exportfilter: Vorläufige Befunde
                exportfilter.setKeineVorlaeufigenBefunde(CommonHelpers.istNullOderTrue(
                        Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportKeineVorlaeufigenBefunde()));
                // Exportfilter: Auffällige Befunde
                exportfilter.setNurAuffaelligeBefunde(!CommonHelpers.istNullOderFalse(
                        Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportNurAuffaelligeBefunde()));

                // ohne Angabe den Ordner "Export" verwenden
                if (sExportPfad == null || sExportPfad.isEmpty()) {
                    // With no export path anywhere, the relative folder "Export" is used.
                    sExportPfad = "Export";
                }

                // Befunde in PDF konvertieren und ablegen
                if (this.iPdfBehandlung == PdfBehandlung.PDF_EXPORT) {
                    // All reports of this retrieval GUID are exported as PDF to the export path,
                    // in the chosen language, colour mode and font size.
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.PDF,
                            exportfilter);
                }

                // Befunde in TIFF konvertieren und ablegen
                if (this.iPdfBehandlung == PdfBehandlung.TIFF_EXPORT) {
                    // Same export, but as TIFF.
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
                            BefunddarstellungFactory.Ausgabeformat.TIFF, exportfilter);
                }

                // Befunde drucken
                if (this.iPdfBehandlung == PdfBehandlung.PDF_UMWANDELN_DRUCKEN) {
                    // Prints through a new temporary directory named by a random UUID inside the
                    // temp folder. The reports are exported there as PDF, each file is printed,
                    // and the directory is removed afterwards.
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_DRUCKE_BEFUNDE);
                    final String sVariante = null;
                    // in temporärem Pfad ablegen
                    final String sExportPfadTemporaer = Datastore.ermittleTempverzeichnis()
                            .resolve(UUID.randomUUID().toString()).toString();

                    // The directory is created first. Failing that, nothing is exported or printed
                    // and the error is only logged.
                    final Path pExportPfadTemporaer = Paths.get(sExportPfadTemporaer);
                    try {
                        Files.createDirectories(pExportPfadTemporaer);

                        // Exports into the temporary folder instead of the user's export path.
                        Datastore.getInstance().exportiereBefundeTemporaer(this.sGuidAbruf, sExportPfadTemporaer,
                                this.sSprache, sVariante,
                                Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                                Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.PDF,
                                exportfilter);
                        // drucken
                        try (Stream<Path> verzeichniseintraege = Files.list(pExportPfadTemporaer)) {
                            // druckePdf deletes each file after printing in this mode, so the
                            // directory is normally empty when it is deleted below.
                            verzeichniseintraege.forEachOrdered(pPdfDatei -> druckePdf(pPdfDatei.toFile()));
                        } catch (final IOException e) {
                            LOG.error(
                                    "Automatischer Druck von LDT-Dateien: Fehler beim Zugriff auf temporäres Verzeichnis "
                                            + sExportPfadTemporaer,
                                    e);
                        }
                        try {
                            // Files.delete removes only an empty directory. A failure here is only
                            // logged.
                            Files.delete(pExportPfadTemporaer);
                        } catch (final IOException e) {
                            LOG.error(
                                    "Automatischer Druck von LDT-Dateien: Fehler beim Löschen des temporären Verzeichnis "
                                            + sExportPfadTemporaer,
                                    e);
                        }
                    } catch (final IOException e) {
                        LOG.error(
                                "Automatischer Druck von LDT-Dateien: Fehler beim Erstellen des temporären Verzeichnis "
                                        + sExportPfadTemporaer,
                                e);
                    }
                }

                // TIFF exportieren (falls aktiviert)
                if (Datastore.getEinstellungenLokal().getExportTiff() != null
                        && Datastore.getEinstellungenLokal().getExportTiff().isAutomatischExportieren()) {
                    // This TIFF export is separate from the PDF handling above and follows the
                    // local TIFF settings.
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    // Ablagepfad ermitteln
                    String sTiffExportPfad = Datastore.getEinstellungenLokal().getExportTiff()
                            .getAutomatischExportierenPfad();
                    // A blank TIFF path falls back to the export path chosen above.
                    if (CommonHelpers.istNullOderWhitespace(sTiffExportPfad)) {
                        // wenn kein eigener Pfad angegeben wurde, den PDF-Pfad verwenden
                        sTiffExportPfad = sExportPfad;
                    } else {
                        sTiffExportPfad = sTiffExportPfad.trim();
                    }
                    // evtl. vorhandenes File.separator am Ende entfernen
                    while (sTiffExportPfad.endsWith(File.separator)) {
                        // Trailing separators are removed one at a time. Example on Unix:
                        // "out/tiff//" becomes "out/tiff".
                        sTiffExportPfad = sTiffExportPfad.substring(0, sTiffExportPfad.length() - 1);
                    }

                    // Tiff-Exportprozess starten
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sTiffExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.TIFF,
                            exportfilter);
                }
            }
            // Anzahlen im Ergebnis fortschreiben
            this.dueErgebnis.erhoeheAnzahlBefunde(iAnzahlBefundeGesamt);
            // Runs also in preview mode, as long as it is not display mode.
            this.dueErgebnis.erhoeheAnzahlDateien(iAnzahlDateienGesamt);
        }

        // statusOK
        return bStatus;

    }

    /**
     * Keeps the in-memory error list and the retrieval protocol in step.
     */
    private void fuegeFehlerHinzuUndProtokolliere(final Fehler fehler) {
        this.dueErgebnis.getFehlerliste().add(fehler);
        this.protokolliereFehler(fehler);
    }

	/**
	 * Reads the target file pattern, file handling and path from the config, creates or checks the
	 * directory, and applies the ABBRECHEN, FRAGEN or LOESCHEN handling to existing target files
	 * before anything is fetched. It returns false when fetching must not proceed. It also sets
	 * sDatei, sPfad and iDateibehandlung, which later steps rely on.
	 */
	private boolean bereiteBereitstellungVor(Config config) {
		sDatei = config.getEinstellungen().getAblage().getDateiname();

		// A null pattern becomes "" here, because dateTimeMakrosErsetzen maps null to "".
		sDatei = dateTimeMakrosErsetzen(sDatei);

		// A missing handling setting means overwrite.
		iDateibehandlung = config.getEinstellungen().getAblage().getDateibehandlung() == null
				? Dateibehandlung.UEBERSCHREIBEN
				: config.getEinstellungen().getAblage().getDateibehandlung();

		// The target path may be null or empty.
		sPfad = config.getEinstellungen().getAblage().getZielpfad();

		// Date macros in the path are resolved now. Other '?' macros and '|' lists are resolved
		// per file by bildeDateinamen.
		if (sPfad != null && !sPfad.isEmpty()) {
			// Platzhalter im Zielpfad auswerten
			sPfad = dateTimeMakrosErsetzen(sPfad);
			// Pfad prüfen, solange er nicht Platzhalter oder Makros enthält
			if (!sPfad.contains("|") && !sPfad.contains("?")) {
				// A path still containing '|' or '?' cannot be checked yet, so the check is
				// skipped for it.
				File fPfad = new File(sPfad);
				// A missing directory is created with all parents and noted in the protocol.
				if (!fPfad.exists()) {
					// Verzeichnis evtl. Anlegen
					try {
						// On failure the error is logged, protocolled and added, and the pass
						// stops.
						Files.createDirectories(fPfad.toPath());
						protokolliereAbruf(
								new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_VERZEICHNIS_ANGELEGT, sPfad));
					} catch (Exception e) {
						LOG.error(e);
						I18nMeldung meldung = new I18nMeldung(
								I18nKey.DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ANLEGBAR, sPfad);
						protokolliereAbruf(meldung);
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung));
						return false;
					}
				}
				// An existing file instead of a folder, or a folder without write access, stops
				// the pass. An error is added only when files are meant to be written.
				if (!fPfad.isDirectory() || !fPfad.canWrite()) {
					// Verzeichnis nicht beschreibbar.
					if (iDateibehandlung != Dateibehandlung.NICHT_BEREITSTELLEN) {
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
								new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ZUGREIFBAR, sPfad)));
					}
					return false;
				}
			}
		} else {
			// Without a path the working directory is used.
			sPfad = "."; // verwende aktuelles Verzeichnis
		}

		// Dateibehandlung für jeden Befund vornehmen
		String[] stringsDatei = sDatei.split("\\|"); // Dateien, die betroffen sein könnten
		// Each '|' entry is checked separately after macro replacement.
		String sFile; // Komplette Dateiangabe
		// UEBERSCHREIBEN, ANHAENGEN, UMBENENNEN_NUMMERIEREN and NICHT_BEREITSTELLEN need no
		// pre-check.
		switch (iDateibehandlung) {
		case Dateibehandlung.ABBRECHEN:
			// These three modes require a name that can be checked in advance. If
			// vorpruefungMoeglich rejects the name, the pass stops.
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Alle übergebenen Dateien dürfen nicht existieren
					sFile = sPfad + File.separator + makrosErsetzen(stringDatei);
					// Any existing target file stops the pass under ABBRECHEN, with the unresolved
					// entry named in the message.
					if (new File(sFile).exists()) {
						I18nMeldung meldung = new I18nMeldung(
								I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_ABGEBROCHEN, stringDatei);
						protokolliereAbruf(meldung);
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, false));
						return false;
					}
				}
			} else {
				// Not checkable in advance counts as a reason to stop.
				return false;
			}
			break;

		case Dateibehandlung.FRAGEN:
			// Under FRAGEN each existing file needs explicit permission to delete it.
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Existierende Dateien werden nur nach Rückfrage gelöscht
					String sDateiname = makrosErsetzen(stringDatei);
					sFile = sPfad + File.separator + sDateiname;
					// makrosErsetzen replaces remaining '?' with '_', so the tested name matches
					// the name that would be written.
					if (new File(sFile).exists()) {
						boolean bLoeschen = false;
						// Without permission to ask, the answer counts as "no" and the pass stops.
						if (bRueckfrageMoeglich) {
							// Rückfrage vorbereiten
							RueckfrageOption optionLoeschen = new RueckfrageOption("loeschen",
									RueckfrageOption.Typ.CUSTOM, new I18nMeldung(resources
											.getString("datenuebertragung.dateibehandlung.rueckfrage.loeschen.option.loeschen")));
							RueckfrageOption optionAbbrechen = new RueckfrageOption("abbrechen",
									RueckfrageOption.Typ.CANCEL);
							optionAbbrechen.setDefault();

							String sText = MessageFormat.format(
									resources.getString(
											"datenuebertragung.dateibehandlung.rueckfrage.loeschen.text"),
									sDateiname);
							String sFrage = resources
									.getString("datenuebertragung.dateibehandlung.rueckfrage.loeschen.frage");

							Rueckfrage rueckfrage = Rueckfrage.erstelleMitButtons(new I18nMeldung(sText),
									new I18nMeldung(sFrage), optionLoeschen, optionAbbrechen);

							// Blocks up to five minutes for the user. A timeout or a missing
							// initiator gives null, which also counts as "no".
							RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
							// DUE Rückfrage zum Löschen
							bLoeschen = rueckfrageAntwort != null && optionLoeschen.getIdent().equals(rueckfrageAntwort.getAntwort());
						}
						// One refusal stops the pass even when other entries follow.
						if (!bLoeschen) {
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_ABGEBROCHEN);
							return false;
						} else {
							// The delete result is not checked, and the protocol records "deleted"
							// either way.
							new File(sFile).delete();
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_GELOESCHT);
						}
					}
				}
			} else {
				return false;
			}
			break;

		case Dateibehandlung.LOESCHEN:
			// LOESCHEN deletes every existing target file without asking and protocols each one.
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Existierende Dateien werden ohne Rückfrage gelöscht
					sFile = sPfad + File.separator + makrosErsetzen(stringDatei);
					// Same macro replacement as above before testing.
					if (new File(sFile).exists()) {
						new File(sFile).delete();
						protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_GELOESCHT,
								stringDatei));
					}
				}
			} else {
				return false;
			}
			break;
		}

		return true;
	}

	/**
	 * protokolliere abgerufene Daten
	 *
	 * @param config Konfiguration
	 * @param dAbrufzeit Datum des Abrufs
	 * @param bAutomatisch automatischer Abruf, nicht manuell
	 * @param bImportiert wurde Datei verarbeitet
	 * @param bLoeschen wurde Datei gelöscht
	 */
	private void protokolliereAbruf(Config config, Date dAbrufzeit, boolean bAutomatisch, boolean bImportiert,
									boolean bLoeschen) {
		// Stores one retrieval protocol record with this run's counters and the highest error code
		// as its status.
		Abrufprotokoll ap = new Abrufprotokoll();
		// Both preview and temporary import are stored as temporary.
		ap.setTemporaer(
				dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN || dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);
		ap.setAutomatisch(bAutomatisch);
		ap.setGuid(sGuidAbruf);
		ap.setConfigname(config.getConfigname());
		ap.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
		ap.setZeitpunkt(dAbrufzeit);
		ap.setAnzahlBefunde(iAnzahlBefundeAktuell);
		ap.setAnzahlDateien(iAnzahlDateienAktuell);
		// The status is the highest error code of this pass, so 0 means no error or warning.
		ap.setStatus(iMaximalerFehlercodeAktuell);
		ap.setImportiert(bImportiert);
		ap.setLoeschen(bLoeschen);
		Datastore.getInstance().speichereAbrufinformationen(ap);
	}

	/**
	 * Decides whether the file name can be checked before fetching. It adds a warning for each
	 * reason it cannot and returns false if any reason applies.
	 */
	private boolean vorpruefungMoeglich(Config config) {
		boolean bOK = true;
		// A missing name cannot be checked.
		if (bOK && (sDatei == null || sDatei.isEmpty())) {
			// Kein Dateiname oder keine Wildcard angegeben
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_FEHLT), false));
			bOK = false;
		}
		// "?S" stands for the server's file name, which is unknown before fetching.
		if (bOK && sDatei.contains("?S")) {
			// Bezug auf Fremdkennung, nicht vorprüfbar
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_S), false));
			bOK = false;
		}
		if (bOK) {
			// Each of "?0" to "?9" adds its own warning. These warnings go only to the list, not
			// into the protocol.
			for (int i = 0; i < 10; i++) { // Gibt maximal 0..9
				String sPlatzhalter = String.format("?%d", i);
				// Example: "Bef?1?2.ldt" adds two warnings.
				if (sDatei.contains(sPlatzhalter)) {
					// Bezug auf Platzhalter, nicht vorprüfbar
					dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(),
							new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_PLATZHALTER,
							sPlatzhalter), false));
					bOK = false;
				}
			}

		}
		// A list of names together with '*' cannot be checked. The name-list syntax used by
		// bildeDateinamen always contains '*', so any such list makes the check fail.
		if (bOK && sDatei.contains("|") && sDatei.contains("*")) {
			// Wildcard zusammen mit mehreren Dateinamen, nicht vorprüfbar
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_STERN), false));
			bOK = false;
		}
		// true only when none of the rejections applied.
		return bOK;
	}

	/**
	 * Extrahiert Anzahl der Befunde einer .edi oder .ldt Datei
	 *
	 * @param config Konfiguration
	 * @param bytes Binaerdaten
	 * @param bLoeschenBeiBeenden Direkt löschen, nicht archivieren
	 * @return Anzahl der Befunde oder -1 bei garantierter Einzelbefundanzahl
	 */
	private int befundanzahl(Config config, byte[] bytes, boolean bLoeschenBeiBeenden) {
		// Archives the received bytes and returns how many reports they contain. PDF and EDI files
		// return -1. LDT 3 files are counted by their 8205 records. LDT 2 files are scanned block
		// by block, which also writes protocol lines and messages for each report.
		boolean bTemporaer = dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN;
		// Für die Anzahl: Archivieren unabhängig von konfiguriertem Datum
		if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf", "edi")) {
			// EDI-Dateien höchstens 1
			archiviereBinaereDatei(bytes, Calendar.getInstance().getTime(), config, bTemporaer,
					false, null);
			// PDF and EDI files are archived as one binary file, and -1 tells befundeAbholen that
			// no reports were counted.
			protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEI_ABGELEGT, sDateiAktuell);
			return -1;
		}

		// Trotzdem Datei auswerten
		charset = CommonHelpers.ermittleLDTCharset(bytes);
		// Decoded with the detected LDT charset and split into lines on "\n" or "\r\n".
		String s = new String(bytes, charset);
		// Archiving happens before counting. It does not count, so the count comes only from the
		// value returned here.
		String[] strings = s.split("\r?\n");

		// Status 0, no counting, and demo retrievals marked for deletion.
		archivieren(strings, bytes, Calendar.getInstance().getTime(), config, bTemporaer, 0, false, bLoeschenBeiBeenden, null,
				null);

		// Prüfung, ob Datei schon LDT3 enthält, dann wird Anzahl schon hier ermittelt
		// Es wird nur die Ermittlung der Befundanzahl abgeändert, alles andere bleibt wie gehabt
		if (Helpers.pruefeObLdt3(strings)) {
			// LDT 3 is counted separately, and the LDT 2 protocol lines are not written for it.
			return befundanzahlLdt3(strings);
		} else {
			// Anzahl der Befunde in .ldt-Datei bestimmen

			ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();

			// Collects per-report values between block starts and flushes them at each block
			// boundary.
			int iAnzahl = 0;
			String sListe = "";
			String s9212LDTFormat = "";
			String sName = "";
			String sVorname = "";

			// Auftrag
			String sAnforderung = "";
			String sAuftragsnummerLabor = "";
			String sPatho = "";
			String sJokerfeld = "";

			// Bericht
			String sBefundart = "";
			String sGeburtsdatum = "";
			String sAbnahmedatum = "";
			String sEingangsdatum = "";
			String sBerichtart = "";
			String sLANR = "";

			// Für Codepage
			int iZeichensatz = 0; // Noch keiner

			// bPathoPlus wins over bPatho when a report is printed.
			boolean bPatho = false;
			boolean bPathoPlus = false;
			String sZeile1 = "";
			String sZeile2 = "";

			// LDT 2 lines have 3 length digits, 4 field digits, then the content. Example:
			// "01380008201" is field 8000 with content "8201".
			for (int i = 0; i < strings.length; i++) {
				s = strings[i];
				// A block starts at an 8000 line with content 8201 to 8204, or at the last line.
				// Lines shorter than 3 characters make substring(3) throw.
				if (i == strings.length - 1 || // Letzte Zeile
						s.substring(3).startsWith("80008201") || // Anfang F/A-Block 8201 8002
						s.substring(3).startsWith("80008202") || // Anfang L/G-Block 8202 8002
						s.substring(3).startsWith("80008203") || // Anfang M/B-Block 8203 8002
						s.substring(3).startsWith("80008204")) { // Anfang S/O-Block 8204 8002
					// Neue Anforderung
					if (i < strings.length - 1) {
						// The last line flushes the last report without counting. Example: header,
						// then two 8201 blocks, then the end gives 2.
						iAnzahl++; // Nicht die letzte Anforderung
					}
					// The marker text printed in the protocol is "  !!" for strong and "  !" for
					// simple abnormal results.
					if (bPathoPlus) {
						sPatho = "  !!";
					} else if (bPatho) {
						sPatho = "  !";
					}
					// The first boundary only flushes header data, so protocol lines start at the
					// second boundary and at the last line, one per report.
					if ((client.getProtocol() && iAnzahl > 1) || (client.getProtocol() && i == strings.length - 1)) {
						// The line number runs on across files.
						iProtocolCount++;
						// The format from the client settings gets the arguments in this order:
						// number, name, first name, birth date, marker, order, report type, result
						// type, intake date, sampling date, LANR.
						sZeile1 = String.format(getProtocolFormatString(1), iProtocolCount, sName, sVorname, sGeburtsdatum,
								sPatho, sAnforderung, sBerichtart, sBefundart, sEingangsdatum, sAbnahmedatum, sLANR);
						sProtocol += sZeile1 + "\r\n";
						// A second protocol line is written only when a second format is
						// configured.
						if (client.getProtocolFormat2().length() > 0) {
							sZeile2 = String.format(getProtocolFormatString(2), iProtocolCount, sName, sVorname,
									sGeburtsdatum, sPatho, sAnforderung, sBerichtart, sBefundart, sEingangsdatum,
									sAbnahmedatum, sLANR);
							sProtocol += sZeile2 + "\r\n";
						}
					}
					// Without a patient name, the message shows field 8405 or the order number,
					// depending on the client setting.
					if (client.getExtendedDisplay() && iAnzahl > 0) {
						// Erweiterte Anzeige
						if (sName.isEmpty() && sVorname.isEmpty()) {
							// Ohne Name
							if (client.getUse8405()) {
								appendMessage("Daten für \"{0}\" empfangen", sJokerfeld);
							} else {
								appendMessage("Daten für \"{0}\" empfangen", sAnforderung);
							}
						} else {
							// Mit Name
							appendMessage("Daten für \"{0}, {1} ({2})\" empfangen", sName, sVorname, sGeburtsdatum);
						}
					}
					// The extended log uses iAnzahl > 1, so the header data of the first boundary
					// is not logged.
					if (client.getExtendedLog() && iAnzahl > 1) {
						// Erweitertes Log
						if (sName.isEmpty() && sVorname.isEmpty()) {
							// Ohne Name
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_OHNE_NAMEN,
									client.getUse8405() ? sJokerfeld : sAnforderung);
						} else {
							// Mit Name
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_MIT_NAMEN, sName,
									sVorname, sGeburtsdatum);
						}
					}

					// Neuer Auftrag
					sName = "";
					// Every per-report value is reset after a flush, so no value carries over to
					// the next report.
					sVorname = "";
					sAnforderung = "";
					sAuftragsnummerLabor = "";

					// Neuer Bericht
					sBerichtart = "";
					sBefundart = "";
					sGeburtsdatum = "";
					sEingangsdatum = "";
					sAbnahmedatum = "";
					sLANR = "";

					// The markers are reset too.
					bPatho = false;
					bPathoPlus = false;
				}
				// Lines shorter than 7 characters carry no field id and are skipped.
				if (s.length() >= 7) {
					// More than 67 characters means content longer than 60 (3 + 4 + 60). 9901
					// lines and ILABINFO lines are exempt.
					if (s.length() > 67 && !s.substring(3, 7).equals("9901") && !s.substring(7).startsWith("ILABINFO")) {
						// erstelleWarnung ignores repeats with the same code and text, so each
						// order gets this warning once.
						erstelleWarnung(config, Fehler.WARNUNG_100_BEFUND_NICHT_LDT_KONFORM, "length>60", sAuftragsnummerLabor);
					}

					// Field 8405 is remembered only when the client setting asks for it.
					if (client.getUse8405() && s.substring(3, 7).equals("8405")) {
						// Jokerfeld Einstellungssache
						sJokerfeld = s.substring(7).trim();
					}

					// Für Eingangsdatum und Abnahmedatum
					if (s.substring(3, 7).equals("9212")) {
						// The LDT version in 9212 selects the date format: "LDT1014.01" uses
						// yyyyMMdd, anything else ddMMyyyy.
						s9212LDTFormat = s.substring(7).trim();
					}

					// Potentielle Patientendaten
					if (s.substring(3, 7).equals("3101")) {
						// Achtung! Mögliche kein Name
						sName = s.substring(7).trim();
					}
					// A missing first name stays "".
					if (s.substring(3, 7).equals("3102")) {
						// Achtung! Mögliche kein Vorname
						sVorname = s.substring(7).trim();
					}
					if (s.substring(3, 7).equals("3103")) {
						// Geburtsdatum
						if (s.length() > 7) {
							// Example: "15031980" is read as ddMMyyyy unless the version is
							// "LDT1014.01".
							if (!"LDT1014.01".equals(s9212LDTFormat)) {
								sGeburtsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
							} else {
								sGeburtsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
							}
						} else {
							sGeburtsdatum = "";
						}
					}

					// Feld Anforderung
					if (s.substring(3, 7).equals("8310")) {
						// 8310 is the order id and 8311 the lab order number, both trimmed.
						sAnforderung = s.substring(7).trim();
					}

					// Auftragsnummer Labor
					if (s.substring(3, 7).equals("8311")) {
						sAuftragsnummerLabor = s.substring(7).trim();
					}

					// Pathologie
					if (s.substring(3, 7).equals("8422")) {
						// "++" or "--" sets both flags, because it also starts with "+" or "-". A
						// single "+", "-" or "!" sets only bPatho.
						if (s.substring(7).startsWith("++") || s.substring(7).startsWith("--")) {
							bPathoPlus = true;
						}
						if (s.substring(7).startsWith("+") || s.substring(7).startsWith("-") || s.substring(7).startsWith("!")) {
							bPatho = true;
						}
					}

					// F/A-, L/G-, M/B- und S/O-Block
					if (s.substring(3).startsWith("80008201")) {
						// The report type used in the protocol comes from the block start.
						sBerichtart = "FA";
					} else if (s.substring(3).startsWith("80008202")) {
						sBerichtart = "LG";
					} else if (s.substring(3).startsWith("80008203")) {
						sBerichtart = "MB";
					} else if (s.substring(3).startsWith("80008204")) {
						sBerichtart = "SO";
					}

					// Befundart
					if (s.substring(3, 7).equals("8401")) {
						// Result type from field 8401.
						sBefundart = s.substring(7).trim();
					}

					// Abnahmedatum
					if (s.substring(3, 7).equals("8432")) {
						// The first date is kept per field, and a later line overwrites it.
						if (s.length() > 7) {
							if (!"LDT1014.01".equals(s9212LDTFormat)) {
								sAbnahmedatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
							} else {
								sAbnahmedatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
							}
						} else {
							sAbnahmedatum = "";
						}
					}

					// Eingangsdatum
					if (s.substring(3, 7).equals("8301") && s.length() > 7) {
						// The intake date needs content after the field id.
						if (!"LDT1014.01".equals(s9212LDTFormat)) {
							sEingangsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
						} else {
							sEingangsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
						}
					}

					// LANR
					if (s.substring(3, 7).equals("0212")) {
						// LANR from field 0212.
						sLANR = s.substring(7).trim();
					}

					// 9106
					if (s.substring(3, 7).equals("9106")) {
						// Field 9106 selects a code page number from values 1 to 4.
						if ("1".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 20127; // ASCII (SBS-ASCII)
						} else if ("2".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 437; // OEM 437 (MS-DOS)
						} else if ("3".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 28591; // ISO 8859-1
						} else if ("4".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 28605; // ISO 8859-15
						}
					}
				}
			}

			// The whole protocol text so far replaces the protocol file after each file. A write
			// failure is only logged.
			if (client.getProtocol()) {
				try {
					Helpers.fileWriteAllText(_sProtocolFile, sProtocol);
				} catch (Exception e) {
					LOG.error("Error:Protokoll schreiben misslungen: " + e.getMessage());
				}
			}

			// The count appears in the retrieval protocol and in the debug message.
			I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BEFUNDE,
					sDateiAktuell, iAnzahl);
			protokolliereAbruf(meldung);
			appendMessage(meldung.erstelleString());
			return iAnzahl;
		}
	}

	/**
	 * Extrahiert Anzahl der Befunde eines LDT3
	 *
	 * @param saLDT als Zeilen gegliedertes LDT3
	 * @return Anzahl der Befunde
	 */
	private int befundanzahlLdt3(String[] saLDT) {
		// Counts lines whose characters 3 to 10 read "80008205", for example "01380008205...".
		// Shorter lines are skipped.
		int iAnzahl = 0;
		for (String sLdtZeile : saLDT) {
			// The length check prevents substring from throwing on short lines.
			if (sLdtZeile.length() >= 11 && "80008205".equals(sLdtZeile.substring(3, 11))) {
				iAnzahl++;
			}
		}
		I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BEFUNDE,
				sDateiAktuell, iAnzahl);
		protokolliereAbruf(meldung);
		appendMessage(meldung.erstelleString());
		return iAnzahl;
	}

	/**
	 * Legt eine Warnung unter config ab
	 *
	 * @param config Konfiguration
	 * @param iFehlercode Fehlercode
	 * @param sMeldung Meldung
	 * @param sQuelle Quelle, kommt dem Text als (Quelle) nach
	 */
	private void erstelleWarnung(Config config, int iFehlercode, String sMeldung, String sQuelle) {
		// Adds a warning for the server unless the same code and text are already in the list. The
		// source is appended in brackets, for example "length>60 (A123)".
		String sMeldungAnServer;
		// A null or empty source leaves the plain text.
		if (sQuelle != null && !sQuelle.isEmpty()) {
			sMeldungAnServer = String.format("%s (%s)", sMeldung, sQuelle);
		} else {
			sMeldungAnServer = sMeldung;
		}
		boolean bGefunden = false;
		// Compares the finished message text, so warnings for different sources stay separate.
		for (Fehler fehler : dueErgebnis.getFehlerliste()) {
			if (fehler.getFehlercode() != null && fehler.getFehlercode() == iFehlercode
					&& fehler.getMeldung().erstelleString().equals(sMeldungAnServer)) {
				bGefunden = true;
				break;
			}
		}
		// Warnings go through erstelleFehler, so they also raise the maximum error code, which
		// stays below 1000 for them.
		if (!bGefunden) {
			dueErgebnis.getFehlerliste()
					.add(erstelleFehler(config.getConfigname(), iFehlercode, new I18nMeldung(sMeldungAnServer), true));
		}
	}

	/**
	 * Converts a protocol format of "{index,width}" fields separated by '|' into a Formatter
	 * pattern. Index 0 maps to argument 1 (the number), so "{1,-20}|{2,10}" becomes
	 * "%2$-20s|%3$10s": name left-aligned in 20 characters, then the first name right-aligned in
	 * 10.
	 */
	private String getProtocolFormatString(int iProtocolIndex) {
		final ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
		String sProtocolFormatOld = "";
		// Only 1 and 2 are known. Other values leave an empty format.
		switch (iProtocolIndex) {
			case 1:
				sProtocolFormatOld = client.getProtocolFormat1();
				break;
			case 2:
				sProtocolFormatOld = client.getProtocolFormat2();
				break;
			default:
		}
		// The '|' separator is written before every field except the first.
		final StringBuilder sb = new StringBuilder();
		String sSeparator = "";
		// Braces are removed so each field reads "index,width".
		sProtocolFormatOld = sProtocolFormatOld.replace("{", "");
		sProtocolFormatOld = sProtocolFormatOld.replace("}", "");
		for (String sField : sProtocolFormatOld.split("\\|")) {
			LOG.debug("Feld: " + sField);
			try (Scanner sc = new Scanner(sField)) {
				sc.useDelimiter(",");
				// The first part must be an integer. Otherwise the Scanner exception propagates to
				// befundanzahl.
				int iIndex = sc.nextInt();
				String sValue = sc.next();
				// Example: separator "|", index 3 and width "8" give "|%4$8s".
				String sConverted = String.format("%s%%%s$%ss", sSeparator, (iIndex + 1), sValue);
				sb.append(sConverted);
			}
			sSeparator = "|";
		}
		return sb.toString();
	}

	/**
	 * Builds the localized message and stores it under the current retrieval GUID.
	 */
	private void protokolliereAbruf(I18nKey meldungKey, Object... argumente) {
		I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
		protokolliereAbruf(meldung);
	}

	private void protokolliereAbruf(I18nMeldung meldung) {
		// Nothing is written for the preview retrieval.
		if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
			// Wenn die Befunde vor dem Abruf abgeholt werden,
			// dann sollen keine Prozesstexte in die Datenbank geschrieben werden
			return;
		}
		// Lines are grouped by sGuidAbruf, so they must come after befundeAbholen or
		// befundImportieren has set it.
		Datastore.getInstance().protokolliereAbruf(sGuidAbruf, meldung.erstelleString());
	}

	/**
	 * Adds the message to the protocol and to the result list as a plain message, so it raises no
	 * error code and goes to no server.
	 */
	private void protokolliereAbrufUndZeigeMeldung(Config config, I18nKey meldungKey, Object... argumente) {
		protokolliereAbruf(meldungKey, argumente);
		I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
		dueErgebnis.getFehlerliste().add(new Fehler(
			config.getConfigname(),
			meldung,
			false
		));
	}

	/**
	 * Sets sDateiAktuell and sPfadAktuell for the next received file. It uses the configured
	 * pattern, the server's file name from the F line, and list entries chosen by a substring of
	 * the server name.
	 */
	private void bildeDateinamen(Config config) {
		// With neither a configured name nor a server name, a name from the current date and time
		// is used. Example pattern result: "Befunde<yyyyMMddHHmm>.ldt".
		if (sDatei.isEmpty() && sServerDateiname.isEmpty()) {
			// Dateiname muss gebildet werden

			// Dateiname: Befunde<Jahr><Monat><Tag><Stunde><Minute>.ldt
			sDateiAktuell = dateTimeMakrosErsetzen("Befunde?Y?M?D?h?m.ldt");
			// The generated name is noted in the protocol.
			protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FEHLT, sDateiAktuell);
		} else if (sDatei.isEmpty()) {
			// Without a configured name the server's own name is used.
			sDateiAktuell = sServerDateiname;
		} else if (sDatei.contains("|")) {
			// The handling is reset to the config value for every file, so an override from a list
			// entry lasts only for this file.
			iDateibehandlung = CommonHelpers.defaultwertWennNull(config.getEinstellungen().getAblage().getDateibehandlung(), Dateibehandlung.UEBERSCHREIBEN);
			// Spezialfall mit Liste von Dateinamen:
			//   <Dateiname-Teil1>*<Dateiname-Definition1>|<Dateiname-Teil2>*<Dateiname-Definition2>|...
			// oder
			//   <Dateiname-Teil1>*<Dateiname-Definition1>*<Dateibehandlung1>|<Dateiname-Teil2>*<Dateiname-Definition2>*<Dateibehandlung2>|...
			String[] dateiTeile = sDatei.split("\\|");
			// Entries are tested in order and the first match wins. Example:
			// "lab*Labor.ldt|mic*Micro.ldt*3" with server name "mic_01.ldt" gives "Micro.ldt" and
			// handling 3.
			for (int i = 0; i < dateiTeile.length; i++) {
				// Each entry is "<part>*<name>" with an optional "*<handling>".
				String[] teile = dateiTeile[i].split("\\*");
				// An entry without '*' stops the search, and the raw entry becomes the name.
				if (teile.length < 2) {
					// Falsche Syntax
					protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FALSCHES_FORMAT, dateiTeile[i]);
					// This also ends the loop.
					sDateiAktuell = dateiTeile[i];
					break;
				}
				// The server name must contain the trimmed first part. If no entry matches,
				// sDateiAktuell keeps its previous value.
				if (sServerDateiname.contains(teile[0].trim())) {
					// The configured name is used without trimming.
					sDateiAktuell = teile[1];

					// A third part overrides the handling for this file.
					if (teile.length == 3) {
						Dateibehandlung dateibehandlung = new Dateibehandlung();
						int iDateibehandlungOriginal = iDateibehandlung;
						try {
							// A non-numeric value keeps the original handling and notes the
							// failure in the protocol.
							iDateibehandlung = Integer.parseInt(teile[2].trim());
						} catch (Exception e) {
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_AUFBAU_FEHLERHAFT,
									i, dateiTeile[i], iDateibehandlungOriginal, e.getMessage());
							LOG.error(e);
							iDateibehandlung = iDateibehandlungOriginal;
						}
						// Numbers outside the known handling values are rejected too, noted in
						// protocol and result, and the original handling stays.
						if (!dateibehandlung.istValide(iDateibehandlung)) {
							protokolliereAbrufUndZeigeMeldung(config,
									I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_DATEIBEHANDLUNG_FEHLERHAFT,
									i, dateiTeile[i], iDateibehandlungOriginal);
							// Restores the value taken before parsing.
							iDateibehandlung = iDateibehandlungOriginal;
						}
					}
					// Only the first matching entry is used.
					break;
				}
			}
		} else {
			sDateiAktuell = sDatei;
		}

		// Path lists work like name lists but have no handling part. If no entry matches,
		// sPfadAktuell keeps its previous value.
		if (sPfad.contains("|")) {
			// Spezialfall mit Liste von Pfaden:
			//   <Pfad-Teil1>*<Pfad-Definition1>|<Pfad-Teil2>*<Pfad-Definition2>|...
			String[] pfadTeile = sPfad.split("\\|");
			// First match wins.
			for (String pfadEintrag : pfadTeile) {
				String[] teile = pfadEintrag.split("\\*");
				// A malformed entry stops the search and becomes the path itself.
				if (teile.length < 2) {
					// Falsche Syntax
					protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_PFAD_FALSCHES_FORMAT, pfadEintrag);
					sPfadAktuell = pfadEintrag;
					break;
				}
				// Matched against the same server name as the file names.
				if (sServerDateiname.contains(teile[0].trim())) {
					sPfadAktuell = teile[1];
					break;
				}
			}
		} else {
			// A plain path is used as it is.
			sPfadAktuell = sPfad;
		}

		// Macros in Dateiname und Pfad ersetzen
		sDateiAktuell = makrosErsetzen(sDateiAktuell);
		// Macros are replaced first, then characters not allowed in file names are cleaned out.
		sDateiAktuell = Helpers.bereinigeDateiname(sDateiAktuell);

		sPfadAktuell = makrosErsetzen(sPfadAktuell);
		// Same two steps for the path.
		sPfadAktuell = Helpers.bereinigePfadname(sPfadAktuell);
	}

	/**
	 * Writes the error into the retrieval protocol as "<Warnung|Fehler> <code>: <message>[:
	 * <exception message>]". Codes below 1000 use the localized warning label, and a null code
	 * uses the error label.
	 */
	private void protokolliereFehler(Fehler fehler) {
		StringBuilder sbLogMeldung = new StringBuilder();
		// The labels come from the current resource bundle, so they follow setSprache.
		sbLogMeldung.append(
			(fehler.getFehlercode() != null && fehler.getFehlercode() < 1000)
		? resources.getString("dialog.warnung")
		: resources.getString("dialog.fehler")
		);
		// The code is left out when it is null.
		if (fehler.getFehlercode() != null) {
			sbLogMeldung.append(' ').append(fehler.getFehlercode());
		}
		sbLogMeldung.append(": ").append(fehler.getMeldung().erstelleString());
		if (fehler.getAusnahme() != null) {
			sbLogMeldung.append(": ");
			sbLogMeldung.append(fehler.getAusnahme().getMeldung());
		}
		// protokolliereAbruf skips the preview retrieval, so no errors are protocolled there.
		protokolliereAbruf(new I18nMeldung(sbLogMeldung.toString()));
	}

	private void sendeQuittung(Config config) {
		// No acknowledgement for re-fetch, preview or display, because those do not mark reports
		// as fetched.
		if ((dueFunktion == DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) || dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN
				|| bAnzeigen) {
			// Wenn nicht der normale Datenaustausch durchgeführt, werden keine Quittungen (Returncode) an den Server gesendet
			// bzw. wenn Befunde nur angezeigt werden sollen (ohne Abruf) auch nicht.
			return;
		}

		// Min and max cover only errors meant for the server that have a code.
		int iFehlercodeMax = 0;
		int iFehlercodeMin = 0;
		ArrayList<Fehler> alFehlerAnServer = new ArrayList<>();
		// Goes through all errors of the run, including those from earlier group members.
		for (Fehler fehler : dueErgebnis.getFehlerliste()) {
			// One error before retrieval (timeout, wrong user) cancels the acknowledgement
			// completely.
			if (fehler.isFehlerVorAbruf()) {
				return;
			}
			// Only errors flagged for the server are collected.
			if (fehler.isAnServerSenden()) {
				alFehlerAnServer.add(fehler);
				// The "== 0" tests let the first code seen start both min and max.
				if (
					fehler.getFehlercode() != null
					&& (fehler.getFehlercode() > iFehlercodeMax || iFehlercodeMax == 0)
				) {
					iFehlercodeMax = fehler.getFehlercode();
				}
				if (
					fehler.getFehlercode() != null
					&& (fehler.getFehlercode() < iFehlercodeMin || iFehlercodeMin == 0)
				) {
					iFehlercodeMin = fehler.getFehlercode();
				}
			}
		}

		// Meldung für Server
		String sMeldung;
		// 1998 stays only when a single collected error has no code.
		int iFehlercode = Fehler.FEHLER_1998_CODE_NICHT_GESETZT;
		// No server errors gives code 0 and "OK".
		if (alFehlerAnServer.isEmpty()) {
			iFehlercode = 0;
			sMeldung = "OK";
		} else if (alFehlerAnServer.size() == 1) {
			// A single error sends its own code and its server message.
			if (null != alFehlerAnServer.get(0).getFehlercode()) {
				iFehlercode = alFehlerAnServer.get(0).getFehlercode();
			}
			// The error object decides the server text.
			sMeldung = alFehlerAnServer.get(0).holeFehlermeldungFuerServer();
		} else {
			// Several errors are joined with ';' in list order.
			StringBuilder sbMeldungen = new StringBuilder();
			for (Fehler fehler : alFehlerAnServer) {
				if (sbMeldungen.length() > 0) {
					sbMeldungen.append(';');
				}
				sbMeldungen.append(fehler.holeFehlermeldungFuerServer());
			}
			// Equal codes are sent as they are. Mixed codes give 1999 if any is 1000 or more, else
			// 999. Example: codes 100 and 1005 give 1999; 100 and 101 give 999.
			if (iFehlercodeMin == iFehlercodeMax) {
				// Alle aufgetretenen Fehlercodes sind gleich.
				iFehlercode = iFehlercodeMin;
			} else if (iFehlercodeMax >= 1000) {
				// Mehrere verschiedene Fehler, mindestens einer davon >= 1000
				iFehlercode = Fehler.FEHLER_1999_GESAMMELTE_MELDUNG;
			} else {
				// Alle Fehler < 1000
				iFehlercode = Fehler.WARNUNG_999_GESAMMELTE_MELDUNG;
			}
			sMeldung = sbMeldungen.toString();
		}
		// The message is capped at 40 characters: the first 37 plus "...".
		if (sMeldung.length() > 40) {
			// Example: a 50-character text becomes 37 characters plus "...".
			sMeldung = sMeldung.substring(0, 37) + "...";
		}

		// Only labs that use GUIDs get an acknowledgement.
		if (Datastore.getInstance().getLab(config.getEinstellungen().getAnmeldung().getLabor()).isUseGuid()) {
			// The code and the message are appended raw and hex-encoded later by
			// urlVerschluesseln.
			String sURL = sGuidURL + "&ZL_ERROR=" + iFehlercode + "&ZL_ERRORMSG=" + sMeldung;

			// Makes httpsDatentransfer skip reading the reply.
			bSendeQuittung = true;
			String sFehlercode = Integer.toString(iFehlercode);
			// The outcome is only noted in the protocol.
			if (httpsDatentransfer(config, sURL)) {
				protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_GESENDET, sFehlercode, sMeldung);
			} else {
				protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_NICHT_GESENDET, sFehlercode, sMeldung);
			}
		}
	}

  /**
   * Speichert die Daten am konfigurierten Ziel
   */
  private boolean datenSpeichern(Config config, byte[] baDatei){
    // Writes one received file to sPfadAktuell/sDateiAktuell. Specially named PDFs are renamed
    // first, and ILABINFO lines are removed from LDT data with the length fields corrected.
    // Afterwards PDFs may be opened or printed. Returns false when the name leaves the target path
    // or writing failed; the preview writes nothing and returns true.
    if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN )  {
      return true;
    }

    // Reset per file, so a description from the previous file cannot leak into this one.
    dateibeschreibung = null;
    boolean bFehlerBeimSpeichern = false;
    // sFormular holds the form code between the name markers.
    sFormular = "";

    // PDFs named "<description>___<form>___<name>" carry their description in the name.
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf") && sDateiAktuell.contains("___")) {
      // The Dateibeschreibung reads its fields from the name parts.
      dateibeschreibung = Dateibeschreibung.vonDateiname(sDateiAktuell, "___");

      // Formularkennung zwischen den Trennzeichen ermitteln
      int iForm1, iForm2;
      // The form code lies between the first and second "___". Both markers must be present, since
      // indexOf returning -1 would break the substring.
      iForm1 = sDateiAktuell.indexOf("___") + 3;
      iForm2 = sDateiAktuell.indexOf("___", iForm1);

      // Example: "x___F1___abc-.pdfreport.pdf" gives the form "F1" and keeps "abc-.pdfreport.pdf".
      sFormular = sDateiAktuell.substring(iForm1, iForm2);
      // Everything after the second marker is the new file name.
      sDateiAktuell = sDateiAktuell.substring(iForm2 + 3).trim();

      // If "-.pdf" occurs after position 0 and text follows it, only that following text is kept
      // as the name.
      String sDateinameEndung = "-.pdf";
      int iDateinameEndung = sDateiAktuell.toLowerCase(Locale.ENGLISH).indexOf(sDateinameEndung);
      if (iDateinameEndung > 0 && iDateinameEndung + sDateinameEndung.length() < sDateiAktuell.length()) {
        // Example: "abc-.pdfreport.pdf" becomes "report.pdf".
        sDateiAktuell = sDateiAktuell.substring(iDateinameEndung + sDateinameEndung.length());
        sDateiAktuell = Dateibeschreibung.konvertiereSonderzeichenZurueck(sDateiAktuell);
        // The extension in the description is cut to 4 characters.
        if (dateibeschreibung.getExtension() != null && dateibeschreibung.getExtension().length() > 4) {
          dateibeschreibung.setExtension(dateibeschreibung.getExtension().substring(0, 4));
        }
      }
    }

    // PDFs with "===" markers get a name built from patient data and a sidecar XML file.
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf") && sDateiAktuell.contains("===")) {
      // The description is read from the "===" parts.
      dateibeschreibung = Dateibeschreibung.vonDateiname(sDateiAktuell, "===");

      int iForm1, iForm2;
      iForm1 = sDateiAktuell.indexOf("===") + 3;
      iForm2 = sDateiAktuell.indexOf("===", iForm1);

      // The form code between the first two "===" selects a fixed description text. Unknown codes
      // use "Befund".
      sFormular = sDateiAktuell.substring(iForm1, iForm2);
      if (Features.isDevelop()) LOG.info(sDateiAktuell);

      String sBefundArtExt;
      switch (sFormular) {
        case "BAHA":
        case "FAHA":
          sBefundArtExt = "FA-Befund Beispiellabor Nord";
          break;
        case "LGHA":
          sBefundArtExt = "LG-Befund Laborgem. HH";
          break;
        case "FALO":
        case "MLLO":
          sBefundArtExt = "FA-Befund Musterlabor Sued";
          break;
        default: // Allgemeiner Befund
          sBefundArtExt = "Befund";
          break;
      }

      // The new base name is "<name>_<first name>_<birth date>_<report date>_<counter>". Fields
      // that are null appear as "null".
      String sDatei = dateibeschreibung.getPatName() + "_" + dateibeschreibung.getPatVorname() + "_" + dateibeschreibung.getPatGebDatum() + "_" + dateibeschreibung.getBefunddatum() + "_" + dateibeschreibung.getDateiZaehler();
      // No sidecar file when the PDF is to be printed and deleted.
      if (iPdfBehandlung != PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
        // The sidecar file holds the patient name as "name^first name", the birth date, the report
        // date and time (each repeated in three tags), and the description with the lab number.
        StringBuilder sbXML = new StringBuilder();
        sbXML.append("<DataSet>\r\n")
            .append("<T00100010>" + dateibeschreibung.getPatName() + "^" + dateibeschreibung.getPatVorname() + "</T00100010>\r\n")
            .append("<T00100030>" + dateibeschreibung.getPatGebDatum() + "</T00100030>\r\n")
            .append("<T00080020>" + dateibeschreibung.getBefunddatum() + "</T00080020>\r\n")
            .append("<T00080021>" + dateibeschreibung.getBefunddatum() + "</T00080021>\r\n")
            .append("<T00080022>" + dateibeschreibung.getBefunddatum() + "</T00080022>\r\n")
            .append("<T00080030>" + dateibeschreibung.getBefundzeit() + "</T00080030>\r\n")
            .append("<T00080031>" + dateibeschreibung.getBefundzeit() + "</T00080031>\r\n")
            .append("<T00080032>" + dateibeschreibung.getBefundzeit() + "</T00080032>\r\n")
            .append("<T00081030>" + sBefundArtExt + " (" + dateibeschreibung.getInterneLabornummer() + ")</T00081030>\r\n")
            .append("<T0008103E>" + sBefundArtExt + " (" + dateibeschreibung.getInterneLabornummer() + ")</T0008103E>\r\n")
            .append("</DataSet>\r\n");

        try {
          // The sidecar name must stay inside the target path.
          if (!liegtImZielpfad(sDatei + ".PDF.MDXML")) {
            throw new IOException("Ung\u00fcltiger Dateiname: " + sDatei + ".PDF.MDXML");
          }
          // Written next to the PDF as "<base>.PDF.MDXML". A failure is only logged.
          Helpers.fileWriteAllText(sPfadAktuell + File.separator + sDatei + ".PDF.MDXML", sbXML.toString());
        } catch (IOException ex) {
          if (Features.isDebug()) {
            LOG.error(ex, ex);
          } else {
            LOG.error(ex);
          }
        }
      }

      // Dateinamen aus der Dateibeschreibung zusammensetzen
      sDateiAktuell = sDatei + ".PDF";
    }

    // Names that would leave the target directory are refused, for example "../x.ldt", and so is
    // an empty name that points at the directory itself.
    if (!liegtImZielpfad(sDateiAktuell)) {
      LOG.error("Ung\u00fcltiger Dateiname: " + sDateiAktuell);
      fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, sDateiAktuell), true));
      return false;
    }

    // The stream comes from dateiAnlegen, following the file handling, and try-with-resources
    // closes it.
    try (OutputStream os = dateiAnlegen(config)) {
      // The LDT header start line "01380008220" (length 013, field 8000, content 8220) identifies
      // LDT data without an .ldt extension.
      byte[] baAnfangLDT = "01380008220".getBytes("UTF-8");
      // PDFs are written unchanged.
      if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
         os.write(baDatei);
      } else if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "ldt")
          || Arrays.equals(Arrays.copyOf(baDatei, baAnfangLDT.length), baAnfangLDT)) {
        /*
         * Unerwünschte ILABINFO-Zeilen aus den Daten entfernen.
         * In einer ILABINFO-Zeile ist vor dem ILABINFO ein "<9901> <Feldlaenge> Feldinhalt" gespeichert.
         * Nun gilt es zu ermitteln, ob der Feldinhalt "ILABINFO" lautet.
         * Wenn dem so ist, die gesamte Zeile ignorieren (nicht in die Ausgabe übernehmen).
         */
        byte bLF = "\n".getBytes()[0];
        // ILABINFO removal: for each report record, collect the start and end index of every "9901
        // ILABINFO" line, then subtract their bytes from the record length (8100) and from the
        // file length (9202), and skip them when writing.
        int iIndex = 0;
        int iNaechsterIndex = 0;
        int iBytesIlabinfoGesamt = 0;
        // Pairs of indices: the start of an ILABINFO line, then the index of its line feed.
        ArrayList<Integer> alGefundenIndizes = new ArrayList<>();
        // The first record start, found as an 8000 field whose content begins with "820".
        iIndex = Helpers.findeNaechstesFeldVor(baDatei, iIndex, "8000".getBytes(), "820".getBytes(), null);
        // One pass of the outer loop per record.
        while (iIndex >= 0){
          // This record's 8100 length field.
          int iIndex8100 = Helpers.findeNaechstesFeldVor(baDatei, iIndex, "8100".getBytes(), null, null);
          int iBytesIlabinfo = 0;
          int iIndexIlabinfo = iIndex;
          // ILABINFO lines are searched only until the next 8000 field, so each record is
          // corrected separately.
          iIndexIlabinfo = Helpers.findeNaechstesFeldVor(baDatei, iIndexIlabinfo, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
          // Collects every ILABINFO line of the record.
          while (iIndexIlabinfo >= 0) {
            alGefundenIndizes.add(iIndexIlabinfo);
            // The line ends at the next line feed, or at the end of the data if there is none.
            int iLFIndex = Helpers.byteArraySearch(baDatei, iIndexIlabinfo, baDatei.length, bLF);
            if (iLFIndex < 0) {
              iLFIndex = baDatei.length;
            }
            alGefundenIndizes.add(iLFIndex);
            // The line feed is counted too. Example: a line from index 100 to a line feed at 129
            // removes 30 bytes.
            iBytesIlabinfo += (iLFIndex - iIndexIlabinfo + 1); // Inkl. des Zeilenvorschubs
            iNaechsterIndex = iLFIndex + 1;
            iIndexIlabinfo = Helpers.findeNaechstesFeldVor(baDatei, iNaechsterIndex, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
          } // while (iIndexIlabinfo >= 0) - Bytes der ILABINFO-Zeilen innerhalb des <8000>-Feldes suchen
          // The file total collects the removed bytes of all records.
          iBytesIlabinfoGesamt += iBytesIlabinfo; // Addieren der Bytes zum Gesamtzaehler

          // The record length is 5 digits at offsets 7 to 11 of the 8100 line. Example: 00500
          // minus 30 becomes 00470, written in place.
          if (iBytesIlabinfo > 0) // Modifizieren der Datensatzlaenge in der Felds <8100>
          {
            // Reads the current length digits.
            byte[] baLaenge = Arrays.copyOfRange(baDatei, iIndex8100 + 7, iIndex8100 + 12);
            // Must be numeric, otherwise parseInt throws and the outer catch records error 1008.
            int iLaenge = Integer.parseInt(new String(baLaenge));
            iLaenge -= iBytesIlabinfo;
            // Zero-padded back to 5 digits.
            byte[] baLaengeNeu = String.format("%05d", iLaenge).getBytes();

            baDatei[iIndex8100 + 7] = baLaengeNeu[0];
            baDatei[iIndex8100 + 8] = baLaengeNeu[1];
            baDatei[iIndex8100 + 9] = baLaengeNeu[2];
            baDatei[iIndex8100 + 10] = baLaengeNeu[3];
            baDatei[iIndex8100 + 11] = baLaengeNeu[4];
          } else if (iIndexIlabinfo != -1) {
            // Moves past the line found by the last search.
            int iLFIndex = Helpers.byteArraySearch(baDatei, iIndexIlabinfo, baDatei.length, bLF);
            if (iLFIndex < 0) {
              iLFIndex = baDatei.length;
            }
            iNaechsterIndex = iLFIndex + 1;
          } else {
            // Kein ILABINFO in diesem Satz: ab der nächsten Zeile weitersuchen
            int iLFIndex = Helpers.byteArraySearch(baDatei, iIndex, baDatei.length, bLF);
            // A record without ILABINFO continues after its first line, and -1 ends the search
            // when no line feed follows.
            iNaechsterIndex = (iLFIndex < 0) ? -1 : iLFIndex + 1;
          }

          // Naechstes 8000-Feld suchen
          if (iNaechsterIndex != -1) {
            // The next 8000 field starting with "820".
            iIndex = Helpers.findeNaechstesFeldVor(baDatei, iNaechsterIndex, "8000".getBytes(), "820".getBytes(), null);
          } else {
            iIndex = -1;
          }
        } // while (iIndex >= 0) - 8000-Felder durchsuchen

        // The 9202 total length, 8 digits at offsets 7 to 14, is searched after the last removed
        // line and reduced by all removed bytes.
        if (!alGefundenIndizes.isEmpty()) {
          // Starts after the last collected line-feed index.
          int iIndex9202 = Helpers.findeNaechstesFeldVor(baDatei, alGefundenIndizes.get(alGefundenIndizes.size() - 1) + 1, "9202".getBytes(), null, null);
          // Reads the 8 digits.
          byte[] baLaenge = Arrays.copyOfRange(baDatei, iIndex9202 + 7, iIndex9202 + 15);
          int iLaenge = Integer.parseInt(new String(baLaenge));
          iLaenge -= iBytesIlabinfoGesamt;
          // Example: 00012345 minus 30 becomes 00012315.
          byte[] baLaengeNeu = String.format("%08d", iLaenge).getBytes();

          baDatei[iIndex9202 + 7] = baLaengeNeu[0];
          baDatei[iIndex9202 + 8] = baLaengeNeu[1];
          baDatei[iIndex9202 + 9] = baLaengeNeu[2];
          baDatei[iIndex9202 + 10] = baLaengeNeu[3];
          baDatei[iIndex9202 + 11] = baLaengeNeu[4];
          baDatei[iIndex9202 + 12] = baLaengeNeu[5];
          baDatei[iIndex9202 + 13] = baLaengeNeu[6];
          baDatei[iIndex9202 + 14] = baLaengeNeu[7];
        }

        // Gefundene Bereiche (Indizes) nicht speichern.
        if (!alGefundenIndizes.isEmpty()) {
          // Writes the data with the collected ranges left out.
          int iAusgabeIndex = 0;
          // Steps through the start and end pairs.
          for (int i = 0; i < alGefundenIndizes.size() - 1; i += 2) {
            int iIndexILabInfoAnfang = alGefundenIndizes.get(i);
            int iIndexILabInfoEnde = alGefundenIndizes.get(i + 1);
            // Writes everything before this ILABINFO line.
            os.write(baDatei, iAusgabeIndex, iIndexILabInfoAnfang - iAusgabeIndex);
            // Resumes after its line feed. Example: the pair (100, 129) writes bytes 0 to 99 and
            // continues at 130.
            iAusgabeIndex = iIndexILabInfoEnde + 1;
          }
          // Writes the rest after the last removed line.
          os.write(baDatei, iAusgabeIndex, baDatei.length - iAusgabeIndex);
        } else {
          os.write(baDatei);
        }
      } else {
        os.write(baDatei);
      }
    } catch (Exception ex) {
      // Any failure while writing, including a missing stream, is error 1008, reported to the
      // server.
      fuegeFehlerHinzuUndProtokolliere(erstelleFehler(config.getConfigname(), Fehler.FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, sDateiAktuell), ex, true));
      // Makes the method return false, so the file is not counted.
      bFehlerBeimSpeichern = true;
      LOG.error(ex);
    }

    /*
     * Pdf-Datei weiterbehandeln (anzeigen, drucken) usw.
     */
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
      // Waits 250 ms before the PDF follow-up starts.
      try {
        Thread.sleep(250);
      } catch (InterruptedException ex) {
        LOG.error(ex);
      }

      // The written file, by the possibly renamed sDateiAktuell.
      File fPdfDatei = new File(sPfadAktuell + File.separator + sDateiAktuell);
      // ANZEIGEN opens the PDF with the system's default program.
      if (iPdfBehandlung == PdfBehandlung.ANZEIGEN) {
        protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_ANZEIGE, fPdfDatei.getName()));
        // The viewer is started through the operating system.
        Helpers.oeffneDurchSystem(fPdfDatei);
      } else if (iPdfBehandlung == PdfBehandlung.DRUCKEN || iPdfBehandlung == PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
        // Both print modes print here. The delete variant also removes the file in druckePdf.
        protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK, fPdfDatei.getName()));
        druckePdf(fPdfDatei);
      }
    }

    // A failed follow-up does not change the result, only the write does.
    return !bFehlerBeimSpeichern;
  }

  /**
   * Prints one PDF through PDFBox and a PrinterJob from Helpers. Depending on iPdfBehandlung it
   * then deletes the file: the print-and-delete mode records failures as errors, while the
   * temporary-export print mode only logs them as warnings. Load and print errors become errors
   * that are not sent to the server.
   */
  private void druckePdf(File fPdfDatei) {
    // The document is closed by try-with-resources after printing.
    try (PDDocument pdDocument = Loader.loadPDF(fPdfDatei)) {
      PrinterJob printerJob = Helpers.erstellePrinterJob(pdDocument);
      printerJob.print();
    } catch (PrinterException | IOException e) {
      // The error names only the file, not the printer.
      I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_FEHLER, fPdfDatei.getName());
      fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, e, false));
    }

    // The delete follows a 250 ms pause after printing.
    if (iPdfBehandlung == PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
      protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN, fPdfDatei.getName());
      I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN_FEHLER, fPdfDatei.getName());
      try {
        // The pause comes before the delete attempt.
        Thread.sleep(250);
        // A false return from delete becomes an error. InterruptedException and SecurityException
        // are caught below.
        if (!fPdfDatei.delete()) {
          fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, false));
        }
      } catch (Exception e) {
        /*
         * InterruptedException, SecurityException
         */
        fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, e, false));
      }
    } else if (iPdfBehandlung == PdfBehandlung.PDF_UMWANDELN_DRUCKEN) {
      // For the temporary export print, failures only reach the log, and befundeAbholen's
      // directory removal then fails and logs too.
      String sFehlermeldung = "Fehler beim L\u00f6schen der tempor\u00e4ren Datei nach dem Ausdruck: " + fPdfDatei.getPath();
      try {
        Thread.sleep(250);
        if (!fPdfDatei.delete()) {
          LOG.warn(sFehlermeldung);
        }
      } catch (Exception e) {
        /*
         * InterruptedException, SecurityException
         */
        LOG.warn(sFehlermeldung, e);
      }
    }
  }

  /**
   * Splits the configured batch line into program and parameters, handing the target path and the
   * "[targetpath]" placeholder to the helper. It runs the program and waits for it to end.
   */
  private void starteBatch(Config config) {
    // The helper gets the raw config target path, not the resolved sPfadAktuell.
    Helpers.DateinameParameter dateinameParameter = Helpers.DateinameParameter.trenneDateinameParameter(sBatch, config.getEinstellungen().getAblage().getZielpfad(), "[targetpath]");
    String sBatchDatei = dateinameParameter.getDateiname();
    List<String> lsParameter = dateinameParameter.getParameter();

    // Nothing runs when no program name could be taken from the line.
    if (sBatchDatei != null) {
      // Only -1 counts as failure. Other exit codes are ignored.
      int iBatchReturn = Helpers.fuehreAusUndWarte(sBatchDatei, lsParameter);
      // The batch error is not sent to the server.
      if (iBatchReturn == -1) {
        fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_BATCH_FEHLER), false));
      }
    }
  }

  /**
   * Opens the output stream for sPfadAktuell/sDateiAktuell according to the handling read from the
   * config. On any failure it records error 1007 and falls back to "ausgabe.txt" in the working
   * directory, so received data still lands somewhere.
   */
  private OutputStream dateiAnlegen(Config config) {
    OutputStream os = null;

    // The full target, built from fields that bildeDateinamen or legeAuftragAn set.
    String sFile = sPfadAktuell + File.separator + sDateiAktuell;
    try {
      // A null handling defaults to overwrite, as in bereiteBereitstellungVor.
      Integer iDateibehandlung = config.getEinstellungen().getAblage().getDateibehandlung();
      if (iDateibehandlung == null) {
        iDateibehandlung = Dateibehandlung.UEBERSCHREIBEN; // Standard: Überschreiben
      }
      // Each case leaves os null or open.
      switch (iDateibehandlung) {
        case Dateibehandlung.UEBERSCHREIBEN: // Die Datei wird angelegt/immer überschrieben
        case Dateibehandlung.FRAGEN:
        case Dateibehandlung.LOESCHEN:
          // FRAGEN and LOESCHEN overwrite too, because bereiteBereitstellungVor has already
          // removed or confirmed any existing file.
          os = Files.newOutputStream(new File(sFile).toPath());
          break;
        case Dateibehandlung.UMBENENNEN_NUMMERIEREN: // Der Dateiname wird automatisch hochgezählt.
          // The numbered variant may change sDateiAktuell, which datenSpeichern later uses for the
          // PDF follow-up.
          os = Files.newOutputStream(new File(dateinameHochzaehlen()).toPath());
          break;
        case Dateibehandlung.ANHAENGEN: // Es wird an die vorhandene Datei angehängt.
          // APPEND creates the file if it is missing and otherwise writes at its end.
          os = Files.newOutputStream(new File(sFile).toPath(), StandardOpenOption.APPEND);
          break;
        // Handling 4 opens a stream only when the file does not exist yet; otherwise null is returned.
        case Dateibehandlung.ABBRECHEN: // Es wird keine Ausgabedatei angelegt.
          // The file exists, so the stream stays null.
          if (new File(sFile).exists()) { // Pfad und Datei existieren
            break;
          }
          os = Files.newOutputStream(new File(sFile).toPath());
          break;
        default: // Der Dateiname wird automatisch hochgezählt.
          // Unknown handling values also get numbered names.
          os = Files.newOutputStream(new File(dateinameHochzaehlen()).toPath());
          break;
      }
    } catch (Exception e) {
      /*
       * IOException, UnsupportedOperationException, FileAlreadyExistsException,
       * DirectoryNotEmptyException, SecurityException
       */
      I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_DATEIERSTELLUNG_FEHLER, sDateiAktuell);
      // The message names the intended file, not the fallback.
      LOG.error(fehlermeldung.erstelleString() + ": " + e.getMessage());
      fuegeFehlerHinzuUndProtokolliere(erstelleFehler(config.getConfigname(), Fehler.FEHLER_1007_DATAFILE_NICHT_ERSTELLBAR, fehlermeldung, e, true));
      // The fallback name is relative, so it lands in the working directory.
      String sDateinameFehler = "ausgabe.txt";
      try {
        // When even that fails, null is returned and the error is only logged.
        os = Files.newOutputStream(new File(sDateinameFehler).toPath());
      } catch (IOException ex) {
        LOG.error(MessageFormat.format(I18nKey.DATENUEBERTRAGUNG_DATEIERSTELLUNG_FEHLER.getKey(), sDateinameFehler) + " " + ex.getMessage());
      }
    }

    return os;
  }

  /**
   * Normalises both paths to absolute form. Only names strictly below the target directory pass;
   * "..", absolute paths that escape, and the directory itself fail. An invalid path string also
   * gives false.
   */
  private boolean liegtImZielpfad(String sDateiname) {
    try {
      // The base is the current target directory.
      Path pZiel = Paths.get(sPfadAktuell + File.separator).toAbsolutePath().normalize();
      Path pDatei = Paths.get(sPfadAktuell + File.separator + sDateiname).toAbsolutePath().normalize();
      // Example: target "/data" with "a/b.ldt" gives true; "../b.ldt" normalises to "/b.ldt" and
      // gives false.
      return pDatei.startsWith(pZiel) && !pDatei.equals(pZiel);
    } catch (InvalidPathException e) {
      return false;
    }
  }

  /**
   * Finds a free name by appending ".001", ".002" and so on to the whole current name. Example:
   * "x.ldt" and "x.ldt.001" exist, so "x.ldt.002" is returned and also stored in sDateiAktuell.
   */
  private String dateinameHochzaehlen() {
    String sFile = sPfadAktuell + File.separator + sDateiAktuell;
    int i = 0;
    // The first test uses the plain name.
    while (new File(sFile).exists()) {
      if (++i == 999) {
        break;
      }
      // The number is padded to three digits.
      sFile = String.format("%s%s%s.%03d", sPfadAktuell, File.separator, sDateiAktuell, i);
    }
    // sDateiAktuell changes only when a number was needed.
    if (i > 0) { // Datei war mindestens einmal vorhanden
      sDateiAktuell = String.format("%s.%03d", sDateiAktuell, i);
    }

    // The full path, including the directory.
    return sFile;
  }

  /**
   * Replaces date macros, then "?S" with the server's file name (when known), then every remaining
   * '?' with '_'. Example: "?S_?D" with server name "a.ldt" on the 5th gives "a.ldt_05". Null
   * gives "".
   */
  private String makrosErsetzen(String s) {
    if (s == null) {
      return "";
    }
    // Date macros go first, so they are not swallowed by the '?' replacement.
    s = dateTimeMakrosErsetzen(s);
    if (sServerDateiname != null && !sServerDateiname.isEmpty()) {
      // Without a server name "?S" stays and becomes "_S".
      s = s.replace("?S", sServerDateiname);
    }
    // Any unknown macro, such as "?3", becomes "_3".
    s = s.replace("?", "_");
    return s;
  }

  /**
   * Replaces date and time macros from one captured instant, so all parts agree: ?Y four-digit
   * year, ?y two-digit year, ?M month, ?D day, ?W English weekday name, ?w weekday number with
   * Monday as 1, ?h hour, ?m minute, ?s second. replace is case-sensitive, so ?M and ?m do not
   * interfere.
   */
  public static String dateTimeMakrosErsetzen(String s) {
    if (s == null) {
      return "";
    }
    // One instant for all replacements.
    Date dNow = Calendar.getInstance().getTime();
    // Example: year 2031 gives "2031", and "?y" below gives "31".
    s = s.replace("?Y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(dNow));
    // Takes characters 2 and 3 of the four-digit year.
    s = s.replace("?y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(dNow).substring(2, 4));
    s = s.replace("?M", new SimpleDateFormat("MM", Locale.ENGLISH).format(dNow));
    s = s.replace("?D", new SimpleDateFormat("dd", Locale.ENGLISH).format(dNow));
    // English names, for example "Monday".
    s = s.replace("?W", new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dNow));
    // The "u" pattern gives 1 for Monday through 7 for Sunday.
    s = s.replace("?w", new SimpleDateFormat("u", Locale.ENGLISH).format(dNow));

    // 24-hour clock, two digits.
    s = s.replace("?h", new SimpleDateFormat("HH", Locale.ENGLISH).format(dNow));
    s = s.replace("?m", new SimpleDateFormat("mm", Locale.ENGLISH).format(dNow));
    s = s.replace("?s", new SimpleDateFormat("ss", Locale.ENGLISH).format(dNow));
    return s;
  }

  /**
   * Gibt die Meldung nur im Entwicklungs- und Debugmodus ins Log aus
   */
  @Deprecated
  protected void appendMessage(String sMessage, Object... args) {
    // Only develop plus debug mode logs these messages.
    if (!(Features.isDevelop() && Features.isDebug())) {
      return;
    }

    // MessageFormat treats braces and single quotes specially, so "{0}" is filled from args and a
    // lone apostrophe disappears.
    LOG.debug(MessageFormat.format(sMessage, args));
  }

  /**
   * Used by BEFUND_IMPORTIEREN. A value of 0 makes run use the current time.
   */
  public void setImportDateidatum(long lImportDateidatum) {
    this.lImportDateidatum = lImportDateidatum;
  }

  public void setImportDateiname(String sImportDateiname) {
    this.sImportDateiname = sImportDateiname;
  }

  public void setImportVerzeichnisname(String sImportVerzeichnisname) {
    this.sImportVerzeichnisname = sImportVerzeichnisname;
  }

  public void setImportBytes(byte[] baImportBytes) {
    this.baImportBytes = baImportBytes;
  }

    /**
     * Entry point of the job thread. It installs a handler for uncaught exceptions, runs either
     * the update path or the per-config functions, and ends with benachrichtigeEmpfaenger, which
     * sends the result to the initiator.
     */
    @Override
    public void run() {
        // An uncaught exception still ends the job cleanly: it is logged, recorded as error 1022
        // under the constructor config's name, and the initiator is notified.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            if (Features.isDebug()) {
                LOG.error("uncaught exception:", e);
            } else {
                LOG.error("uncaught exception: " + e.getMessage());
            }
            // Marks the job as ended before notifying.
            setBeendet(true);
            dueErgebnis.getFehlerliste().add(erstelleFehler(
                    null == this.config ? "" : this.config.getConfigname(),
                    Fehler.FEHLER_1022_UNERWARTET,
                    I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSNAHME,
                    e, false));
            // The normal final notification at the end of run does not happen after such an
            // exception, so the handler sends it.
            benachrichtigeEmpfaenger();
        });

        // Update search and download use their own config from the Datastore, not the one from the
        // constructor.
        if (DUEFunktion.UPDATESUCHE_AUTOMATISCH == dueFunktion
                || DUEFunktion.UPDATESUCHE_MANUELL == dueFunktion
                || DUEFunktion.UPDATEDOWNLOAD == dueFunktion) {
            // Updatesuche bzw. -download ist eine von unserer normalen Client-Funktionalitaet
            // losgeloeste Sonderbehandlung mit Sonderkonfiguration
            Config config = Datastore.getInstance().ermittleConfigFuerUpdate();
            // Stays an empty array when the search fails, so an empty answer is stored below.
            byte[] updateAntwortBytes = new byte[0];
            boolean ausnahme = false;
            boolean fehler = false;
            String logmeldungTitel;
            // The log title distinguishes download from search, and both search variants share one
            // title.
            if (DUEFunktion.UPDATEDOWNLOAD == dueFunktion)
                logmeldungTitel = resources.getString("datenuebertragung.duefunktion.updatedownload");
            else
                logmeldungTitel = resources.getString("datenuebertragung.duefunktion.updatesuche.automatisch");

            // Without an update config only an error message is produced.
            if (null == config) {
                schickeFehlernachrichtUpdatefunktion(null, logmeldungTitel,
                        new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_KEINE_KONFIGURATION), null);
            } else {
                // Tells the initiator that data is being transferred.
                sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_DATEN_WERDEN_UEBERTRAGEN);
                try {
                    // Certificate or initialisation failures are caught by the outer handlers
                    // below.
                    initialisiereConfigFuerClientupdate(config);
                    try {
                        // The download runs its own search first.
                        if (DUEFunktion.UPDATEDOWNLOAD == dueFunktion) {
                            ladeUpdateHerunter(config);
                        } else {
                            updateAntwortBytes = sucheNachUpdate(config);
                        }
                    } catch (UpdatesucheAusnahme e) {
                        // ausnahme suppresses the success message. fehler only marks a failed
                        // search.
                        ausnahme = true;
                        schickeFehlernachrichtUpdatefunktion(e.getConfig(), logmeldungTitel, e);
                    }
                } catch (ZertifikatSetzenAusnahme e) {
                    // A certificate, HTTP or initialisation failure is recorded without
                    // protocolling it to the database.
                    fehler = true;
                    fuegeFehlerZertifikatSetzenHinzu(e, false);
                } catch (HttpClientAusnahme e) {
                    fehler = true;
                    fuegeFehlerHttpsHinzu(e, false);
                } catch (IlabClientAusnahme e) {
                    fehler = true;
                    // Recorded under the update config's name.
                    fuegeFehlerInitialisierungHinzu(config);
                } finally {
                    // Status uebermitteln und in Anwendungsstatus speichern,
                    // aber nur bei Updatesuche, nicht bei Updatedownload
                    if (DUEFunktion.UPDATEDOWNLOAD != dueFunktion) {
                        // The stored status is computed for the search only. The download records
                        // its own state in ladeUpdateHerunter.
                        UpdatesucheJson.Status status = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
                        // With no failure, the answer bytes decide: an update newer than this
                        // version means UPDATE_VORHANDEN.
                        if (!ausnahme && !fehler) {
                            // updateAntwortBytes is never null here, so this check always passes.
                            if (null != updateAntwortBytes) {
                                if (Updater.pruefeObUpdateNeuerAlsAktuelleVersion(
                                        Updater.ermittleUpdateAntwortAusBytes(updateAntwortBytes))) {
                                    status = UpdatesucheJson.Status.UPDATE_VORHANDEN;
                                }
                            }
                        } else {
                            // Any failure in search or setup means FEHLER_BEI_UPDATESUCHE.
                            status = UpdatesucheJson.Status.FEHLER_BEI_UPDATESUCHE;
                        }
                        // The status is saved as JSON in the application state.
                        UpdatesucheJson updatepruefungJson = new UpdatesucheJson();
                        updatepruefungJson.setStatus(status);
                        // Status and raw answer are stored under separate keys.
                        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE, updatepruefungJson.zuJson());
                        // Die Antwort so speichern, wie sie vom Server empfangen wurde
                        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEANTWORT, new String(updateAntwortBytes, StandardCharsets.UTF_8));

                        // The Updater also keeps the last status.
                        Updater.getInstance().setLetzterStatus(status);

                        // Tells the GUI that only the update status changed.
                        sendeStatusnachrichtFuerUpdatesuche();
                    }
                    // The success status is sent unless an UpdatesucheAusnahme occurred, even
                    // after certificate or HTTP errors.
                    if (!ausnahme) {
                        sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ERFOLGREICH);
                    }
                }
            }
        } else {
            // Client-Funktionalitaeten auf einzelne Konfiguration oder Gruppe

            // Konfigurationen fuer den Abruf sammeln:
            ArrayList<Config> alConfigsFuerAbruf = new ArrayList<>();

            // A non-empty group field makes this a group run: each comma-separated name is looked
            // up for the user, and names that are not found are skipped.
            if (this.config.getGruppe() != null && !this.config.getGruppe().isEmpty()) {
                // Alle Konfigurationen der Gruppe abrufen
                for (String sConfigname : this.config.getGruppe().split(",")) {
                    // Names are used exactly as written between the commas, so spaces are not
                    // trimmed.
                    Config c = Datastore.getInstance().getUserConfigByName(sConfigname);
                    // Unknown names add no error.
                    if (c != null) {
                        alConfigsFuerAbruf.add(c);
                    }
                }
                // The group flag and group name go into the result. The group config itself is not
                // run.
                bIstGruppenabruf = true;
                // The group name is taken from the constructor config.
                dueErgebnis.setConfignameGruppe(this.config.getConfigname());
            } else {
                // Einzelne Konfiguration abrufen
                alConfigsFuerAbruf.add(this.config);
                // A single config passes on the group name set through setConfignameGruppe, which
                // may be null.
                dueErgebnis.setConfignameGruppe(sConfignameGruppe);
            }
            // Die DUE-Funktion fuer jede Konfiguration ausfuehren:
            for (Config configFuerAbruf : alConfigsFuerAbruf) {
                try {
                    // Initialises login, URL, protocol name and HTTP client for this member. Any
                    // failure records an error and skips only this member.
                    initialisiereConfig(configFuerAbruf);
                } catch (ZertifikatSetzenAusnahme e) {
                    fuegeFehlerZertifikatSetzenHinzu(e, true);
                    // The other members still run.
                    continue;
                } catch (HttpClientAusnahme e) {
                    fuegeFehlerHttpsHinzu(e, true);
                    continue;
                } catch (IlabClientAusnahme e) {
                    fuegeFehlerInitialisierungHinzu(configFuerAbruf);
                    continue;
                }

                // Each function works on the member config. The shared result collects all
                // members' errors and counts.
                switch (dueFunktion) {
                    case DEMOSCHLUESSEL_SENDEN:
                    case SCHLUESSEL_SENDEN:
                    case LABORKENNWORT_AENDERN:
                    case DATEI_HOCHLADEN:
                        // Server functions cannot be cancelled from the GUI once started.
                        setAbbrechbar(false);
                        serverfunktion(configFuerAbruf);
                        break;

                    case BEFUNDE_ANZEIGEN:
                        // Display mode keeps the data in the result and writes no file.
                        setAnzeigen(true);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_AUTOMATISCH_ABHOLEN:
                        setAbbrechbar(false);
                        // Automatic fetches are protocolled and broadcast as automatic.
                        bAutomatisch = true;
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_ABHOLEN:
                        setAbbrechbar(false);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_ERNEUT_ABHOLEN:
                        setAbbrechbar(false);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_VOR_ABRUF_ABHOLEN:
                        // The result is marked temporary before fetching.
                        dueErgebnis.setTemporaer(true);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUND_IMPORTIEREN:
                        // A missing file date defaults to now.
                        if (lImportDateidatum == 0) {
                            // falls nicht gesetzt, dann jetzt
                            lImportDateidatum = System.currentTimeMillis();
                        }
                        // Imports the bytes set through the setters, permanently.
                        befundImportieren(sImportDateiname, sImportVerzeichnisname, lImportDateidatum, baImportBytes, configFuerAbruf, false);
                        break;

                    case BEFUND_IMPORTIEREN_TEMPORAER:
                        // The temporary import always uses the current time.
                        lImportDateidatum = System.currentTimeMillis();
                        befundImportieren(sImportDateiname, sImportVerzeichnisname, lImportDateidatum, baImportBytes, configFuerAbruf, true);
                        break;

                    case AUFTRAG_ANLEGEN:
                        // Creates the order from the bytes given through setAuftragAnlegenBytes.
                        legeAuftragAn(baAuftragAnlegenBytes, configFuerAbruf);
                        break;

                    case TREFFERLISTE_ANFORDERN:
                        // The hit list ends up in the Datastore, not in the result.
                        trefferlisteAnfordern(configFuerAbruf);
                        break;
                    default:
                }
            }
        }
        // Sends the collected result to the initiator after all members.
        benachrichtigeEmpfaenger();
    }

    private void fuegeFehlerInitialisierungHinzu(Config config) {
        // A plain message without error code naming the config whose setup failed.
        dueErgebnis.getFehlerliste().add(new Fehler(
                config.getConfigname(),
                new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_KONFIGURATION_FEHLER_INITIALISIERUNG,
                        config.getConfigname()),
                false));
    }

    private void fuegeFehlerZertifikatSetzenHinzu(ZertifikatSetzenAusnahme e, boolean protokollierungInDb) {
        // The cause's message is preferred over the wrapper's as detail text.
        String detail = e.getMessage();
        if (null != e.getCause()) {
            detail = e.getCause().getMessage();
        }
        I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ZERTIFIKAT_SETZEN);
        meldung.setZusatzmeldung(new I18nMeldung(detail));
        // The error uses the constructor config's name and the cause's exception.
        Fehler fehler = new Fehler(config.getConfigname(), meldung, e.getCause(), false);
        dueErgebnis.getFehlerliste().add(fehler);
        // Protocolled to the database only for per-config runs. The update path passes false.
        if (protokollierungInDb) {
            protokolliereFehler(fehler);
        }
        // Always logged as well.
        LOG.error(meldung);
    }

    private void fuegeFehlerHttpsHinzu(HttpClientAusnahme e, boolean protokollierungInDb) {
        // A TelteTixException cause carries the more useful message.
        Throwable t = e;
        if (null != e.getCause() && e.getCause() instanceof TelteTixException) {
            t = e.getCause();
        }
        // Error 1021 raises the maximum code but is not sent to the server.
        Fehler fehler = erstelleFehler(
                config.getConfigname(),
                Fehler.FEHLER_1021_HTTPS,
                I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS,
                t, false);
        dueErgebnis.getFehlerliste().add(fehler);
        if (protokollierungInDb) {
            protokolliereFehler(fehler);
        }
        // In debug mode the message is passed as a log parameter, otherwise appended after ": ".
        if (Features.isDebug()) {
            LOG.error(resources.getString(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS.getKey()), t.getMessage());
        } else {
            LOG.error(resources.getString(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS.getKey()) + ": " + t.getMessage());
        }
    }

    private boolean legeAuftragAn(byte[] baAuftragAnlegenBytes, Config config) {
        // Checks and prepares the target like a fetch does. A failed check ends without archiving.
        if (!bereiteBereitstellungVor(config)) {
            return false;
        }
        boolean bOK = true;
        // A given order file name, with date macros resolved, replaces the config pattern.
        if (sAuftragAnlegenDateiname != null && !sAuftragAnlegenDateiname.isEmpty()) {
            sDatei = dateTimeMakrosErsetzen(sAuftragAnlegenDateiname);
        }
        // No server name exists here, so the names are taken directly without bildeDateinamen.
        sDateiAktuell = sDatei;
        sPfadAktuell = sPfad;
        // With provision switched off, only archiving follows.
        if (bAuftragAnlegenBereitstellen) {
            bOK = datenSpeichern(config, baAuftragAnlegenBytes);
        }
        if (bOK) {
            // Auftrag in DB archivieren:
            charset = CommonHelpers.ermittleLDTCharset(baAuftragAnlegenBytes);
            // The charset comes from the order content.
            String s = new String(baAuftragAnlegenBytes, charset);
            // Split into lines on "\n" or "\r\n".
            String[] strings = s.split("\r?\n");
            boolean bTemporaer = false;
            boolean bLoeschenBeiBeenden = false;
            // Archived with status 1 and result type "VA" instead of the value from field 8401.
            String sBefundartUeberschreiben = "VA";
            // Not temporary, not counted, not deleted on exit.
            archivieren(strings, baAuftragAnlegenBytes, Calendar.getInstance().getTime(), config, bTemporaer, 1, false, bLoeschenBeiBeenden, sBefundartUeberschreiben, null);
            // Nachricht fuer Aktualisierung der Tabelle:
            StatusNachricht statusNachricht = new StatusNachricht();
            // Tells every GUI to refresh, with the next automatic fetch time.
            statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
            // Orders always count as new entries.
            statusNachricht.setNeueBefundeVorhanden(true);
            sendeNachrichtAnAlle(statusNachricht);
        }
        return bOK;
    }

    public DatenuebertragungErgebnis getDueErgebnis() {
        return dueErgebnis;
    }

    private void benachrichtigeEmpfaenger() {
        // The final status text goes into the result before it is sent.
        dueErgebnis.setStatusmeldung(statusmeldung);
        // Marks the job as finished for isBeendet.
        setBeendet(true);
        DatenuebertragungDurchgefuehrtNachricht dueNachricht = new DatenuebertragungDurchgefuehrtNachricht();
        dueNachricht.setDueFunktion(dueFunktion);
        dueNachricht.setDueErgebnis(dueErgebnis);
        // With bFehlerLoggen each error is also logged, including the exception when one exists.
        if (bFehlerLoggen && null != dueErgebnis.getFehlerliste()) {
            for (Fehler fehler : dueErgebnis.getFehlerliste()) {
                // The stack trace is logged only in debug mode, otherwise only its message.
                if (null != fehler.getAusnahme() && null != fehler.getAusnahme().getThrowable()) {
                    Throwable t = fehler.getAusnahme().getThrowable();
                    if (Features.isDebug()) {
                        getLog().error(fehler.getMeldung().erstelleString(), t);
                    } else {
                        getLog().error(fehler.getMeldung().erstelleString() + ": " + t.getMessage());
                    }
                } else {
                    getLog().error(fehler.getMeldung().erstelleString());
                }
            }
        }
        // Goes only to the initiator, not to all GUIs.
        sendeNachrichtAnInitiator(dueNachricht);
    }

    private void setAnzeigen(boolean bAnzeigen) {
        this.bAnzeigen = bAnzeigen;
    }

    public boolean isAnzeigen() {
        return bAnzeigen;
    }

    /**
     * Searches for the update, picks this platform's package, downloads it into "<name>.tmp" with
     * progress messages, stores the download state, and then moves the temporary file over the
     * final name. HTTP, I/O and search failures become one error message. The runtime exceptions
     * thrown here are not caught and reach the thread's uncaught-exception handler.
     */
    private void ladeUpdateHerunter(Config configFuerUpdate) {
        try {
            ClientupdateAntwortJson updateantwort;
            try {
                // A syntax error in the server's JSON becomes a runtime exception.
                updateantwort = Updater.ermittleUpdateAntwortAusBytes(sucheNachUpdate(configFuerUpdate));
            } catch (JsonSyntaxException e) {
                throw new DatenuebertragungLaufzeitausnahme("Update konnte nicht ausgewertet werden", e);
            }
            // The update package for the running platform.
            update = Updater.ermittleUpdateFuerPlattform(updateantwort);
            // No package for this platform is a runtime error.
            if (null == update) {
                throw new DatenuebertragungLaufzeitausnahme("Update konnte nicht ermittelt werden");
            }

            // The update folder is created if missing, and a failure there is not checked.
            File fUpdatePfad = new File(UpdateKonstanten.UPDATE_PFAD);
            if (!fUpdatePfad.exists()) {
                fUpdatePfad.mkdirs();
            }

            // Both names are validated to stay inside the update folder.
            Path updateDatei = ermittleUpdatedatei(update.getDateiname());
            // Downloads go to ".tmp" first, so a broken download never has the final name.
            Path updateDateiTmp = ermittleUpdatedatei(update.getDateiname() + ".tmp");

            // An older final file is removed before downloading.
            Files.deleteIfExists(updateDatei);

            // The stream is closed before the move below.
            try (OutputStream updateOutputStream = Files.newOutputStream(updateDateiTmp)) {
                // The download URL comes from the update's URL for this config.
                String sURL = Updater.getInstance().erstelleUpdateHerunterladenUrl(configFuerUpdate, update.getUrl());
                // The first message has 0 bytes and no percentage.
                sendeStatusnachrichtUpdatedownloadFortschritt(0, -1);
                if (Features.isDebug()) {
                    LOG.debug("Updatedownload: " + sURL);
                }
                // The listener reports each progress step as a status message.
                httpClient.setFortschrittListener(new HttpClientFortschrittListener() {
                    @Override
                    public void verarbeiteFortschritt(long bytesUebertragen, long bytesGesamt) {
                        sendeStatusnachrichtUpdatedownloadFortschritt(
                                bytesUebertragen,
                                bytesGesamt > 0
                                        ? (int) ((double) bytesUebertragen / bytesGesamt * 100) :
                                        -1);
                    }
                });
                // GET writes straight into the temporary file.
                httpClient.rufeGetAuf(sURL, updateOutputStream);
                // The version and file name are stored as the download state.
                UpdatedownloadJson updatedownloadJson = new UpdatedownloadJson();
                updatedownloadJson.setDateiname(update.getDateiname());
                updatedownloadJson.setVersion(update.getVersion());
                Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEDOWNLOAD, updatedownloadJson.zuJson());
            } finally {
                // The listener is removed even after a failure, so later requests report no
                // progress.
                httpClient.setFortschrittListener(null);
            }

            // Replaces any file already at the final name.
            Files.move(updateDateiTmp, updateDatei, StandardCopyOption.REPLACE_EXISTING);

        } catch (HttpClientAusnahme | IOException | UpdatesucheAusnahme e) {
            // Errors name the field config, not the update config.
            schickeFehlernachrichtUpdatefunktion(config, resources.getString("datenuebertragung.duefunktion.updatedownload"), e);
        }
    }

    private static Path ermittleUpdatedatei(String dateiname) throws IOException {
        // A null name is an I/O error.
        if (null == dateiname) {
            throw new IOException("Kein Dateiname fuer Update");
        }
        // Relative to the update folder, absolute and normalised.
        Path basis = Paths.get(UpdateKonstanten.UPDATE_PFAD).toAbsolutePath().normalize();
        // Example: "pkg.zip" resolves inside the folder; "../pkg.zip" resolves outside it.
        Path datei = basis.resolve(dateiname).normalize();
        // Names outside the folder, or the folder itself, are refused.
        if (!datei.startsWith(basis) || datei.equals(basis)) {
            throw new IOException("Ungueltiger Dateiname fuer Update: " + dateiname);
        }
        return datei;
    }

    /**
     * Carries the config used for the search, so error messages can name it. Being an inner class,
     * it also holds a reference to this object.
     */
    public class UpdatesucheAusnahme extends IlabClientAusnahme {
        private static final long serialVersionUID = 1L;

        private final Config config;

        public UpdatesucheAusnahme(final Config config) {
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final Throwable cause) {
            super(cause);
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final I18nMeldung meldung) {
            super(meldung);
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final I18nMeldung meldung, final Throwable cause) {
            super(meldung, cause);
            this.config = config;
        }

        public Config getConfig() {
            return config;
        }
    }

    /**
     * @return als Bytes das, was der HTTP-Client vom Server erhalten hat
     * @throws UpdatesucheAusnahme wenn keine URL ermittelt werden kann, die Updatesuche
     * nicht verfuegbar ist oder die Anfrage fehlschlaegt
     */
    private byte[] sucheNachUpdate(Config configFuerUpdatesuche) throws UpdatesucheAusnahme {
        // Builds the search URL, probes whether the server supports the search, then sends a GET
        // with client headers and Basic authorisation. It returns the reply bytes. A 401 on the
        // real request means access denied, and other HTTP errors keep their message.
        String sURL = Updater.getInstance().erstelleUpdatesucheUrl(configFuerUpdatesuche);
        try {
            ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream();

            // No URL means no search is possible.
            if (sURL == null) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche);
            }

            if (Features.isDevelop()) {
                LOG.info("Suche nach Update: " + sURL);
            }
            // The probe runs without login and expects the update realm challenge.
            if (!pruefeObUpdatesucheImplementiert(sURL)) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_NICHT_VERFUEGBAR));
            }

            // Client name, version without dots and build time are sent as headers.
            Map<String, String> header = erstelleHeaderFuerUpdatesuche();
            // Adds the config's login as Basic authorisation.
            erweitereHeaderUmLogin(header, configFuerUpdatesuche);

            if (Features.isDebug()) {
                LOG.debug("Updatesuche: " + sURL);
            }
            // The reply is collected in memory.
            httpClient.rufeGetAuf(sURL, header, datenEmpfangen);

            // The raw bytes are returned for the caller to parse as JSON.
            return datenEmpfangen.toByteArray();

        } catch (HttpClientAusnahme e) {
            // Access denied gets its own localized message.
            if (401 == e.getStatusCode()) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT));
            } else {
                // Other failures keep the HTTP client's message and cause.
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(e.getMessage()), e);
            }
        }
    }

    private boolean pruefeObServerUpdateAuthentifizierungErwartet() {
        // The search is supported only when the last response was 401 with realm
        // "ILAB_CLIENTUPDATE".
        return 401 == httpClient.getStatusCode() && "ILAB_CLIENTUPDATE".equals(httpClient.getAuthenticateRealm());
    }

	private boolean pruefeObUpdatesucheImplementiert(String sURL) throws HttpClientAusnahme {
		try {
			// Schalte Warning vorruebergehend aus
			httpClient.setStatusWarnungIgnorieren(true);
			// Sends the search without login, with status warnings switched off, and discards the
			// body.
			httpClient.rufeGetAuf(sURL, erstelleHeaderFuerUpdatesuche(), new ByteArrayOutputStream());
		} catch (HttpClientAusnahme e) {
			// A status of 0 (no HTTP response) is ignored here, and any real HTTP error is
			// rethrown.
			if (0 != httpClient.getStatusCode()) {
				throw e;
			}
		} finally {
			// Stelle Warning wieder an
			httpClient.setStatusWarnungIgnorieren(false);
		}
		// Decides from the status and realm of this probe.
		return pruefeObServerUpdateAuthentifizierungErwartet();
	}

	private Map<String, String> erstelleHeaderFuerUpdatesuche() {
		// LinkedHashMap keeps the header order.
		Map<String, String> header = new LinkedHashMap<>();
		header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_NAME, IlabClient.getClientName());
		header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_VERSION, IlabClient.DUE_VERSION.replace(".", ""));
		header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_BUILD, Manifestdaten.getInstance().getTimestamp());
		return header;
	}

	private void erweitereHeaderUmLogin(Map<String, String> header, Config config) {
		// Reads the login straight from the config, not from authentifizierungsdaten.
		String sAnmeldename = config.getEinstellungen().getAnmeldung().getBenutzername();
		String sKennwort = config.getEinstellungen().getAnmeldung().getKennwort();
		// Kodiere Benutzername
		header.put("Authorization", "Basic " + Base64.getEncoder().encodeToString((Benutzerkodierung.kodiereBenutzer(sAnmeldename) + ":" + sKennwort).getBytes(StandardCharsets.UTF_8)));
	}

	private void schickeFehlernachrichtUpdatefunktion(Config config, String logmeldungTitel, Throwable e) {
		// Without a separate message, the text comes from the exception only.
		schickeFehlernachrichtUpdatefunktion(config, logmeldungTitel, null, e);
	}

	private void schickeFehlernachrichtUpdatefunktion(Config config, String logmeldungTitel, I18nMeldung meldung, Throwable e) {
		// The initiator first sees "failed".
		sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_FEHLGESCHLAGEN);
		
		// The log text is "<message>:\n<exception message>", or only one of them.
		StringBuilder meldungBuilder = new StringBuilder();
		if (null != meldung) {
			meldungBuilder.append(meldung);
		}
		// Exceptions without a message add nothing.
		if (null != e && null != e.getMessage()) {
			if (0 < meldungBuilder.length()) {
				meldungBuilder.append(":\n");
			}
			meldungBuilder.append(e.getMessage());
		}
		// Fehlernachricht fuer UI und Log
		I18nMeldung meldungHinzufuegen;
		// The message for the result comes from the exception, or from the given message with the
		// exception as additional text.
		if (null == meldung) {
			meldungHinzufuegen = ermittleMeldungAusException(e);
		} else {
			meldungHinzufuegen = meldung;
			meldungHinzufuegen.setZusatzmeldung(ermittleMeldungAusException(e));
		}
		// A fixed fallback text when neither gives a message.
		if (null == meldungHinzufuegen) {
			meldungHinzufuegen = new I18nMeldung("keine Fehlermeldung verf\u00fcgbar");
		}
		// Not sent to the server. The config name may be null.
		dueErgebnis.getFehlerliste().add(new Fehler((null == config ? null : config.getConfigname()), meldungHinzufuegen, e, false));
		// Logged at info level with the function title.
		LOG.info(logmeldungTitel + ": " + meldungBuilder.toString());
	}

	private I18nMeldung ermittleMeldungAusException(Throwable e) {
		// Null when there is no exception.
		if (null == e) {
			return null;
		}
		// Own exceptions already carry a localized message.
		if (e instanceof IlabClientAusnahme) {
			return ((IlabClientAusnahme)e).getI18nMeldung();
		}
		// Others use their raw message text.
		return new I18nMeldung(e.getMessage());
	}

	private void behandleXkmAusnahmeSchluesselfunktionen(XkmAusnahme e) {
		// Adds the error with a null message.
		behandleXkmAusnahmeSchluesselfunktionen(e, null);
	}

	private void behandleXkmAusnahmeSchluesselfunktionen(XkmAusnahme e, I18nMeldung meldung) {
		// Uses the constructor config's name.
		dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), meldung, e, false));
	}

	/*
	 * false = Fehler
	 */
	private boolean serverfunktion(Config configFuerAbruf) {
		// vor dem Senden des Demoschluessels ggf. vorhandene Schluesseldateien entfernen
		if (dueFunktion == DUEFunktion.DEMOSCHLUESSEL_SENDEN) {
			try {
				// The demo key is sent after removing any existing key files for the constructor
				// config's prefix.
				XkmFunktion.entferneSchluessel(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				behandleXkmAusnahmeSchluesselfunktionen(e);
				return false;
			}
		} else if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			// Einsenderschluessel erzeugen
			try {
				// A real key pair is generated first.
				XkmFunktion.erzeugeEinsenderschluessel(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_ERZEUGEN_DES_EINSENDERSCHLUESSELS);
				fehlermeldung.setZusatzmeldung(e.getI18nMeldung());
				behandleXkmAusnahmeSchluesselfunktionen(e, fehlermeldung);
				return false;
			}
			
			// Einsenderschluessel einbinden
			try {
				// Then the new key is installed locally before it is sent.
				XkmFunktion.bindeEinsenderschluesselEin(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				behandleXkmAusnahmeSchluesselfunktionen(e);
				return false;
			}
		}
		
		// Null on cancel or for functions without a server action.
		String sURL = erstelleUrlFuerServerfunktion(configFuerAbruf);
		
		// Before sending a new key, the retrieval GUID is removed when no reports exist for it.
		if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			// Happens before the transfer, whatever its outcome.
			Datastore.getInstance().entferneGuidWennKeineBefundeVorhanden();
		}
		
		// A null URL fails here, because urlVerschluesseln maps it to "".
		if (false == httpsDatentransfer(configFuerAbruf, sURL)) {
			return false;
		}
		
		// Tempfile.txt pruefen auf Fehler
		boolean bStatus = false;
		// Only replies written to Tempfile.txt are read here.
		if (true == new File("Tempfile.txt").exists()) {
			// Tempfile vorhanden
			String s = "";
			// Lines before the first "#!#!#" are a diagnostic preamble.
			boolean bDiagnose = true; // Vorspann bis zur ersten Kennungszeile
			// Read as ISO-8859-1 and closed automatically.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(Files.newInputStream(new File("Tempfile.txt").toPath()), StandardCharsets.ISO_8859_1))) {
				// Reading stops at the first S line or at E.
				while ((s = br.readLine()) != null) {
					// Preamble lines are skipped.
					if (true == bDiagnose) {
						// Zeilen vor der ersten Kennungszeile nur protokollieren
						if (false == s.startsWith("#!#!#")) {
							if (Features.isDebug()) {
								String[] strings = s.split("\n");
								for (int i = 0; i < strings.length; i++) {
									Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
								}
							}
							continue;
						}
						bDiagnose = false; // erste Kennungszeile beendet den Vorspann
					}
					if (s.startsWith("#!#!#")) {
						// The first S line decides the result through statusAuswertung.
						if (s.startsWith("#!#!#S")) {
							// Also sets the status message or the error.
							bStatus = statusAuswertung(configFuerAbruf, s);
							break;
						}
						else if (s.startsWith("#!#!#F") || s.startsWith("#!#!#L") || s.startsWith("#!#!#H")) {
						}
						else if (s.startsWith("#!#!#E")) {
							// E without an S line leaves the result false.
							break;
						}
						else if (s.startsWith("#!#!#U")) {
						}
						else if (s.startsWith("#!#!#T")) {
						}
					}
				}
			}
			catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		// false unless an OK status line was found.
		return bStatus;
	}

	private String erstelleUrlFuerServerfunktion(Config configFuerAbruf) {
		// Adds the action and data for key sending, password change or upload to the login URL.
		// Returns null when login is cancelled, no new password was set, or the function has no
		// action here.
		Authentifizierungsdaten  authentifizierungsdaten;
		try {
			// Reuses cached login data.
			authentifizierungsdaten = ermittleLogindaten(configFuerAbruf, false, false);
		} catch (AbbruchException e) {
			return null;
		}
		
		// URL holen
		String sLabor = configFuerAbruf.getEinstellungen().getAnmeldung().getLabor().trim();
		// The lab id is trimmed before its URL is looked up.
		String sURL = ermittleUrlPrefix(sLabor);
		sURL += "&ZL_LOGINNAME=" + authentifizierungsdaten.getLoginname();
		sURL += "&ZL_PASSWORD=" + authentifizierungsdaten.getPasswort();
		if (dueFunktion == DUEFunktion.LABORKENNWORT_AENDERN) {
			// A password change needs the new password.
			if (sKennwortNeuHex == null) {
				return null;
			}
			sURL += "&ZL_ACTION=SETPWD";
			// Already hex, so urlVerschluesseln leaves it as is.
			sURL += "&ZL_DATA=" + sKennwortNeuHex;
		}
		else if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			// The public key file for the constructor config is read and sent as hex.
			byte[] baSchluesselBytes = Helpers.fileReadAllBytes(XKMAufruf.erstelleDateinameSchluesselOeffentlich(config));
			sURL += "&ZL_ACTION=SETKEY";
			// ZL_DATA carries raw hex.
			sURL += "&ZL_DATA=" + toHex(baSchluesselBytes);
		}
		else if (dueFunktion == DUEFunktion.DEMOSCHLUESSEL_SENDEN) {
			byte[] demoschluesselBytes;
			try {
				// The demo key bytes come from XKM, and a failure adds the error and returns null.
				demoschluesselBytes = XkmFunktion.ermittleDemoschluessel();
			} catch (XkmAusnahme e) {
				fuegeFehlerHinzuUndProtokolliere(new Fehler(configFuerAbruf.getConfigname(), e.getI18nMeldung(), e, false));
				return null;
			}
			sURL += "&ZL_ACTION=SETKEY";
			sURL += "&ZL_DATA=" + toHex(demoschluesselBytes);
		}
		else if (dueFunktion == DUEFunktion.DATEI_HOCHLADEN) {
			// The whole upload file is sent as one hex parameter, so its size doubles.
			sURL += "&ZL_ACTION=UPLOADFILE";
			// The file is read completely into memory.
			sURL += "&ZL_DATA=" + toHex(Helpers.fileReadAllBytes(fDateiHochladen.getAbsolutePath()));
		}
		else {
			// Unsupported functions return null.
			return null;
		}
		return sURL;
	}

	private static String ermittleUrlPrefix(String labId) {
		// The lab's URL, or the default lab definition's URL.
		return Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
	}

	/**
	 * Backup-Pfad der Preferences oder Default "Backup" zurueckliefern
	 */
	public static String getBackupPath() {
		// A blank setting uses "Backup", resolved against the working directory.
		String sBackupPath = Datastore.getInstance().getClient().getEinstellungen().getBackupPath();
		// Whitespace counts as missing.
		if (CommonHelpers.istNullOderWhitespace(sBackupPath)) {
			sBackupPath = "Backup";
		}
		// Auf Arbeitsverzeichnis beziehen
		return Datastore.ermittleArbeitsverzeichnis(sBackupPath.trim()).toString();
	}

	/**
	 * Kennwort fuer Server-Backup-Datei erstellen
	 * @param sConfigname Bereinigter Configname fuer Backup
	 * @param sUnterverzeichnisEingangJahr Jahr des Eingangs (yyyy-Format)
	 * @param sUnterverzeichnisEingangMonat Monat des Eingangs (MM-Format)
	 * @param sGUID GUID der Backup-Datei
	 * @return SHA-512-Hash als Kennwort
	 */
	private static String erstelleBackupKennwort(String sConfigname, String sUnterverzeichnisEingangJahr, String sUnterverzeichnisEingangMonat, String sGUID) {
		// The backup password is "<config>_<yyyy><MM>_<guid>_<key in base64>", hashed with
		// SHA-512. entschluesseleDateiMitMetadatenAusBackup rebuilds the same inputs from the
		// directory names, so backups must stay in "<config>/<yyyy>/<MM>/<guid>..." for
		// decryption.
		StringBuilder sbKennwort = new StringBuilder(sConfigname.trim()).append('_')
				.append(sUnterverzeichnisEingangJahr.trim()).append(sUnterverzeichnisEingangMonat.trim()).append('_')
				.append(sGUID).append('_')
				.append(DatatypeConverter.printBase64Binary(baBackupKey));
		
		// The hash string is the password that VerschluesselungHelper uses.
		return VerschluesselungHelper.erstelleHash(sbKennwort.toString().getBytes(StandardCharsets.UTF_8), "SHA-512");
	}

	/**
	 * Backup auf Platte im Backup-Ordner schreiben
	 * @param sGuidBackup GUID fuer den Dateinamen
	 * @param baBytes Dateibytes
	 * @param sEndung Anzuhaengende Dateiendung
	 * @param sFormat Dateiformat fuer die Fehlermeldung
	 * @param dEingang Eingangsdatum, bestimmt die Unterverzeichnisse fuer Jahr und Monat
	 * @param archivMetadaten Metadaten, die als JSON-Kopf vorangestellt werden, oder null
	 * @return true, wenn das Backup geschrieben wurde
	 */
	private boolean schreibeBackup(String sGuidBackup, byte[] baBytes, String sEndung, String sFormat, Date dEingang, ArchivMetadaten archivMetadaten) {
		// Writes "metadata JSON, one zero byte, file bytes", encrypted, to
		// "<backup>/<config>/<yyyy>/<MM>/<guid><ext>c". Example: the extension ".ldt" gives
		// "<guid>.ldtc", which befundImportieren recognises. Without metadata nothing is written,
		// and every failure shows a message.
		boolean bOK = false;
		// The buffer for header and data.
		ByteArrayOutputStream baosMitHeader = new ByteArrayOutputStream();
		// The JSON header is required.
		if (null != archivMetadaten) {
			// JSON-Message-Header, wenn vorhanden, voranstellen
			String sArchivMetadatenJson = archivMetadaten.zuJson();
			try {
				// The header is UTF-8 JSON.
				baosMitHeader.write(sArchivMetadatenJson.getBytes(StandardCharsets.UTF_8));
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		// Ohne ArchivMetadaten wird kein Backup geschrieben
		if (true == bOK) {
			// The separator byte and the data follow.
			bOK = false;
			try {
				// ArchivMetadaten durch Null im Kopf abschliessen
				baosMitHeader.write(0);
				// Dateibytes hinzufuegen
				baosMitHeader.write(baBytes);
				// The full plain content is ready.
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		// Only complete content is encrypted and written.
		if (true == bOK) {
			bOK = false;
			// The base folder from the client settings.
			String sBackupPath = getBackupPath();
			SimpleDateFormat sdfJahr = new SimpleDateFormat("yyyy", Locale.ENGLISH);
			SimpleDateFormat sdfMonat = new SimpleDateFormat("MM", Locale.ENGLISH);
			// Backup in das Unterverzeichnis fuer Jahr UND Monat ablegen
			String sUnterverzeichnisEingangJahr = sdfJahr.format(dEingang);
			// Year and month come from the intake date, not from the current date.
			String sUnterverzeichnisEingangMonat = sdfMonat.format(dEingang);
			// Without a leading '!', cleaned for file names.
			String sConfigname = erstelleConfignameFuerBackup(config.getConfigname());
			// The same layout that the decryption reads back.
			Path pBackupPath = Paths.get(sBackupPath, sConfigname, sUnterverzeichnisEingangJahr, sUnterverzeichnisEingangMonat);
			try {
				// Folders are created if missing.
				Files.createDirectories(pBackupPath);
				// Backup-Dateiname
				String sFile = sGuidBackup + sEndung.toLowerCase(Locale.ENGLISH) + "c";	// z. B. ".binc"
				// Kennwort fuer Server-Backup erstellen
				String sKennwort = erstelleBackupKennwort(sConfigname, sUnterverzeichnisEingangJahr, sUnterverzeichnisEingangMonat, sGuidBackup);
				// Backup verschluesseln und schreiben
				byte[] baBytesVerschluesselt = VerschluesselungHelper.verschluesseleBytes(baosMitHeader.toByteArray(), sKennwort);
				// Overwrites any existing file of that name.
				Files.write(pBackupPath.resolve(sFile), baBytesVerschluesselt);
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		// Failure adds a protocol line and a message in the result, not a coded error.
		if (false == bOK) {
			protokolliereAbrufUndZeigeMeldung(config, I18nKey.DATENUEBERTRAGUNG_FEHLER_ARCHIVIERUNG, sFormat);
		}
		return bOK;
	}

	/**
	 * Configname fuer Backup/Server-Backup vorbereiten
	 */
	private static String erstelleConfignameFuerBackup(String configname) {
		// Example: "!Lab A" becomes "Lab A". An empty or blank name becomes "_".
		String sConfigname = configname;
		// Only one leading '!' is removed.
		if (CommonHelpers.beginntMit('!', sConfigname)) {
			sConfigname = sConfigname.substring(1);
		}
		// Blank names get a placeholder.
		if (CommonHelpers.istNullOderWhitespace(sConfigname)) {
			sConfigname = "_";
		}
		// Cleaned, then trimmed again.
		return Helpers.bereinigeDateiname(sConfigname).trim(); // zusaetzlichen trim() ausfuehren, nach Helpers.bereinigeDateiname()!
	}

	/**
	 * Binaere Datei archivieren und ggf. als Backup ablegen
	 * @param bytes Bilddaten der Datei
	 * @param dEingang Eingangszeitpunkt der Datei
	 * @param config Configeintrag
	 * @param bTemporaer Temporaere Archivierung, dann kein Backup
	 * @param bLoeschenBeiBeenden Intern generierte Tempdatei, dann kein Backup
	 * @param archivMetadaten optionales Objekt mit Metadaten fuer die Dateibeschreibung
	 */
	private void archiviereBinaereDatei(byte[] bytes, Date dEingang, Config config, boolean bTemporaer, boolean bLoeschenBeiBeenden, ArchivMetadaten archivMetadaten) {
		// Abbrechen bei nichtImportieren
		if (false == CommonHelpers.istNullOderFalse(config.getEinstellungen().getAblage().getNichtImportieren())) {
			// Returns at once when the config says not to import.
			return;
		}
		
		// A backup GUID exists only with backups on, the archive feature on, and neither temporary
		// nor delete-on-exit.
		String sGuidBackup = "";
		// All four conditions must hold.
		if (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() && false == bTemporaer && false == bLoeschenBeiBeenden) {
			sGuidBackup = UUID.randomUUID().toString();
		}
		
		// Remembers the first report GUID given in the metadata.
		String archivMetadatenBefundGuidOderNull = null;
		
		if (null != archivMetadaten
				&& false == CommonHelpers.istNullOderLeer(archivMetadaten.getBefundGuids())) {
			// erste Befund-GUID merken
			archivMetadatenBefundGuidOderNull = archivMetadaten.getBefundGuids().get(0);
		}

		// The archive name defaults to the current file name.
		String sDateinameArchivieren;
		// With metadata, the name, intake time and patient data come from it.
		if (null == archivMetadaten) {
			sDateinameArchivieren = sDateiAktuell;
		} else {
			// Dateiname beginnt mit einer GUID (36 Zeichen) vor der Endung
			int iPosEndung = sDateiAktuell.indexOf('.');
			// A name whose first '.' is at index 36 starts with a 36-character GUID, which becomes
			// the backup GUID.
			if (iPosEndung == 36) {
				sGuidBackup = sDateiAktuell.substring(0, 36);
			}
			// The intake time from the metadata replaces the given date.
			if (null != archivMetadaten.getEingangszeitpunkt()) {
				dEingang = new Date(archivMetadaten.getEingangszeitpunkt());
			}
			// A non-empty name in the metadata wins.
			if (false == CommonHelpers.istNullOderLeer(archivMetadaten.getDateiname())) {
				sDateinameArchivieren = archivMetadaten.getDateiname();
			} else {
				sDateinameArchivieren = sDateiAktuell;
			}

			// Manuell zusammensetzen Dateibeschreibung-Objekt aus ArchivMetaDaten
			dateibeschreibung = new Dateibeschreibung();
			// The description is built from the metadata fields.
			dateibeschreibung.setPatName(archivMetadaten.getNachname());
			dateibeschreibung.setPatVorname(archivMetadaten.getVorname());
			
			// Unbekanntes Geburtsdatum (00000000) als null uebernehmen
			String sPatGebDatum = archivMetadaten.getGeburtsdatum();
			// Birth dates starting with "00000000" count as unknown and are stored as null.
			if (null != sPatGebDatum && true == sPatGebDatum.startsWith("00000000")) {
				sPatGebDatum = null;
			}
			// Null when unknown.
			dateibeschreibung.setPatGebDatum(sPatGebDatum);
			
			dateibeschreibung.setAuftragsnummerArzt(archivMetadaten.getAnforderungsId());
			dateibeschreibung.setInterneLabornummer(archivMetadaten.getAuftragsnummerLabor());
			dateibeschreibung.setBerichtart(archivMetadaten.getBerichtart());
			dateibeschreibung.setLaborkuerzel(archivMetadaten.getEinsender());
			dateibeschreibung.setBefundtyp(archivMetadaten.getBefundart());
			// Ende zusammensetze Dateibeschreibung-Objekt aus ArchivMetaDaten
		}

		// The format is the uppercase extension. Example: "x.pdf" gives "PDF"; no extension keeps
		// "BIN".
		String sFormat = "BIN";
		// Uses the last '.' in the name.
		int iIndexErweiterung = sDateiAktuell.lastIndexOf('.');
		// A trailing '.' keeps "BIN".
		if (iIndexErweiterung >= 0 && (iIndexErweiterung + 1) < sDateiAktuell.length()) {
			sFormat = sDateiAktuell.substring(iIndexErweiterung + 1).toUpperCase(Locale.ENGLISH);
		}
		// Status 1 marks delete-on-exit files.
		int iStatus = 0;
		if (true == bLoeschenBeiBeenden) {
			iStatus = 1;
		}
		
		// Empty list of archived report GUIDs for the backup metadata.
		List<String> lsGuidsArchiviert = new ArrayList<>();
		// This check has an empty body.
		if (true == Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer) {
		}
		
		// Backup nur ohne uebergebene Metadaten und mit Backup-GUID
		if (null == archivMetadaten
				&& false == CommonHelpers.istNullOderLeer(sGuidBackup)) {
			// A backup is written only for files without given metadata that got a backup GUID.
			String sFormatId;
			// Format-ID je nach Dateiendung
			if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
				// PDF or other format id.
				sFormatId = ArchivMetadaten.FORMAT_ID_PDF;
			} else {
				sFormatId = ArchivMetadaten.FORMAT_ID_ANDERE;
			}
			// The metadata is built from the current description, which may come from the PDF name
			// parsing in datenSpeichern.
			archivMetadaten = erstelleArchivmetadaten(sFormatId, dEingang, dateibeschreibung, lsGuidsArchiviert);
			// Archiviere mit GUID-Dateinamen inklusive Originaldatei nochmal in Backup-Ordner
			schreibeBackup(sGuidBackup, bytes, ".bin", sFormat, dEingang, archivMetadaten);
		}
	}

	// Hilfe
	/**
	 * Erstellt eine Objekt mit den relevanten Metadaten für die Archivierung.
	 * @param sFormatId
	 * @param dEingang
	 * @param dateibeschreibung
	 * @param lsBefundGuids
	 * @return
	 */
	private ArchivMetadaten erstelleArchivmetadaten(String sFormatId, Date dEingang, Dateibeschreibung dateibeschreibung,
			List<String> lsBefundGuids) {
		// The config name without a leading '!'.
		String sConfigName = config.getConfigname();
		// Example: "!Lab" becomes "Lab".
		if (CommonHelpers.beginntMit('!', sConfigName)) sConfigName = sConfigName.substring(1);
		
		/// Format bestimmen
		String sFormat = null;
		// Only "other" files get an explicit format from their extension.
		if (ArchivMetadaten.FORMAT_ID_ANDERE.equals(sFormatId)) {
			// Uses the last '.'.
			int iEndungAnfang = sDateiAktuell.lastIndexOf('.');
			// It must not be the first or last character.
			if (iEndungAnfang > 0 && iEndungAnfang < sDateiAktuell.length() - 1) {
				sFormat = sDateiAktuell.substring(iEndungAnfang + 1);
				// Extensions containing path separators or longer than 10 characters are dropped.
				// Example: "a.tiff" gives "tiff".
				if (sFormat.contains("/") || sFormat.contains("\\") || sFormat.length() > 10) sFormat = null; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// Archivmetadaten setzen
		ArchivMetadaten archivMetadaten = new ArchivMetadaten();
		// The format id, the report GUIDs, the intake time in milliseconds, the current file name,
		// the lab and the config name.
		archivMetadaten.setFormatId(sFormatId);
		archivMetadaten.setFormat(sFormat);
		archivMetadaten.setBefundGuids(lsBefundGuids);
		archivMetadaten.setEingangszeitpunkt(dEingang.getTime());
		archivMetadaten.setDateiname(sDateiAktuell);
		archivMetadaten.setLabId(config.getEinstellungen().getAnmeldung().getLabor());
		archivMetadaten.setConfigname(sConfigName);
		
		// ggf. Patienteninformation ergänzen
		if(!ArchivMetadaten.FORMAT_ID_LDT.equals(sFormatId) && null != dateibeschreibung) {
			// Patient fields are copied only for non-LDT files that have a description.
			archivMetadaten.setNachname(dateibeschreibung.getPatName());
			archivMetadaten.setVorname(dateibeschreibung.getPatVorname());
			archivMetadaten.setGeburtsdatum(dateibeschreibung.getPatGebDatum());
			archivMetadaten.setAnforderungsId(dateibeschreibung.getAuftragsnummerArzt());
			archivMetadaten.setAuftragsnummerLabor(dateibeschreibung.getInterneLabornummer());
			
			archivMetadaten.setBerichtart(dateibeschreibung.getBerichtart());
			archivMetadaten.setEinsender(dateibeschreibung.getLaborkuerzel());
			archivMetadaten.setBefundart(dateibeschreibung.getBefundtyp());
		}
		
		// The caller serialises this as the backup header.
		return archivMetadaten;
	}

	/**
	 * Archiviert die Befunde einer LDT-Datei und legt ggf. ein Backup an.
	 * @param saLDT
	 * @param baLDT 
	 * @param dEingang
	 * @param config
	 * @param bTemporaer Temporäre Archivierung
	 * @param iStatus
	 * @param bZaehlen
	 * @param bLoeschenBeiBeenden
	 * @param sBefundartUeberschreiben Wenn gesetzt, wird dieser Befundart-Schlüssel statt des im LDT (8401)
	 * 		übermittelten Wertes verwendet.
	 * @param archivMetadaten Wenn gesetzt, werden Eingangszeitpunkt, Dateiname und Befund-GUIDs aus diesen
	 * 		Metadaten verwendet.
	 */
	private void archivieren(String[] saLDT, byte[] baLDT, Date dEingang, Config config,
			boolean bTemporaer, int iStatus, boolean bZaehlen, boolean bLoeschenBeiBeenden,
			String sBefundartUeberschreiben, ArchivMetadaten archivMetadaten) {
		/// Falls LDT nicht importiert werden soll -> return
		if(!CommonHelpers.istNullOderFalse(config.getEinstellungen().getAblage().getNichtImportieren())) return;
		
		// Splits an LDT file into single reports and archives each one (only with backup and
		// archive on, or when temporary), then writes one encrypted backup of the whole file. LDT
		// 3 goes to archiviereLdt3. LDT 2 is parsed here: header lines, lines before and after the
		// 8100 length field per report, patient and report fields, and ILABINFO values are
		// collected until the next 8000 record ends the report.
		String sGuidBackup = ""; //$NON-NLS-1$
		// Backup GUIDs need backup and archive on.
		if(Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv()) {
			// Temporary and delete-on-exit archives get no backup.
			if(!bTemporaer && !bLoeschenBeiBeenden) sGuidBackup = UUID.randomUUID().toString();
		}
		
		/// ggf. Iterator für vorgegebene Befund-GUIDs
		Iterator<String> itArchivMetadatenBefundGuids = null;
		// Given report GUIDs are consumed in report order, one per archived report.
		if(null != archivMetadaten && null != archivMetadaten.getBefundGuids()) {
			// The iterator is shared with archiviereLdt3.
			itArchivMetadatenBefundGuids = archivMetadaten.getBefundGuids().iterator();
		}
		
		/// Metadaten-Variablen
		List<String> lsGuidsArchiviert = new ArrayList<String>();
		// The archive name defaults to the current file name.
		String sDateinameArchivieren;
		// Only given metadata changes the name and date.
		if(null == archivMetadaten) {
			sDateinameArchivieren = sDateiAktuell;
		} else {
			// A 36-character GUID before the first '.' becomes the backup GUID.
			int iPosEndung = sDateiAktuell.indexOf('.');
			if(iPosEndung == 36) sGuidBackup = sDateiAktuell.substring(0, 36);
			
			/// ggf. abweichender Eingangszeitpunkt
			if(null != archivMetadaten.getEingangszeitpunkt()) {
				// The stored intake time wins.
				dEingang = new Date(archivMetadaten.getEingangszeitpunkt().longValue());
			}
			// A non-empty stored name wins.
			if(!CommonHelpers.istNullOderLeer(archivMetadaten.getDateiname())) {
				sDateinameArchivieren = archivMetadaten.getDateiname();
			} else {
				sDateinameArchivieren = sDateiAktuell;
			}
		}
		
		// Welches LDT-Format liegt vor??
		if(Helpers.pruefeObLdt3(saLDT)) {
			/// LDT 3.0
			lsGuidsArchiviert = archiviereLdt3(saLDT, baLDT, dEingang, config, bTemporaer, iStatus,
					bZaehlen, bLoeschenBeiBeenden, sBefundartUeberschreiben, sGuidBackup, sDateinameArchivieren,
					itArchivMetadatenBefundGuids);
		} else {
			// LDT 2.x
			/// PDF-Return
			String sReturn = ""; //$NON-NLS-1$
			// Lab settings give the LG layouts of 8405 and 9901 and the cytology mode.
			ITechLabsSettings iTechLabsSettings = Datastore.getInstance().getLabsSettings(
					config.getEinstellungen().getAnmeldung().getLabor());
			
			/// Befunde erzeugen
			String sFeld = ""; //$NON-NLS-1$
			String sInhalt = ""; //$NON-NLS-1$
			String sBerichtart = ""; //$NON-NLS-1$
			String sBerichtartVorherigerBefund = ""; //$NON-NLS-1$
			// Dates are per report, and the birth date defaults below.
			Date dt3103Geburtsdatum = null;
			Date dt8432AbnahmeDatum = null;
			Date dt8302Berichtsdatum = null;
			Date dt8301EingangLabor = null;
			boolean bBefund = false;
			
			String s0201BSNR = ""; //$NON-NLS-1$
			String s8312KNr = ""; //$NON-NLS-1$
			String sLANR = ""; //$NON-NLS-1$
			String s0203 = ""; //$NON-NLS-1$
			String s0212 = ""; //$NON-NLS-1$
			
			String s3100 = ""; //$NON-NLS-1$
			String s3101 = ""; //$NON-NLS-1$
			String s3102 = ""; //$NON-NLS-1$
			String s3104 = ""; //$NON-NLS-1$
			String s8311AuftragsnummerLabor = ""; //$NON-NLS-1$
			String s8422Grenzwertindikator = ""; //$NON-NLS-1$
			String s8310AnforderungsID = ""; //$NON-NLS-1$
			String s8615LANRBericht = ""; //$NON-NLS-1$
			String s8100Befundlaenge = ""; //$NON-NLS-1$
			String s8401Befundart = ""; //$NON-NLS-1$
			String s9212LDTFormat = "";
			
			// The Pap group from the first result line, only in cytology mode.
			String sPAP = null;
			boolean bErsteErgebnistextzeile = true;
			
			/// Header
			boolean bIsHeader = false;
			// The latest header start line, used to build closing lines. Example: "01380008220"
			// closes as "01380008221".
			String sHeaderStart = "01380008220"; //$NON-NLS-1$
			// Header lines go in front of every archived report.
			ArrayList<String> alLDTHeader = new ArrayList<>();
			// Lines of the current report before its 8100 line.
			ArrayList<String> alLDTBefundVor8100 = new ArrayList<>();
			// Lines after 8100, plus synthetic name lines added from the LG fields.
			ArrayList<String> alLDTBefundNach8100 = new ArrayList<>();
			// Non-empty once the current report had its 8100 line.
			String sLDTZeileBefund8100 = ""; //$NON-NLS-1$
			
			// ILABINFO values of the current report.
			ILabInfo ilabinfo = new ILabInfo();
			
			// Each line: 3 length digits, 4 field digits, content from index 7.
			for (String sLdtZeile : saLDT) {
				// Content is empty for lines of 7 characters or fewer.
				sInhalt = ""; //$NON-NLS-1$
				if(sLdtZeile.length() > 7) sInhalt = sLdtZeile.substring(7);
				// A line of 6 or fewer characters keeps the previous field id.
				if(sLdtZeile.length() > 6) sFeld = sLdtZeile.substring(3, 7);
				
				// Collects field values for the current report.
				switch(sFeld) {
				case "9212": //$NON-NLS-1$
					s9212LDTFormat = sInhalt;
					break;
					
				case "8310": //$NON-NLS-1$
					s8310AnforderungsID = sInhalt;
					break;
				case "8311": //$NON-NLS-1$
					s8311AuftragsnummerLabor = sInhalt;
					break;
				
					
				// Patient
				case "3100": //$NON-NLS-1$
					s3100 = sInhalt;
					break;
				case "3101": //$NON-NLS-1$
					s3101 = sInhalt;
					break;
				case "3102": //$NON-NLS-1$
					s3102 = sInhalt;
					break;
				case "3103": //$NON-NLS-1$
					// An unreadable birth date becomes a fixed fallback date from Calendar.set(0,
					// 0, 1, 0, 0, 0).
					Calendar calLeer = Calendar.getInstance();
					calLeer.set(0, 0, 1, 0, 0, 0);
					// The 9212 version picks the date order, as in befundanzahl.
					dt3103Geburtsdatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZoneId.systemDefault()); //$NON-NLS-1$
					// The fallback replaces null.
					if (null == dt3103Geburtsdatum) dt3103Geburtsdatum = calLeer.getTime();
					break;
				case "3104": //$NON-NLS-1$
					s3104 = sInhalt;
					break;
					
				// Befund
				case "8301": //$NON-NLS-1$
					// Intake and report dates use ZONE_ID.
					dt8301EingangLabor = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				case "8302": //$NON-NLS-1$
					dt8302Berichtsdatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				case "8401": //$NON-NLS-1$
					s8401Befundart = sInhalt;
					break;
				case "8405": { //$NON-NLS-1$ (Nur bei LG als Berichtart)
					// For LG reports, 8405 may carry names in a configured layout.
					ITechLabsSettings.LgFormat8405 lgFormat8405 = iTechLabsSettings.getLgFormat8405();
					// Only when a layout exists and the report type is LG.
					if (lgFormat8405 != null && sBerichtart != null && sBerichtart.equals("LG")) { //$NON-NLS-1$
						// Split into at most as many parts as the layout has fields, so the last
						// part keeps any further separators.
						String[] sInhalte = sInhalt.split(lgFormat8405.getTrennzeichen(), lgFormat8405.getFelder().size());
						int iAktuellesFeld = 0;
						// Each part is trimmed and assigned by its position in the layout.
						for (String s : sInhalte) {
							s = s.trim();
							// Fills the first name only if none was seen.
							if (lgFormat8405.getFelder().get(iAktuellesFeld).equals("VORNAME")) { //$NON-NLS-1$
								if (s3102 == null || s3102.isEmpty()) {
									s3102 = s;
									// Adds a synthetic 3102 line to the part after 8100, without a
									// line break.
									alLDTBefundNach8100.add(erstelleLDTZeile("3102", s, false)); //$NON-NLS-1$
								}
							} else if (lgFormat8405.getFelder().get(iAktuellesFeld).equals("NACHNAME")) { //$NON-NLS-1$
								if (s3101 == null || s3101.isEmpty()) {
									s3101 = s;
									alLDTBefundNach8100.add(erstelleLDTZeile("3101", s, false)); //$NON-NLS-1$
								}
							}
							iAktuellesFeld++;
						}
					}
					break;
				}
				case "8432": //$NON-NLS-1$
					// Only the first sampling date of a report is kept.
					if(dt8432AbnahmeDatum == null) dt8432AbnahmeDatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				case "8422": //$NON-NLS-1$
					// More than one character means strongly abnormal, "!!", which later values
					// cannot lower.
					if(sInhalt.length() > 1) {
						// Ends the case.
						s8422Grenzwertindikator = "!!"; //$NON-NLS-1$
						break;
					}
					
					// One character gives "!" unless a marker already exists.
					if(sInhalt.length() == 1 && s8422Grenzwertindikator.isEmpty()) {
						s8422Grenzwertindikator = "!"; //$NON-NLS-1$
					}
					break;
					
				case "8480": //$NON-NLS-1$
					// Only the first 8480 line of a report can give the Pap group.
					if(iTechLabsSettings.isZytologiemodusAktiv() && bErsteErgebnistextzeile &&
							PATTERN_PAP.matcher(sInhalt).matches()) {
						sPAP = sInhalt;
					}
					// Later lines are never checked.
					bErsteErgebnistextzeile = false;
					break;
				
				case "0201": //$NON-NLS-1$
					// BSNR
					s0201BSNR = sInhalt;
					break;
				
				case "8615": //$NON-NLS-1$
					// LANR (kein break: wird auch in sLANR übernommen)
					s8615LANRBericht = sInhalt;
					
				// Each LANR is added once with a trailing '|'. Example: "111" then "222" gives
				// "111|222|".
				case "0212": //$NON-NLS-1$
					// LANR
					if(!sLANR.contains(sInhalt)) sLANR = sLANR + sInhalt + "|"; //$NON-NLS-1$
					// Ends the case.
					break;

				case "8312": //$NON-NLS-1$
					s8312KNr = sInhalt;
					break;
					
				case "8100": //$NON-NLS-1$
					// 8100 counts only inside a report, and its value is replaced when the report
					// is archived.
					if(bBefund) {
						// Marks the switch from before-8100 to after-8100 lines.
						sLDTZeileBefund8100 = sLdtZeile;
						s8100Befundlaenge = sInhalt;
					}
					break;
					
				case "9901": //$NON-NLS-1$
					// ILABINFO lines hold "ILABINFO <NAME>=<value>". Example: "ILABINFO
					// LABOR_LFNR=17" sets the lab id to "17".
					if(sInhalt.startsWith("ILABINFO")) { //$NON-NLS-1$
						// Text after the keyword, trimmed.
						String sDaten = sInhalt.substring("ILABINFO".length()).trim(); //$NON-NLS-1$
						// Name and value are split at the first '='.
						int iPosGleich = sDaten.indexOf('=');
						
						// Both parts must be present and the value non-empty.
						if(iPosGleich != -1 && iPosGleich < sDaten.length() - 1) {
							String sIlabinfoVariable = sDaten.substring(0, iPosGleich);
							String sIlabinfoInhalt = sDaten.substring(iPosGleich + 1);
							
							switch(sIlabinfoVariable) {
							// Known names fill the ILabInfo of the current report.
							case "LABOR_LFNR": //$NON-NLS-1$
								ilabinfo.setLaborId(sIlabinfoInhalt);
								break;
							case "EINSENDER_LFNR": //$NON-NLS-1$
								ilabinfo.setVersandwegId(sIlabinfoInhalt);
								break;
								
							case "EINSENDER_KENNUNG": //$NON-NLS-1$
								ilabinfo.setEinsenderkennung(sIlabinfoInhalt);
								break;
								
							case "TIMESTAMP": //$NON-NLS-1$
								ilabinfo.setTimestamp(sIlabinfoInhalt);
								break;
								
							case "AUFTRAG_LFNR": //$NON-NLS-1$
								ilabinfo.setBerichtId(sIlabinfoInhalt);
								break;
								
							case "PAT_NACHNAME": //$NON-NLS-1$
								ilabinfo.setPatNachname(sIlabinfoInhalt);
								break;
								
							case "PAT_VORNAME": //$NON-NLS-1$
								ilabinfo.setPatVorname(sIlabinfoInhalt);
								break;
								
							case "TEST": //$NON-NLS-1$
								// Nicht benötigte Felder werden ignoriert
								break;
								
							// Unknown names are only logged in debug mode.
							default:
								if(Features.isDebug()) {
									// Debug aktiv, also stelle Warnung dar
									LOG.warn("ILABINFO: Unbekanntes Feld gefunden. Feldname: " + sIlabinfoVariable + ", Wert: " + sIlabinfoInhalt); //$NON-NLS-1$ //$NON-NLS-2$
								}
								break;
							}
						}
					} else {
						// Other 9901 lines can carry names in the LG layout.
						ITechLabsSettings.LgFormat9901 lgFormat9901 = iTechLabsSettings.getLgFormat9901();
						// Same rules as for 8405.
						if(lgFormat9901 != null && sBerichtart != null && sBerichtart.equals("LG")) { //$NON-NLS-1$
							// Splits with the configured separator and limit.
							String[] sInhalte = sInhalt.split(lgFormat9901.getTrennzeichen(), lgFormat9901.getFelder().size());
							int iAktuellesFeld = 0;
							for(String s : sInhalte) {
								s = s.trim();
								if(lgFormat9901.getFelder().get(iAktuellesFeld).equals("VORNAME")) { //$NON-NLS-1$
									if(s3102 == null || s3102.isEmpty()) { 
										s3102 = s;
										alLDTBefundNach8100.add(erstelleLDTZeile("3102",s,false)); //$NON-NLS-1$
									}
								} else if (lgFormat9901.getFelder().get(iAktuellesFeld).equals("NACHNAME")) { //$NON-NLS-1$
									if (s3101 == null || s3101.isEmpty()) { 
										s3101 = s;
										alLDTBefundNach8100.add(erstelleLDTZeile("3101",s,false)); //$NON-NLS-1$
									}
								}
								iAktuellesFeld++;
							}
						}
					}
					break;
				}

				
				// Keine 8000-Zeile => dieser Text gehört zum Header
				if(bIsHeader && !"8000".equals(sFeld)) {
					// Non-8000 lines after a header start belong to the header.
					alLDTHeader.add(sLdtZeile);
				}
				
				// Keine 8000-Zeile, keine 8100-Zeile innerhalb eines Befundes
				// => diesen Text einem Befund zuordnen
				if(bBefund && !"8000".equals(sFeld) && !"8100".equals(sFeld)) {
					// Report lines go before or after 8100, depending on whether 8100 was seen.
					// 8000 and 8100 lines themselves are excluded.
					if(sLDTZeileBefund8100.isEmpty()) {
						alLDTBefundVor8100.add(sLdtZeile);
					} else {
						alLDTBefundNach8100.add(sLdtZeile);
					}
				}
				
				// 8000-Zeile?
				if("8000".equals(sFeld)) { //$NON-NLS-1$
					// Any 8000 record ends the header.
					if(bIsHeader) bIsHeader = false;
					
					// Keeps the previous report's type for archiving it below.
					sBerichtartVorherigerBefund = sBerichtart;
					
					// Abweichende Berichtart
					if(sInhalt.startsWith("8201")) { //$NON-NLS-1$
						// The content's first four characters give the type: 8201 FA, 8202 LG,
						// 8203 MI, 8204 SO.
						sBerichtart = "FA";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8202")) { //$NON-NLS-1$
						sBerichtart = "LG";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8203")) { //$NON-NLS-1$
						sBerichtart = "MI";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8204")) { //$NON-NLS-1$
						sBerichtart = "SO";  //$NON-NLS-1$
					}
						
					// 0020 and 0021 records are ignored.
					if(sInhalt.startsWith("0020") || sInhalt.startsWith("0021")) { //$NON-NLS-1$ //$NON-NLS-2$
						// Fehlermeldung ODER - dies sind einfach Hilfetexte.
					} else if(sInhalt.startsWith("8220") || sInhalt.startsWith("8230")) { //$NON-NLS-1$ //$NON-NLS-2$
						/// Neuer Befund beginnt => Header setzen
						bIsHeader = true;
						// The header start line is remembered for closing lines.
						sHeaderStart = sLdtZeile.trim();
						// The 8000 line opens the header.
						alLDTHeader.add(sLdtZeile);
					} else if(sInhalt.startsWith("8221") || sInhalt.startsWith("8231")) { //$NON-NLS-1$ //$NON-NLS-2$
						/// Abschlusssatz und es gab bisher einen Befund => letzten Befund sichern
						if(bBefund && (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer)) {
							// Inhalt sichern
							ArrayList<String> alLDTGesamt = new ArrayList<String>(alLDTHeader);
							// Character totals plus one per line, for before and after 8100.
							final int iZeichenVor8100 = Helpers.zaehleZeichenInListe(alLDTBefundVor8100) + alLDTBefundVor8100.size();
							final int iZeichenNach8100 = Helpers.zaehleZeichenInListe(alLDTBefundNach8100) + alLDTBefundNach8100.size();
							
							// The assembled report: header lines, lines before 8100, the new 8100
							// line, lines after 8100, and the closing record.
							alLDTGesamt.addAll(alLDTBefundVor8100);
							// The new length is before + 14 + after. Example: before = 20
							// characters + 2 lines = 22, after = 45 + 3 = 48, which gives
							// "014810000084".
							alLDTGesamt.add(String.format("0148100%05d", //$NON-NLS-1$
										iZeichenVor8100 + 14 + iZeichenNach8100));
							alLDTGesamt.addAll(alLDTBefundNach8100);
							// The file's own closing line is kept.
							alLDTGesamt.add(sLdtZeile); // Abschlusssatz
							
							// Counted only when the caller asks, as befundImportieren does.
							if(bZaehlen) iAnzahlBefundeAktuell++;
							
							// The next given GUID, or null.
							String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
							
							// A given result type overrides 8401.
							String sBefundartVerwenden = (null != sBefundartUeberschreiben) ?
									sBefundartUeberschreiben : s8401Befundart;
							
							// The last report uses the current report type.
							String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101, s3102,
									dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor,
									dt8302Berichtsdatum, sGuidBackup, s8422Grenzwertindikator,
									s8310AnforderungsID, s8311AuftragsnummerLabor,
									sBerichtart, sBefundartVerwenden, s8312KNr,
									s8615LANRBericht, sPAP, config, ilabinfo, alLDTGesamt,
									sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden); //$NON-NLS-1$
							// Collected for the backup metadata.
							lsGuidsArchiviert.add(sBefundGuidArchiviert);
							
							// Given GUIDs that are empty count as ignored.
							if(null != itArchivMetadatenBefundGuids && sBefundGuidArchiviert.isEmpty()) {
								iImportAnzahlBefundeIgnoriert++;
							}
						}
					} else {
						// A new report ends the previous one.
						if(bBefund) {
							/// Aktueller Befund endet, neuer beginnt
							
							// Befund archivieren wenn eingestellt und es gibt schon einen Befund..
							if((Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer)) {
								// Inhalt sichern
								ArrayList<String> alLDTGesamt = new ArrayList<String>(alLDTHeader);
								// Same length rebuild as above.
								final int iZeichenVor8100 = Helpers.zaehleZeichenInListe(alLDTBefundVor8100) + alLDTBefundVor8100.size();
								final int iZeichenNach8100 = Helpers.zaehleZeichenInListe(alLDTBefundNach8100) + alLDTBefundNach8100.size();
								
								alLDTGesamt.addAll(alLDTBefundVor8100);
								alLDTGesamt.add(String.format("0148100%05d", //$NON-NLS-1$
										iZeichenVor8100 + 14 + iZeichenNach8100));
								alLDTGesamt.addAll(alLDTBefundNach8100);
								// The closing line is derived from the header start by replacing
								// its last digit with 1.
								alLDTGesamt.add(sHeaderStart.substring(0, sHeaderStart.length() - 1) + "1"); //$NON-NLS-1$
								
								// Same counting rule.
								if(bZaehlen) iAnzahlBefundeAktuell++;
								
								String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
								
								String sBefundartVerwenden = (null != sBefundartUeberschreiben) ?
										sBefundartUeberschreiben : s8401Befundart;
								
								// The previous report keeps its own type.
								String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101, s3102,
										dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor,
										dt8302Berichtsdatum, sGuidBackup, s8422Grenzwertindikator,
										s8310AnforderungsID, s8311AuftragsnummerLabor,
										sBerichtartVorherigerBefund, sBefundartVerwenden, s8312KNr,
										s8615LANRBericht, sPAP, config, ilabinfo, alLDTGesamt,
										sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden); //$NON-NLS-1$
								lsGuidsArchiviert.add(sBefundGuidArchiviert);
								
								if(null != itArchivMetadatenBefundGuids && sBefundGuidArchiviert.isEmpty()) {
									iImportAnzahlBefundeIgnoriert++;
								}
							}
							
							// Daten für nächsten Befund vorbereiten
							alLDTBefundVor8100.clear();
							// The new report starts with its 8000 line.
							alLDTBefundVor8100.add(sLdtZeile);
							alLDTBefundNach8100.clear();
							sLDTZeileBefund8100 = ""; //$NON-NLS-1$
							// Fresh ILABINFO values per report.
							ilabinfo = new ILabInfo();
							
							s8310AnforderungsID = ""; //$NON-NLS-1$
							s8311AuftragsnummerLabor = ""; //$NON-NLS-1$
							
							s3100 = ""; //$NON-NLS-1$
							s3101 = ""; //$NON-NLS-1$
							s3102 = ""; //$NON-NLS-1$
							dt3103Geburtsdatum = null;
							s3104 = ""; //$NON-NLS-1$
							dt8301EingangLabor = null;
							dt8302Berichtsdatum = null;
							s8401Befundart = ""; //$NON-NLS-1$
							dt8432AbnahmeDatum = null;
							s8422Grenzwertindikator = ""; //$NON-NLS-1$
							s8615LANRBericht = ""; //$NON-NLS-1$
							sPAP = null;
							// The Pap check starts again.
							bErsteErgebnistextzeile = true;
						} else {
							// Erster Befund beginnt
							bBefund = true;
							// The first 8000 line of the first report.
							alLDTBefundVor8100.add(sLdtZeile); // 8000
						}
					}
				}
			
				// PDF-Info
				if(!s0201BSNR.isEmpty() && !sLANR.isEmpty() && !s8312KNr.isEmpty()) {
					// BSNR, customer number and LANR triples are collected once each, one per
					// line.
					if(!sReturn.contains(s0201BSNR + "|" + s8312KNr + "|" + sLANR)) { //$NON-NLS-1$ //$NON-NLS-2$
						sReturn += s0201BSNR + "|" + s8312KNr + "|" + sLANR + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		
		/// Backup-Meta-Daten ergänzen
		if(null == archivMetadaten && !CommonHelpers.istNullOderLeer(sGuidBackup)) {
			// One backup of the whole file with all archived GUIDs, only without given metadata.
			archivMetadaten = erstelleArchivmetadaten(ArchivMetadaten.FORMAT_ID_LDT, dEingang, dateibeschreibung, lsGuidsArchiviert);
			// Written as ".ldtc".
			schreibeBackup(sGuidBackup, baLDT, ".ldt", "LDT", dEingang, archivMetadaten); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

    private String erstelleBefundGuidOderNull(Iterator<String> itArchivMetadatenBefundGuids) {
        // Null means a new GUID is created downstream.
        String sBefundGuid = null;
        // Each call consumes one entry, so entries line up with reports in order.
        if (null != itArchivMetadatenBefundGuids && itArchivMetadatenBefundGuids.hasNext()) {
            // Nächste Befund-GUID aus den Archiv-Metadaten übernehmen, sofern sie nicht leer ist
            String sBefundGuidAusMetadaten = itArchivMetadatenBefundGuids.next();
            // An empty entry marks a report to be ignored, and null is returned for it.
            if (!CommonHelpers.istNullOderLeer(sBefundGuidAusMetadaten)) {
                sBefundGuid = sBefundGuidAusMetadaten;
            }
        }
        return sBefundGuid;
    }

    /**
     * Splits an LDT 3 file into reports: every record ended by an 8001 line becomes one report,
     * made of the 8220/8230 header lines, its own lines, and three closing lines with a SHA-1
     * checksum. Metadata is read only from 8205 records, with the nesting of 8002/8003 brackets
     * tracked on a stack of object attributes. Returns the archived report GUIDs.
     */
    private List<String> archiviereLdt3(String[] saLDT, byte[] baLDT, Date dEingang, Config config, boolean bTemporaer, int iStatus, boolean bZaehlen, boolean bLoeschenBeiBeenden, String sBefundartUeberschreiben, String sGuidArchivdatei, String sDateinameArchivieren, Iterator<String> itArchivMetadatenBefundGuids) {
        
        // One entry per archived report.
        List<String> lsGuidsArchiviert = new ArrayList<>();

        // Current 8000 record type.
        String s8000Satzart = "";
        String sObjektattribut = "";
        // The closing type derived from the last header. Example: 8230 gives 8231.
        String sSatzartAbschluss = "8221";
        // Header lines, copied before every report.
        List<String> lLdtHeader = new ArrayList<>();
        // Lines of the current report.
        List<String> lLdtInhalt = new ArrayList<>();
        ILabInfo ilabinfo = null;
        // The attribute that was current when each 8002 opened a nested object.
        Stack<String> objektattributStack = new Stack<>();

        // Resets all per-report values before the next line.
        boolean bWerteZuruecksetzen = true;
        
        // Metadaten des Befunds
        String s3101Nachname = "";
        String s3102Vorname ="";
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
        
        // Lab settings give the cytology mode.
        ITechLabsSettings iTechLabsSettings = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor());
        
        // Alle Zeilen durchgehen
        for (String sLdtZeile : saLDT) {
            
            // Lines shorter than 7 characters are skipped.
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
                    // After a record end, all values are reset and the content restarts with the
                    // header lines.
                    sObjektattribut = "";
                    objektattributStack.clear();
                    s8000Satzart = "";
                    sBerichtart = "";
                    lLdtInhalt.clear();
                    // Each report starts with the header.
                    lLdtInhalt.addAll(lLdtHeader);
                    
                    // Metadaten des Befunds
                    s3101Nachname = "";
                    s3102Vorname = "";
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
                    
                    // Reset done.
                    bWerteZuruecksetzen = false;
                }                
                
                // Each 8000 line starts a new record type and clears the attribute stack.
                if ("8000".equals(sFeldkennung)) {
                    // 8000 Satzart merken
                    s8000Satzart = sWert;
                    // The stack is per record.
                    objektattributStack.clear();
                    
                    // Zur Kopf-Satzart 8220/8230 die passende Abschluss-Satzart (8221/8231) merken
                    if ("8220".equals(sWert) || "8230".equals(sWert)) {
                        // The header record decides the closing record type.
                        sSatzartAbschluss = s8000Satzart.substring(0, 3) + "1";
                    }

                }
                // Field ids from 8101 to 8299 name the current object attribute. The string
                // comparison works because all ids have four digits.
                if (sFeldkennung.compareTo("8101") >= 0 && sFeldkennung.compareTo("8299") <= 0) {
                    // 8101 <= Feldkennung <= 8299 -> Feld ist ein Objektattribut
                    sObjektattribut = sFeldkennung;
                }
                
                // Stack mit 8000-Objektattributen
                if ("8002".equals(sFeldkennung)) {
                    // 8002 opens a nested object under the current attribute.
                    objektattributStack.push(sObjektattribut);
                } else if ("8003".equals(sFeldkennung)) {
                    // 8003 closes it and restores the enclosing attribute, or "" when none is
                    // left.
                    if (!objektattributStack.empty()) {
                        // Removes the closed level.
                        objektattributStack.pop();
                        if (!objektattributStack.empty()) {
                            // Back to the enclosing attribute.
                            sObjektattribut = objektattributStack.peek();
                        } else {
                            sObjektattribut = "";
                        }
                    } else {
                        sObjektattribut = "";
                    }
                }
                
                // Lines outside header and closing records belong to the report.
                if (!"8220".equals(s8000Satzart) && !"8230".equals(s8000Satzart)) {
                    // Closing records are not copied.
                    if (!"8221".equals(s8000Satzart) && !"8231".equals(s8000Satzart)) {
                        // Ergebniszeilen (alle außer 8220/8221/8230/8231) speichern
                        lLdtInhalt.add(sLdtZeile);
                        
                        // 8001 ends the report: the closing lines are appended and the checksum
                        // computed.
                        if ("8001".equals(sFeldkennung)) {
                            // Satzende: Abschluss-Satz mit Prüfsumme des gesamten Inhalts anhängen
                            lLdtInhalt.add("0138000" + sSatzartAbschluss);

                            // Bisherige Ergebnisse zur Prüfsumme hinzufügen
                            String sha1summeHex;
                            // The checksum covers all report lines including the first closing
                            // line, as ISO-8859-15 bytes, without separators.
                            try {
                                // Fresh digest per report.
                                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                                for (String sZeile : lLdtInhalt) {
                                    // Each line is added in order.
                                    digest.update(sZeile.getBytes(Charset.forName("ISO-8859-15")));
                                }
                                // 40 hex digits.
                                sha1summeHex = CommonHelpers.konvertiereZuHex(digest.digest(), false);
                            } catch (NoSuchAlgorithmException e) {
                                // Without SHA-1, 40 zeros are used.
                                sha1summeHex = String.join("", Collections.nCopies(40, "0"));
                            }
                            // The checksum line: length 049, field 9300.
                            lLdtInhalt.add("0499300" + sha1summeHex);
                            // The final line is field 8001 with the closing type.
                            lLdtInhalt.add("0138001" + sSatzartAbschluss);
                            
                            // The Pap group is determined only in cytology mode.
                            String sPap = "";
                            // 7414 wins over the result text.
                            if (iTechLabsSettings.isZytologiemodusAktiv()) {
                                sPap = s7414PapGruppeAusErgebnistext;
                                if (null != s7414PapGruppe && !s7414PapGruppe.isEmpty()) {
                                    // Example: value "IIID" gives "Pap IIID".
                                    sPap = "Pap " + s7414PapGruppe;
                                }
                                if (null == sPap) {
                                    sPap = "";
                                }
                            }
                            
                            // Satzdaten archivieren
                            if ((Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv()) || bTemporaer) {
                                // Archived only with backup and archive on, or when temporary.
                                String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
                                // Counted only on request.
                                if (bZaehlen) {
                                    iAnzahlBefundeAktuell++;
                                }
                                // A given result type overrides 8401.
                                String sBefundartVerwenden = (sBefundartUeberschreiben != null ? sBefundartUeberschreiben : s8401Befundart);
                                // The whole report lines become the archive content.
                                String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101Nachname, s3102Vorname, dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor, dt8302Berichtsdatum, sGuidArchivdatei, s8422Grenzwertindikator, s8310AnforderungsID, s8311AuftragsnummerLabor, sBerichtart, sBefundartVerwenden, s8312KNr, s0212LANRBericht, sPap, config, ilabinfo, lLdtInhalt, sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden);
                                lsGuidsArchiviert.add(sBefundGuidArchiviert);
                                
                                if (null != itArchivMetadatenBefundGuids) {
                                    if (sBefundGuidArchiviert.isEmpty()) {
                                        // Befund wurde beim Import nicht archiviert
                                        iImportAnzahlBefundeIgnoriert++;
                                    }
                                }
                            }
                            
                            // The next line starts a new report.
                            bWerteZuruecksetzen = true;
                            continue;
                        }
                    }
                } else {
                    // Zeilen der Satzarten 8220/8230 als Kopf vor jeden Inhalt kopieren
                    lLdtHeader.add(sLdtZeile);
                }
                
                // An 8001 in header or closing records also resets.
                if ("8001".equals(sFeldkennung)) {
                    // Only resets, nothing is archived.
                    bWerteZuruecksetzen = true;
                } else {
                    // Metadata comes only from 8205 records.
                    if ("8205".equals(s8000Satzart)) {
                        // Metadaten aus den Satzarten mit 8000=8205 auslesen
                        
                        if (!objektattributStack.empty()) {
                            // The type comes from the field inside an 8135 object.
                            if ("8135".equals(objektattributStack.peek())) {
                                // Berichtsart
                                switch (sFeldkennung) {
                                    // 8160 KL, 8161 MI, 8162 ZK, 8163 ZY, 8155 TM.
                                    case "8160": sBerichtart = "KL"; break;
                                    case "8161": sBerichtart = "MI"; break;
                                    case "8162": sBerichtart = "ZK"; break;
                                    case "8163": sBerichtart = "ZY"; break;
                                    case "8155": sBerichtart = "TM"; break;
                                }
                            }
                        }
                        
                        // Patient data only inside 8147 when that sits directly in 8145.
                        if ("8147".equals(sObjektattribut) && objektattributStack.size() > 1 && "8145".equals(objektattributStack.get(objektattributStack.size() - 2))) {
                            // Vorname, Name und Geburtsdatum des Patienten
                            switch (sFeldkennung) {
                                // The first value wins.
                                case "3101": s3101Nachname = neuerWertWennLeer(s3101Nachname, sWert); break;
                                case "3102": s3102Vorname = neuerWertWennLeer(s3102Vorname, sWert); break;
                                // Dates use ZONE_ID.
                                case "3103": dt3103Geburtsdatum = neuesDatumWennLeer(dt3103Geburtsdatum, sWert); break;
                            }
                        }
                        // Field 7278 is a date. Its meaning depends on the enclosing attribute:
                        // 8219 sampling, 8215 lab intake, 8216 report.
                        if ("8219".equals(sObjektattribut) && "7278".equals(sFeldkennung)) {
                            // The first value wins.
                            dt8432AbnahmeDatum = neuesDatumWennLeer(dt8432AbnahmeDatum, sWert);
                        }
                        if ("8215".equals(sObjektattribut) && "7278".equals(sFeldkennung)) {
                            dt8301EingangLabor = neuesDatumWennLeer(dt8301EingangLabor, sWert);
                        }
                        if ("8216".equals(sObjektattribut) &&  "7278".equals(sFeldkennung)) {
                            dt8302Berichtsdatum = neuesDatumWennLeer(dt8302Berichtsdatum, sWert);
                        }
                        if ("8422".equals(sFeldkennung)) {
                            // The strongest marker wins.
                            s8422Grenzwertindikator = neuerPathomarkerWennGroesser(s8422Grenzwertindikator, sWert);
                        }
                        
                        if (iTechLabsSettings.isZytologiemodusAktiv()) {
                            // Only the first 3564 text line in 8237 is checked for a Pap group.
                            if ("8237".equals(sObjektattribut) && "3564".equals(sFeldkennung) && bErsteErgebnistextzeile) {
                                // merken, falls die erste Zeile von 3564 in 8237 eine Pap-Gruppe (Pap, Pap I, Pap II, ...) enthält
                                if (PATTERN_PAP.matcher(sWert).matches()) {
                                    // Stored only if the pattern matches.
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
                                // 8310, 8311 and 8401 inside an 8117 object.
                                case "8310": s8310AnforderungsID = neuerWertWennLeer(s8310AnforderungsID, sWert); break;
                                case "8311": s8311AuftragsnummerLabor = neuerWertWennLeer(s8311AuftragsnummerLabor, sWert); break;
                                case "8401": s8401Befundart = neuerWertWennLeer(s8401Befundart, sWert); break;
                            }
                        }
                        // The customer number inside 8122.
                        if ("8122".equals(sObjektattribut) && "8312".equals(sFeldkennung)) {
                            // Kundennummer
                            s8312KNr = neuerWertWennLeer(s8312KNr, sWert);
                        }
                        // LANR inside 8114.
                        if ("8114".equals(sObjektattribut) && "0212".equals(sFeldkennung)) {
                            // LANR Bericht
                            s0212LANRBericht = neuerWertWennLeer(s0212LANRBericht, sWert);
                        }                       
                    }                    
                }
            }
        }  
        
        // One entry per report ended by 8001 that was archived.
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
        // Examples: ("!", "++") gives "!!"; ("!!", "+") gives "!!"; ("", "N") gives "".
        if (null == sNeuerWert || sNeuerWert.isEmpty() || "N".equalsIgnoreCase(sNeuerWert)) {
            return sBisherigerWert;
        } else {
            final String sPathomarkerNeu;
            // Longer than one character means "!!".
            if (sNeuerWert.length() > 1) {
                sPathomarkerNeu = "!!";
            } else {
                sPathomarkerNeu = "!";
            }
            
            // An existing marker at least as long is kept.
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
        // The first non-null date wins.
        if (null == bisherigesDatum) {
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
        // The first non-empty value wins, and null counts as empty.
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
        
        // Null field or content gives "".
        if (sInhalt == null || sFeldkennung == null) {
            return "";
        }
        
        // Line assembly is delegated to CommonHelpers.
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
        // Imports an LDT or LDTC file: decrypts backups with their metadata, picks the charset,
        // splits into lines, archives with counting, subtracts ignored reports, protocols the
        // import and sets the final status. Other extensions only add a format error.
        int iStatus = 1;
        
        // Each import gets its own protocol GUID.
        sGuidAbruf = UUID.randomUUID().toString();
        // One file per import.
        iAnzahlDateienAktuell = 1;
        iAnzahlBefundeAktuell = 0;
        // Archiving counts upwards from 0.
        iImportAnzahlBefundeIgnoriert = 0;
        
        // This check has an empty body.
        if (CommonHelpers.pruefeDateiendung(sDateiname, ".pdf")) {
        }
        
        // The on-disk name, resolved to its canonical form. I/O errors leave null.
        String sDateinameVonDateisystem = null;
        try {
            // Only the name part is kept.
            sDateinameVonDateisystem = new File(sDateiname).getCanonicalFile().getName();
        } catch (IOException e) {
        }

        // Filled only for encrypted backups.
        ArchivMetadaten archivMetadaten = null;
        // Accepts ".ldt" and ".ldtc".
        if (CommonHelpers.pruefeDateiendung(sDateiname, ".ldt", ".ldtc")) {

            // Dateien mit der Endung ".ldtc" können verschlüsselte Backup-Dateien sein
            if (sDateinameVonDateisystem != null && sDateinameVonDateisystem.endsWith(".ldtc")) {
                
                // Die Daten werden aus der Datei selbst gelesen, nicht aus den übergebenen bytes
                final File fImportdatei;
                // The directory is prefixed when given.
                if (!CommonHelpers.istNullOderLeer(sVerzeichnisname)) {
                    fImportdatei = new File(sVerzeichnisname + File.separator + sDateiname);
                } else {
                    fImportdatei = new File(sDateiname);
                }
                // Encrypted backups are decrypted together with their metadata.
                if (Helpers.pruefeObDateiAusBackupVerschluesselt(fImportdatei)) {
                    boolean bFehlerBeimLesen = false;
                    // Filled by the decryption.
                    archivMetadaten = new ArchivMetadaten();
                    try {
                        // I/O errors and decryption errors get different messages.
                        bytes = entschluesseleDateiMitMetadatenAusBackup(fImportdatei, archivMetadaten);
                    } catch (IOException e) {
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

                    // No data means an error, and the import ends.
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
                        // An unencrypted ".ldtc" is read from disk, replacing the passed bytes.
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
                // The charset is detected after loading.
                charset = CommonHelpers.ermittleLDTCharset(bytes);
            } else if (sDateinameVonDateisystem != null && sDateinameVonDateisystem.matches("[\\da-f]{8}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{12}\\.LDT")) {
                // Dateien mit einer GUID als Namen und der Endung ".LDT" werden mit der
                // Standard-Systemcodierung gelesen.
                charset = Charset.defaultCharset();
            } else {
                // Other files use detection too.
                charset = CommonHelpers.ermittleLDTCharset(bytes);
            }
            
            // Inhalt in Zeilen auftrennen
            String s = new String(bytes, charset);
            // Split on "\n" with any number of '\r' before it.
            final String[] saLDT = s.split("\r*\n");
                        
            // The on-disk name wins.
            if (sDateinameVonDateisystem != null) {
                sDateiAktuell = sDateinameVonDateisystem;
            } else {
                sDateiAktuell = sDateiname;
            }
            
            // LDT-Datei archivieren
            archivieren(saLDT, bytes, new Date(lImportDateidatum), config, false, iStatus, true, bLoeschenNachBeenden, null, archivMetadaten);
        
            // Reports already present (empty given GUIDs) produce one warning with their count.
            if (iImportAnzahlBefundeIgnoriert != 0) {
                I18nKey meldungKey;
                if (iImportAnzahlBefundeIgnoriert == 1) {
                    meldungKey = I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN_SINGULAR;
                } else {
                    meldungKey = I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN;
                }
                // Singular or plural key.
                Fehler warnung = new Fehler(config.getConfigname(), new I18nMeldung(meldungKey, iImportAnzahlBefundeIgnoriert), false);
                // Marked as a warning, not as an error.
                warnung.setWarnung(true);
                dueErgebnis.getFehlerliste().add(warnung);
            }
            // Example: 5 counted, 2 ignored gives 3.
            iAnzahlBefundeAktuell -= iImportAnzahlBefundeIgnoriert;
            // Added to the shared result.
            dueErgebnis.erhoeheAnzahlBefunde(iAnzahlBefundeAktuell);
            dueErgebnis.erhoeheAnzahlDateien(iAnzahlDateienAktuell);
                        
            // Protocolled as an imported, not automatic, retrieval.
            protokolliereAbruf(config, new Date(), false, true, bLoeschenNachBeenden);
            
            // Statusmeldung setzen
            statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_ABGESCHLOSSEN, sDateiAktuell);
            
            return true;
        } else {
            
            // Other extensions are refused.
            dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_FORMAT, sDateiname), false));

            return false;
            
        }        
    }

    private String befundArchivieren(String sBefundGuid, String sNachname, String sVorname, Date dGeburtsdatum, Date dEingangsdatum, Date dAbnahmedatum, Date dEingangsdatumLabor, Date dBerichtsdatum, String sArchivGUID, String s8422Grenzwertindikator, String s8310AnforderungsID, String s8311AuftragsnummerLabor, String sBerichtart, String sBefundart, String sEinsender, String sLANR, String sPAP, Config config, ILabInfo ilabinfo, List<String> lLDT, String sDateiname, String sFormat, boolean bTemporaer, int iStatus, boolean bLoeschenBeiBeenden) {

        // Joins the report lines with CRLF and applies ILABINFO overrides: the sender id replaces
        // the sender, and ILABINFO names fill blank patient names.
        StringBuilder sbLDT = new StringBuilder();
        // No separator before the first line.
        for (String sLDTZeile : lLDT) {
            if (sbLDT.length() > 0) {
                sbLDT.append("\r\n");
            }
            sbLDT.append(sLDTZeile);
        }

        // Metadaten übernehmen, wenn sie vorhanden sind
        if (ilabinfo != null) {
            // A non-blank sender id from ILABINFO wins.
            if (!CommonHelpers.istNullOderWhitespace(ilabinfo.getEinsenderkennung())) {
                sEinsender = ilabinfo.getEinsenderkennung();
            }
            
            // Only blank names are filled.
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
        // Set when the job ended, normally or through an uncaught exception.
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

    /**
     * Sollen im Client Schaltflächen angezeigt werden, um einzelne Laufzeiten der Datenübertragung abzubrechen?
     *
     * @param bAbbrechbar
     *            Wert
     */
    public void setAbbrechbar(boolean bAbbrechbar) {
        this.bAbbrechbar = bAbbrechbar;
    }

    /**
     * Kommunikationspartner (Initiator) setzen.
     *
     * @param kommunikationspartner
     *            Kommunikationspartner
     */
    public void setKommunikationspartner(Kommunikationspartner kommunikationspartner) {
        this.kommunikationspartner = kommunikationspartner;
    }

    /**
     * Kommunikationspartner (Initiator) liefern.
     *
     * @return Kommunikationspartner
     */
    public Kommunikationspartner getKommunikationspartner() {
        return this.kommunikationspartner;
    }

    /**
     * Verschickt eine Nachricht an alle Graphical User Interfaces (im Moment nur an eines).
     *
     * @param n
     *            Nachricht
     */
    private void sendeNachrichtAnAlle(Nachricht n) {
        // Addressed to the GUI type without a specific id.
        n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        n.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Verschickt eine Nachricht an den Initiator (der die Hauptklasse aufgerufen hat).
     *
     * @param n
     *            Nachricht
     */
    private void sendeNachrichtAnInitiator(Nachricht n) {
        // Without an initiator nothing is sent.
        if (this.kommunikationspartner == null) {
            return;
        }
        n.setEmpfaenger(this.kommunikationspartner);
        n.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Statusnachricht verschicken.
     *
     * @param i18nKey
     *            Schlüssel in der Properties-Datei
     * @param argumente
     *            Argumente für die Meldung
     */
    private void sendeStatusnachricht(I18nKey i18nKey, String... argumente) {
        // Status messages need an initiator.
        if (this.kommunikationspartner != null) {
            DatenuebertragungStatusNachricht statusNachricht = new DatenuebertragungStatusNachricht();
            // The arguments become message parameters.
            statusNachricht.setNachricht(new I18nMeldung(i18nKey, (Object[]) argumente));
            sendeNachrichtAnInitiator(statusNachricht);
        }
    }

    /**
     * Erstellt eine Statusnachricht als Antwort auf eine Statusanfrage und schickt sie an die GUI.
     *
     * @param n
     *            Nachricht
     */
    public static void verarbeiteStatusAnfrage(StatusAnfrageNachricht n) {

        // Statusnachricht verschicken
        StatusNachricht statusNachricht = new StatusNachricht();
        // A fresh status with the next automatic fetch time, sent to the GUI.
        statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        statusNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        statusNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            statusNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }

    }

    /**
     * Statusnachricht verschicken.
     */
    private void sendeStatusnachrichtFuerUpdatesuche() {
        // Sent only when an initiator exists.
        if (this.kommunikationspartner == null) {
            return;
        }
        StatusNachricht statusNachricht = new StatusNachricht();
        // Marks the message as concerning only the update search.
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
     * Einen Nachrichtenempfänger hinzufügen und warten, bis der Empfänger die Nachricht erhält.
     *
     * @param rueckfrage
     *            Rückfrage
     * @return Antwort auf die Rückfrage
     */
    private RueckfrageAntwort verschickeRueckfrageUndWarteAufAntwort(Rueckfrage rueckfrage) {

        // Cleared first, so an old answer cannot be returned.
        this.rueckfrageAntwort = null;

        // No initiator means no question and null.
        if (this.kommunikationspartner == null) {
            return null;
        }

        // The condition lets the answer callback wake the waiting thread.
        Lock lWarteAufRueckfrageAntwort = new ReentrantLock();
        final Condition cRueckfrageAntwortErhalten = lWarteAufRueckfrageAntwort.newCondition();

        // A fresh random id, so only the answer to this question reaches this receiver.
        Kommunikationspartner kpDatenuebertragung = new Kommunikationspartner(
                Kommunikationspartner.Typ.DATENUEBERTRAGUNG, UUID.randomUUID().toString());
        // A receiver for that id, whose callback stores the answer and signals.
        @SuppressWarnings("unused")
        NachrichtenEmpfaenger nachrichtenEmpfaenger = new NachrichtenEmpfaenger(kpDatenuebertragung) {
            @Override
            public void stelleNachrichtZu(Nachricht n) {

                // Antwort auf die Rückfrage erhalten
                if (n instanceof DatenuebertragungRueckfrageAntwortNachricht) {
                    // Other message types are ignored.
                    DatenuebertragungRueckfrageAntwortNachricht dn = (DatenuebertragungRueckfrageAntwortNachricht) n;
                    // Stored before signalling.
                    DatenuebertragungAlt.this.rueckfrageAntwort = dn.getRueckfrageAntwort();
                    lWarteAufRueckfrageAntwort.lock();
                    cRueckfrageAntwortErhalten.signalAll();
                    lWarteAufRueckfrageAntwort.unlock();
                }

            }
        };
        // The question goes to the initiator with the random id as sender.
        DatenuebertragungRueckfrageNachricht nachricht = new DatenuebertragungRueckfrageNachricht();
        nachricht.setSender(kpDatenuebertragung);
        // The initiator answers to the sender.
        nachricht.setEmpfaenger(this.kommunikationspartner);
        nachricht.setRueckfrage(rueckfrage);
        try {
            nachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
            return null;
        }
        // The lock is taken only after sending; an answer arriving before that is already stored,
        // so no wait happens.
        lWarteAufRueckfrageAntwort.lock();
        try {
            // Waits only if no answer has arrived yet.
            if (null == rueckfrageAntwort) {
                // Waits at most five minutes. A timeout returns the still-null answer.
                cRueckfrageAntwortErhalten.await(5, TimeUnit.MINUTES);
            }
        } catch (InterruptedException e) {
            LOG.error(e);
            return null;
        }
        lWarteAufRueckfrageAntwort.unlock();

        // Null on timeout.
        return rueckfrageAntwort;
    }

    /**
     * Besorgt Logindaten aus der Konfiguration oder vom Benutzer (indem er gefragt wird).
     *
     * @param config
     *            Konfiguration
     * @param bZuruecksetzen
     *            bereits ermittelte Authentifizierungsdaten nicht wiederverwenden
     * @param bNurZertifikat
     *            nur die Zertifikatsdaten ermitteln, nicht Benutzername/Kennwort
     * @return Besorgte Logindaten
     * @throws AbbruchException
     *             Rückfrage wurde abgebrochen oder ist nicht möglich
     */
    private Authentifizierungsdaten ermittleLogindaten(Config config, boolean bZuruecksetzen, boolean bNurZertifikat)
            throws AbbruchException {

        // Reuses the cache unless a reset is requested.
        if (!bZuruecksetzen && this.authentifizierungsdaten != null) {
            return this.authentifizierungsdaten;
        }
        // A new object replaces the cache.
        this.authentifizierungsdaten = new Authentifizierungsdaten();

        String sZertifikatDateiname = null;
        String sZertifikatKennwort = null;
        // Certificate data is optional in the config.
        if (config.getEinstellungen().getAnmeldung().getZertifikat() != null) {
            sZertifikatDateiname = config.getEinstellungen().getAnmeldung().getZertifikat().getDateiname();
            sZertifikatKennwort = config.getEinstellungen().getAnmeldung().getZertifikat().getKennwort();
        }
        // Blank values count as missing.
        boolean bZertifikatDateinameFehlt = CommonHelpers.istNullOderWhitespace(sZertifikatDateiname);
        boolean bZertifikatKennwortFehlt = CommonHelpers.istNullOderWhitespace(sZertifikatKennwort);

        this.authentifizierungsdaten.setZertifikatDateiname(sZertifikatDateiname);
        this.authentifizierungsdaten.setZertifikatKennwort(sZertifikatKennwort);

        // A certificate file without a password requires asking the user.
        if (!bZertifikatDateinameFehlt && bZertifikatKennwortFehlt) {
            // Without permission to ask, the job is cancelled.
            if (!this.bRueckfrageMoeglich) {
                throw new AbbruchException();
            }
            // The prompt names the certificate file.
            String sAufforderung = MessageFormat.format(this.resources.getString("laboranmeldung.aufforderung.zertifikatkennwort"), sZertifikatDateiname);
            // A question for the certificate password.
            Rueckfrage rueckfrage = Rueckfrage.erstelleFuerZertifikatkennwort(config.getBenutzer(), config.getConfigname(),
                    new I18nMeldung(sAufforderung));
            RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
            // No answer or a cancel aborts.
            if (rueckfrageAntwort == null || rueckfrageAntwort.isAbbruch()) {
                throw new AbbruchException();
            }
            // Only the password from the answer is used.
            this.authentifizierungsdaten.setZertifikatKennwort(rueckfrageAntwort.getKennwort());
        }

        // The certificate-only mode skips user and password.
        if (!bNurZertifikat) {

            // Config values first.
            String sBenutzer = config.getEinstellungen().getAnmeldung().getBenutzername();
            String sKennwort = config.getEinstellungen().getAnmeldung().getKennwort();
            this.authentifizierungsdaten.setLoginname(sBenutzer);
            this.authentifizierungsdaten.setPasswort(sKennwort);

            // Whether the lab needs a user name.
            boolean bBenutzerErforderlich = (Datastore.getInstance()
                            .getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung() == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT);

            boolean bBenutzerFehlt = CommonHelpers.istNullOderWhitespace(sBenutzer);
            boolean bKennwortFehlt = CommonHelpers.istNullOderLeer(sKennwort);
            // A missing password, or a missing required user name, means asking.
            if (bKennwortFehlt || (bBenutzerFehlt && bBenutzerErforderlich)) {
                // Without permission to ask, the job is cancelled.
                if (!this.bRueckfrageMoeglich) {
                    throw new AbbruchException();
                }
                String sAufforderung;
                // A password-only prompt names the config. Otherwise the prompt is the lab's long
                // name.
                if (!bBenutzerErforderlich) {
                    sAufforderung = MessageFormat.format(this.resources.getString("laboranmeldung.aufforderung.passwort.config"), config.ermittleName());
                } else {
                    String sLaborname = "";
                    if (config.getEinstellungen().getAnmeldung().getLabor() != null) {
                        Lab lab = Datastore.getInstance().getLab(config.getEinstellungen().getAnmeldung().getLabor());
                        if (lab != null) {
                            sLaborname = lab.getNameLong();
                        }
                    }
                    sAufforderung = sLaborname;
                }
                // The dialog can ask for the user name when it is missing.
                Rueckfrage rueckfrage = Rueckfrage.erstelleFuerLaboranmeldung(config.getBenutzer(), config.getConfigname(), sBenutzer, bBenutzerFehlt,
                        !bBenutzerErforderlich, new I18nMeldung(sAufforderung));
                RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
                if (rueckfrageAntwort == null || rueckfrageAntwort.isAbbruch()) {
                    throw new AbbruchException();
                }
                // Both values come from the answer.
                sBenutzer = rueckfrageAntwort.getBenutzername();
                sKennwort = rueckfrageAntwort.getKennwort();
                this.authentifizierungsdaten.setLoginname(sBenutzer);
                this.authentifizierungsdaten.setPasswort(sKennwort);
            }

        }

        // Null values become "".
        if (this.authentifizierungsdaten.getLoginname() == null) {
            this.authentifizierungsdaten.setLoginname("");
        }
        if (this.authentifizierungsdaten.getPasswort() == null) {
            this.authentifizierungsdaten.setPasswort("");
        }

        return this.authentifizierungsdaten;
    }

    /**
     * Sprache setzen.
     *
     * @param sSprache
     *            Sprache
     */
    public void setSprache(String sSprache) {
        // Null uses the default bundle and its language.
        if (sSprache == null) {
            this.sSprache = I18n.getBundle().getLocale().getLanguage();
            this.resources = I18n.getBundle();
        } else {
            this.sSprache = sSprache;
            // Otherwise the bundle for that language is loaded.
            this.resources = I18n.ladeBundle(new Locale(sSprache));
        }
    }

    /**
     * Ref setzen.
     *
     * @param sRef
     *            Ref
     */
    public void setRef(String sRef) {
        this.sRef = sRef;
    }

    /**
     * Suchparameter setzen.
     *
     * @param sp
     *            Suchparameter
     */
    public void setSuchparameter(Suchparameter sp) {
        this.suchparameter = sp;
    }

    /**
     * Hochzuladende Datei setzen.
     *
     * @param fDateiHochladen
     *            Datei
     */
    public void setDateiHochladen(File fDateiHochladen) {
        this.fDateiHochladen = fDateiHochladen;
    }

    /**
     * Neues Kennwort setzen.
     *
     * @param sKennwortNeuHex
     *            Kennwort
     */
    public void setKennwortNeuHex(String sKennwortNeuHex) {
        this.sKennwortNeuHex = sKennwortNeuHex;
    }

    /**
     * Configname-Gruppe setzen.
     *
     * @param sConfignameGruppe
     *            Wert
     */
    public void setConfignameGruppe(String sConfignameGruppe) {
        this.sConfignameGruppe = sConfignameGruppe;
    }

    /**
     * Inhalt der Auftragsdatei setzen.
     *
     * @param baAuftragAnlegenBytes
     *            Inhalt der Auftragsdatei
     */
    public void setAuftragAnlegenBytes(byte[] baAuftragAnlegenBytes) {
        this.baAuftragAnlegenBytes = baAuftragAnlegenBytes;
    }

    /**
     * Dateiname der Auftragsdatei setzen.
     *
     * @param sAuftragAnlegenDateiname
     *            Wert
     */
    public void setAuftragAnlegenDateiname(String sAuftragAnlegenDateiname) {
        this.sAuftragAnlegenDateiname = sAuftragAnlegenDateiname;
    }

    /**
     * Auftragsdatei bereitstellen.
     *
     * @param bAuftragAnlegenBereitstellen
     *            Wert
     */
    public void setAuftragAnlegenBereitstellen(boolean bAuftragAnlegenBereitstellen) {
        this.bAuftragAnlegenBereitstellen = bAuftragAnlegenBereitstellen;
    }

    /**
     * Wenn true, öffnen sich Dialoge, wo der Benutzer etwas auswählen oder eingeben kann.
     *
     * @param bRueckfrageMoeglich
     *            Wert
     */
    public void setRueckfrageMoeglich(boolean bRueckfrageMoeglich) {
        // Enables dialogs. Without it, any needed question cancels the step.
        this.bRueckfrageMoeglich = bRueckfrageMoeglich;
    }

    /**
     * Wenn true, werden auftretende Fehler ins Logfile geschrieben und nicht nur eine verständliche Meldung ins
     * Logfile
     *
     * @param bFehlerLoggen
     *            Wert
     */
    public void setFehlerLoggen(boolean bFehlerLoggen) {
        // Adds log output of every error at the end.
        this.bFehlerLoggen = bFehlerLoggen;
    }

    /**
     * Bricht die gerade ausgeführte Datenübertragung ab, falls vorhanden.
     */
    public void stoppeDatenuebertragung() {
        try {
            // Only a running client can be aborted. Errors are logged.
            if (null != this.httpClient) {
                this.httpClient.brecheUebertragungAb();
            }
        } catch (HttpClientAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Datei aus Backup entschlüsseln (ohne Angabe von Metadaten), bei Fehler wird Exception geworfen.
     *
     * @param fDateiAusBackup
     *            Datei
     * @return Entschlüsselte Datei
     * @throws IOException
     *             I/O-Fehler
     * @throws ArchivAusnahme
     *             Entschlüsseln nicht möglich, keine Daten vorhanden
     */
    public static byte[] entschluesseleDateiAusBackup(File fDateiAusBackup) throws IOException, ArchivAusnahme {
        // The same decryption without returning metadata.
        return entschluesseleDateiMitMetadatenAusBackup(fDateiAusBackup, null);
    }

    /**
     * Datei aus Backup entschlüsseln (mit Angabe von Metadaten), bei Fehler wird Exception geworfen.
     *
     * @param fDateiAusBackup
     *            Datei
     * @param archivMetadaten
     *            Archivmetadaten (werden mit gelesenen Daten aktualisiert)
     * @return Entschlüsselte Datei
     * @throws IOException
     *             I/O-Fehler
     * @throws ArchivAusnahme
     *             Entschlüsseln nicht möglich, keine Daten vorhanden
     */
    private static byte[] entschluesseleDateiMitMetadatenAusBackup(File fDateiAusBackup, ArchivMetadaten archivMetadaten)
            throws IOException, ArchivAusnahme {

        // Rebuilds the backup password from the file's location: the GUID from the first 36
        // characters of its name, then the month, year and config folder names. It decrypts the
        // file, splits it at the first zero byte into metadata JSON and data, and checks the
        // format id. Example path: "Backup/Lab1/<yyyy>/<MM>/<guid>.ldtc".
        File fUnterverzeichnisMonat = null;
        File fUnterverzeichnisJahr = null;
        File fUnterverzeichnisConfigname = null;

        // Missing levels stay "".
        String sConfigname = "";
        String sEingangJahr = "";
        String sEingangMonat = "";
        String sGUID = "";

        // Das Kennwort ergibt sich aus dem Pfad: <Configname>/<Jahr>/<Monat>/<GUID>...
        if (null != fDateiAusBackup) {
            // Names longer than 36 characters are cut to the GUID.
            sGUID = fDateiAusBackup.getName();
            if (sGUID.length() > 36) {
                sGUID = sGUID.substring(0, 36);
            }
            // The parent folder is the month.
            fUnterverzeichnisMonat = fDateiAusBackup.getParentFile();
        }
        if (null != fUnterverzeichnisMonat) {
            sEingangMonat = fUnterverzeichnisMonat.getName();
            fUnterverzeichnisJahr = fUnterverzeichnisMonat.getParentFile();
        }
        if (null != fUnterverzeichnisJahr) {
            sEingangJahr = fUnterverzeichnisJahr.getName();
            fUnterverzeichnisConfigname = fUnterverzeichnisJahr.getParentFile();
        }
        if (null != fUnterverzeichnisConfigname) {
            sConfigname = fUnterverzeichnisConfigname.getName();
        }

        // Same password inputs as erstelleBackupKennwort.
        byte[] baBytesMitMetadaten = VerschluesselungHelper.entschluesseleBytes(Files.readAllBytes(fDateiAusBackup.toPath()),
                erstelleBackupKennwort(sConfigname, sEingangJahr, sEingangMonat, sGUID));
        // Empty results fail.
        if (CommonHelpers.istNullOderLeer(baBytesMitMetadaten)) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
        }

        // Trennt Metadaten und Dateidaten (getrennt durch ein Null-Byte)
        ByteArrayOutputStream baosMetadaten = new ByteArrayOutputStream();
        ByteArrayOutputStream baosDaten = new ByteArrayOutputStream();
        {
            // The first zero byte separates the header from the data.
            int iPosTrennzeichen = Helpers.byteArraySearch(baBytesMitMetadaten, 0, baBytesMitMetadaten.length - 1, (byte) 0);
            // Without a separator the file is rejected.
            if (iPosTrennzeichen >= 0) {
                baosMetadaten.write(baBytesMitMetadaten, 0, iPosTrennzeichen);
                // A separator in the last position leaves empty data.
                if (iPosTrennzeichen + 1 < baBytesMitMetadaten.length) {
                    baosDaten.write(baBytesMitMetadaten, iPosTrennzeichen + 1, baBytesMitMetadaten.length - iPosTrennzeichen - 1);
                }
            } else {
                // Same message as for a wrong password.
                throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
            }

            try {
                ArchivMetadaten archivMetadatenEingelesen;
                // The header is UTF-8 JSON.
                archivMetadatenEingelesen = ArchivMetadaten.vonJson(new String(baosMetadaten.toByteArray(), StandardCharsets.UTF_8));
                String formatId = archivMetadatenEingelesen.getFormatId();
                // Only LDT, PDF and "other" format ids are accepted.
                if (!(ArchivMetadaten.FORMAT_ID_LDT.equals(formatId) || ArchivMetadaten.FORMAT_ID_PDF.equals(formatId)
                                || ArchivMetadaten.FORMAT_ID_ANDERE.equals(formatId))) {
                    throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden (unbekanntes Format)");
                } else {
                    // Copies the read values into the caller's object when one was given.
                    if (null != archivMetadaten) {
                        archivMetadaten.uebernehmeDatenAusObjekt(archivMetadatenEingelesen);
                    }
                }
            } catch (Exception e) {
                // Any parse or format error, including the one just thrown, is wrapped in a new
                // ArchivAusnahme.
                throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden", e);
            }
        }

        // The file bytes without the header.
        return baosDaten.toByteArray();
    }
}
