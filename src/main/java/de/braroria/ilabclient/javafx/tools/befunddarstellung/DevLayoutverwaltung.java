/*
 * Builds the development layout data by walking the directory given by Features.getDevLayoutpfad()
 * and reading each regular file ending in layout.info.json or ressource.info.json. Each info file
 * that passes the version check is parsed and stored under its path relative to the base
 * directory, with the info suffix removed. A second map links each id to that same relative path.
 * The result lives in a static cache and is rebuilt once it is older than neuEinlesenNachSekunden.
 * ermittleLayout and ermittleRessource resolve an id through these maps and read the matching file
 * from disk on every call.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Liest Layouts und Ressourcen aus dem Entwicklungs-Layoutpfad. Dateien mit der Endung "layout.info.json" bzw.
 * "ressource.info.json" liefern die Informationen; die eingelesenen Daten werden zwischengespeichert und nach
 * Ablauf der eingestellten Sekunden neu eingelesen.
 */
public final class DevLayoutverwaltung extends IlabClientLayoutverwaltung {

    /**
     * Static and shared by all calls; it stays null until the first call to
     * ermittleLayoutverwaltungDaten.
     */
    private static LayoutverwaltungDaten datenImCache = null;
    private static final int NEU_EINLESEN_NACH_SEKUNDEN_DEFAULT=1;
    /**
     * Lifetime of the cache in seconds. Once it is set to 99999 because no path is configured,
     * nothing in this class lowers it again, so a path configured later is noticed only after that
     * interval.
     */
    private static int neuEinlesenNachSekunden=NEU_EINLESEN_NACH_SEKUNDEN_DEFAULT;
    private static final DevLayoutverwaltung INSTANCE = new DevLayoutverwaltung();

    private DevLayoutverwaltung() {
        super();
    }

    public static DevLayoutverwaltung getInstance() {
        return INSTANCE;
    }

    @Override
    public LayoutverwaltungDaten ermittleLayoutverwaltungDaten() {
        // The data is rebuilt when nothing is cached or the read time lies further back than the
        // interval. With 1 second, data read at t is reused at t+0.8s and read again at t+1.2s.
        if (null == datenImCache
                || datenImCache.getEinlesezeitpunkt().isBefore(Instant.now().minus(neuEinlesenNachSekunden, ChronoUnit.SECONDS))) {
            if (CommonHelpers.istNullOderLeer(Features.getDevLayoutpfad())) {
                // Four empty maps, so every id lookup misses and ermittleLayout or
                // ermittleRessource throw "nicht gefunden".
                datenImCache = new LayoutverwaltungDaten(new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
                // Kein Layoutpfad hinterlegt, daher nicht zu oft erneut abfragen
                neuEinlesenNachSekunden = 99999;
            } else {
                Path layoutPfad = Paths.get(Features.getDevLayoutpfad());
                Map<String, LayoutInfoJson> layoutInfoMap = new HashMap<>();
                Map<String, String> layoutIdPfadMap = new HashMap<>();
                Map<String, RessourceInfoJson> ressourceInfoMap = new HashMap<>();
                Map<String, String> ressourceIdPfadMap = new HashMap<>();
                try {
                    // Files.walk descends into all subdirectories. Only regular files reach the
                    // body, so directories are skipped.
                    Files.walk(layoutPfad).filter((Path pfadElement) -> Files.isRegularFile(pfadElement))
                                          .forEach(datei -> {
                        try {
                            // This is the full path including the base directory, which
                            // entferneAnfangUndInfoJson cuts off again.
                            String pfad = datei.toString();
                            if (CommonHelpers.pruefeDateiendung(pfad, "layout.info.json")) {
                                String infoJson = new String(Files.readAllBytes(datei), StandardCharsets.UTF_8);
                                // Prüfung auf Version, um Fehler bei inkompatiblen Daten vorzubeugen
                                if (Datastore.pruefeObDatenupdateFuerAktuelleVersion(infoJson)) {
                                    // Malformed JSON raises JsonSyntaxException, which the catch
                                    // below turns into a runtime exception.
                                    LayoutInfoJson info = JsonHelper.konvertiereJsonZuObjekt(infoJson, LayoutInfoJson.class);
                                    // The key is the relative path without its suffix;
                                    // base/lab/befund.layout.info.json becomes lab/befund.
                                    layoutInfoMap.put(entferneAnfangUndInfoJson(pfad), info);
                                    // Info files without an id still appear in layoutInfoMap but
                                    // cannot be found by id. If two files share an id, the one
                                    // visited later replaces the earlier one.
                                    if (null != info.getId()) {
                                        layoutIdPfadMap.put(info.getId().toString(), entferneAnfangUndInfoJson(pfad));
                                    }
                                }
                            } else if (CommonHelpers.pruefeDateiendung(pfad, "ressource.info.json")) {
                                String infoJson = new String(Files.readAllBytes(datei), StandardCharsets.UTF_8);
                                // Prüfung auf Version, um Fehler bei inkompatiblen Daten vorzubeugen
                                if (Datastore.pruefeObDatenupdateFuerAktuelleVersion(infoJson)) {
                                    RessourceInfoJson info = JsonHelper.konvertiereJsonZuObjekt(infoJson, RessourceInfoJson.class);
                                    ressourceInfoMap.put(entferneAnfangUndInfoJson(pfad), info);
                                    if (null != info.getId()) {
                                        ressourceIdPfadMap.put(info.getId().toString(), entferneAnfangUndInfoJson(pfad));
                                    }
                                }
                            }
                        } catch (JsonSyntaxException | IOException e) {
                            // The forEach lambda cannot throw the checked IOException, so it is
                            // wrapped. One unreadable file aborts the whole walk, datenImCache
                            // keeps its old value, and the next call tries again because the data
                            // is still expired.
                            throw new DevLayoutverwaltungLaufzeitausnahme("Fehler beim Einlesen von " + datei.toString(), e);
                        }
                    });
                } catch (IOException e) {
                    // This covers failures of Files.walk itself, such as a base directory that
                    // cannot be opened.
                    throw new DevLayoutverwaltungLaufzeitausnahme("Fehler beim Einlesen von Layouts/Ressourcen", e);
                }
                // The cache is replaced only after the walk has finished, so a failed walk never
                // leaves half-filled maps.
                datenImCache = new LayoutverwaltungDaten(layoutInfoMap, layoutIdPfadMap, ressourceInfoMap, ressourceIdPfadMap);
            }
        }
        return datenImCache;
    }

    /**
     * Entfernt den Basis-Layoutpfad incl. Trennzeichen am Anfang,
     * zusätzlich wird am Ende ".info.json", ".layout.info.json" respektive ".ressource.info.json" entfernt und der Rest zurückgegeben.
     */
    private static String entferneAnfangUndInfoJson(String pfad) {
        // Assumes pfad starts with the base path followed by exactly one separator. The empty
        // alternative in the pattern also strips a bare ".info.json". For example, base /dev/x and
        // /dev/x/a/r.ressource.info.json give a/r.
        return pfad.substring(Features.getDevLayoutpfad().length() + 1).replaceAll("(?:|\\.layout|\\.ressource)\\.info\\.json$", "");
    }

    @Override
    protected String ermittleLayout(LayoutverwaltungDaten daten, String id) {
        // The id is looked up in the string form produced by info.getId().toString() when the data
        // was read.
        String pfad = daten.getLayoutIdPfadMap().get(id);
        if (null != pfad) {
            try {
                // Reads the file named by the key next to its info file: key lab/befund reads
                // base/lab/befund and decodes it as UTF-8.
                return new String(Files.readAllBytes(Paths.get(Features.getDevLayoutpfad() + File.separator + pfad)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new DevLayoutverwaltungLaufzeitausnahme(String.format("Fehler beim Einlesen des Layouts %s für ID %s", pfad, id), e);
            }
        } else {
            // An unknown id throws instead of returning null.
            throw new DevLayoutverwaltungLaufzeitausnahme("Layout nicht gefunden für ID " + id);
        }
    }

    @Override
    public byte[] ermittleRessource(LayoutverwaltungDaten daten, String id) {
        String pfad = daten.getRessourceIdPfadMap().get(id);
        if (null != pfad) {
            try {
                // Uses the same lookup as ermittleLayout but returns the raw bytes without
                // decoding.
                return Files.readAllBytes(Paths.get(Features.getDevLayoutpfad() + File.separator + pfad));
            } catch (IOException e) {
                throw new DevLayoutverwaltungLaufzeitausnahme(String.format("Fehler beim Einlesen der Ressource %s für ID %s", pfad, id), e);
            }
        } else {
            throw new DevLayoutverwaltungLaufzeitausnahme("Ressource nicht gefunden für ID " + id);
        }
    }
}
