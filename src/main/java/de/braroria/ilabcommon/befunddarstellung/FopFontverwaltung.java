package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Statische Klasse für die Schriftarten-Verwaltung der FOP-PDF-Konvertierung.
 */
public final class FopFontverwaltung {
    private static final Logger LOGGER = LoggerFactory.getLogger(FopFontverwaltung.class);

    /**
     * Anzahl Sekunden, die für temporäre Schriftarten vergehen müssen, bis Änderungen an den Dateien
     * überprüft werden.
     */
    private static final int SCHRIFTARTEN_ERNEUERN_NACH_SEKUNDEN = 300;

    /**
     * Lock, um das Ausschreiben von Schriftarten mehrerer paralleler Threads zu koordinieren.
     */
    private static final Lock FOP_FONTS_LOCK = new ReentrantLock();

    private FopFontverwaltung() {
        // Utility-Klasse
    }

    /**
     * Entnimmt den übergebenen Abhängigkeiten alle Abhängigkeiten rekursiv und schreibt die als FOP-Schriftarten
     * markierten Ressourcen in einem temporären Verzeichnis auf das Dateisystem. Abhängigkeiten ohne Ressourcen-ID,
     * Ressourcen-Info oder Ressourcenpfad werden ignoriert.
     * @param ressourcenDaten    Ressourcendaten zum Zugriff auf Datenbankressourcen (muss gesetzt sein)
     * @param abhaengigkeitenEingabe    Abhängigkeiten des Befunds
     * @param tempFontsVerzeichnis    Verzeichnis für die Schriftarten
     * @param layoutverwaltung    Verwaltungsklasse für Ressourcen
     * @throws LayoutverwaltungAusnahme    Fehler, sofern das Verzeichnis nicht erstellt oder eine Ressourcen-Info
     *     nicht ermittelt werden konnte
     */
    public static void schreibeFopFontsWennNoetig(
        LayoutverwaltungDaten ressourcenDaten,
        List<RessourceAbhaengigkeit> abhaengigkeitenEingabe,
        Path tempFontsVerzeichnis,
        Layoutverwaltung layoutverwaltung
    ) throws LayoutverwaltungAusnahme {
        // Abhängigkeiten rekursiv extrahieren
        final List<RessourceAbhaengigkeit> abhaengigkeitenRekursiv = new ArrayList<>();
        // The flat list is built before the lock is taken, so the tree walk never holds other
        // threads back; with null input the loop below simply does nothing.
        if(null != abhaengigkeitenEingabe) {
            for(final RessourceAbhaengigkeit abhaengigkeit : abhaengigkeitenEingabe) {
                ermittleAbhaengigkeitenRekursiv(abhaengigkeit, abhaengigkeitenRekursiv);
            }
        }

        // nur synchronisiert ausführen
        FOP_FONTS_LOCK.lock();
        // Everything from here on runs under the shared lock, so two threads never compare, write
        // or touch the same TTF file at the same time; unlock in finally keeps a thrown exception
        // from leaving it held.
        try {
            // On the server, directories and files are marked deleteOnExit, so they disappear when
            // the JVM ends.
            final boolean automatischLoeschenNachBeenden = layoutverwaltung.fuerIlabServer();
            erstelleTemporaeresVerzeichnis(tempFontsVerzeichnis, automatischLoeschenNachBeenden);

            // nun Schriftarten schreiben
            for(final RessourceAbhaengigkeit abhaengigkeit : abhaengigkeitenRekursiv) {
                final UUID ressourceId = abhaengigkeit.getRessourceId();
                // nur FOP-Schriftarten mit zugehöriger Ressourcen-ID werden beachtet
                if(!abhaengigkeit.isFopFont() || (null == ressourceId)) {
                    continue;
                }

                // zugehörige Ressource-Info laden
                final RessourceInfoJson info = layoutverwaltung.ermittleRessourceInfo(ressourcenDaten, ressourceId);
                // und den Pfad zur TTF-Datei
                final String ressourcePfad = ressourcenDaten.getRessourceIdPfadMap().get(ressourceId.toString());
                // A font without resource info or without a path entry in the map is skipped
                // silently; neither case is an error.
                if((null == info) || (null == ressourcePfad)) {
                    continue;
                }

                // Dateiname aus Originalpfad ermitteln
                final String dateinameTtf = Paths
                    .get(ressourcePfad)
                    .getFileName()
                    .toString();

                // Verzeichnis, in welches dann diese Schriftart kommt
                String unterverzeichnis = dateinameTtf;
                // The subdirectory is the file name without its last extension, for example
                // "Arial.Bold.ttf" becomes "Arial.Bold"; a name with no dot is used unchanged.
                if(unterverzeichnis.contains(".")) {
                    unterverzeichnis = unterverzeichnis.substring(0, unterverzeichnis.lastIndexOf('.'));
                }

                // überprüfen, ob eine Änderung an der ttf-Datei notwendig ist
                boolean sollErneuertWerden = false;
                final Path fontTmpDir = tempFontsVerzeichnis.resolve(unterverzeichnis);
                final Path ttfDatei = fontTmpDir.resolve(dateinameTtf);
                // A file younger than 300 seconds is reused without loading the resource; only
                // older or missing files, or files whose timestamp cannot be read, are checked
                // again.
                if(Files.exists(ttfDatei)) {
                    try {
                        if(Files.getLastModifiedTime(ttfDatei)
                            .toInstant()
                            .isBefore(Instant.now().minus(SCHRIFTARTEN_ERNEUERN_NACH_SEKUNDEN, ChronoUnit.SECONDS))) {
                            // Datei ist älter als das Prüfintervall
                            sollErneuertWerden = true;
                        }
                    } catch(final IOException e) {
                        // Fehler ignorieren, Datei einfach nochmal schreiben
                        LOGGER.error("Fehler beim Auslesen der Änderungszeit für Schriftart (ignoriert)", e);
                        sollErneuertWerden = true;
                    }
                } else {
                    sollErneuertWerden = true;
                }

                // wenn erneuert werden soll, dann TTF-Datei erneut schreiben
                if(sollErneuertWerden) {
                    // wenn das Zielverzeichnis nicht existiert, dann erstellen
                    if(!Files.isDirectory(fontTmpDir)) {
                        try {
                            Files.createDirectories(fontTmpDir);

                            if(automatischLoeschenNachBeenden) {
                                fontTmpDir.toFile().deleteOnExit();
                            }
                        } catch(final IOException e) {
                            // bei Fehler dann direkt abbrechen
                            LOGGER.error("Fehler beim Erstellen des temporären Font-Verzeichnis (ignoriert)", e);
                            // Failing to create one font directory ends the whole method rather
                            // than only this font, so later fonts are not written either; the lock
                            // is still released by finally.
                            return;
                        }
                    }

                    // TTF-Inhalt auslesen und bei Bedarf schreiben
                    final byte[] ttfBytes;
                    try {
                        ttfBytes = layoutverwaltung.ermittleRessource(ressourcenDaten, ressourceId.toString());
                    } catch(final LayoutverwaltungAusnahme e) {
                        // folgende TTFs vielleicht noch erfolgreich ermitteln
                        LOGGER.error("Fehler beim Laden der Schriftart (ignoriert)", e);
                        // A single font that cannot be loaded is skipped so the remaining fonts
                        // can still be written.
                        continue;
                    }

                    // nur schreiben, wenn die Datei fehlt oder sich ihr Inhalt unterscheidet
                    boolean wurdeErneuert = false;
                    try {
                        // Bytes are compared with the file on disk, so identical content is never
                        // rewritten and the file's identity stays stable for FOP.
                        if(!Files.exists(ttfDatei) || !Arrays.equals(ttfBytes, Files.readAllBytes(ttfDatei))) {
                            try {
                                Files.write(ttfDatei, ttfBytes);

                                if(automatischLoeschenNachBeenden) {
                                    ttfDatei.toFile().deleteOnExit();
                                }
                                // The license file is written only when the TTF itself was
                                // (re)written; if writing the TTF failed, the license is still
                                // attempted.
                                wurdeErneuert = true;
                            } catch(final IOException e) {
                                // Fehler ignorieren
                                LOGGER.error(
                                    "Fehler beim Schreiben der Schriftart " +
                                        dateinameTtf + " in das temporäre Font-Verzeichnis (ignoriert)", e
                                );
                            }

                            // Lizenzdatei generieren, sofern die Schriftart Lizenzinformationen besitzt
                            if(null != info.getLizenzinfo()) {
                                // With no usable file name configured, the default name
                                // LICENSE.txt is used; a configured name is trimmed.
                                String dateiname = "LICENSE.txt";
                                if(!CommonHelpers.istNullOderWhitespace(info.getLizenzinfo().getLizenzdateiDateiname())) {
                                    dateiname = info.getLizenzinfo().getLizenzdateiDateiname().trim();
                                }
                                final String lizenzAlias = info.getLizenzinfo().getLizenzdateiRessourceAlias();
                                byte[] lizenzBytes = null;
                                // wenn ein Alias angegeben ist
                                if(!CommonHelpers.istNullOderLeer(lizenzAlias) && (null != abhaengigkeit.getAbhaengigkeiten())) {
                                    // dann den Inhalt der Unterabhängigkeit bestimmen
                                    for(final RessourceAbhaengigkeit fontAbhaengigkeit : abhaengigkeit.getAbhaengigkeiten()) {
                                        // Among the font's direct sub-dependencies, the first one
                                        // with the matching alias that yields content is used:
                                        // inline text first, then the resource by its ID.
                                        if(lizenzAlias.equals(fontAbhaengigkeit.getAlias())) {
                                            if(!CommonHelpers.istNullOderLeer(fontAbhaengigkeit.getInhaltText())) {
                                                lizenzBytes = fontAbhaengigkeit.getInhaltText().getBytes(StandardCharsets.UTF_8);
                                                break;
                                            }
                                            final UUID lizenzRessourceId = fontAbhaengigkeit.getRessourceId();
                                            if(null == lizenzRessourceId) {
                                                // A matching alias without inline text and without
                                                // an ID is skipped, and the search continues with
                                                // the next sub-dependency.
                                                continue;
                                            }

                                            try {
                                                lizenzBytes = layoutverwaltung.ermittleRessource(ressourcenDaten, lizenzRessourceId.toString());
                                            } catch(final LayoutverwaltungAusnahme e) {
                                                // Fehler ignorieren
                                                LOGGER.error("Fehler beim Ermitteln der Lizenzinformationen (ignoriert)", e);
                                            }
                                            // If loading fails, lizenzBytes stays null and the
                                            // search continues with the next matching alias.
                                            if(null != lizenzBytes) {
                                                break;
                                            }
                                        }
                                    }
                                }

                                if(null != lizenzBytes) {
                                    // Lizenzinhalt gefunden: Ausschreiben
                                    final Path lizenzDatei = fontTmpDir.resolve(dateiname);
                                    try {
                                        Files.write(lizenzDatei, lizenzBytes);

                                        if(automatischLoeschenNachBeenden) {
                                            lizenzDatei.toFile().deleteOnExit();
                                        }
                                    } catch(final IOException e) {
                                        LOGGER.error("Fehler beim Schreiben von " + dateiname + " für Schriftart (ignoriert)", e);
                                    }
                                }
                            }
                        }
                    } catch(final IOException e) {
                        // Fehler ignorieren
                        LOGGER.error("Fehler beim Auslesen der Schriftart (ignoriert)", e);
                    }

                    // wenn die Änderungszeit nicht angepasst wurde, dann anpassen
                    if(!wurdeErneuert && Files.exists(ttfDatei)) {
                        // Unchanged content still gets a fresh timestamp, so the 300-second
                        // interval starts over and the next check does not load the resource
                        // again.
                        try {
                            Files.setLastModifiedTime(ttfDatei, FileTime.from(Instant.now()));
                        } catch(final IOException e) {
                            // Fehler ignorieren
                            LOGGER.error("Fehler beim Ändern der Änderungszeit für Schriftart (ignoriert)", e);
                        }
                    }
                }
            }
        } finally {
            FOP_FONTS_LOCK.unlock();
        }
    }

    /**
     * Fügt Abhängigkeit und Unterabhängigkeiten rekursiv in Ausgabeliste ein.
     * @param eingabe    Eingabeparameter
     * @param ausgabe    Ausgabeliste, in welche die Daten eingefügt werden
     */
    private static void ermittleAbhaengigkeitenRekursiv(
        final RessourceAbhaengigkeit eingabe,
        final List<RessourceAbhaengigkeit> ausgabe
    ) {
        // Depth-first, parent before its children; duplicates are kept, so a font reachable twice
        // is checked twice, and the second check finds the file recent and skips it.
        ausgabe.add(eingabe);
        if(null != eingabe.getAbhaengigkeiten()) {
            for(final RessourceAbhaengigkeit unterabhaengigkeit : eingabe.getAbhaengigkeiten()) {
                ermittleAbhaengigkeitenRekursiv(unterabhaengigkeit, ausgabe);
            }
        }
    }

    /**
     * Erstellt das temporäre Verzeichnis für die Schriftarten.
     * @param tempFontsVerzeichnis    temporäres Schriftartenverzeichnis
     * @param automatischLoeschenNachBeenden    True, wenn das Verzeichnis beim Beenden der JVM gelöscht werden soll
     * @throws LayoutverwaltungAusnahme    Fehler, sofern Verzeichnis nicht erstellt werden konnte
     */
    private static void erstelleTemporaeresVerzeichnis(
        final Path tempFontsVerzeichnis,
        final boolean automatischLoeschenNachBeenden
    ) throws LayoutverwaltungAusnahme {
        // An existing directory is left as it is and is not registered for deletion again; only a
        // newly created one is marked for deleteOnExit.
        if(!Files.isDirectory(tempFontsVerzeichnis)) {
            try {
                Files.createDirectories(tempFontsVerzeichnis);

                if(automatischLoeschenNachBeenden) {
                    tempFontsVerzeichnis.toFile().deleteOnExit();
                }
            } catch(final IOException e) {
                // Unlike errors with individual fonts, a missing base directory aborts the whole
                // call with an exception.
                throw new LayoutverwaltungAusnahme(
                    "Fehler beim Erstellen des temporären Font-Verzeichnisses: " +
                        tempFontsVerzeichnis.toString(), e
                );
            }
        }
    }
}
