/*
 * Builds an encrypted initial data package for the client from a repository directory. The
 * directory is first packed into a temporary zip, which the inherited parser reads so that its
 * info maps are filled, and then the same zip is read again entry by entry. Only paths whose
 * directory info names the ILABCLIENT target system, and optionally only the chosen lab ids, are
 * written to the AES-encrypted output. Along the way, fuegeHinzu records each area and its
 * sub-areas in bereichUnterbereiche, and that map drives the closing overall update info written
 * for each area.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.InterneAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.VerschluesselungAusnahme;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.UpdateVersionHelper;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.DatenupdateZipOutputStream;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.RepoVerzeichnisInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.RepoZipParser;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortDateiUpdateInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortUpdateInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAntwortUpdateInfoUnterbereich;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonBasis;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonDatenkodierung;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IlabDbInitialErstellung extends RepoZipParser {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * A lab id must be exactly four digits, so "12345" or "12a4" is rejected.
     */
    private static final Pattern LABID_PATTERN = Pattern.compile("\\d{4}");

    /**
     * Keyed by area, holding its distinct sub-areas, in the order each area was first met. It is
     * filled during one run of erstelleIlabDbInit and read at that run's end.
     */
    private final Map<String, List<String>> bereichUnterbereiche = new LinkedHashMap<>();

    public static final String ZIELSYSTEM_ILABCLIENT = "ILABCLIENT";

    public void erstelleIlabDbInit(String labIds, String verzeichnisEinlesen, String dateinameAusgabe) throws IOException, VerschluesselungAusnahme, InterneAusnahme {
        if (CommonHelpers.istNullOderWhitespace(labIds)) {
            throw new IllegalArgumentException("kein Wert für 'labIds' übergeben");
        }
        // With "*", labIdsVerwenden stays empty, and fuegeHinzu treats an empty list as "take
        // every lab".
        final boolean alleLabIds = "*".equals(labIds.trim());

        List<String> labIdsVerwenden = new ArrayList<>();
        if (!alleLabIds) {
            // For example, " 0123, 4567" gives ["0123", "4567"]. A blank element such as in
            // "0123,,4567" becomes "" and then fails the pattern check below.
            labIdsVerwenden = Arrays.asList(labIds.split(","))
                    .stream()
                    .map((labId) -> labId.trim())
                    .collect(Collectors.toList());
            for (String labId : labIdsVerwenden) {
                if (!LABID_PATTERN.matcher(labId).matches()) {
                    throw new IllegalArgumentException("ungültiger Wert für LabId: " + labId);
                }
            }
        }
        // The instance may be reused, so area data from an earlier call must not carry over into
        // this output.
        bereichUnterbereiche.clear();

        // komprimiere die Quelldateien in einer Zwischendatei, um das Verzeichnis
        // komplett einzulesen
        Path zwischendateiTemp = Files.createTempFile("datenupdate_repo_tmp", ".zip");
        try {
            // The temporary zip is read twice: once to fill the parser's info maps, and once to
            // stream the contents. The maps must be complete before any entry is written.
            komprimiereVerzeichnis(Paths.get(verzeichnisEinlesen), zwischendateiTemp);

            // Zwischendatei einlesen
            try (InputStream repoEingabe = Files.newInputStream(zwischendateiTemp)) {
                leseRepoEin(repoEingabe);
            }

            // Ausgabe als Zip mit den für ILC relevanten Updatedaten und verschlüsseln
            SecretKeySpec key = new SecretKeySpec(Datastore.ILABDB_INIT_KEY, "AES");
            // The stream order matters: zip data goes into the cipher stream, which writes to the
            // file. Closing in reverse order flushes each layer before the one below it.
            try (InputStream verarbeitungEingabe = Files.newInputStream(zwischendateiTemp);
                 ZipInputStream zipEingabe = new ZipInputStream(verarbeitungEingabe);
                 OutputStream ausgabe = Files.newOutputStream(Paths.get(dateinameAusgabe));
                 OutputStream verschluesselterAusgang = VerschluesselungHelper.erstelleCipherOutputStream(ausgabe, key);
                 DatenupdateZipOutputStream datenupdateAusgang = new DatenupdateZipOutputStream(verschluesselterAusgang, 9)) {
                // Remembers which paths had file contents in the zip, so that paths known only
                // from the info maps can be added afterwards.
                Set<String> pfadeVerarbeitet = new HashSet<>();
                InhaltDatei inhaltDatei;
                // leseNaechsteDatei returns null once the zip has no more entries.
                while (null != (inhaltDatei = leseNaechsteDatei(zipEingabe))) {
                    String pfad = inhaltDatei.getPfad();
                    pfadeVerarbeitet.add(pfad);
                    fuegeHinzu(datenupdateAusgang, pfad, inhaltDatei.getBytes(), labIdsVerwenden);
                }
                // von allen Pfaden, die noch nicht hinzugefügt wurden, nimm dies nachträglich hinzu
                for (String pfad : dateinameInfoMap.keySet()) {
                    if (!pfadeVerarbeitet.contains(pfad)) {
                        // No bytes exist for this path, so it is written with its info only and no
                        // text or byte content.
                        this.fuegeHinzu(datenupdateAusgang, pfad, null, labIdsVerwenden);
                    }
                }
                // UpdateInfoGesamt erstellen für die jeweiligen Bereiche, die vorher ermittelt wurden
                for (Map.Entry<String, List<String>> eintrag : bereichUnterbereiche.entrySet()) {
                    String bereich = eintrag.getKey();
                    // The sort works on a copy, so the map's own list keeps its order.
                    List<String> unterbereiche = new ArrayList<>(eintrag.getValue());
                    Collections.sort(unterbereiche);
                    // The subdirectory must be set before each area's overall info is written,
                    // because the last value set by fuegeHinzu may belong to another area.
                    datenupdateAusgang.setUnterverzeichnis(ermittleUnterverzeichnisFuerBereich(bereich));
                    schreibeUpdateInfoGesamt(datenupdateAusgang, bereich, unterbereiche);
                }
            }
        } finally {
            // Zwischendatei wieder löschen
            Files.delete(zwischendateiTemp);
        }
    }

    /**
     * Komprimiere ein komplettes Verzeichnis in ein Ausgabezip für das Einlesen
     *
     * @param quelle
     * @param ziel
     * @throws IOException
     */
    private void komprimiereVerzeichnis(Path quelle, Path ziel) throws IOException {
        // Every file is read fully into memory and stored without compression. The zip only serves
        // to present the directory in the format the parser reads.
        try (OutputStream zielStrom = Files.newOutputStream(ziel)) {
            try (ZipOutputStream zipAusgang = new ZipOutputStream(zielStrom)) {
                zipAusgang.setLevel(Deflater.NO_COMPRESSION);

                List<Path> dateien = Files.walk(quelle)
                        .filter((element) -> !Files.isDirectory(element))
                        .collect(Collectors.toList());
                for (Path datei : dateien) {
                    byte[] bytes = Files.readAllBytes(datei);

                    // Ersetze Pfadtrennzeichen, um plattformübergreifend konsistent zu sein
                    String dateiname = quelle.relativize(datei).toString().replace("\\", "/");
                    ZipEntry ze = new ZipEntry(dateiname);
                    ze.setMethod(ZipEntry.DEFLATED);
                    ze.setSize(bytes.length);
                    zipAusgang.putNextEntry(ze);
                    zipAusgang.write(bytes);
                    zipAusgang.closeEntry();
                }
            }
        }
    }

    /**
     * Writes one path to the output if its directory info targets ILABCLIENT and its sub-area
     * passes the lab filter. Before writing, it records the area and sub-area for the closing
     * overall info. inhalt may be null for paths that had no zip entry.
     */
    private void fuegeHinzu(DatenupdateZipOutputStream zos, String pfad, byte[] inhalt, List<String> labIdsVerwenden) throws IOException, InterneAusnahme {
        InfoJsonBasis info = dateinameInfoMap.get(pfad);
        if (null == info) {
            // Paths without info are skipped with only a warning, not an error.
            LOG.warn("Datei nicht in InfoMap gefunden: " + pfad);
            return;
        }
        // Unlike a missing file info, a missing directory info aborts the whole run with an
        // unchecked exception.
        RepoVerzeichnisInfoJson verzeichnisInfo = ermittleVerzeichnisInfo(pfad).orElseThrow(() -> new RuntimeException("verzeichnisInfo nicht gefunden für Pfad: " + pfad));
        boolean fuerIlabClient = null != verzeichnisInfo.getZielsysteme() && verzeichnisInfo.getZielsysteme().contains(ZIELSYSTEM_ILABCLIENT);
        if (!fuerIlabClient) {
            // nicht relevant für die ILC-Datenbank -> überspringe Pfad komplett
            return;
        }
        // verzeichnisInfo ist für die ILC-Datenbank relevant
        // 1. Prüfe Bereich und Unterbereich
        String bereich = verzeichnisInfo.getBereich();
        if (CommonHelpers.istNullOderLeer(bereich)) {
            // Area and sub-area are both required, because they choose the subdirectory and the
            // lab filter.
            throw new InterneAusnahme("Bereich nicht angegeben in verzeichnisInfo für Pfad: " + pfad);
        }
        String unterbereich = verzeichnisInfo.getUnterbereich();
        if (CommonHelpers.istNullOderLeer(unterbereich)) {
            throw new InterneAusnahme("Unterbereich nicht angegeben in verzeichnisInfo für Pfad: " + pfad);
        }

        // 2. werden nur bestimmte Labore ausgegeben? Dann nur diese Pfade betrachten.
        // nur für diese bestimmten Labore updateInfo und UpdateDatei erstellen
        if (labIdsVerwenden.isEmpty() || labIdsVerwenden.contains(unterbereich)) {
            // Schreibe ausgewählte Labore => behalte den Bereich und seinen Unterbereich
            List<String> unterbereiche = bereichUnterbereiche.get(bereich);
            // The lab filter matches against the sub-area, so a sub-area of "0123" is kept only if
            // "0123" is requested or all labs are requested.
            if (null == unterbereiche) {
                unterbereiche = new ArrayList<>();
                bereichUnterbereiche.put(bereich, unterbereiche);
            }
            if (!CommonHelpers.istNullOderLeer(unterbereich) && !unterbereiche.contains(unterbereich)) {
                unterbereiche.add(unterbereich);
            }

            DatenupdateZipOutputStream.Dateidaten dateidaten = new DatenupdateZipOutputStream.Dateidaten();
            dateidaten.setId(info.getId());
            UpdateAntwortDateiUpdateInfoJson updateInfoJson = new UpdateAntwortDateiUpdateInfoJson();
            updateInfoJson.setUnterbereich(unterbereich);
            updateInfoJson.setPfad(pfad);
            updateInfoJson.setTyp(info.getTyp());
            // null means there is no comparison with an earlier version, because everything is
            // delivered in full.
            updateInfoJson.setInhaltUnveraendert(null); // ist komplette Ausgabe, also kein Vergleich mit früherer Version

            dateidaten.setUpdateInfoJson(updateInfoJson);
            dateidaten.setDatenInfoJson(dateinameInfoStringMap.get(pfad));
            if (null != inhalt) {
                // Text-encoded data is decoded as UTF-8. Every other encoding keeps the raw bytes.
                if (InfoJsonDatenkodierung.TEXT == info.getDatenkodierung()) {
                    dateidaten.setInhaltText(new String(inhalt, StandardCharsets.UTF_8));
                } else {
                    dateidaten.setInhaltBytes(inhalt);
                }
            }

            // The area decides the subdirectory, for example LAYOUT maps to "1". An unknown area
            // throws here, after it has already been recorded in bereichUnterbereiche.
            zos.setUnterverzeichnis(ermittleUnterverzeichnisFuerBereich(bereich));
            zos.schreibeDatenNeu(dateidaten);
        }
    }

    /**
     * Erstelle die updateInfoGesamt.json für eine komplette Neuausgabe mit allen Dateien des
     * Bereichs <code>bereich</code> für alle Unterbereiche,
     * also ohne die Rückgabe von zu löschenden Dateien
     *
     * @param datenupdateOs
     * @param bereich
     * @param unterbereiche
     * @throws IOException
     */
    public static void schreibeUpdateInfoGesamt(DatenupdateZipOutputStream datenupdateOs,
                                                 String bereich,
                                                 List<String> unterbereiche) throws IOException {
        // Every sub-area gets the same version, taken from the manifest timestamp. A null deletion
        // list marks a full reissue rather than a delta.
        UpdateAntwortUpdateInfoJson updateInfoJson = new UpdateAntwortUpdateInfoJson();
        updateInfoJson.setBereich(bereich);
        List<UpdateAntwortUpdateInfoUnterbereich> infoUnterbereiche = new ArrayList<>();
        Instant manifestTimestamp = leseManifestTimestamp();
        for (String unterbereich : unterbereiche) {
            UpdateAntwortUpdateInfoUnterbereich infoUnterbereich = new UpdateAntwortUpdateInfoUnterbereich();
            infoUnterbereich.setUnterbereich(unterbereich);
            infoUnterbereich.setVersion(UpdateVersionHelper.erstelleUpdateVersion(manifestTimestamp));
            infoUnterbereich.setDatenLoeschen(null); // impliziert für alle Dateien die komplette Neuausgabe
            infoUnterbereiche.add(infoUnterbereich);
        }
        updateInfoJson.setUnterbereiche(infoUnterbereiche);
        datenupdateOs.schreibeUpdateInfoGesamt(updateInfoJson);
    }

    /**
     * Turns the manifest's twelve-character build stamp into an Instant, read as UTC.
     */
    public static Instant leseManifestTimestamp() {
        String versionTimestampString = Manifestdaten.getInstance().getTimestamp();
        // The stamp needs ten digits followed by two characters that are each a digit or "*".
        // Anything else throws.
        if (!Pattern.matches("\\d{10}[\\d\\*]{2}", versionTimestampString)) {
            throw new IllegalArgumentException("als Versionstimestamp im Manifest werden 12 Ziffern erwartet (die letzten 2 Zeichen dürfen auch * sein)");
        }
        // Platzhalter * werden auf 0 gesetzt
        versionTimestampString = versionTimestampString.replaceAll("[^0-9]", "0");

        String pattern = "yyyyMMddHHmm";
        final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern, Locale.ROOT);

        // Digits that pass the regex can still form an impossible date, such as month 13. In that
        // case the parse throws a DateTimeParseException.
        LocalDateTime localDateTime = LocalDateTime.parse(versionTimestampString, dateTimeFormatter);
        ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneOffset.UTC);

        return zonedDateTime.toInstant();
    }

    /**
     * Only the areas LAYOUT and ILC_DATEN are supported; any other value throws. A null area makes
     * the switch throw a NullPointerException.
     */
    public static String ermittleUnterverzeichnisFuerBereich(String bereich) {
        switch (bereich) {
            case "LAYOUT":
                return "1";
            case "ILC_DATEN":
                return "2";
            default:
                throw new IllegalArgumentException("Bereich unbekannt: " + bereich);
        }
    }
}
