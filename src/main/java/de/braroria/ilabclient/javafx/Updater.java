package de.braroria.ilabclient.javafx;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatedownloadJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.UpdateAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson.PlattformUpdate;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.braroria.ilabclient.common.konstanten.UpdateKonstanten;

/**
 * Stellt Methoden für den Updatevorgang bereit.
 */
public final class Updater
{
  private static final Logger LOG = LogManager.getLogger();
  private UpdatesucheJson.Status letzterStatus;

  private static final class LoadInstance
  {
    private static final Updater INSTANCE = new Updater();
  }

  /**
   * Liefert das einzige Objekt dieser Klasse.
   * 
   * @return Das Objekt.
   */
  public static Updater getInstance()
  {
    return LoadInstance.INSTANCE;
  }

  /**
   * Konstruktor.
   */
  private Updater()
  {
    this.letzterStatus = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;

    // Master-Slave: Slave darf nicht auf DB zugreifen
    if (!Datastore.isMasterSlaveAktiv() || Datastore.isMaster())
    {
      // Only a standalone instance or the master reads the stored status; a slave keeps
      // KEIN_UPDATE_VORHANDEN, because it must not touch the DB.
      this.letzterStatus = ermittleLetztenStatus();
    }
  }

  /**
   * Ermittelt den letzten Updatestatus aus der DB.
   * 
   * @return Der Status.
   */
  private UpdatesucheJson.Status ermittleLetztenStatus()
  {
    UpdatesucheJson.Status defaultStatus = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
    final Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE);
    if (null == anwendungsstatus || CommonHelpers.istNullOderLeer(anwendungsstatus.getWert()))
    {
      return defaultStatus;
    }
    try
    {
      final UpdatesucheJson updatesucheJson = UpdatesucheJson.vonJson(anwendungsstatus.getWert());
      // A stored result only counts if it was requested by this exact build (manifest timestamp);
      // after an update or downgrade the old status falls back to KEIN_UPDATE_VORHANDEN.
      if (null == updatesucheJson
          || !Manifestdaten.getInstance().getTimestamp().equals(updatesucheJson.getAngefordertMitVersion()))
      {
        return defaultStatus;
      }
      // A parsed entry without a status also yields KEIN_UPDATE_VORHANDEN.
      return CommonHelpers.defaultwertWennNull(updatesucheJson.getStatus(), defaultStatus);
    }
    catch (JsonSyntaxException e)
    {
      if (Features.isDebug())
      {
        LOG.error(e, e);
      }
      else
      {
        LOG.error(e);
      }
    }
    // Reached only after a JsonSyntaxException; a corrupt stored value behaves like an absent one.
    return defaultStatus;
  }

  /**
   * Beendet den Ilabclient inklusive virtueller Maschine und startet eine andere Anwendung.
   * 
   * @param ausfuehrbareDatei
   *          Die auszuführende Datei.
   * @param argumente
   *          Optionale Argumente für den Start
   */
  public static void beendeIlabClientUndStarteAnwendung(final String ausfuehrbareDatei, final List<String> argumente)
  {
    final ProcessBuilder pBuilder = erstelleAufruf(ausfuehrbareDatei, argumente);
    try
    {
      pBuilder.start();
    }
    catch (IOException e)
    {
      if (Features.isDebug())
      {
        LOG.error(e, e);
      }
      else
      {
        LOG.error(e);
      }
    }
    // The client exits with code 0 even if the process could not be started, so a failed start
    // ends the client without launching anything.
    IlabClient.beendeIlabClient(0);
  }

  /**
   * Erstellt einen {@link ProcessBuilder}
   * 
   * @param ausfuehrbareDatei
   *          Die auszuführende Datei.
   * @param weitereArgumente
   *          Optionale Argumente für den Start
   * @return Der {@link ProcessBuilder}.
   */
  private static ProcessBuilder erstelleAufruf(final String ausfuehrbareDatei, final List<String> weitereArgumente)
  {
    // The executable must be the first element, as ProcessBuilder takes the first list entry as
    // the program; a null argument list means just the executable.
    final List<String> lsArgumente = new ArrayList<>();
    lsArgumente.add(ausfuehrbareDatei);
    if (weitereArgumente != null)
    {
      lsArgumente.addAll(weitereArgumente);
    }
    return new ProcessBuilder(lsArgumente);
  }

  /**
   * Ermittelt die gerade gestartete Ilabclient JAR-Datei (.jar)
   * 
   * @return Die aktuelle jar-Datei.
   */
  public static File ermittleAktuelleJarDatei()
  {
    File aktuelleJar = null;
    try
    {
      // getPath() decodes URI escapes, so a location such as a folder with %20 becomes a usable
      // file path.
      aktuelleJar = new File(Updater.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
    }
    catch (URISyntaxException e)
    {
      if (Features.isDebug())
      {
        LOG.error(e, e);
      }
      else
      {
        LOG.error(e);
      }
    }
    // Returns null when running from a class directory instead of a jar, or when the location
    // could not be resolved.
    if (aktuelleJar != null && aktuelleJar.getName().endsWith(".jar"))
    {
      return aktuelleJar;
    }
    return null;
  }

  /**
   * Prüft, ob ein Update vorliegt.
   * 
   * @param dueErgebnis
   *          Parameter
   * @param interaktiv
   *          true, wenn eine Meldung angezeigt werden soll, wenn kein Update gefunden wurde oder ein Fehler auftrat.
   * @return 0, wenn kein Update vorliegt, 1 wenn ein Update vorliegt, 2 bei Fehlern.
   */
  public int pruefeAufUpdate(final DatenuebertragungErgebnis dueErgebnis, final boolean interaktiv)
  {
    try
    {
      // Prüfung auf Fehler
      if (dueErgebnis.getInhaltBytes() == null)
      {
        // Thrown only to land in the catch below, so a missing body is reported like any other
        // failure with code 2.
        throw new UpdateAusnahme("inhaltBytes ist null");
      }

      // Antwort
      final ClientupdateAntwortJson updateAntwort = ermittleUpdateAntwortAusBytes(dueErgebnis.getInhaltBytes());
      if (updateAntwort == null)
      {
        throw new UpdateAusnahme("updateAntwort ist null");
      }
      final PlattformUpdate update = ermittleUpdateFuerPlattform(updateAntwort);
      // A response counts as an update when it contains an entry for this platform; the version is
      // not compared here.
      if (null != update)
      {
        return 1;
      }

      // es ist kein Update vorhanden
      if (interaktiv)
      {
        Dialog.zeigeMeldung(Dialog.MELDUNG, "Es steht zur Zeit kein Update zur Verfügung.", null,
            Main.getInstance().getStartController().getWindow());
      }
      return 0;
    }
    catch (Exception e)
    {
      // Any exception, including a JsonSyntaxException from parsing, ends here and returns 2.
      if (interaktiv)
      {
        Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, Main.getInstance().getStartController().getWindow(), LOG, false, false);
      }
      else
      {
        LOG.error("Fehler bei der Suche nach einem Update.");
      }
      return 2;
    }
  }

  /**
   * Ermittelt die Updateantwort aus dem Inhalt bytes
   * 
   * @param updateAntwortBytes
   *          Byte-Array
   * @return Die Antwort
   * @throws JsonSyntaxException
   *           Bei Fehler
   */
  public static ClientupdateAntwortJson ermittleUpdateAntwortAusBytes(final byte[] updateAntwortBytes) throws JsonSyntaxException
  {
    // The bytes are always decoded as UTF-8, whatever charset the server declared.
    return JsonHelper.konvertiereJsonZuObjekt(new String(updateAntwortBytes, StandardCharsets.UTF_8), ClientupdateAntwortJson.class);
  }

  /**
   * Ermittelt die Updateantwort aus einem JSON
   * 
   * @param updateAntwortJson
   *          Die Antwort als JSON
   * @return Die Antwort
   * @throws JsonSyntaxException
   *           Bei Fehler
   */
  public static ClientupdateAntwortJson ermittleUpdateAntwortAusJson(final String updateAntwortJson) throws JsonSyntaxException
  {
    return JsonHelper.konvertiereJsonZuObjekt(updateAntwortJson, ClientupdateAntwortJson.class);
  }

  /**
   * Ermittelt die Downloadinformationen aus einem JSON
   * 
   * @param updateDownloadJson
   *          Zugehöriges JSON
   * @return Die Downloadinformationen
   * @throws JsonSyntaxException
   *           Bei Fehler
   */
  public static UpdatedownloadJson ermittleUpdateDownloadAusJson(final String updateDownloadJson) throws JsonSyntaxException
  {
    return UpdatedownloadJson.vonJson(updateDownloadJson);
  }

  /**
   * Ermittelt das Updateobjekt für diesen Client
   * 
   * @param clientupdateAntwort
   *          Updateantwort
   * @return Das {@link PlattformUpdate}-Objekt oder {@code null}
   */
  public static PlattformUpdate ermittleUpdateFuerPlattform(final ClientupdateAntwortJson clientupdateAntwort)
  {
    if (null == clientupdateAntwort || null == clientupdateAntwort.getUpdates())
    {
      return null;
    }
    final Betriebssystem betriebssystem = BetriebssystemHelper.ermittleBetriebssystem();
    for (final PlattformUpdate update : clientupdateAntwort.getUpdates())
    {
      // Entries without a platform are skipped; the first matching entry wins, so later duplicates
      // for the same platform are ignored.
      if (null == update.getPlattform())
      {
        continue;
      }
      // Das Update ist passend, wenn Plattform und erkanntes Betriebssystem übereinstimmen.
      if (Betriebssystem.WINDOWS == betriebssystem && PlattformUpdate.Plattform.WINDOWS == update.getPlattform() ||
          Betriebssystem.MAC == betriebssystem && PlattformUpdate.Plattform.MAC == update.getPlattform() ||
          Betriebssystem.LINUX == betriebssystem && PlattformUpdate.Plattform.LINUX == update.getPlattform())
      {
        return update;
      }
    }
    return null;
  }

  /**
   * Prüft, ob das Update neuer als die aktuelle Version ist.
   * 
   * @param clientupdateAntwort
   *          Die Antwort
   * @return {@code true} wenn das Update neuer als die aktuelle Version ist; Sonst {@code false}
   */
  public static boolean pruefeObUpdateNeuerAlsAktuelleVersion(final ClientupdateAntwortJson clientupdateAntwort)
  {
    final PlattformUpdate plattformUpdate = ermittleUpdateFuerPlattform(clientupdateAntwort);
    if (null != plattformUpdate && null != plattformUpdate.getVersion())
    {
      // Versions are compared as plain strings, so "20241017" > "20240930" holds only while both
      // use the same fixed-width format; a missing manifest timestamp compares as empty, making
      // any non-empty version newer.
      return plattformUpdate.getVersion().compareTo(CommonHelpers.leerWennNull(Manifestdaten.getInstance().getTimestamp())) > 0;
    }
    return false;
  }

  /**
   * Bildet die Url zum Herunterladen des Updates.
   * 
   * @param config
   *          Konfiguration
   * @param urlAusAntwort
   *          Bisherige Url zum Download (evtl. nur ein Dateiname)
   * @return Die URL
   */
  public String erstelleUpdateHerunterladenUrl(final Config config, final String urlAusAntwort)
  {
    // A null URL is not relative and is returned unchanged as null.
    if (pruefeObRelativ(urlAusAntwort))
    {
      return ermittleStammUrl(config) + "/client/" + "clientupdate" + "/"
          + urlAusAntwort;
    }
    return urlAusAntwort;
  }

  /**
   * Prüft, ob eine Url nur einen Dateinamen enthält bzw. relativ ist.
   * 
   * @param urlAusAntwort
   *          Zu prüfende Url
   * @return {@code True}, wenn die Url relativ ist.
   */
  private boolean pruefeObRelativ(final String urlAusAntwort)
  {
    return null != urlAusAntwort && !urlAusAntwort.startsWith("http://") && !urlAusAntwort.startsWith("https://");
  }

  /**
   * Bildet die URL, um auf der Webschnittstelle nach Updates zu schauen.
   * 
   * @param config
   *          Konfiguration
   * @return Die URL
   */
  public String erstelleUpdatesucheUrl(final Config config)
  {
    return ermittleStammUrl(config) + "/client/" + "clientupdate";
  }

  /**
   * Ermittelt die Url, die auf die entsprechende Webservice-Adresse verweist.
   * 
   * @param config
   *          Konfiguration
   * @return Die URL
   */
  private String ermittleStammUrl(final Config config)
  {
    String url = ermittleDueUrl(config);
    // Drops the last path segment of the DUE URL; the check > 0 keeps a URL whose only slash is at
    // position 0, and a URL without a slash stays whole.
    final int letzterSchraegstrich = url.lastIndexOf('/');
    if (letzterSchraegstrich > 0)
    {
      url = url.substring(0, letzterSchraegstrich);
    }
    return url;
  }

  /**
   * Ermittelt die Url für den DUE für das Labor in der Konfiguration.
   * 
   * @param config
   *          Konfiguration
   * @return Die DUE-URl
   */
  private String ermittleDueUrl(final Config config)
  {
    String laborId = null;
    if (null != config)
    {
      laborId = config.getEinstellungen().getAnmeldung().getLabor();
      if (null != laborId)
      {
        return Datastore.getInstance().getLabordefinitionOderDefault(laborId).getLabUrl();
      }
    }
    // Without config or lab ID the base URL is empty, so the built URLs start with "/client/".
    return "";
  }

  /**
   * Lädt die Updateantwort aus der DB und liefert diese zurück.
   * 
   * @return Die Updateantwort.
   */
  public static ClientupdateAntwortJson ladeUpdateAntwortAusDb()
  {
    final Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEANTWORT);
    if (null != anwendungsstatus)
    {
      final String json = anwendungsstatus.getWert();
      if (!CommonHelpers.istNullOderLeer(json))
      {
        return ermittleUpdateAntwortAusJson(json);
      }
    }
    return null;
  }

  /**
   * Prüft, ob der ausgewählte Download bereits im Updateverzeichnis vorliegt
   * 
   * @param plattformupdate
   *          Auswahl
   * @return {@code true}, wenn der Download bereits vorliegt
   */
  public static boolean pruefeObDownloadBereitliegt(final PlattformUpdate plattformupdate)
  {
    final UpdatedownloadJson updatedownload = ladeUpdatedownloadAusDb();
    // Requires the stored download to match the chosen update in both file name and version and
    // the file to still exist in the update work directory; a null choice always gives false.
    return null != updatedownload && null != updatedownload.getVersion() && null != updatedownload.getDateiname() && null != plattformupdate
        && updatedownload.getDateiname().equals(plattformupdate.getDateiname()) && updatedownload.getVersion().equals(plattformupdate.getVersion())
        && !updatedownload.getDateiname().isEmpty() && Files.exists(Datastore.ermittleArbeitsverzeichnis(UpdateKonstanten.UPDATE_PFAD).resolve(updatedownload.getDateiname()));
  }

  /**
   * Ermittelt aus der Datenbank die Informationen zum letzten Updatedownload.
   * 
   * @return Die Downloadinformationen oder {@code null}.
   */
  private static UpdatedownloadJson ladeUpdatedownloadAusDb()
  {
    final Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEDOWNLOAD);
    if (null != anwendungsstatus)
    {
      final String json = anwendungsstatus.getWert();
      if (!CommonHelpers.istNullOderLeer(json))
      {
        return ermittleUpdateDownloadAusJson(json);
      }
    }
    return null;
  }

  public UpdatesucheJson.Status getLetzterStatus()
  {
    return letzterStatus;
  }

  public void setLetzterStatus(final UpdatesucheJson.Status letzterStatus)
  {
    this.letzterStatus = letzterStatus;
  }
}
