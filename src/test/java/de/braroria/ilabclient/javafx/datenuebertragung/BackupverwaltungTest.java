/*
 * Writes one PDF payload as a backup with archive metadata built from a config, a Begleitdatei and
 * a Befund GUID, then decrypts it from the expected path and compares data and metadata. A copy of
 * the same file in another config folder must fail to decrypt. The datastore working directory is
 * redirected to the temporary directory before any datastore exists, and the database is closed
 * after each test.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Backup eines empfangenen Befunds: verschlüsselt unter &lt;Backup&gt;/&lt;Config&gt;/&lt;yyyy&gt;/&lt;MM&gt; geschrieben
 * und mit den Archivmetadaten wieder gelesen; das Kennwort hängt am Ablageort.
 */
class BackupverwaltungTest {

    @TempDir
    Path tmp;

    /** Die Datenbanken entstehen im temporären Verzeichnis, nicht im Projektverzeichnis. */
    @BeforeEach
    void setUp() throws Exception {
        // Set by reflection because the field is not visible from this package; it must happen
        // before Datastore.getInstance() runs, or the databases would be created in another
        // directory.
        Field arbeitsverzeichnis = Datastore.class.getDeclaredField("arbeitsverzeichnis");
        arbeitsverzeichnis.setAccessible(true);
        arbeitsverzeichnis.set(null, tmp);
    }

    @AfterEach
    void tearDown() {
        Datastore.closeDB();
    }

    @Test
    void backupWirdGeschriebenUndMitMetadatenGelesen() throws Exception {
        // Backups go to the temporary directory, so the backup tree starts at tmp/<config name>.
        Datastore.getInstance().getClient().getEinstellungen().setBackupPath(tmp.toString());
        Config config = new Config();
        config.setConfigname("Labor Test");
        config.getEinstellungen().getAnmeldung().setLabor("LAB1");
        BegleitdateiJson begleitdatei = new BegleitdateiJson();
        begleitdatei.setPatNachname("Mustermann");
        begleitdatei.setBerichtszeitpunkt("2026-03-05T10:15:00Z");
        // 08:00 at +01:00 is 07:00 UTC on 6 March, so the year and month folders are 2026 and 03
        // in either zone.
        Date eingang = Date.from(ZonedDateTime.parse("2026-03-06T08:00:00+01:00").toInstant());
        byte[] pdf = "%PDF-1.4 Befund".getBytes(StandardCharsets.US_ASCII);
        String guid = "0f8fad5b-d9cb-469f-a165-70867728950e";

        ArchivMetadaten metadaten = Backupverwaltung.erstelleArchivmetadaten(config, "befund.pdf", ArchivMetadaten.FORMAT_ID_PDF,
                eingang, null, begleitdatei, Collections.singletonList("b1"));
        // schreibeBackup returns whether the file was written; the suffix ".bin" appears as
        // ".binc" on disk, as the path below shows.
        boolean geschrieben = new Backupverwaltung(new Abrufprotokollierung(config, null, false))
                .schreibeBackup(config, guid, new ByteArrayInputStream(pdf), ".bin", "PDF", eingang, metadaten);

        assertTrue(geschrieben);
        File backup = tmp.resolve("Labor Test").resolve("2026").resolve("03").resolve(guid + ".binc").toFile();
        ArchivMetadaten gelesen = new ArchivMetadaten();
        assertArrayEquals(pdf, Backupverwaltung.entschluesseleDateiMitMetadatenAusBackup(backup, gelesen));
        assertEquals("Mustermann", gelesen.getNachname());
        // The report time string comes back as epoch milliseconds, so the expected value is the
        // same instant converted with toEpochMilli.
        assertEquals(Long.valueOf(ZonedDateTime.parse("2026-03-05T10:15:00Z").toInstant().toEpochMilli()), gelesen.getBerichtszeitpunkt());
        assertEquals(Collections.singletonList("b1"), gelesen.getBefundGuids());

        // In einem anderen Config-Ordner ergibt sich ein anderes Kennwort
        Path verschoben = Files.createDirectories(tmp.resolve("Andere").resolve("2026").resolve("03")).resolve(guid + ".binc");
        Files.copy(backup.toPath(), verschoben);
        // Decrypting without metadata still fails with ArchivAusnahme for the copied file.
        assertThrows(ArchivAusnahme.class, () -> Backupverwaltung.entschluesseleDateiAusBackup(verschoben.toFile()));
    }
}
