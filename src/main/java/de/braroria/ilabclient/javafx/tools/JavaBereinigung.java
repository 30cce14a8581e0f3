package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Verwaltet das Bereinigen von veralteten Java-Verzeichnissen.
 */
final public class JavaBereinigung {

  private static final Logger LOG = LogManager.getLogger();
  private static final int VERZEICHNISSE_LOESCHEN_NACH_TAGEN = 30;
  private static final int DB_EINTRAEGE_LOESCHEN_NACH_TAGEN = 100;
  private static final String VERZEICHNIS_UNBEKANNT = "{unbekannt}";
  private static final String VERZEICHNIS_AUSSERHALB = "{ausserhalb}";
  /**
   * Matches "java" and names such as "java8u202". The "java*" glob alone would also accept other
   * names.
   */
  private static final Pattern JAVA_VERZEICHNIS_PATTERN = Pattern.compile("^java(?:\\d+u\\d+)?$");
  /**
   * The update digits are optional here, so "java8u" matches with group 2 null. parseInt would
   * then throw NumberFormatException.
   */
  private static final Pattern JAVA_VERZEICHNIS_UPDATE_GRUPPEN_PATTERN = Pattern.compile("^java(\\d+)u(\\d+)?$");

  /**
   * A holder class that creates the singleton lazily and thread-safely on first getInstance,
   * through JVM class initialisation.
   */
  private static final class LoadInstance {

    private static final JavaBereinigung INSTANCE = new JavaBereinigung();
  }

  public static JavaBereinigung getInstance() {
    return LoadInstance.INSTANCE;
  }

  private JavaBereinigung() {
    // privater Konstruktor fuer Singleton
  }

  /**
   * Ermittelt alle im Arbeitsverzeichnis vorhandenen Java-Verzeichnisse.
   *
   * @return Liste der vorhandenen Java-Verzeichnisse
   * @throws IOException
   *           falls bei der Verzeichnispruefung ein Fehler auftritt
   */
  public List<String> findeJavaverzeichnisse() throws IOException {
    List<String> verzeichnisseVorhanden = new ArrayList<>();

    // Clean-up only happens on Windows. On other systems the list is empty, so the later steps
    // have nothing to act on.
    if (Betriebssystem.WINDOWS != BetriebssystemHelper.ermittleBetriebssystem()) {
      return verzeichnisseVorhanden;
    }

    // The directory scanned is the working directory ".", the same base that
    // ermittleAktuellesJavaVerzeichnis compares against user.dir.
    try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get("."), "java*")) {
      stream.forEach(p -> {
        String verzeichnis = p.getFileName().toString();
        if (JAVA_VERZEICHNIS_PATTERN.matcher(verzeichnis).matches() && Files.isDirectory(p)) {
          verzeichnisseVorhanden.add(verzeichnis);
        }
      });
    }

    return verzeichnisseVorhanden;
  }

  /**
   * Loescht unbenutzte veraltete Java-Verzeichnisse.
   *
   * @param verzeichnisseVorhanden
   *          die Liste der im Arbeitsverzeichnis vorhandenen Java-Verzeichnisse
   * @throws SQLException
   *           falls das Ermitteln der aktuell ungenutzten Java-Verzeichnisse ein Fehler auftritt
   */
  public void bereinigeJavaVerzeichnisse(List<String> verzeichnisseVorhanden) throws SQLException {
    if (Betriebssystem.WINDOWS != BetriebssystemHelper.ermittleBetriebssystem()) {
      return;
    }

    // A directory seen for the first time is recorded as used now. That gives it the full 30-day
    // grace period before it can be deleted.
    for (String verzeichnis : verzeichnisseVorhanden) {
      if (null == Datastore.getInstance().ladeJavaVerzeichnisVerwendet(verzeichnis)) {
        Datastore.getInstance().setzeJavaVerzeichnisVerwendet(verzeichnis);
      }
    }

    List<String> verzeichnisseVerwendet = Datastore.getInstance()
        .ermittleJavaVerzeichnisseVerwendet(VERZEICHNISSE_LOESCHEN_NACH_TAGEN);
    // An empty result stops the run, so nothing is deleted.
    if (verzeichnisseVerwendet.isEmpty()) {
      return;
    }

    String aktuellesJavaVerzeichnis = ermittleAktuellesJavaVerzeichnis();
    // If the running JVM's location is unknown or outside the working directory, no version
    // comparison is possible and nothing is deleted.
    if (VERZEICHNIS_UNBEKANNT.equals(aktuellesJavaVerzeichnis)
        || VERZEICHNIS_AUSSERHALB.equals(aktuellesJavaVerzeichnis)) {
      return;
    }

    for (String verzeichnis : verzeichnisseVorhanden) {
      // Deletion needs every condition: the name is a java directory, it was not used within 30
      // days, it holds an older version, and the manifest does not name it.
      if (JAVA_VERZEICHNIS_PATTERN.matcher(verzeichnis).matches()
          && !verzeichnisseVerwendet.contains(verzeichnis)
          && pruefeObJavaVersionAelter(aktuellesJavaVerzeichnis, verzeichnis)
          && !pruefeObImManifest(verzeichnis)
      ) {
        LOG.info("ungenutztes Java-Verzeichnis wird entfernt: " + verzeichnis);
        Helpers.loescheVerzeichnis(verzeichnis);
      }
    }
  }

  /**
   * Ermittelt, ob das zweite Verzeichnis eine aeltere Java-Version enthaelt als das aktuelle Verzeichnis.
   *
   * @param aktuellesVerzeichnis
   *          das aktuelle Java-Verzeichnis
   * @param anderesVerzeichnis
   *          das andere Java-Verzeichnis
   * @return {@code true}, falls das zweite Java-Verzeichnis eine aeltere Java-Version besitzt
   */
  private boolean pruefeObJavaVersionAelter(String aktuellesVerzeichnis, String anderesVerzeichnis) {
    if (anderesVerzeichnis.equals(aktuellesVerzeichnis)) {
      return false;
    }

    // Plain "java" has no version in its name and always counts as older than any other current
    // directory.
    if ("java".equals(anderesVerzeichnis)) {
      return true;
    }

    int majorAktuellesVerzeichnis = ermittleMajorversion(aktuellesVerzeichnis);
    int majorAnderesVerzeichnis = ermittleMajorversion(anderesVerzeichnis);
    // A lower major version counts as older, a higher major version counts as newer.
    if (majorAnderesVerzeichnis < majorAktuellesVerzeichnis) {
      return true;
    }
    if (majorAnderesVerzeichnis > majorAktuellesVerzeichnis) {
      return false;
    }

    int updateAktuellesVerzeichnis = ermittleUpdateversion(aktuellesVerzeichnis);
    int updateAnderesVerzeichnis = ermittleUpdateversion(anderesVerzeichnis);

    return updateAnderesVerzeichnis < updateAktuellesVerzeichnis;
  }

  /**
   * Ermittelt, ob das angegebene Verzeichnis in der Manifest-Datei angegeben ist.
   * 
   * Ist in der Manifest-Datei kein Wert vorhanden, wird {@code true} zurueckgegeben.
   *
   * @param verzeichnis
   *          Verzeichnis, das geprueft werden soll
   * @return {@code true}, falls das uebergebene Verzeichnis in der Manifest-Datei angegeben ist oder
   * in der Manifest-Datei kein Verzeichnis angegeben wird
   */
  private boolean pruefeObImManifest(String verzeichnis) {
    String verzeichnisAusManifest = Manifestdaten.getInstance().getIlabWindowsJavapath();
    // A missing manifest entry protects every directory. This blocks all deletion when no Java
    // path is configured.
    return null == verzeichnisAusManifest || verzeichnisAusManifest.equals(verzeichnis);
  }

  /**
   * Ermittelt die Java-Majorversion anhand des Verzeichnisnamens.
   *
   * @param verzeichnis
   *          Verzeichnisname der Java-Version
   *
   * @return die ermittelte Javaversion
   */
  private int ermittleMajorversion(String verzeichnis) {
    int version = 0;
    Matcher matcher = JAVA_VERZEICHNIS_UPDATE_GRUPPEN_PATTERN.matcher(verzeichnis);
    // groupCount is fixed at 2 by the pattern, so only matches() decides. Names that don't match,
    // such as "java", give 0.
    if (matcher.matches() && 2 == matcher.groupCount()) {
      version = Integer.parseInt(matcher.group(1));
    }

    return version;
  }

  /**
   * Ermittelt die Java-Updateversion anhand des Verzeichnisnamens.
   *
   * @param verzeichnis
   *          Verzeichnisname der Java-Version
   *
   * @return die ermittelte Updateversion
   */
  private int ermittleUpdateversion(String verzeichnis) {
    int version = 0;
    Matcher matcher = JAVA_VERZEICHNIS_UPDATE_GRUPPEN_PATTERN.matcher(verzeichnis);
    if (matcher.matches() && 2 == matcher.groupCount()) {
      version = Integer.parseInt(matcher.group(2));
    }

    return version;
  }

  /**
   * Aktualisiert das aktuell verwendete Java-Verzeichnis.
   *
   * @throws SQLException
   *           falls ein Fehler beim Setzen der aktuellen Javaverzeichnis auftritt
   */
  public void aktualisiereVerwendetesVerzeichnis() throws SQLException {
    if (Betriebssystem.WINDOWS != BetriebssystemHelper.ermittleBetriebssystem()) {
      return;
    }

    Datastore.getInstance().setzeJavaVerzeichnisVerwendet(ermittleAktuellesJavaVerzeichnis());
  }

  /**
   * Ermittelt das aktuelle Java-Verzeichnis.
   *
   * @return Das aktuelle Java-Verzeichnis
   *
   */
  private String ermittleAktuellesJavaVerzeichnis() {
    String verzeichnis = VERZEICHNIS_UNBEKANNT;

    String javaHome = System.getProperty("java.home");
    if (!CommonHelpers.istNullOderLeer(javaHome)) {
      Path javaHomePath = Paths.get(javaHome).toAbsolutePath();
      Path ilabClientHomePath = Paths.get(System.getProperty("user.dir")).toAbsolutePath();

      if (javaHomePath.startsWith(ilabClientHomePath)) {
        // The result is relative to user.dir, for example "java8u202". A java.home nested deeper
        // gives a path like "java8u202\\jre", which matches no directory name.
        verzeichnis = ilabClientHomePath.relativize(javaHomePath).toString();
      } else {
        verzeichnis = VERZEICHNIS_AUSSERHALB;
      }
    }

    return verzeichnis;
  }

  /**
   * Entfernt alte Eintraege aus der Datenbanktabelle mit den verwendeten Java-Verzeichnissen.
   * 
   * @param javaverzeichnisseVorhanden
   *          Liste der vorhandenen Java-Verzeichnisse
   * @throws SQLException
   *           falls ein Fehler beim Loeschen der DB-Eintraege auftritt
   */
  public void entferneAlteEintraegeInDb(List<String> javaverzeichnisseVorhanden) throws SQLException {
    if (Betriebssystem.WINDOWS != BetriebssystemHelper.ermittleBetriebssystem()) {
      return;
    }

    Datastore.getInstance().bereinigeJavaVerzeichnisVerwendet(DB_EINTRAEGE_LOESCHEN_NACH_TAGEN,
        javaverzeichnisseVorhanden);
  }
}
