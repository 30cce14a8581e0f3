/*
 * Reads a data update delivered as a ZIP archive held in a HybridOutputStream and applies it to
 * the local database in one transaction. The archive is read twice: leseDatenUpdateEin first fills
 * the instance maps from the per-directory update info JSON, the per-ID file info and the data
 * info entries, and links each ID to a Bereich through its directory. verarbeite then derives
 * versions and delete lists, and a second pass streams the text and binary payloads into the
 * datastore. Afterwards callers can ask for the newest update version and whether the layout or
 * ILC data areas were touched. Apart from unterbereichInfoMap the maps are never cleared, so a
 * second call on the same instance keeps the entries of the first.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import com.google.gson.GsonBuilder;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabDbInitialErstellung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenupdateDaten;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatenupdateSchnittstelleAusnahme;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.HybridOutputStream;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.UpdateVersionHelper;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortDateiUpdateInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortUpdateInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortUpdateInfoUnterbereich;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateDatenKonstanten;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IlabClientDatenUpdateVerarbeitung {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Lowercase hex only, so an entry whose ID is written in uppercase matches nothing and is
   * ignored.
   */
  private static final String UUID_PATTERN_STRING = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
  /**
   * The UUID has a fixed length of 36 characters, so group 2 is everything after it, including the
   * leading dot of the ending.
   */
  private static final Pattern ID_DATEINAME_ENDUNG_PATTERN = Pattern.compile("(" + UUID_PATTERN_STRING + ")(\\..+)");
  /**
   * Matches exactly one directory level such as "dir/file"; names at the archive root or deeper
   * paths like "a/b/c" are skipped.
   */
  private static final Pattern UNTERVERZEICHNIS_DATEINAME_PATTERN = Pattern.compile("([^\\/\\r\\n]+)\\/([^\\/\\r\\n]+)");

  /**
   * Keyed by the ZIP directory name from the first pass.
   */
  private final Map<String, UpdateAntwortUpdateInfoJson> verzeichnisUpdateInfoMap = new HashMap<>();
  private final Map<UUID, UpdateAntwortDateiUpdateInfoJson> dateiUpdateInfoMap = new HashMap<>();
  private final Map<UUID, String> dateiDatenInfoJsonMap = new HashMap<>();

  /**
   * Keyed by Unterbereich alone, so equal Unterbereich names in different Bereiche overwrite each
   * other here.
   */
  private final Map<String, UpdateAntwortUpdateInfoUnterbereich> unterbereichInfoMap = new HashMap<>();
  /**
   * Keyed by bereich + "\n" + unterbereich; filled from the update info and, for missing pairs, in
   * verarbeiteUpdateDaten.
   */
  private final Map<String, String> bereichUnterbereichVersionMap = new HashMap<>();
  private final Map<UUID, String> idBereichMap = new HashMap<>();
  /**
   * Highest version seen, by plain String comparison.
   */
  private String neuesteUpdateVersion = null;

  /**
   * Both flags are set only by importiereInitial and stay set for later calls on the same
   * instance.
   */
  private boolean bestehendeDatenEntfernen = false;
  private boolean warnungWennUngleichClientversion = false;
  /**
   * Holds the Bereich of every update info JSON read, with null stored as the empty string.
   */
  private final Set<String> bereicheVeraendert = new HashSet<>();
  private final Datastore datastore;

  public IlabClientDatenUpdateVerarbeitung(final Datastore datastore) {
    this.datastore = datastore;
  }

  /**
   * Importiert die Daten initial: bestehende Datenupdate-Daten und -Versionen werden vorher entfernt,
   * und abweichende Client-Versionen werden protokolliert.
   */
  public void importiereInitial(HybridOutputStream hos) throws DatenupdateSchnittstelleAusnahme {
    bestehendeDatenEntfernen = true;
    warnungWennUngleichClientversion = true;
    verarbeite(hos);
  }

  /**
   * Reading failures end as E1008, failures while writing to the database as E1009.
   */
  public void verarbeite(HybridOutputStream hos) throws DatenupdateSchnittstelleAusnahme {
    try {
      try {
        // First pass over the archive; the second pass at the ZIP loop below opens it from hos
        // again.
        leseDatenUpdateEin(hos.toInputStream());
      } catch (Exception e) {
        throw new DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode.E1008_DATEN_FEHLER_BEIM_EINLESEN,
                e);
      }

      unterbereichInfoMap.clear();
      final Map<String, List<UUID>> bereichDatenLoeschenMap = new HashMap<>();
      for (Map.Entry<String, UpdateAntwortUpdateInfoJson> e : verzeichnisUpdateInfoMap.entrySet()) {
        final UpdateAntwortUpdateInfoJson updateInfoJson = e.getValue();
        final String bereich = updateInfoJson.getBereich();
        // Entries without a Bereich contribute neither versions nor delete lists.
        if (CommonHelpers.istNullOderLeer(bereich)) {
          continue;
        }
        if (null == updateInfoJson.getUnterbereiche()) {
          continue;
        }

        for (UpdateAntwortUpdateInfoUnterbereich unterbereichInfo : updateInfoJson.getUnterbereiche()) {
          // A null Unterbereich gets no version, but its delete list below is still collected.
          if (null != unterbereichInfo.getUnterbereich()) {
            unterbereichInfoMap.put(unterbereichInfo.getUnterbereich(), unterbereichInfo);
            final String unterbereichVersion = unterbereichInfo.getVersion();

            final String unterbereich = CommonHelpers.leerWennNull(unterbereichInfo.getUnterbereich());
            final String bereichUnterbereichKey = erstelleBereichUnterbereichKey(bereich, unterbereich);
            bereichUnterbereichVersionMap.put(bereichUnterbereichKey, unterbereichVersion);

            // Example: with neuesteUpdateVersion "202312310000" and unterbereichVersion
            // "202401010000", compareTo is negative, so the newer value replaces it.
            if ((null == neuesteUpdateVersion) ||
                    ((null != unterbereichVersion) && (neuesteUpdateVersion.compareTo(unterbereichVersion) < 0))) {
              neuesteUpdateVersion = unterbereichVersion;
            }
          }

          if (!CommonHelpers.istNullOderLeer(unterbereichInfo.getDatenLoeschen())) {
            // Delete lists accumulate per Bereich across all Unterbereiche and all directories
            // sharing that Bereich.
            List<UUID> bereichDatenLoeschen = bereichDatenLoeschenMap.get(bereich);
            if (null == bereichDatenLoeschen) {
              bereichDatenLoeschen = new ArrayList<>();
              bereichDatenLoeschenMap.put(bereich, bereichDatenLoeschen);
            }

            bereichDatenLoeschen.addAll(unterbereichInfo.getDatenLoeschen());
          }
        }
      }

      if (warnungWennUngleichClientversion) {
        try {
          final Instant versionClientInstant = IlabDbInitialErstellung.leseManifestTimestamp();
          final String versionClientFormatiert = UpdateVersionHelper.erstelleUpdateVersion(versionClientInstant);

          for (UpdateAntwortUpdateInfoUnterbereich unterbereichInfo : unterbereichInfoMap.values()) {
            final String versionAusUpdate = unterbereichInfo.getVersion();
            // Warns at most once, on the first mismatch; a null version also counts as a mismatch.
            if (!versionClientFormatiert.equals(versionAusUpdate)) {
              LOG.warn("die Update-Version (" + versionAusUpdate + ") entspricht nicht der Client-Version (" +
                      versionClientFormatiert + ") - wird trotzdem importiert");
              break;
            }
          }
        } catch (Exception e) {
          // A failing client version lookup only logs and does not stop the import.
          LOG.warn("die Client-Version konnte nicht ausgelesen werden (ignoriert)", e);
        }
      }

      try {
        // All deletes, payload writes and version updates share this one connection and
        // transaction.
        try (final Connection con = this.datastore.erstelleNeueIlabDbConnection()) {
          con.setAutoCommit(false);
          try {
            // The full wipe runs before the delete lists and the new data are written.
            if (bestehendeDatenEntfernen) {
              datastore.loescheDatenupdateDaten(con);
              datastore.loescheDatenupdateVersion(con);
            }

            for (Map.Entry<String, List<UUID>> bereichDatenLoeschen : bereichDatenLoeschenMap.entrySet()) {
              final String bereich = bereichDatenLoeschen.getKey();
              final List<UUID> datenLoeschen = bereichDatenLoeschen.getValue();
              this.datastore.loescheDatenupdateDaten(con, bereich, datenLoeschen);
            }

            // Starts with every ID that has file info; IDs with a payload entry are removed as
            // they are found.
            final Set<UUID> idsOhneDaten = new HashSet<>();
            idsOhneDaten.addAll(dateiUpdateInfoMap.keySet());

            try (ZipInputStream zis = new ZipInputStream(hos.toInputStream())) {
              // erst die Einträge mit Datenbyte[] einlesen
              ZipEntry ze;
              while (null != (ze = zis.getNextEntry())) {
                if (ze.isDirectory()) {
                  continue;
                }

                final String name = ze.getName();
                final Matcher unterverzeichnisDateinameMatcher = UNTERVERZEICHNIS_DATEINAME_PATTERN.matcher(name);
                if (unterverzeichnisDateinameMatcher.matches()) {
                  final String dateiname = unterverzeichnisDateinameMatcher.group(2);
                  final Matcher idDateinameEndungMatcher = ID_DATEINAME_ENDUNG_PATTERN.matcher(dateiname);
                  if (idDateinameEndungMatcher.matches()) {
                    final UUID id = UUID.fromString(idDateinameEndungMatcher.group(1));
                    final String dateinameEndung = idDateinameEndungMatcher.group(2);

                    // Other endings, such as the info JSON entries already read in the first pass,
                    // are ignored here.
                    if (UpdateDatenKonstanten.DATEINAME_ENDUNG_DATEN_TXT.equals(dateinameEndung)) {
                      idsOhneDaten.remove(id);
                      final String datenText = leseString(zis);
                      verarbeiteUpdateDaten(con, id, datenText, null);
                    } else if (UpdateDatenKonstanten.DATEINAME_ENDUNG_DATEN_BIN.equals(dateinameEndung)) {
                      idsOhneDaten.remove(id);
                      final byte[] datenBytes = leseBytes(zis);
                      verarbeiteUpdateDaten(con, id, null, datenBytes);
                    }
                  }
                }
              }
            }

            // IDs verarbeiten, zu denen kein Daten-Eintrag existiert
            for (UUID id : idsOhneDaten) {
              // These IDs are still written, with both text and byte content null.
              verarbeiteUpdateDaten(con, id, null, null);
            }

            // Also covers the pairs that verarbeiteUpdateDaten added with a current time version.
            for (Map.Entry<String, String> e : bereichUnterbereichVersionMap.entrySet()) {
              // Limit -1, damit ein leerer Unterbereich erhalten bleibt
              final String[] bereichUnterbereich = e.getKey().split("\n", -1);
              // Example: the key "A\n" splits into ["A", ""], so index 1 exists.
              final String bereich = bereichUnterbereich[0];
              final String unterbereich = bereichUnterbereich[1];
              final String version = e.getValue();
              this.datastore.aktualisiereDatenupdateVersion(con, bereich, unterbereich, version);
            }
          } catch (Exception e) {
            // After a rollback the error is wrapped as E1009 and nothing from this run stays in
            // the database.
            if (null != con) con.rollback();
            throw new DatenupdateSchnittstelleAusnahme(
                    DatenupdateStatusRueckmeldungCode.E1009_DATEN_FEHLER_BEIM_ANWENDEN, e);
          } finally {
            // Switching auto-commit back on commits the open transaction under JDBC; this is where
            // a successful run is committed.
            con.setAutoCommit(true);
          }
        }
      } catch (DatenupdateSchnittstelleAusnahme e) {
        // Already-wrapped errors pass through unchanged; others, such as failures to open or close
        // the connection, become E1009.
        throw e;
      } catch (Exception e) {
        throw new DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode.E1009_DATEN_FEHLER_BEIM_ANWENDEN,
                e);
      }
    } catch (DatenupdateSchnittstelleAusnahme e) {
      // Keeps the E1008 and E1009 codes set above; anything else thrown before the database part
      // becomes E1008.
      throw e;
    } catch (Exception e) {
      throw new DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode.E1008_DATEN_FEHLER_BEIM_EINLESEN,
              e);
    }
  }

  private String erstelleBereichUnterbereichKey(String bereich, String unterbereich) {
    // The newline separator is split back into Bereich and Unterbereich when the versions are
    // stored.
    return bereich + "\n" + unterbereich;
  }

  /**
   * Writes one record for an ID, using its file info and the Bereich of its directory; IDs lacking
   * either are logged and skipped.
   */
  private void verarbeiteUpdateDaten(final Connection con, final UUID id, final String datenText,
                                     final byte[] datenBytes) throws SQLException, NoSuchAlgorithmException {
    final UpdateAntwortDateiUpdateInfoJson dateiUpdateInfo = dateiUpdateInfoMap.get(id);
    if (null == dateiUpdateInfo) {
      LOG.warn("Datenupdate übersprungen für ID " + id.toString() + ": DateiUpdateInfo nicht vorhanden");
      return;
    }

    final String bereich = idBereichMap.get(id);
    if (CommonHelpers.istNullOderLeer(bereich)) {
      LOG.warn("Datenupdate übersprungen für ID " + id.toString() + ": Bereich nicht gesetzt");
      return;
    }

    final String unterbereich = CommonHelpers.leerWennNull(dateiUpdateInfo.getUnterbereich());
    final String bereichUnterbereichKey = erstelleBereichUnterbereichKey(bereich, unterbereich);
    // A pair without a version from the update gets the current time as its version, so every
    // written pair gets a version row.
    if (!bereichUnterbereichVersionMap.containsKey(bereichUnterbereichKey)) {
      bereichUnterbereichVersionMap.put(bereichUnterbereichKey,
              UpdateVersionHelper.erstelleUpdateVersion(Instant.now()));
    }

    final DatenupdateDaten datenupdateDaten = new DatenupdateDaten();
    datenupdateDaten.setId(id);
    datenupdateDaten.setBereich(bereich);
    datenupdateDaten.setUnterbereich(unterbereich);
    datenupdateDaten.setPfad(dateiUpdateInfo.getPfad());
    datenupdateDaten.setTyp(dateiUpdateInfo.getTyp());
    datenupdateDaten.setInhaltText(datenText);
    datenupdateDaten.setInhaltBytes(datenBytes);

    final String infoJson = dateiDatenInfoJsonMap.get(id);
    datenupdateDaten.setInfoJson(infoJson);

    // A null flag counts as changed content.
    final boolean inhaltUnveraendert = !CommonHelpers.istNullOderFalse(dateiUpdateInfo.getInhaltUnveraendert());
    datastore.aktualisiereDatenupdateDaten(con, datenupdateDaten, inhaltUnveraendert);
  }

  /**
   * First pass: collects the JSON metadata of every entry, without touching the database.
   */
  private void leseDatenUpdateEin(InputStream inputStream) throws IOException {
    try (ZipInputStream zis = new ZipInputStream(inputStream)) {
      final Map<UUID, String> idVerzeichnisMap = new HashMap<>();
      ZipEntry ze;
      while (null != (ze = zis.getNextEntry())) {
        if (ze.isDirectory()) {
          continue;
        }

        final String name = ze.getName();
        final Matcher unterverzeichnisDateinameMatcher = UNTERVERZEICHNIS_DATEINAME_PATTERN.matcher(name);
        if (unterverzeichnisDateinameMatcher.matches()) {
          final String verzeichnis = unterverzeichnisDateinameMatcher.group(1);
          final String dateiname = unterverzeichnisDateinameMatcher.group(2);

          if (UpdateDatenKonstanten.DATEINAME_UPDATE_INFO_JSON.equals(dateiname)) {
            final UpdateAntwortUpdateInfoJson updateInfoJson = leseJson(zis, UpdateAntwortUpdateInfoJson.class);
            // Added even when the Bereich is empty, as the empty string.
            bereicheVeraendert.add(CommonHelpers.leerWennNull(updateInfoJson.getBereich()));
            verzeichnisUpdateInfoMap.put(verzeichnis, updateInfoJson);
            continue;
          }

          final Matcher idDateinameEndungMatcher = ID_DATEINAME_ENDUNG_PATTERN.matcher(dateiname);
          if (idDateinameEndungMatcher.matches()) {
            final UUID id = UUID.fromString(idDateinameEndungMatcher.group(1));
            final String dateinameEndung = idDateinameEndungMatcher.group(2);

            if (UpdateDatenKonstanten.DATEINAME_ENDUNG_UPDATE_INFO_JSON.equals(dateinameEndung)) {
              final UpdateAntwortDateiUpdateInfoJson dateiUpdateInfo = leseJson(zis,
                      UpdateAntwortDateiUpdateInfoJson.class);
              dateiUpdateInfoMap.put(id, dateiUpdateInfo);
              // The directory is remembered so the Bereich can be resolved after the loop,
              // whatever order the entries have in the archive.
              idVerzeichnisMap.put(id, verzeichnis);
            } else if (UpdateDatenKonstanten.DATEINAME_ENDUNG_DATEN_INFO_JSON.equals(dateinameEndung)) {
              final String datenInfoJson = leseString(zis);
              // Kept as the raw string and stored unparsed with the record.
              dateiDatenInfoJsonMap.put(id, datenInfoJson);
            }
          }
        }
      }

      for (Map.Entry<UUID, String> e : idVerzeichnisMap.entrySet()) {
        final UUID id = e.getKey();
        final String verzeichnis = e.getValue();
        final UpdateAntwortUpdateInfoJson verzeichnisUpdateInfo = verzeichnisUpdateInfoMap.get(verzeichnis);

        // IDs whose directory has no update info, or no Bereich, get no Bereich and are later
        // skipped in verarbeiteUpdateDaten.
        if ((null != verzeichnisUpdateInfo) && !CommonHelpers.istNullOderLeer(verzeichnisUpdateInfo.getBereich())) {
          idBereichMap.put(id, verzeichnisUpdateInfo.getBereich());
        }
      }
    }
  }

  private <T> T leseJson(final ZipInputStream zis, final Class<T> clazz) throws IOException {
    String json = leseString(zis);
    // Lenient parsing accepts JSON that strict Gson parsing would reject.
    return new GsonBuilder().setLenient().create().fromJson(json, clazz);
  }

  private String leseString(final ZipInputStream zis) throws IOException {
    return new String(leseBytes(zis), StandardCharsets.UTF_8);
  }

  private byte[] leseBytes(final ZipInputStream zis) throws IOException {
    // Reads only up to the end of the current ZIP entry, so the loop can continue with
    // getNextEntry.
    return IOUtils.toByteArray(zis);
  }

  public Optional<String> getUpdateVersion() {
    // Empty when no Unterbereich version was seen.
    return Optional.ofNullable(neuesteUpdateVersion);
  }

  public boolean isLayoutsGeandert() {
    return bereicheVeraendert.contains(UpdateDatenKonstanten.BEREICH_LAYOUT);
  }

  public boolean isIlcDatenGeaendert() {
    return bereicheVeraendert.contains(UpdateDatenKonstanten.BEREICH_ILC_DATEN);
  }
}
