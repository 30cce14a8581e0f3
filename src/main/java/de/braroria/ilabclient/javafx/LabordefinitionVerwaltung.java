package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionEntscheidung;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Caches lab definitions per lab id and selects the one whose decision is valid now. It reloads
 * everything after leereCache, and reselects per lab once naechsteAenderung has passed.
 */
public final class LabordefinitionVerwaltung {

    private Map<String, LabordefinitionInfo> labordefinitionen = new HashMap<>();
    private final Datastore datastore;
    /**
     * Starts true so that the first getLabordefinition call loads the data lazily.
     */
    private boolean initialisieren = true;

    // Umschaltung auf das Laden der Labordefinitionen aus der ITECH-DB (derzeit deaktiviert)
    private static final boolean ITECH_DB_VERWENDEN = false;

    /**
     * Für den Unittest muss ohne DB agiert werden
     */
    private static boolean ohneDbFuerUnittest = false;

    /**
     * Labordefinition, wenn kein DB-Zugriff möglich ist (Unittest)
     */
    private final List<Labordefinition> labordefinitionenFuerUnittest = new ArrayList<>();

    private class LabordefinitionInfo {

        final String labId;
        Labordefinition labAktuell;
        /**
         * With MIN, the first check in getLabordefinition always reselects, even if the bulk
         * update was skipped.
         */
        Instant naechsteAenderung = Instant.MIN;
        final List<Labordefinition> labs = new ArrayList<>();

        public LabordefinitionInfo(String labId) {
            this.labId = CommonHelpers.leerWennNull(labId);
        }
    }

    /**
     * (Im Test soll ohne DB agiert werden)
     */
    public static void setOhneDbFuerUnittest(boolean ohneDbFuerUnittest) {
        LabordefinitionVerwaltung.ohneDbFuerUnittest = ohneDbFuerUnittest;
    }

    public LabordefinitionVerwaltung(Datastore datastore) {
        this.datastore = datastore;
    }

    public void leereCache() {
        initialisieren = true;
    }

    /**
     * Loads before the blank-id check, so even a call with an empty id triggers the initial load.
     */
    public Optional<Labordefinition> getLabordefinition(String labId) {
        if (initialisieren) {
            ladeLabordefinitionen();
            aktualisiereLabordefinitionenAktuell();
            initialisieren = false;
        }
        if (CommonHelpers.istNullOderLeer(labId)) {
            return Optional.empty();
        }
        LabordefinitionInfo labInfo = labordefinitionen.get(labId);
        if (null == labInfo) {
            return Optional.empty();
        } else {
            // die Labordefinition ist gefunden. Müssen die gültigen Labordefinitionen aktualisiert werden?
            Instant now = Instant.now();
            // naechsteAenderung is the earliest future start or end of a relevant decision. Before
            // that moment the cached choice cannot change. MAX means it never changes.
            if (now.isAfter(labInfo.naechsteAenderung)) {
                // es muss eine neue Labordefinition ermittelt werden
                aktualisiereLabordefinitionAktuell(labInfo, now);
            }
            return Optional.ofNullable(labInfo.labAktuell);
        }
    }

    /**
     * Ermittelt die derzeit aktuelle Definition für das Labor aus dem Datensatz.
     * Dabei kann es sein, dass momentan nur Definitionen vorhanden sind, die erst später
     * gelten sollen.
     */
    private void aktualisiereLabordefinitionenAktuell() {
        Instant now = Instant.now();
        for (LabordefinitionInfo labInfo : labordefinitionen.values()) {
            aktualisiereLabordefinitionAktuell(labInfo, now);
        }
    }

    /**
     * Among all decisions for this lab that are valid at now, picks the smallest by compareTo and
     * uses a definition containing it, or null if none is valid. As a side effect, records when
     * this result can next change.
     */
    private void aktualisiereLabordefinitionAktuell(LabordefinitionInfo labInfo, Instant now) {
        Labordefinition labAktuell = null;
        // berechne später, wann eine Aktualisierung der LabordefintionenAktuell notwendig wird
        Instant naechsteAenderung = Instant.MAX;

        // erstelle eine Liste der gültigen Entscheidungen und ihrer Labordefinition. Wähle
        // dann aus dieser die erste nach Sortierung aus
        List<Labordefinition> labordefinitionenGueltig = new ArrayList<>();
        List<IlabClientLabordefinitionEntscheidung> entscheidungenGueltig = new ArrayList<>();

        // ermittle Labordefinition mit gültiger Entscheidung oder, wenn nicht vorhanden,
        // berechne, wann sich die Gültigkeit der Labordefinition ändern muss
        String labId = labInfo.labId;
        for (Labordefinition lab : labInfo.labs) {
            for (IlabClientLabordefinitionEntscheidung entscheidung : lab.getEntscheidungen()) {
                // A definition can carry decisions for several labs; only those naming this lab
                // count.
                if (!entscheidung.getLabIds().contains(labId)) {
                    // Entscheidung ist für ein anderes Labor relevant
                    continue;
                }
                // Gültigkeit festlegen
                Instant gueltigAb = entscheidung.getGueltigAb();
                Instant gueltigBis = entscheidung.getGueltigBis();
                if (gueltigAb.isAfter(now)) {
                    if (gueltigAb.isBefore(naechsteAenderung)) {
                        naechsteAenderung = gueltigAb;
                    }
                }
                if (gueltigBis.isAfter(now)) {
                    if (gueltigBis.isBefore(naechsteAenderung)) {
                        naechsteAenderung = gueltigBis;
                    }
                }
                if (entscheidung.istGueltig(now)) {
                    if (!entscheidungenGueltig.contains(entscheidung)) {
                        entscheidungenGueltig.add(entscheidung);
                    }
                    if (!labordefinitionenGueltig.contains(lab)) {
                        labordefinitionenGueltig.add(lab);
                    }
                }
            }
        }

        // bestimme die erste Entscheidung nach Sortierung
        entscheidungenGueltig.sort(IlabClientLabordefinitionEntscheidung::compareTo);
        if (!entscheidungenGueltig.isEmpty()) {
            IlabClientLabordefinitionEntscheidung entscheidungGesucht = entscheidungenGueltig.get(0);
            // If several definitions contain the chosen decision, the one added first during the
            // scan wins.
            labAktuell = labordefinitionenGueltig.stream()
                    .filter((l) -> l.getEntscheidungen().contains(entscheidungGesucht))
                    .findFirst()
                    .orElse(null);
        }
        // speichere ermittelte labordefinition
        labInfo.labAktuell = labAktuell;
        labInfo.naechsteAenderung = naechsteAenderung;

    }

    private void ladeLabordefinitionen() {
        Map<String, LabordefinitionInfo> labordefinitionenNeu = new HashMap<>();
        if (ohneDbFuerUnittest) {
            // Für den Unittest werden Labordefinitionen ohne DB verwendet
            ladeLabordefinitionenFuerUnittest(labordefinitionenNeu);
        } else if (ITECH_DB_VERWENDEN) {
            // Labordefinitionen aus der itechDB laden
            ladeLabordefinitionenAusItechDb(labordefinitionenNeu);
        } else {
            // die Labordefinitionen werden als Teildaten über die Datenupdateschnittstelle den letzten verfügbaren Daten entnommen
            ladeLabordefinitionenAusDatenupdate(labordefinitionenNeu);
        }
        // Replaced as a whole rather than filled in place, so lookups never see a half-loaded map.
        labordefinitionen = labordefinitionenNeu;
    }

    private void ladeLabordefinitionenAusItechDb(Map<String, LabordefinitionInfo> labordefinitionenTemporaer) {
        for (Labordefinition lab : datastore.ladeLabordefinitionenAusItechDb()) {
            fuegeLabordefinitionHinzu(labordefinitionenTemporaer, lab);
        }
    }

    private void ladeLabordefinitionenFuerUnittest(Map<String, LabordefinitionInfo> labordefinitionenTemporaer) {
        for (Labordefinition lab : labordefinitionenFuerUnittest) {
            fuegeLabordefinitionHinzu(labordefinitionenTemporaer, lab);
        }
    }

    private void ladeLabordefinitionenAusDatenupdate(Map<String, LabordefinitionInfo> labordefinitionenTemporaer) {
        for (Labordefinition lab : datastore.ladeLabordefinitionenAusDatenupdate()) {
            fuegeLabordefinitionHinzu(labordefinitionenTemporaer, lab);
        }
    }

    /**
     * Registers the definition under every non-blank lab id named in any of its decisions, at most
     * once per lab.
     */
    private void fuegeLabordefinitionHinzu(Map<String, LabordefinitionInfo> labordefinitionenTemporaer, Labordefinition lab) {
        for (IlabClientLabordefinitionEntscheidung entscheidung : lab.getEntscheidungen()) {
            for (String labId : entscheidung.getLabIds()) {
                if (CommonHelpers.istNullOderLeer(labId)) {
                    continue;
                }
                LabordefinitionInfo labInfo = labordefinitionenTemporaer.get(labId);
                if (null == labInfo) {
                    labInfo = new LabordefinitionInfo(labId);
                    labordefinitionenTemporaer.put(labId, labInfo);
                }
                if (!labInfo.labs.contains(lab)) {
                    labInfo.labs.add(lab);
                }
            }
        }
    }

    public void leereLaborderfinitionenFuerUnittest() {
        labordefinitionenFuerUnittest.clear();
    }

    public void fuegeLabordefinitionFuerUnitTestHinzu(Labordefinition lab) {
        labordefinitionenFuerUnittest.add(lab);
    }

}
