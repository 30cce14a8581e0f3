/*
 * Base class for watchers that pick up files from one or more incoming folders and move them
 * through a processing, finished and error folder. The constructor splits the incoming setting
 * into watched paths and takes each work folder from its explicit setting, or else from a default
 * next to the first watched path. A subclass implements verarbeiteDatei, moves files into
 * processing/<guid> with verschiebeInVerarbeitung, and then moves the whole guid subfolder to
 * finished or error. pruefeVerzeichnisse removes watched paths that do not exist and creates the
 * work folders, so it belongs before any processing. warteBisDateiUebertragenWerdenDarf polls a
 * file until its size stops changing and it can be read.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.common.tools.FileHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterWatchFolderSettingsBasis;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DateisystemBeobachterBasis {

  private static final Logger LOG = LogManager.getLogger();
  private final DateisystemBeobachterTyp typ;
  private final List<Path> pfadeUeberwachen;

  /**
   * Defaults to 5000 ms unless the global waitBeforeTransferMillis is set; it is the sleep between
   * two size checks in warteBisDateiUebertragenWerdenDarf.
   */
  private long wartenVorUebertragungMillis = 5000;

  private final Path verzeichnisVerarbeitung;
  private final Path verzeichnisFertig;
  private final Path verzeichnisFehler;

  private final boolean deaktiviert;
  private final boolean manuell;

  /**
   * Result of a manual start; a null error list becomes an empty list, so callers can iterate over
   * getFehler without a null check.
   */
  public class DateisystemBeobachterRueckmeldung {

    private final String statusmeldung;
    private final List<Fehler> fehler;

    public DateisystemBeobachterRueckmeldung(String statusmeldung, List<Fehler> fehler) {
      this.statusmeldung = statusmeldung;
      this.fehler = null == fehler ? new ArrayList<Fehler>() : fehler;
    }

    public String getStatusmeldung() {
      return statusmeldung;
    }

    public List<Fehler> getFehler() {
      return fehler;
    }

  }

  public DateisystemBeobachterBasis(EinstellungenDateisystemBeobachter einstellungenGlobal,
      EinstellungenDateisystemBeobachterWatchFolderSettingsBasis watchfolderSettings, DateisystemBeobachterTyp typ) {

    if (einstellungenGlobal != null && einstellungenGlobal.waitBeforeTransferMillis != null) {
      this.wartenVorUebertragungMillis = einstellungenGlobal.waitBeforeTransferMillis;
    }

    this.typ = typ;

    this.pfadeUeberwachen = new ArrayList<Path>();
    // folderIncoming must be non-null; on Unix File.pathSeparator is ":", so "/data/a:/data/b"
    // yields two watched paths.
    for (String sVerzeichnis : watchfolderSettings.folderIncoming.split(File.pathSeparator)) {
      pfadeUeberwachen.add(new File(sVerzeichnis).toPath());
    }

    // Only an explicit true disables the watcher; null counts as enabled.
    this.deaktiviert = null != watchfolderSettings.disabled && watchfolderSettings.disabled == true;

    // Without an explicit manual setting, only the LABORAUFTRAG type defaults to manual; every
    // other type runs automatically.
    if (watchfolderSettings.manual == null) {
      this.manuell = typ == DateisystemBeobachterTyp.LABORAUFTRAG;
    } else {
      this.manuell = watchfolderSettings.manual;
    }

    // Verarbeitung, Fertig, Fehler
    verzeichnisVerarbeitung = ermittleOrdnerDefault(watchfolderSettings.folderProcessing, "processing", pfadeUeberwachen);
    verzeichnisFertig = ermittleOrdnerDefault(watchfolderSettings.folderFinished, "finished", pfadeUeberwachen);
    verzeichnisFehler = ermittleOrdnerDefault(watchfolderSettings.folderError, "error", pfadeUeberwachen);
    
	}

	/**
	 * An explicit folder wins; otherwise the default name is resolved against the parent of the
	 * first watched path, e.g. "/data/in" gives "/data/processing". With no watched path the
	 * result is null.
	 */
	private Path ermittleOrdnerDefault(String verzeichnisAngegeben, String unterverzeichnisDefault,List<Path> pfadeUeberwachen) {
		
		if (verzeichnisAngegeben != null) {
			return new File(verzeichnisAngegeben).toPath();
		} else {
			
			if (!pfadeUeberwachen.isEmpty()) {
				return pfadeUeberwachen.get(0).getParent().resolve(unterverzeichnisDefault);
			}
			
			return null;
		}

	}

  public boolean isDeaktiviert() {
    return deaktiviert;
  }
  
  
  public boolean isManuell() {
	return manuell;
}

  protected abstract void verarbeiteDatei(Path dateiVerarbeiten) throws IOException;

  /**
   * Each file keeps its file name inside processing/<guid>; Files.move without options throws if a
   * file of that name is already there.
   */
  protected void verschiebeInVerarbeitung(String guid, Path... dateienVerschieben) throws IOException {

    // Erzeuge Unterverzeichnis
    Path unterverzeichnisVerarbeitung = verzeichnisVerarbeitung.resolve(guid);
    unterverzeichnisVerarbeitung.toFile().mkdirs();

    for (Path datei : dateienVerschieben) {

      // Verschiebe in Unterverzeichnis
      Files.move(datei, unterverzeichnisVerarbeitung.resolve(datei.getFileName()));

    }

  }

  /**
   * Only builds the path processing/<guid>/<dateiname>; it does not check that the file exists.
   */
  protected Path holeDateiAusVerarbeitung(String guid, String dateiname) {

    Path unterverzeichnisVerarbeitung = verzeichnisVerarbeitung.resolve(guid);

    return unterverzeichnisVerarbeitung.resolve(dateiname);

  }
  
  public Path getVerzeichnisVerarbeitung() {
    return verzeichnisVerarbeitung;
  }
  
  public Path getVerzeichnisFertig() {
    return verzeichnisFertig;
  }
  
  public Path getVerzeichnisFehler() {
    return verzeichnisFehler;
  }

  protected void verschiebeInFertig(String guid) throws IOException {
    verschiebeInVerzeichnis(verzeichnisVerarbeitung, verzeichnisFertig, guid);
  }

  /**
   * The move happens before error.txt is written into error/<guid>; a failed write is only logged,
   * so the moved files stay in the error folder.
   */
  protected void verschiebeInFehler(String guid, String fehlermeldung) throws IOException {
    verschiebeInVerzeichnis(verzeichnisVerarbeitung, verzeichnisFehler, guid);

    try {
      File fehlerdatei = verzeichnisFehler.resolve(guid).resolve("error.txt").toFile();
      FileHelper.schreibeText(fehlerdatei, fehlermeldung);
    } catch (IOException e) {
      LOG.error(e);
    }

  }

  /**
   * Moves every direct entry of source/<unterverzeichnis> into target/<unterverzeichnis>; if the
   * source folder does not exist, listFiles returns null and nothing is moved.
   */
  private void verschiebeInVerzeichnis(Path verzeichnisQuelle, Path verzeichnisZiel, String unterverzeichnis)
      throws IOException {

    Path unterverzeichnisZiel = verzeichnisZiel.resolve(unterverzeichnis);
    Path unterverzeichnisQuelle = verzeichnisQuelle.resolve(unterverzeichnis);
    // Erzeuge Unterverzeichnis
    unterverzeichnisZiel.toFile().mkdirs();

    File[] dateien = unterverzeichnisQuelle.toFile().listFiles();
    if (null != unterverzeichnisQuelle && null != unterverzeichnisQuelle.toFile() && null != dateien) {
      for (File dateiVerschieben : dateien) {
        Path dateiVerschiebenPath = dateiVerschieben.toPath();
        Files.move(dateiVerschiebenPath, unterverzeichnisZiel.resolve(dateiVerschiebenPath.getFileName()));
      }
    }

    // Unterverzeichnis löschen, wenn leer
    try {
      // list() returns null for a missing folder; the resulting exception is caught and logged
      // like any failed delete.
      if (unterverzeichnisQuelle.toFile().list().length == 0) {
        unterverzeichnisQuelle.toFile().delete();
      }
    } catch (Exception e) {
      LOG.error(e);
    }

  }

  /**
   * Failures surface as RuntimeException: when no watched path exists, or when a work folder is
   * not writable after it has been created.
   */
  protected void pruefeVerzeichnisse() throws RuntimeException {
    // Pruefe ob ueberwachte Pfade vorhanden
    List<Path> pfadeNichtVorhanden = new ArrayList<Path>();
    for (Path pfadUeberwachen : pfadeUeberwachen) {
      if (!pfadUeberwachen.toFile().exists()) {
        pfadeNichtVorhanden.add(pfadUeberwachen);
        LOG.warn("Der zu überwachende Pfad '" + pfadUeberwachen.toString() + "' existiert nicht.");
      }
    }

    // This shrinks the field itself, so getPfadeUeberwachen afterwards returns only the paths that
    // existed at this check.
    pfadeUeberwachen.removeAll(pfadeNichtVorhanden);

    if (pfadeUeberwachen.isEmpty()) {
      throw new RuntimeException("Kein zu überwachender Pfad vorhanden.");
    }

    // Pruefe ob Verzeichnisse Processing, Finished und Error existieren
    for (Path p : Arrays.asList(verzeichnisVerarbeitung, verzeichnisFertig, verzeichnisFehler)) {
      if (!p.toFile().exists()) {
        p.toFile().mkdirs();
      }

      if (!Helpers.pruefeObVerzeichnisSchreibbar(p)) {
        throw new RuntimeException("Kein Schreibzugriff auf Verzeichnis '" + p.toString() + "' möglich.");
      }
    }

  }

  public List<Path> getPfadeUeberwachen() {
    return pfadeUeberwachen;
  }

  /**
   * Sleeps 1 s after each failed check; because the condition is versuch <= 30, a file that never
   * becomes readable is checked 31 times before false is returned.
   */
  private boolean warteBisDateiLesbar(Path datei) throws InterruptedException {
    boolean ok = false;

    int versucheMax = 30;
    int versuch = 0;
    while (!ok && versuch <= versucheMax) {
      ok = Files.isReadable(datei);

      if (!ok) {
        versuch += 1;
        Thread.sleep(1000);
        LOG.info("Warte darauf, dass Datei '" + datei.getFileName().toString() + "' lesbar wird.");
      }
    }

    return ok;
  }

  /**
   * Wartet, bis sich die Größe der Datei nicht mehr ändert und die Datei lesbar ist.
   * 
   * @param pfad zu prüfende Datei
   * @return true, wenn die Datei übertragen werden darf
   */
  protected boolean warteBisDateiUebertragenWerdenDarf(Path pfad) {
    // Trace with 5000 ms: the length is read, the thread sleeps 5 s, and the length is read again;
    // if it is equal, the loop breaks with i <= 60. Every change raises i, so 61 changes in a row
    // end with i = 61 and false, after about 305 s.
    long laengeVorher = pfad.toFile().length();
    int i = 0;
    int max = 60;

    while (i <= max) {
      try {
        Thread.sleep(wartenVorUebertragungMillis);
        long laengeJetzt = pfad.toFile().length();
        if (laengeJetzt != laengeVorher) {
          laengeVorher = laengeJetzt;
        } else {
          break;
        }

      } catch (InterruptedException e) {
        LOG.info("unterbrochen");
        return false;
      }

      i += 1;
    }

    // i only exceeds max when the size changed on every check; a stable file still has to pass the
    // readability wait.
    if (i > max) {
      return false;
    } else {
      try {
        if (warteBisDateiLesbar(pfad)) {
          return true;
        } else {
          return false;
        }
      } catch (InterruptedException e) {
        LOG.info("unterbrochen");
        return false;
      }
    }
  }

  /**
   * Empty hook; subclasses that hold resources can override it.
   */
  public void beendeDateisystembeobachter() {
  }

  protected DateisystemBeobachterTyp getTyp() {
    return typ;
  }
  
  /**
   * Returns null unless a subclass overrides it for manual processing.
   */
  public DateisystemBeobachterRueckmeldung starteVerarbeitungManuell(Path pfad) throws IOException{
	  return null;
  }

}
