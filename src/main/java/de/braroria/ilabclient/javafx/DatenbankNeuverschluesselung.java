/*
 * Re-encrypts one of two embedded Derby databases when the configured encryption parameters differ
 * from the current ones, or when a full rebuild is switched on.
 * pruefeObNeuVerschluesseltWerdenSoll is a quick gate, and verschluesseleNeu does the work.
 * verschluesseleNeu compares the parameters from the DatabaseKeyStore and from service.properties
 * with freshly built ones and then takes one of two paths. The first reopens the database in place
 * with a newEncryptionKey attribute. The second builds a sibling database, copies every table in
 * batches, checks row counts and swaps the directories by renaming. The keystore is the shared
 * state: the in-place path writes the new key first and restores the old one on failure, while the
 * copy path writes it only after both renames succeed. Progress text goes through
 * Datastore.updateTaskMessage via Fortschritt, and most failures log, reopen the database if it
 * was closed, and return false.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatastoreLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.keystore.DatabaseKeyStore;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortEingabeDialog;
import de.braroria.ilabclient.javafx.updates.DBUpdateListe;
import de.braroria.ilabclient.javafx.updates.initial.DBInitialisierung;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileStore;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Kann eine Datenbank neu verschlüsseln.
 *
 */
public final class DatenbankNeuverschluesselung {

  private static final Logger LOG = LogManager.getLogger();
  /**
   * Suffix that forms the directory name of the sibling database built by the copy path, for
   * example dbName "iLabDB" becomes "iLabDB_reencrypt".
   */
  public static final String DBNAME_SUFFIX_REENCRYPT = "_reencrypt";

  /**
   * DEAKTIVIERT makes pruefeObNeuVerschluesseltWerdenSoll return false. ENCRYPTIONKEY_GENERIERT
   * takes a key from Datastore.erstelleHexKey. ENCRYPTIONKEY_EINGABE asks the user through
   * erfrageNeuenSchluessel.
   */
  public enum NeuVerschluesseln {
    DEAKTIVIERT, ENCRYPTIONKEY_GENERIERT, ENCRYPTIONKEY_EINGABE
  }

  /**
   * One table that takes part in the copy; the order of spalten sets the parameter positions of
   * the INSERT statement built in uebernehmeDaten and bound in uebernehmeWerte.
   */
  private static final class TabelleMetadaten {
    private String name;
    private List<SpalteMetadaten> spalten;
  }

  /**
   * typ holds the java.sql.Types code read from DATA_TYPE; it picks the getter and setter in
   * uebernehmeWerte and must match between old and new schema in vergleicheMetadaten.
   */
  private static final class SpalteMetadaten {
    private String name;
    private int typ;
  }

  /**
   * Checked failure of a single migration step; verschluesseleNeu catches it, logs its message
   * with the error prefix and returns false, and a FileSystemException cause lets the user retry a
   * rename.
   */
  private static class NeuverschluesselungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public NeuverschluesselungAusnahme(final String message) {
      super(message);
    }

    public NeuverschluesselungAusnahme(final String message, final Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Builds the two-line status text shown while the data is copied or a directory is renamed;
   * counts and sizes are cumulative and rates are measured against the values at the last shown
   * message.
   */
  private static class Fortschritt {

    private final String dbName;

    /**
     * Stays 0 with the one-argument constructor, which the rename steps use because they only call
     * zeigeZusatz and entferneZusatz.
     */
    private final long anzahlGesamt;
    /**
     * Starts at construction time, so the first throttled message can appear at the earliest one
     * second after the object is created.
     */
    private long letzterFortschritt = System.currentTimeMillis();

    private long anzahl = 0;
    private long groesse = 0;

    private long anzahlBeiLetztemFortschritt = 0;
    private long groesseBeiLetztemFortschritt = 0;


    public Fortschritt(final String dbName) {
      this.dbName = dbName;
      this.anzahlGesamt = 0;
    }

    public Fortschritt(final String dbName, final long anzahlGesamt) {
      this.dbName = dbName;
      this.anzahlGesamt = anzahlGesamt;
    }

    /**
     * Only stores the cumulative totals; nothing is shown until zeigeFortschritt passes its
     * one-second throttle.
     */
    public void aktualisiereFortschritt(final long anzahl, final long groesse) {
      this.anzahl = anzahl;
      this.groesse = groesse;
    }

    public void zeigeFortschritt() {
      // Throttle: calls within one second of the last shown message do nothing, so a batch loop
      // may call this after every commit.
      if ((System.currentTimeMillis() - letzterFortschritt) < 1000) {
        return;
      }
      long millisVergangen = System.currentTimeMillis() - letzterFortschritt;
      long anzahlProSekunde = 0;
      double megabyteProSekunde = 0;
      if (millisVergangen > 0) {
        // Rates come from the change since the last shown message; for example 250 more rows in
        // 2000 ms give 1000 * 250 / 2000 = 125 per second.
        anzahlProSekunde = 1000 * (anzahl - anzahlBeiLetztemFortschritt) / millisVergangen;
        // For example 5,242,880 more bytes in 2000 ms give 2,621,440 per second, which divided
        // twice by 1024 is 2.50 MB/s.
        megabyteProSekunde = 1000 * (groesse - groesseBeiLetztemFortschritt) / millisVergangen
            / 1024.0 / 1024.0;
      }
      String megabyteProSekundeString;
      // Formatted with the UI locale, so the decimal separator matches the rest of the localized
      // message.
      megabyteProSekundeString = String.format(I18n.getLocale(), "%.2f", megabyteProSekunde);

      String zusatz = I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU_FORTSCHRITT
          .getMeldung(anzahl, anzahlGesamt, anzahlProSekunde, megabyteProSekundeString);
      Datastore.updateTaskMessage(
          I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU.getMeldung(dbName) + "\n" + zusatz);
      // The baseline moves only when a message is actually shown, so skipped calls add up into the
      // next rate.
      letzterFortschritt = System.currentTimeMillis();
      anzahlBeiLetztemFortschritt = anzahl;
      groesseBeiLetztemFortschritt = groesse;
    }

    /**
     * Unthrottled; replaces the second status line with any text, such as the retry notice shown
     * while a rename is retried.
     */
    public void zeigeZusatz(final String zusatz) {
      Datastore.updateTaskMessage(
          I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU.getMeldung(dbName) + "\n" + zusatz);
    }

    /**
     * Restores the heading-only status once a retried rename has succeeded.
     */
    public void entferneZusatz() {
      Datastore.updateTaskMessage(I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU.getMeldung(dbName));
    }

  }

  private DatenbankNeuverschluesselung() {
    // privater Konstruktor für Utility Klasse
  }

  /**
   * Prüft, ob die Datenbank neu verschlüsselt werden soll. Die Neuverschlüsselung wird zum Beispiel
   * übersprungen, wenn die Datenbank noch nicht angelegt wurde.
   *
   * @param dbName
   *          Datenbankname (z.B. "iLabClient")
   * @param neuVerschluesseln
   *          Option für Neuverschlüsselung
   * @return {@code true}, wenn Neuverschlüsselung durchgeführt werden soll
   */
  public static boolean pruefeObNeuVerschluesseltWerdenSoll(final String dbName, final NeuVerschluesseln neuVerschluesseln) {
    // An explicit opt-out wins before any file system access.
    if (NeuVerschluesseln.DEAKTIVIERT == neuVerschluesseln) {
      return false;
    }

    Path dbVerzeichnis = Datastore.ermittleDatenbankverzeichnis();
    // A database that has never been created has no directory below the database folder and so
    // nothing to re-encrypt.
    if (!Files.exists(dbVerzeichnis.resolve(dbName))) {
      return false;
    }

    return true;
  }

  /**
   * Alte Verschlüsselungsparameter lesen, mit neuen Verschlüsselungsparametern vergleichen. Bei
   * Bedarf Datenbank(en) neu verschlüsseln.
   *
   * @param dbName
   *          Datenbankname (z.B. "iLabClient")
   * @param neuVerschluesseln
   *          Optionen zur Neuverschlüsselung
   * @return {@code true}, wenn die Daten, abgesehen von den Verschlüsselungsparametern, erfolgreich
   *         übernommen wurden
   * @throws DerbyKeyStoreAusnahme
   *           bei Fehlern mit dem Datenbank-Keystore oder beim Abfragen des neuen Schlüssels
   */
  public static boolean verschluesseleNeu(final String dbName, final NeuVerschluesseln neuVerschluesseln) throws DerbyKeyStoreAusnahme {

    Datastore.updateTaskMessage(
        I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU.getMeldung(dbName));

    // Marks the start for the timing log; the matching end mark is written only on the successful
    // return at the end.
    Datastore.logZeit("Neuverschlüsselung gestartet für " + dbName);

    // Built once, so every skip message shares the same prefix and ends with the "skipped" suffix.
    String fehlerPrefix = "Fehler beim Versuch Datenbank '" + dbName + "' neu zu verschlüsseln: ";
    String fehlerSuffixUebersprungen = " (Neuverschlüsselung übersprungen)";
    String infoPrefix = "Datenbank '" + dbName + "': ";

    Path dbVerzeichnis = Datastore.ermittleDatenbankverzeichnis();

    // Wenn das Datenbankverzeichnis (noch) nicht existiert: Neuverschlüsselung nicht ausführen
    if (!Files.exists(dbVerzeichnis.resolve(dbName))) {
      // Same existence check as pruefeObNeuVerschluesseltWerdenSoll, repeated because callers may
      // skip the gate.
      LOG.warn(fehlerPrefix + "Datenbank existiert nicht: " + dbVerzeichnis.resolve(dbName).toString() + fehlerSuffixUebersprungen);
      return false;
    }

    DatabaseKeyStore databaseKeyStore = Datastore.getDatabaseKeyStore();

    // Current parameters from the keystore; they feed the comparison below and are written back if
    // the in-place re-encryption fails.
    DatabaseKeyStore.Verschluesselungsparameter verschluesselungsparameterBisher = databaseKeyStore
        .ermittleVerschluesselungsparameter(dbName);
    // Target algorithm and key length come from the local settings; the key itself is set later,
    // and the boot password is cleared, on both paths.
    DatabaseKeyStore.Verschluesselungsparameter verschluesselungsparameterNeu = DatabaseKeyStore.Verschluesselungsparameter
        .erstelleNeu(Datastore.getEinstellungenLokal());

    // Datenbank neu erstellen, wenn dies eingestellt ist
    boolean neuErstellen = false;
    // A forced rebuild skips the comparison, so the copy path runs even when the parameters
    // already match.
    if (Datastore.isDbNeuVerschluesselnErstellen()) {
      neuErstellen = true;
    } else {

      // Alternativ prüfen, ob etwas an den Verschlüsselungsparametern geändert wurde

      // Verschlüsselungsparameter von DB aus dem Keystore lesen
      String algorithmusBisherKeystore = null;
      String schluessellaengeBisherKeystore = null;
      boolean bootpasswortInKeystore = false;
      // Keystore values are copied into Strings only when non-empty, so they can serve as
      // fallbacks for missing service.properties entries.
      if (!CommonHelpers.istNullOderLeer(verschluesselungsparameterBisher.getEncryptionAlgorithm())) {
        algorithmusBisherKeystore = new String(verschluesselungsparameterBisher.getEncryptionAlgorithm());
      }
      if (!CommonHelpers.istNullOderLeer(verschluesselungsparameterBisher.getEncryptionKeyLength())) {
        schluessellaengeBisherKeystore = new String(verschluesselungsparameterBisher.getEncryptionKeyLength());
      }
      // A boot password counts as in use only when the keystore holds a boot password but no
      // encryption key.
      if (CommonHelpers.istNullOderLeer(verschluesselungsparameterBisher.getEncryptionKey())
          && !CommonHelpers.istNullOderLeer(verschluesselungsparameterBisher.getBootPassword())) {
        bootpasswortInKeystore = true;
      }

      // Verschlüsselungsparameter von DB aus der service.properties-Datei auslesen
      String algorithmusBisherProperties;
      String schluessellaengeBisherProperties;
      boolean bootpasswortInProperties = false;
      String servicePropertiesDateiname = "service.properties";
      // The database's own service.properties lies in the database subdirectory, for example
      // <database folder>/iLabClient/service.properties.
      Path servicePropertiesDatei = dbVerzeichnis.resolve(dbName).resolve(servicePropertiesDateiname);
      try (InputStream is = Files.newInputStream(servicePropertiesDatei)) {
        Properties derbyProperties = new Properties();
        derbyProperties.load(is);
        algorithmusBisherProperties = derbyProperties.getProperty("encryptionAlgorithm");
        schluessellaengeBisherProperties = derbyProperties.getProperty("encryptionKeyLength");
        // Only the part before the first hyphen is kept, so a value like "128-16" is compared as
        // "128".
        if (!CommonHelpers.istNullOderLeer(schluessellaengeBisherProperties)) {
          String[] split = schluessellaengeBisherProperties.split("-");
          schluessellaengeBisherProperties = split[0];
        }
        // The presence of encryptedBootPassword marks a database that is encrypted through a boot
        // password.
        if (!CommonHelpers.istNullOderLeer(derbyProperties.getProperty("encryptedBootPassword"))) {
          bootpasswortInProperties = true;
        }
      } catch (IOException e) {
        if (Features.isDevelop() && Features.isDebug()) {
          LOG.error(e, e);
        } else {
          LOG.error(e);
        }
        LOG.warn(fehlerPrefix + "Fehler beim Auslesen von " + servicePropertiesDateiname + fehlerSuffixUebersprungen);
        return false;
      }

      // Fehlende Einstellungen in der service.properties durch die Parameter aus dem Keystore ersetzen
      String algorithmusBisher = CommonHelpers.defaultwertWennNullOderLeer(algorithmusBisherProperties, algorithmusBisherKeystore);
      if (CommonHelpers.istNullOderLeer(algorithmusBisher)) {
        LOG.warn(fehlerPrefix + "encryptionAlgorithm nicht gefunden" + fehlerSuffixUebersprungen);
        return false;
      }

      String schluessellaengeBisher = CommonHelpers.defaultwertWennNullOderLeer(schluessellaengeBisherProperties,
          schluessellaengeBisherKeystore);
      if (CommonHelpers.istNullOderLeer(schluessellaengeBisher)) {
        LOG.warn(fehlerPrefix + "encryptionKeyLength nicht gefunden" + fehlerSuffixUebersprungen);
        return false;
      }

      // Neue Verschlüsselungsparameter mit denen der DB vergleichen
      char[] algorithmusNeuChars = verschluesselungsparameterNeu.getEncryptionAlgorithm();
      // A null target value becomes "", which never equals the non-empty previous value, so a
      // missing target setting leads to a rebuild.
      String algorithmusNeu = null == algorithmusNeuChars ? "" : new String(algorithmusNeuChars);
      char[] schluessellaengeNeuChars = verschluesselungsparameterNeu.getEncryptionKeyLength();
      String schluessellaengeNeu = null == schluessellaengeNeuChars ? "" : new String(schluessellaengeNeuChars);

      // In verschiedenen Fällen muss die Datenbank neu erstellt werden:

      // Wenn die Verschlüsselungsparameter nicht übereinstimmen
      // Oder ein Boot-Passwort verwendet wird
      boolean bootpasswortVerwendet = bootpasswortInKeystore || bootpasswortInProperties;
      // The in-place path only replaces the key, so a different algorithm, a different key length
      // or a boot-password database goes through the full copy.
      if (!algorithmusNeu.equals(algorithmusBisher) || !schluessellaengeNeu.equals(schluessellaengeBisher) || bootpasswortVerwendet) {
        neuErstellen = true;
      }
    }

    // Schlüssellänge der neuen Verschlüsselungsparameter ermitteln
    int neueSchluessellaengeBytes;
    try {
      // Computed before anything is closed or created, so invalid key-length settings skip the run
      // without touching the database.
      neueSchluessellaengeBytes = verschluesselungsparameterNeu.ermittleSchluessellaengeBytes();
    } catch (DatabaseKeyStore.Verschluesselungsparameter.VerschluesselungsparameterAusnahme e) {
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
      LOG.warn(fehlerPrefix + e.getMessage() + fehlerSuffixUebersprungen);
      return false;
    }

    // Es muss genug Speicherplatz vorhanden sein für das doppelte Datenvolumen
    long pufferMb = 100;
    // Space needed is twice the size of the whole database folder, which holds every database and
    // not just this one, plus a fixed amount in bytes; for example a 500 MB folder needs about
    // 1000 MB free.
    long platzBenoetigt = 2 * FileUtils.sizeOfDirectory(dbVerzeichnis.toFile()) + 102600;
    try {
      FileStore store = Files.getFileStore(dbVerzeichnis);
      long platzVerfuegbar = store.getUsableSpace();
      if (platzVerfuegbar < platzBenoetigt) {
        LOG.warn(fehlerPrefix + "nicht genug Speicherplatz für Datenbank-Migration verfügbar" + fehlerSuffixUebersprungen);
        return false;
      }
    } catch (IOException e) {
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
      LOG.warn(fehlerPrefix + "Fehler beim Ermitteln des freien Speicherplatzes" + fehlerSuffixUebersprungen, e);
      return false;
    }

    // Verbindung zu bisheriger Datenbank ermitteln
    boolean fuerIlabClient = false;
    boolean fuerIlabDb = false;
    Connection dbConnectionBisher;
    String jdbcUrlBisher;
    Properties properties;
    // Chooses the open connection, JDBC URL and properties of the named database; any other name
    // throws the unchecked IllegalArgumentException, which this method does not catch.
    switch (dbName) {
      case "iLabClient":
        dbConnectionBisher = Datastore.getILabClientConnection();
        jdbcUrlBisher = Datastore.getDbIlabClientJDBCUrl();
        properties = Datastore.getDbIlabclientProperties();
        fuerIlabClient = true;
        break;
      case "iLabDB":
        dbConnectionBisher = Datastore.getILabDBConnection();
        jdbcUrlBisher = Datastore.getDbIlabDBJDBCUrl();
        properties = Datastore.getDbIlabdbProperties();
        fuerIlabDb = true;
        break;
      default:
        throw new IllegalArgumentException(fehlerPrefix + "Datenbank nicht unterstützt");
    }

    // Set only by the copy path after both renames succeed; the old directory is deleted only once
    // the renamed database has reopened.
    Path verzeichnisLoeschen = null;
    // Neuverschlüsselung mit newEncryptionKey
    if (!neuErstellen) {

      // Herunterfahren
      if (!Datastore.schliesseDB(dbName)) {
        // The close failed, so the database is opened again and the run is skipped.
        LOG.warn(fehlerPrefix + "Fehler beim Schließen von " + dbName + fehlerSuffixUebersprungen);
        oeffneDbNachAbbruch(dbName, fehlerPrefix);
        return false;
      }

      // Ohne newEncryptionKey neustarten
      String jdbcUrl = Datastore.erstelleJdbcUrlMitSchluessel(dbName);
      try (Connection con = DriverManager.getConnection(jdbcUrl, properties)) {
        // Setting the schema makes sure the boot really happened before the shutdown request.
        con.setSchema("APP");

        // und wieder runterfahren
        try {
          // es wird eigentlich immer eine SQLException erwartet
          DriverManager.getConnection(jdbcUrl + ";shutdown=true", properties);
        } catch (SQLException ignored) {
        }
      } catch (SQLException e) {
        // Fehler
        LOG.error(fehlerPrefix + "Datenbank konnte nicht geöffnet werden: " + e.toString());
        // Derby chains the more specific cause as the next exception, so it is logged as well.
        SQLException nextException = e.getNextException();
        if (null != nextException) {
          LOG.error(nextException.toString());
        }
        if (Features.isDevelop()) {
          LOG.error(e, e);
        }
        // Unlike the other failures, this one throws instead of returning false, and the closed
        // database is not reopened here.
        throw new DatastoreLaufzeitausnahme(Datastore.erstelleFehlermeldungDBStarten(e, dbName), e);
      }

      // Neu verschlüsseln und erneut neustarten
      boolean keyStoreZuruecksetzen = false;
      boolean neuverschluesselt = false;
      try {
        if (NeuVerschluesseln.ENCRYPTIONKEY_EINGABE == neuVerschluesseln) {
          char[] neuerSchluessel;
          // Throws DerbyKeyStoreAusnahme when the dialog is cancelled or the input has the wrong
          // length; the keystore is still unchanged then, and the finally block only reopens the
          // database.
          neuerSchluessel = erfrageNeuenSchluessel(dbName, neueSchluessellaengeBytes);
          verschluesselungsparameterNeu.setEncryptionKey(neuerSchluessel);
          verschluesselungsparameterNeu.setBootPassword(null);
        } else {
          // A generated hex key of the length computed above, for example 32 hex characters for 16
          // bytes.
          verschluesselungsparameterNeu.setEncryptionKey(Datastore.erstelleHexKey(neueSchluessellaengeBytes));
          verschluesselungsparameterNeu.setBootPassword(null);
        }

        // Neuen Schlüssel schon vor der Neuverschlüsselung in den DatabaseKeyStore schreiben; bei
        // einem Fehlschlag werden die bisherigen Parameter wiederhergestellt
        databaseKeyStore.setzeVerschluesselungsparameter(dbName, verschluesselungsparameterNeu);
        databaseKeyStore.speichereKeyStore();

        LOG.info(infoPrefix + "wird neu verschlüsselt...");

        // Neuverschlüsselung durch Anhängen des Parameters newEncryptionKey
        jdbcUrl = jdbcUrl + ";newEncryptionKey=" + new String(verschluesselungsparameterNeu.getEncryptionKey());

        // Verbindung protokollieren
        if (Features.isDevelop() && Features.isDebug()) {
          Datastore.protokolliereJdbcVerbindung(dbName, jdbcUrl, properties);
        }

        // Collects warnings that may come from the database
        List<String> warnungen = new ArrayList<>();

        // Opening this connection performs the re-encryption; closing it at the end of the try
        // block completes the step.
        try (Connection con = DriverManager.getConnection(jdbcUrl, properties)) {
          con.setSchema("APP");

          // Auf Warnungen prüfen
          SQLWarning warning = con.getWarnings();
          while (null != warning) {
            warnungen.add(warning.toString());
            warning = warning.getNextWarning();
          }
        } catch (SQLException e) {
          // SQLState XSDB6 in the chained exception means another instance has booted the
          // database; only the log text differs from the general failure below.
          boolean ursacheAndereInstanz = null != e.getNextException() && "XSDB6".equals(e.getNextException().getSQLState());
          if (ursacheAndereInstanz) {
            LOG.error(fehlerPrefix + "Datenbank wurde bereits von einer anderen Instanz gestartet");
            keyStoreZuruecksetzen = true;
            return false;
          }

          LOG.error(fehlerPrefix + "Datenbankmigration fehlgeschlagen: " + e.toString());
          if (Features.isDevelop()) {
            LOG.error(e, e);
          }
          keyStoreZuruecksetzen = true;
          return false;
        }

        // Fehler bei Warnungen
        if (!warnungen.isEmpty()) {
          LOG.error(fehlerPrefix + "Datenbankmigration fehlgeschlagen mit folgenden Warnungen:");
          for (String warnung : warnungen) {
            LOG.error(warnung);
          }
          keyStoreZuruecksetzen = true;
          return false;
        }

        LOG.info(infoPrefix + "Neuverschlüsselung abgeschlossen");
        neuverschluesselt = true;
      } finally {
        // Written back immediately, so the keystore and the database key stay in step after every
        // failed attempt.
        if (keyStoreZuruecksetzen) {
          databaseKeyStore.setzeVerschluesselungsparameter(dbName, verschluesselungsparameterBisher);
          databaseKeyStore.speichereKeyStore();
          LOG.info(infoPrefix + "Datenbank-Keystore zurückgesetzt");
        }
        if (!neuverschluesselt) {
          oeffneDbNachAbbruch(dbName, fehlerPrefix);
        }
      }

      // Neuverschlüsselungsmigration
    } else {
      // Copy path: the old database stays open until the copy is verified, so failures before the
      // close below can return false without reopening anything.
      LOG.info(infoPrefix + "wird migriert und neu verschlüsselt...");

      // Tabellen und Spalten ermitteln
      List<TabelleMetadaten> tabelleMetadaten;
      try {
        // Reads the tables and columns of the old database through its open connection.
        tabelleMetadaten = leseMetadatenAus(dbConnectionBisher, dbName);
      } catch (NeuverschluesselungAusnahme e) {
        LOG.warn(fehlerPrefix + e.getMessage() + fehlerSuffixUebersprungen);
        return false;
      }

      // Neuen Datenbankschluessel erzeugen oder Eingabe erfragen
      char[] neuerDatenbankschluessel;
      if (NeuVerschluesseln.ENCRYPTIONKEY_EINGABE == neuVerschluesseln) {
        neuerDatenbankschluessel = erfrageNeuenSchluessel(dbName, neueSchluessellaengeBytes);
      } else {
        neuerDatenbankschluessel = Datastore.erstelleHexKey(neueSchluessellaengeBytes);
      }
      verschluesselungsparameterNeu.setEncryptionKey(neuerDatenbankschluessel);
      verschluesselungsparameterNeu.setBootPassword(null);

      // Neue Datenbank anlegen mit den neuen Verschlüsselungsparametern
      String dbNameNeu = dbName + DBNAME_SUFFIX_REENCRYPT;
      String jdbcUrlNeu = Datastore.erstelleJdbcUrlMitSchluessel(dbNameNeu, verschluesselungsparameterNeu);

      // Verbindung protokollieren
      if (Features.isDevelop() && Features.isDebug()) {
        Datastore.protokolliereJdbcVerbindung(dbNameNeu, jdbcUrlNeu, properties);
      }

      Connection dbConnectionNeu;
      try {
        Path neuesVerzeichnis = dbVerzeichnis.resolve(dbNameNeu);
        // A leftover directory from an aborted run is deleted first, so create=true starts from an
        // empty database.
        if (Files.exists(neuesVerzeichnis)) {
          Helpers.loescheVerzeichnis(neuesVerzeichnis.toString());
        }
        // dataEncryption=true creates the database encrypted with the parameters built into
        // jdbcUrlNeu.
        dbConnectionNeu = DriverManager.getConnection(jdbcUrlNeu + ";create=true;dataEncryption=true", properties);
        dbConnectionNeu.setSchema("APP");
      } catch (SQLException e) {
        if (Features.isDevelop() && Features.isDebug()) {
          LOG.error(e, e);
        } else {
          LOG.error(e);
        }
        LOG.warn(fehlerPrefix + "Fehler beim Anlegen von " + dbNameNeu + fehlerSuffixUebersprungen);
        return false;
      }

      // Neue Datenbank initialisieren
      if (!DBInitialisierung.initialisiereDatenbank(dbConnectionNeu, dbName)) {
        // The new database is initialised under the original name dbName, but an initialisation
        // failure is reported with the sibling name.
        LOG.warn(fehlerPrefix + "Fehler beim Initialisieren von " + dbNameNeu + fehlerSuffixUebersprungen);
        return false;
      }

      // Neue Datenbank aktualisieren analog zur Anwendung
      try {
        // Exactly one pair is filled: the new connection goes into the slot of the database being
        // migrated and the other slot is null.
        String ilabClientDbName = fuerIlabClient ? dbNameNeu : null;
        Connection ilabClientConnection = fuerIlabClient ? dbConnectionNeu : null;
        String ilabDbDbName = fuerIlabDb ? dbNameNeu : null;
        Connection ilabDbConnection = fuerIlabDb ? dbConnectionNeu : null;

        Datastore.aktualisiereDBStrukturen(ilabClientConnection, ilabClientDbName, ilabDbConnection, ilabDbDbName, true);
      } catch (SQLException | DatastoreLaufzeitausnahme e) {
        if (Features.isDevelop() && Features.isDebug()) {
          LOG.warn(e, e);
        } else {
          LOG.warn(e);
        }
        LOG.warn(fehlerPrefix + "Fehler beim Aktualisieren von " + dbNameNeu + fehlerSuffixUebersprungen);
        return false;
      }

      // Sicherstellen, dass Schemaversion übereinstimmt
      try {
        // The schema versions must match, because the copy assumes that both sides have the same
        // structure.
        pruefeObSchemaversionUebereinstimmt(dbNameNeu, dbName, dbConnectionNeu, dbConnectionBisher);
      } catch (NeuverschluesselungAusnahme e) {
        LOG.warn(fehlerPrefix + e.getMessage() + fehlerSuffixUebersprungen);
        return false;
      }

      // Neue Tabellen und Spalten ermitteln, Übereinstimmung prüfen
      try {
        // The comparison only covers tables that exist in both schemas; tables that exist only in
        // the new schema stay empty.
        List<TabelleMetadaten> tabelleMetadatenNeu = leseMetadatenAus(dbConnectionNeu, dbName);
        vergleicheMetadaten(tabelleMetadaten, tabelleMetadatenNeu);

        // Tabellen, die im neuen Schema nicht mehr enthalten sind, nicht übernehmen
        List<String> tabellenNeu = tabelleMetadatenNeu.stream().map(tm -> tm.name.toUpperCase(Locale.ROOT)).collect(Collectors.toList());
        tabelleMetadaten.removeIf(tm -> !tabellenNeu.contains(tm.name.toUpperCase(Locale.ROOT)));
      } catch (NeuverschluesselungAusnahme e) {
        LOG.warn(fehlerPrefix + e.getMessage() + fehlerSuffixUebersprungen);
        return false;
      }

      // Daten von bisheriger in neue Datenbank kopieren
      try {
        // Throws on the first failing table or count mismatch; the old database is still open and
        // unchanged then.
        uebernehmeDaten(dbConnectionNeu, dbConnectionBisher, tabelleMetadaten, dbName, dbNameNeu);
      } catch (NeuverschluesselungAusnahme e) {
        LOG.warn(fehlerPrefix + e.getMessage() + fehlerSuffixUebersprungen);
        return false;
      }

      // Datenbanken herunterfahren
      if (!Datastore.schliesseDB(dbConnectionBisher, jdbcUrlBisher, properties)) {
        LOG.warn(fehlerPrefix + "Fehler beim Schließen der Datenbank " + dbName + fehlerSuffixUebersprungen);
        oeffneDbNachAbbruch(dbName, fehlerPrefix);
        return false;
      }

      // The old database is already closed at this point, so it is reopened before giving up.
      if (!Datastore.schliesseDB(dbConnectionNeu, jdbcUrlNeu, properties)) {
        LOG.warn(fehlerPrefix + "Fehler beim Schließen der Datenbank " + dbNameNeu + fehlerSuffixUebersprungen);
        oeffneDbNachAbbruch(dbName, fehlerPrefix);
        return false;
      }

      // Name of the backup directory that holds the old database until the new one has reopened.
      String dbNameAlt = dbName + "_old";
      // Bisherige Datenbank umbenennen
      boolean wiederholen = true;
      // Retries only when the cause is a FileSystemException and the user answers yes; true for
      // umbenennenWennVorhanden moves an existing backup directory out of the way first.
      while (wiederholen) {
        wiederholen = false;
        try {
          benenneUnterverzeichnisUm(dbVerzeichnis, dbName, dbNameAlt, true, new Fortschritt(dbName));
        } catch (NeuverschluesselungAusnahme e) {
          LOG.warn(fehlerPrefix + e.getMessage());

          // ggfs. erneut versuchen bei Fehler der Art
          // "kein Zugriff auf Datei Nr xy. (Die Datei wird von einem anderen Prozess verwendet.)"
          if (e.getCause() instanceof FileSystemException) {
            String detail = Helpers.brecheEingabeUm(e.getMessage(), 100);
            wiederholen = Dialog.frageSync(Dialog.JA_NEIN,
                I18nKey.NEUVERSCHLUESSELUNG_FRAGE_UMBENENNUNG_WIEDERHOLEN.getMeldung(detail), null,
                Main.getInstance().getScreensController().getScene().getWindow());

            if (wiederholen) {
              continue;
            }
          }

          // Any other failure, or the answer no, reopens the still untouched old database and
          // skips the run.
          LOG.warn("Verzeichnis konnte nicht umbenannt werden" + fehlerSuffixUebersprungen);
          oeffneDbNachAbbruch(dbName, fehlerPrefix);
          return false;
        }
      }

      wiederholen = true;
      // Moves the new database to the original name; the same retry dialog applies.
      while (wiederholen) {
        wiederholen = false;
        // Neuanlage umbenennen auf richtigen Namen
        try {
          benenneUnterverzeichnisUm(dbVerzeichnis, dbNameNeu, dbName, false, new Fortschritt(dbName));
        } catch (NeuverschluesselungAusnahme e) {
          LOG.warn(fehlerPrefix + e.getMessage());

          // ggfs. erneut versuchen bei Fehler der Art
          // "kein Zugriff auf Datei Nr xy. (Die Datei wird von einem anderen Prozess verwendet.)"
          if (e.getCause() instanceof FileSystemException) {
            String detail = Helpers.brecheEingabeUm(e.getMessage(), 100);
            wiederholen = Dialog.frageSync(Dialog.JA_NEIN,
                I18nKey.NEUVERSCHLUESSELUNG_FRAGE_UMBENENNUNG_WIEDERHOLEN.getMeldung(detail), null,
                Main.getInstance().getScreensController().getScene().getWindow());

            if (wiederholen) {
              continue;
            }
          }

          LOG.warn("Verzeichnis konnte nicht umbenannt werden" + fehlerSuffixUebersprungen);
          try {
            // Moves the backup back to the original name before reopening; if that rename also
            // fails, the database is not reopened.
            benenneUnterverzeichnisUm(dbVerzeichnis, dbNameAlt, dbName, false, new Fortschritt(dbName));
            oeffneDbNachAbbruch(dbName, fehlerPrefix);
          } catch (NeuverschluesselungAusnahme ex) {
            LOG.warn(fehlerPrefix + ex.getMessage());
          }
          return false;
        }
      }

      // Neue Parameter in DatabaseKeystore setzen
      databaseKeyStore.setzeVerschluesselungsparameter(dbName, verschluesselungsparameterNeu);
      databaseKeyStore.speichereKeyStore();

      verzeichnisLoeschen = dbVerzeichnis.resolve(dbNameAlt);

      LOG.info(infoPrefix + "Neuverschlüsselung abgeschlossen");
    }

    // Datenbank neu starten
    try {
      // If reopening throws, the error is only logged, the old directory is kept and the method
      // still returns true.
      Datastore.oeffneDb(dbName);
      if (null != verzeichnisLoeschen) {
        // Alte Daten löschen
        if (Files.exists(verzeichnisLoeschen)) {
          Helpers.loescheVerzeichnis(verzeichnisLoeschen.toString());
        }
      }
    } catch (SQLException e) {
      LOG.error(fehlerPrefix + "Fehler beim Öffnen der neu verschlüsselten Datenbank " + dbName + ": " + e.toString());
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
    }

    Datastore.logZeit("Neuverschlüsselung beendet");

    return true;
  }

  /**
   * Öffnet die Datenbank wieder, nachdem die Neuverschlüsselung sie geschlossen hat und dann abgebrochen wurde.
   */
  private static void oeffneDbNachAbbruch(final String dbName, final String fehlerPrefix) {
    try {
      Datastore.oeffneDb(dbName);
    } catch (SQLException e) {
      LOG.error(fehlerPrefix + "Fehler beim Öffnen der Datenbank " + dbName + ": " + e.toString());
    }
  }

  /**
   * Collects the tables of schema APP and their copyable columns. Table names are gathered first
   * so that their result set is closed before the column queries run. Any exception, including the
   * invalid-name one thrown inside, is wrapped into one NeuverschluesselungAusnahme.
   */
  private static List<TabelleMetadaten> leseMetadatenAus(final Connection connection, final String dbName) throws NeuverschluesselungAusnahme {
    List<TabelleMetadaten> tabelleMetadaten = new ArrayList<>();

    try {
      DatabaseMetaData metadata = connection.getMetaData();

      List<String> tabellen = new ArrayList<>();
      try (ResultSet rs = metadata.getTables(null, "APP", "%", null)) {
        while (rs.next()) {
          String tabelle = rs.getString("TABLE_NAME");
          if (CommonHelpers.istNullOderLeer(tabelle)) {
            throw new NeuverschluesselungAusnahme("Tabelle mit ungültigem Namen gefunden");
          }

          // Tabelle der Schemaversion überspringen
          if ("SCHEMA_VERSION".equals(tabelle)) {
            continue;
          }

          tabellen.add(tabelle);
        }
      }

      for (String tabelle : tabellen) {
        List<SpalteMetadaten> spalten = new ArrayList<>();
        try (ResultSet rs = metadata.getColumns(null, "APP", tabelle, "%")) {
          while (rs.next()) {
            SpalteMetadaten spalteMeta = new SpalteMetadaten();
            spalteMeta.name = rs.getString("COLUMN_NAME");
            spalteMeta.typ = rs.getInt("DATA_TYPE");

            // generierte Spalten können nicht aktualisiert werden und daher auch nicht übernommen
            // werden
            if ("YES".equals(rs.getString("IS_GENERATEDCOLUMN"))) {
              continue;
            }

            spalten.add(spalteMeta);
          }
        }

        // A table without copyable columns is still listed, with an empty column list.
        TabelleMetadaten tm = new TabelleMetadaten();
        tm.name = tabelle;
        tm.spalten = spalten;
        tabelleMetadaten.add(tm);
      }
    } catch (Exception e) {
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
      throw new NeuverschluesselungAusnahme("Fehler beim Auslesen des Datenbank-Schemas für " + dbName, e);
    }

    return tabelleMetadaten;
  }

  /**
   * Both versions come from DBUpdateListe.holeLetzteSchemaVersion, and any difference aborts the
   * migration with both values in the message.
   */
  private static void pruefeObSchemaversionUebereinstimmt(final String dbNameNeu, final String dbNameBisher, final Connection dbConnectionNeu,
      final Connection dbConnectionBisher) throws NeuverschluesselungAusnahme {
    String schemaVersionBisher;
    try {
      schemaVersionBisher = DBUpdateListe.holeLetzteSchemaVersion(dbConnectionBisher);
    } catch (SQLException e) {
      throw new NeuverschluesselungAusnahme("Fehler beim Auslesen der Schemaversion von " + dbNameBisher, e);
    }

    String schemaVersionNeu;
    try {
      schemaVersionNeu = DBUpdateListe.holeLetzteSchemaVersion(dbConnectionNeu);
    } catch (SQLException e) {
      throw new NeuverschluesselungAusnahme("Fehler beim Auslesen der Schemaversion von " + dbNameNeu, e);
    }

    if (!schemaVersionBisher.equals(schemaVersionNeu)) {
      throw new NeuverschluesselungAusnahme(
          String.format("Schemaversion von %s unerwartet: %s statt %s", dbNameNeu, schemaVersionNeu, schemaVersionBisher));
    }
  }

  /**
   * Checks only the tables of the old schema; each one that also exists in the new schema must
   * have the same column count, names and types. Column order is not compared, because columns are
   * looked up by name. For example, an old table with 3 columns against a new one with 4 throws
   * before the names are checked.
   */
  private static void vergleicheMetadaten(final List<TabelleMetadaten> tmBisher, final List<TabelleMetadaten> tmNeu)
      throws NeuverschluesselungAusnahme {
    Map<String, Map<String, SpalteMetadaten>> tabelleSpaltenBisher = konvertiereListeInMap(tmBisher);
    Map<String, Map<String, SpalteMetadaten>> tabelleSpaltenNeu = konvertiereListeInMap(tmNeu);

    for (Map.Entry<String, Map<String, SpalteMetadaten>> tabelleEintrag : tabelleSpaltenBisher.entrySet()) {
      String tabelle = tabelleEintrag.getKey();
      Map<String, SpalteMetadaten> spaltenBisher = tabelleEintrag.getValue();
      Map<String, SpalteMetadaten> spaltenNeu = tabelleSpaltenNeu.get(tabelle);
      if (null == spaltenNeu) {
        // Tabelle ist im neuen Schema nicht mehr enthalten
        continue;
      }

      if (spaltenBisher.size() != spaltenNeu.size()) {
        throw new NeuverschluesselungAusnahme("Anzahl der Spalten in Tabelle " + tabelle + " stimmt nicht überein, bisher: "
            + spaltenBisher.size() + ", neu: " + spaltenNeu.size());
      }

      for (Map.Entry<String, SpalteMetadaten> spalteEintrag : spaltenBisher.entrySet()) {
        String spalte = spalteEintrag.getKey();
        SpalteMetadaten spalteNeu = spaltenNeu.get(spalte);
        if (null == spalteNeu) {
          throw new NeuverschluesselungAusnahme("Tabelle " + tabelle + ": Spalte " + spalte + " nicht in neuen Metadaten gefunden");
        }

        SpalteMetadaten spalteBisher = spalteEintrag.getValue();
        if (spalteBisher.typ != spalteNeu.typ) {
          throw new NeuverschluesselungAusnahme(
              "Tabelle " + tabelle + ", Spalte " + spalte + ": Typ weicht ab (bisher: " + spalteBisher.typ + ", neu: " + spalteNeu.typ + ")");
        }
      }
    }
  }

  private static Map<String, Map<String, SpalteMetadaten>> konvertiereListeInMap(final List<TabelleMetadaten> tmListe)
      throws NeuverschluesselungAusnahme {
    // A LinkedHashMap keeps the metadata order; a duplicate table or column name raises an
    // exception instead of being overwritten silently.
    Map<String, Map<String, SpalteMetadaten>> map = new LinkedHashMap<>();
    for (TabelleMetadaten tm : tmListe) {
      if (map.containsKey(tm.name)) {
        throw new NeuverschluesselungAusnahme("Tabelle " + tm.name + " doppelt vorhanden");
      }

      Map<String, SpalteMetadaten> spalten = map.get(tm.name);
      if (null == spalten) {
        spalten = new LinkedHashMap<>();
        map.put(tm.name, spalten);
      }

      for (SpalteMetadaten spalte : tm.spalten) {
        if (spalten.containsKey(spalte.name)) {
          throw new NeuverschluesselungAusnahme("Tabelle " + tm.name + ": Spalte " + spalte.name + " doppelt vorhanden");
        }

        spalten.put(spalte.name, spalte);
      }
    }

    return map;
  }

  /**
   * Copies the rows of each listed table from the old connection into the new one with auto-commit
   * off. A batch is sent and committed after 100 rows or once about 2 MiB of measured data have
   * built up. After each table, the row count in the new database must equal the count taken from
   * the old one. The finally block commits and turns auto-commit back on even when an error is on
   * its way out.
   */
  private static void uebernehmeDaten(final Connection dbConnectionNeu, final Connection dbConnectionBisher,
      final List<TabelleMetadaten> tabelleMetadaten, final String dbName, final String dbNameNeu) throws NeuverschluesselungAusnahme {

    final int batchAnzahlMax = 100;
    final int batchGroesseMax = 2 * 1024 * 1024;

    try {
      try {
        dbConnectionNeu.setAutoCommit(false);

        long anzahlInsgesamt = 0;
        long anzahlUebernommen = 0;
        long groesseUebernommen = 0;

        long zeitstempelStart = System.currentTimeMillis();

        for (TabelleMetadaten tm : tabelleMetadaten) {
          // Pre-count over all tables, used only as the total in the progress message.
          anzahlInsgesamt += ermittleAnzahlEintraege(dbConnectionBisher, tm.name, " für " + dbNameNeu);
        }

        if (Features.isDevelop() && Features.isDebug()) {
          LOG.info("DB: " + dbNameNeu + ", Einträge insgesamt: " + anzahlInsgesamt);
        }

        Fortschritt fortschritt = new Fortschritt(dbName, anzahlInsgesamt);

        for (TabelleMetadaten tm : tabelleMetadaten) {
          // insertSql etwa: INSERT INTO "tabelle" ("spalte1","spalte2") VALUES
          // (?,?)
          String selectSql = String.format("SELECT * FROM \"%s\"", tm.name);
          String insertSql = String.format("INSERT INTO \"%s\" (%s) VALUES (%s)", tm.name,
              tm.spalten.stream().map(m -> "\"" + m.name + "\"").collect(Collectors.joining(",")),
              tm.spalten.stream().map(m -> "?").collect(Collectors.joining(",")));

          long anzahlBisher;
          try (
              PreparedStatement selectStatement = dbConnectionBisher.prepareStatement(selectSql);
              PreparedStatement insertStatement = dbConnectionNeu.prepareStatement(insertSql);
              ResultSet rs = selectStatement.executeQuery();) {

            // Counted again per table as the expected value for the check after the copy.
            long anzahlEintraege = ermittleAnzahlEintraege(dbConnectionBisher, tm.name, " für " + dbNameNeu);
            anzahlBisher = anzahlEintraege;

            if (Features.isDevelop() && Features.isDebug()) {
              LOG.info("DB: " + dbNameNeu + ", Tabelle: " + tm.name);
              LOG.info("Anzahl Einträge: " + anzahlEintraege);
            }

            int batchAnzahl = 0;
            long batchGroesse = 0;

            while (rs.next()) {
              // Binds every parameter of the insert and returns the measured size of the row,
              // which drives the size limit of the batch.
              long eintragGroesse = uebernehmeWerte(insertStatement, rs, tm, dbNameNeu);

              batchGroesse += eintragGroesse;
              groesseUebernommen += eintragGroesse;
              anzahlUebernommen += 1;

              insertStatement.addBatch();

              // abarbeiten der aktuellen Batch-Ansammlung
              batchAnzahl += 1;
              // For example 250 small rows flush after rows 100 and 200, and the last 50 are sent
              // after the loop.
              if (batchAnzahl >= batchAnzahlMax || batchGroesse >= batchGroesseMax) {
                batchAnzahl = 0;
                batchGroesse = 0;

                insertStatement.executeBatch();
                dbConnectionNeu.commit();
                fortschritt.aktualisiereFortschritt(anzahlUebernommen, groesseUebernommen);
                fortschritt.zeigeFortschritt();
              }
            }

            // Letztes executeBatch für den unfertigen Rest
            if (batchAnzahl > 0) {
              insertStatement.executeBatch();
            }
            dbConnectionNeu.commit();
          }

          // A mismatch, for example 250 expected and 249 present, aborts the whole migration.
          long anzahlNeu = ermittleAnzahlEintraege(dbConnectionNeu, tm.name, " in " + dbNameNeu + " für Vergleich");

          if (anzahlBisher != anzahlNeu) {
            throw new NeuverschluesselungAusnahme("Fehler beim Überprüfen der Einträge in " + dbNameNeu + " für Tabelle " + tm.name
                + ": Anzahl erwartet: " + anzahlBisher + ", vorhanden: " + anzahlNeu);
          }
        }

        if (Features.isDevelop() && Features.isDebug()) {
          long millisVergangen = System.currentTimeMillis() - zeitstempelStart;
          long anzahlProSekunde = 0;
          if (millisVergangen > 0) {
            anzahlProSekunde = 1000 * anzahlUebernommen / millisVergangen;
          }
          LOG.info("Geschwindigkeit: " + anzahlProSekunde + "/s (" + anzahlInsgesamt + " Einträge in " + millisVergangen / 1000 + " Sekunden)");
        }
      } finally {
        // Runs even when the copy fails, so committed batches stay in the sibling database, which
        // the next run deletes before creating it anew.
        dbConnectionNeu.commit();
        dbConnectionNeu.setAutoCommit(true);
      }
    } catch (SQLException e) {
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
      throw new NeuverschluesselungAusnahme("Fehler beim Übernehmen der Daten in " + dbNameNeu, e);
    }
  }

  private static long ermittleAnzahlEintraege(final Connection connection, final String tabelle, final String kontext)
      throws SQLException, NeuverschluesselungAusnahme {
    // The name is quoted, so it must be spelled exactly as the metadata reported it.
    String anzahlSql = String.format("SELECT COUNT(*) FROM \"%s\"", tabelle);
    try (
        PreparedStatement pstmt = connection.prepareStatement(anzahlSql);
        ResultSet rs = pstmt.executeQuery()) {
      // COUNT(*) always returns one row, so a missing row is reported as an error with the given
      // context.
      if (!rs.next()) {
        throw new NeuverschluesselungAusnahme("Fehler beim Auslesen der Anzahl der Einträge in Tabelle " + tabelle + kontext);
      }
      return rs.getLong(1);
    }
  }

  /**
   * Binds the i-th parameter from the i-th column in tm.spalten, reading the old value by column
   * name. The size counts string lengths in characters and BLOB or CLOB lengths, while other types
   * add nothing. Any type outside the listed cases, such as BIGINT, aborts the copy.
   */
  private static long uebernehmeWerte(final PreparedStatement insertStatement, final ResultSet rs, final TabelleMetadaten tm, final String dbNameNeu)
      throws SQLException, NeuverschluesselungAusnahme {
    int spaltenIndex = 0;
    long groesse = 0;
    for (SpalteMetadaten spalteMeta : tm.spalten) {
      spaltenIndex++;
      String spalte = spalteMeta.name;
      switch (spalteMeta.typ) {
        case Types.LONGNVARCHAR, Types.NVARCHAR, Types.LONGVARCHAR, Types.VARCHAR -> {
          String varchar = rs.getString(spalte);
          if (null != varchar) {
            groesse += varchar.length();
          }
          insertStatement.setString(spaltenIndex, varchar);
        }
        // getInt returns 0 for SQL NULL, so wasNull decides between setNull and the value and
        // keeps NULLs intact.
        case Types.INTEGER -> {
          int intWert = rs.getInt(spalte);
          if (rs.wasNull()) {
            insertStatement.setNull(spaltenIndex, spalteMeta.typ);
          } else {
            insertStatement.setInt(spaltenIndex, intWert);
          }
        }
        // Same NULL handling as for INTEGER, because getBoolean returns false for NULL.
        case Types.BOOLEAN -> {
          boolean booleanWert = rs.getBoolean(spalte);
          if (rs.wasNull()) {
            insertStatement.setNull(spaltenIndex, spalteMeta.typ);
          } else {
            insertStatement.setBoolean(spaltenIndex, booleanWert);
          }
        }
        // Object getters return null for SQL NULL, which is passed straight on to the setter.
        case Types.DATE -> {
          insertStatement.setDate(spaltenIndex, rs.getDate(spalte));
        }
        case Types.TIMESTAMP -> {
          insertStatement.setTimestamp(spaltenIndex, rs.getTimestamp(spalte));
        }
        // The BLOB is read from the old connection and handed directly to the insert on the new
        // one.
        case Types.BLOB -> {
          Blob blob = rs.getBlob(spalte);
          if (null != blob) {
            groesse += blob.length();
          }
          insertStatement.setBlob(spaltenIndex, blob);
        }
        case Types.CLOB -> {
          Clob clob = rs.getClob(spalte);
          if (null != clob) {
            groesse += clob.length();
          }
          insertStatement.setClob(spaltenIndex, clob);
        }
        default -> {
          if (Features.isDevelop() && Features.isDebug()) {
            LOG.warn("Spaltentyp nicht unterstützt: " + spalteMeta.typ + " (für Spalte " + spalte + ")");
          }
          throw new NeuverschluesselungAusnahme("Fehler beim Kopieren des Inhalts in " + dbNameNeu);
        }
      }
    }

    return groesse;
  }

  /**
   * Benennt ein Unterverzeichnis um. Enthält auch Workarounds, falls das Verzeichnis von einem
   * anderen Prozess verwendet wird.
   *
   * @throws NeuverschluesselungAusnahme
   *           wenn das Verzeichnis nicht umbenannt werden konnte
   */
  private static void benenneUnterverzeichnisUm(final Path verzeichnis, final String dateinameBisher, final String dateinameNeu,
      final boolean umbenennenWennVorhanden, final Fortschritt fortschritt) throws NeuverschluesselungAusnahme {
    // Both names are resolved inside the same parent folder; the move aside and the main rename
    // each wrap their IOException into a localized NeuverschluesselungAusnahme that keeps the
    // cause for the retry check.
    Path pfadBisher = verzeichnis.resolve(dateinameBisher);
    Path pfadNeu = verzeichnis.resolve(dateinameNeu);

    // evtl. vorhandenes Verzeichnis (z.B. von fehlgeschlagener Neuverschlüsselung) verschieben
    if (umbenennenWennVorhanden && Files.exists(pfadNeu)) {
      // The existing target gets a timestamp suffix, for example "iLabClient_old" becomes
      // "iLabClient_old_<milliseconds>".
      String dateinameAusweichen = pfadNeu.getFileName().toString() + "_" + System.currentTimeMillis();
      LOG.info(dateinameNeu + " existiert bereits, wird umbenannt in: " + dateinameAusweichen);

      try {
        versucheVerzeichnisUmzubenennen(pfadNeu, pfadNeu.getParent().resolve(dateinameAusweichen), fortschritt);
      } catch (IOException e) {
        if (Features.isDevelop() && Features.isDebug()) {
          LOG.error(e, e);
        } else {
          LOG.error(e);
        }
        throw new NeuverschluesselungAusnahme(I18nKey.NEUVERSCHLUESSELUNG_FEHLER_UMBENENNUNG_BESTEHENDES_VERZEICHNIS
            .getMeldung(dateinameNeu, dateinameAusweichen, e.toString()), e);
      }
    }

    try {
      versucheVerzeichnisUmzubenennen(pfadBisher, pfadNeu, fortschritt);
    } catch (IOException e) {
      if (Features.isDevelop() && Features.isDebug()) {
        LOG.error(e, e);
      } else {
        LOG.error(e);
      }
      throw new NeuverschluesselungAusnahme(
          I18nKey.NEUVERSCHLUESSELUNG_FEHLER_UMBENENNUNG.getMeldung(dateinameBisher, dateinameNeu, e.toString()), e);
    }
  }

  private static void versucheVerzeichnisUmzubenennen(final Path quelle, final Path ziel, final Fortschritt fortschritt)
      throws IOException {
    // At most 10 attempts with 9 pauses of one second; the tenth failure, or an interruption
    // during a pause, rethrows the last FileSystemException.
    int versucheUebrig = 10;
    boolean zusatzAusgegeben = false;
    while (versucheUebrig-- > 0) {
      try {
        // FileAlreadyExistsException is a FileSystemException too, so an existing target is
        // retried as well; other IOExceptions end the loop at once.
        Files.move(quelle, ziel);

        // The status line is reset only if a retry notice replaced it before.
        if (zusatzAusgegeben) {
          fortschritt.entferneZusatz();
        }
        return;
      } catch (FileSystemException e) {
        // Wenn es weitere Versuche gibt: Fehler protokollieren und nach einer Weile erneut Umbenennen
        if (versucheUebrig > 0) {
          LOG.warn("kein Zugriff auf Verzeichnis, versuche erneut");
          String zusatz = I18nKey.DATASTORE_STATUS_VERSCHLUESSELE_DATENBANK_NEU_UMBENENNUNG.getMeldung();
          fortschritt.zeigeZusatz(zusatz);
          zusatzAusgegeben = true;

          try {
            Thread.sleep(1000);
          } catch (InterruptedException interrupted) {
            // Sleep unterbrochen: ursprüngliche Exception weiterreichen
            throw e;
          }
        } else {
          // Der letzte Umbenennungsversuch ist fehlgeschlagen: ursprüngliche Exception weiterreichen
          throw e;
        }
      }
    }
  }

  /**
   * Fragt den neuen Datenbankschlüssel ab und gibt ihn zurück.
   *
   * @param dbName
   *          Datenbankname (z.B. "iLabClient")
   * @param laengeBytes
   *          Schlüssellänge
   * @return Datenbankschlüssel
   * @throws DerbyKeyStoreAusnahme
   *           bei Problemen beim Abfragen des neuen Datenbankschlüssels oder wenn kein passender
   *           Schlüssel eingegeben wurde
   */
  private static char[] erfrageNeuenSchluessel(final String dbName, final int laengeBytes) throws DerbyKeyStoreAusnahme {
    Optional<String> result;
    try {
      // Asks for twice the byte length in hex characters, for example 32 characters for 16 bytes,
      // and blocks until the dialog returns.
      String hinweisLaenge = "(" + 2 * laengeBytes + " Hex-Zeichen)";
      result = KennwortEingabeDialog.zeigeUndWarteAufErgebnis("Datenbankschlüssel ändern", "Bitte geben Sie den neuen Schlüssel " + hinweisLaenge
          + " für Datenbank '" + dbName + "' ein.", Main.getInstance().getScreensController().getScene().getWindow());
    } catch (InterruptedException | ExecutionException e) {
      throw new DerbyKeyStoreAusnahme("Fehler beim Abfragen des neuen Datenbankschlüssels", e);
    }

    // Only the length is checked: an empty result from a cancelled dialog or an input of any other
    // length throws DerbyKeyStoreAusnahme.
    return result
        .map(String::toCharArray)
        .filter(s -> s.length == 2 * laengeBytes)
        .orElseThrow(() -> new DerbyKeyStoreAusnahme("Es wurde kein passender Schlüssel eingegeben."));
  }
}
