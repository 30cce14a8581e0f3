package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AbbruchException;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.Clientzertifikat;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {
   
   private static final Logger LOG = LogManager.getLogger();
   
   /**
    * Matches text starting with "pap" in any case followed by at least one of I, V, 0, space,
    * underscore, hyphen or colon.
    */
   protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");
   
   private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin");
   
   //Diese Funktionen werden auch ohne Laborserver-Definition ausgeführt
   private static final List<DUEFunktion> DUE_FUNKTIONEN_OHNE_LABORSERVER = Arrays.asList(
         DUEFunktion.UPDATEDOWNLOAD,
         DUEFunktion.UPDATESUCHE_AUTOMATISCH,
         DUEFunktion.UPDATESUCHE_MANUELL,
         DUEFunktion.BEFUND_IMPORTIEREN,
         DUEFunktion.AUFTRAG_ANLEGEN,
         DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER
         );
   
   private TeltetixHttpClient httpClient;
   
   private String sURLParams = ""; //zum Erstellen des Querystring
   private String sURLServer = "";
   private boolean bSendeQuittung = false;
   private int iBytes = 0;
   
   public static final String sTEMPFILE = "Tempfile.txt"; //Temporäre Ablage
   
   private String sPfad = "";
   private String sDatei = "";
   private String sPfadAktuell = "";
   private String sServerDateiname = "";
   private String sGuidURL = "";
   private String sDateiAktuell;
   
   //Protokolldatei
   private String sFormular;
   private int iProtocolCount;
   private String sProtocol; //Info-Text mit Name und Status
   private String _sProtocolFile = "";
   
   private boolean bIstAbholenErlaubt = true;
   private boolean bIstAnzeigenErlaubt = true;
   private boolean bAnzeigen = false;
   private DUEFunktion dueFunktion = null;
   private String sURL;
   
   private Config config;
   private String sConfignameGruppe = null;
   
   private I18nMeldung statusmeldung = new I18nMeldung("");
   
   private int iDateibehandlung = 0;
   private int iPdfBehandlung = 0;
   
   private Charset charset;
   
   private String sGuidAbruf;
   private String sSprache;
   private String sRef;
   
   private boolean bAutomatisch = false;
   
   private Authentifizierungsdaten authentifizierungsdaten = null;
   
   private boolean bRueckfrageMoeglich = false;
   private RueckfrageAntwort rueckfrageAntwort;
   
   private boolean bFehlerLoggen = false;
   
   private ClientupdateAntwortJson.PlattformUpdate update = null;
   
   private ResourceBundle resources = I18n.getBundle();
   
   private Kommunikationspartner kommunikationspartner = null;
   
   private boolean bBeendet = false;
   private boolean bAbbrechbar = true;
   
   //Befundbehandlung
   public static final String BATCH_PDF_ANZEIGEN = "*v";
   public static final String BATCH_PDF_DRUCKEN = "*p";
   public static final String BATCH_PDF_LOESCHEN = "*d";
   public static final String PLATZHALTER_ZIELPFAD = "[targetpath]";
   private Dateibeschreibung dateibeschreibung = null;
   
   //Neues result-Objekt
   private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
   private int iAnzahlBefundeAktuell = 0;
   private int iAnzahlDateienAktuell = 0;
   private int iMaximalerFehlercodeAktuell = 0;
   
   //Batch mit Option alle anderen Aufträge holen
   private boolean bIstGruppenabruf = false;
   /**
    * Starts as true so that the first pass of a group retrieval is distinguishable from later
    * passes.
    */
   private boolean bTemporaerenAbrufEntfernenErsterDurchgang = true;
   
   //Import von Befunden
   private int iImportAnzahlBefundeIgnoriert = 0;
   private String sBatch;
   private String sImportDateiname = null;
   private String sImportVerzeichnisname = null;
   private long lImportDateidatum = 0;
   private byte[] baImportBytes = null;
   
   //Auftrag anlegen, analog Import
   private String sAuftragAnlegenDateiname = null;
   private byte[] baAuftragAnlegenBytes = null;
   private boolean bAuftragAnlegenBereitstellen = true;
   
   private Suchparameter suchparameter;
   
   private File fDateiHochladen;
   
   private String sKennwortNeuHex;
   
   //Platzhalter, echten Schlüssel einsetzen
   private static byte[] baBackupKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   
   public static Logger getLog() {
      return LOG;
   }
   
   public static class Authentifizierungsdaten {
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
      // Values are appended without URL encoding, so a login name or password containing "&" or
      // "=" would split into further parameters.
      String sURL = ermittleUrlPrefix(config.getEinstellungen().getAnmeldung().getLabor());
      sURL += "&ZL_LOGINNAME=" + sAnmeldename;
      sURL += "&ZL_PASSWORD=" + sKennwort;
      
      // The temporary run (fetch before retrieval) only asks for information, every other run
      // requests new results.
      if (bTemporaer == false) {
         sURL += "&ZL_ACTION=ABRUF_NEU";
      } else {
         sURL += "&ZL_ACTION=ABRUF_INFO";
      }
      
      // The count of references (one plus the number of commas, e.g. "a,b,c" gives 3) is computed
      // but does not change the returned URL.
      int iRef = 0;
      if (sRef != null && !sRef.isEmpty()) {
         iRef = 1;
         sURL += "&ZL_AUFTRAEGE=" + sRef;
         for (int i = 0; i < sRef.length(); i++) {
            if (sRef.substring(i, i + 1).equals(",")) {
               iRef++;
            }
         }
      }
      
      sURL += erstelleDfuname(config);
      
      return sURL;
   }
   
   /**
    * Returns an empty string when no file name is configured or it is blank after trimming, so the
    * parameter is then omitted entirely.
    */
   private static String erstelleDfuname(Config config) {
      String dfuname = "";
      String dateiname = config.getEinstellungen().getAblage().getDateiname();
      if (dateiname == null) {
         dateiname = "";
      } else {
         dateiname = dateiname.trim();
      }
      if (dateiname.length() > 0) {
         dfuname = "&ZL_DFUNAME=" + dateiname;
      }
      return dfuname;
   }
   
   private boolean zeitpruefung(String zeiten, String config) {
      // Lowercasing makes "*Mo" and "*mo" equivalent; an empty or blank string means no
      // restriction and always passes.
      zeiten = zeiten.toLowerCase(Locale.GERMAN).trim();
      if (zeiten.length() == 0) {
         return true;
      }  // keine Zeiteinschränkung
      String heute = "";
      // Only the current weekday is considered, and heute stays empty unless its token appears
      // somewhere in the string; an empty heute ends the check before any time is parsed.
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
      
      // The current time comes from the default time zone of the JVM, not from ZONE_ID.
      String jetzt = new SimpleDateFormat("HHmm", Locale.GERMAN).format(new Date());
      
      Boolean ok = false;
      // The scan slides a window of the pattern's length, 12 characters, over the string, so
      // "*mo0800-1700" yields the day prefix, start "0800" at offset 3 and end "1700" at offset 8;
      // windows spanning two entries are simply skipped by the prefix test.
      for (int i = 0; i < (zeiten.length() - ("*ddHHmm-HHmm".length()) + 1); i++) {
         String vonBis = zeiten.substring(i, i + "*ddHHmm-HHmm".length());
         if (vonBis.startsWith(heute)) {                                                // Wochentag stimmt
            // Times are compared as four-digit strings, which orders correctly only because both
            // sides are zero-padded "HHmm"; a range that wraps past midnight never matches.
            if (vonBis.substring(3, 7).compareTo(jetzt) <= 0) {                       // Anfangszeit <= jetzt
               // Both bounds are inclusive, so with "*mo0800-1700" the check passes at 08:00 and
               // at 17:00.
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
   
   private void initialisiereConfig(Config config) throws IlabClientAusnahme {
      
      ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
      
      //Nur DUE-Funktionen mit Laborserver benötigen Logindaten
      if (!DUE_FUNKTIONEN_OHNE_LABORSERVER.contains(dueFunktion)) {
         Authentifizierungsdaten authentifizierungsdaten;
         try {
            authentifizierungsdaten = ermittleLogindaten(config, true, false);
         } catch (AbbruchException e) {
            throw new IlabClientAusnahme("Logindaten nicht eingegeben");
         }
         
         String sAnmeldename = authentifizierungsdaten.getLoginname();
         String sKennwort = authentifizierungsdaten.getPasswort();
         // Schauen ob Kennung für das Labor vorhanden - falls bei diesem Labor nicht vorhanden, direkt den Versuch canceln
         
         boolean bLoginnameErforderlich = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung()
            == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT;
         // The password is always required; the login name only when the lab authenticates by user
         // name and password.
         if (!pruefeObAnmeldedatenVollstaendig(sAnmeldename, sKennwort, bLoginnameErforderlich)) {
            //Config für Abholen nicht verwendet
            throw new IlabClientAusnahme("Anmeldedaten unvollständig");
         }
         // The URL uses sRef, which must be set before this call to restrict the retrieval to
         // specific orders.
         sURL = erstelleURL(sAnmeldename,
               sKennwort,
               config,
               sRef,
               dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN);
         if (config != null) {
            sBatch = config.getEinstellungen().getAblage().getBatch();
            if (config.getEinstellungen().getAblage().getPdfbehandlung() != null) {
               iPdfBehandlung = config.getEinstellungen().getAblage().getPdfbehandlung();
            }
         }
      
         // The protocol file name is fixed once per instance; later configurations of the same run
         // reuse it because the field is no longer empty.
         if (client.getProtocol() && _sProtocolFile.length() == 0) {
            if (client.getProtocolTimestamp()) {
               // The timestamp "yyyyMMddHHmmss", e.g. 20240131143005, makes each run write a
               // separate file.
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
   
      httpClient = new TeltetixHttpClient();
      String labId = config.getEinstellungen().getAnmeldung().getLabor();
      String serverUrl = Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
      // The client certificate is read from authentifizierungsdaten, so that field must be
      // populated before this call or it fails with a NullPointerException.
      httpClient.initialisiere(client, labId, serverUrl, ermittleClientzertifikat());
   }
   
   private void initialisiereConfigFuerClientupdate(Config config) throws IlabClientAusnahme {
      try {
         // The returned login data are discarded here; only the prompt for the certificate
         // password matters for the update function.
         ermittleLogindaten(config, true, false);
      } catch (AbbruchException e) {
         throw new IlabClientAusnahme("Kennwort für Zertifikat nicht eingegeben");
      }
   
      ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
   
      httpClient = new TeltetixHttpClient();
      String labId = config.getEinstellungen().getAnmeldung().getLabor();
      String serverUrl = Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
      httpClient.initialisiere(client, labId, serverUrl, ermittleClientzertifikat());
   }
   
   /**
    * Returns null when no certificate file is set; if reading the file fails, the error is only
    * logged and a certificate without bytes but with the password is returned.
    */
   private Clientzertifikat ermittleClientzertifikat() {
      // Ohne Zertifikatsdatei wird kein Clientzertifikat verwendet
      Clientzertifikat clientzertifikat = null;
      if (!CommonHelpers.istNullOderLeer(authentifizierungsdaten.getZertifikatDateiname())) {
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
    * Null and empty strings both count as missing.
    */
   private boolean pruefeObAnmeldedatenVollstaendig(String sAnmeldename, String sKennwort, boolean bLoginnameErforderlich) {
      return
         (!bLoginnameErforderlich || (sAnmeldename != null && !sAnmeldename.isEmpty()))
         && (sKennwort != null && !sKennwort.isEmpty());
   }
   
   /**
    * Does nothing while no update is known; a negative percentage means the total size is unknown,
    * so only the transferred size is reported.
    */
   private void sendeStatusnachrichtUpdatedownloadFortschritt(long bytesUebertragen, int fortschrittProzent) {
      if (null == update) {
         return;
      }
      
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
   
   private String formatiereMegabytes(long bytes) {
      // Divides by 1,048,576, so 5,242,880 bytes show as "5.0 MB" with the decimal separator of
      // the resource locale.
      return String.format(resources.getLocale(), "%.1f MB", bytes / 1_048_576D);
   }
   
   private String formatiereProzent(int prozent) {
      return String.format("%d%%", prozent);
   }
   
   /**
    * Every error creation also raises the highest error code of the current run, so codes must be
    * ordered by severity.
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
      // Only larger codes replace the stored one; equal or smaller codes, including negative ones,
      // leave it unchanged.
      if (iFehlercode > iMaximalerFehlercodeAktuell) {
         iMaximalerFehlercodeAktuell = iFehlercode;
      }
   }
   
}
