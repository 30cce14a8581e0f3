/*
 * Deprecated layout manager that builds no index of its own. The layout data it hands out is one
 * cached set of empty maps, and every lookup is delegated to Datastore methods for the ITech DB.
 * Layouts are chosen by descriptive fields such as type, lab, language and dates, and resources by
 * a numeric id. The id-based ermittleLayout always throws. ermittleLayouts either lists
 * alternatives for a language and set of labs or lists all XSLs.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Veraltete Layoutverwaltung, die Layouts und Ressourcen über den Datastore aus der ITech-DB liest.
 */
@Deprecated
public final class ItechDbLayoutverwaltung extends IlabClientLayoutverwaltung {

    private static LayoutverwaltungDaten datenImCache = null;
    private static final ItechDbLayoutverwaltung INSTANCE = new ItechDbLayoutverwaltung();

    private ItechDbLayoutverwaltung() {
        super();
    }

    public static ItechDbLayoutverwaltung getInstance() {
        return INSTANCE;
    }

    @Override
    public LayoutverwaltungDaten ermittleLayoutverwaltungDaten() {
        // Es gibt keine Layout-Informationen, daher werden leere Daten geliefert
        if (null == datenImCache) {
            // Created once and then reused for every call. No data is ever re-read, unlike the
            // development manager.
            datenImCache = new LayoutverwaltungDaten(new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
        }
        return datenImCache;
    }

    @Override
    public Style ermittleLayout(LayoutverwaltungDaten daten, String typ, String labId, String labSubid, String berichtart, String sprache, 
                String auftragsnummer, String anforderungsId, String variante, Date berichtsdatum, Date abrufzeitpunkt, String ldt) {

        // The daten passed in, which are the empty maps from above, go to the Datastore unchanged.
        return Datastore.getInstance().holeXSLReaderFuerItechDb(typ, labId, labSubid, berichtart, sprache, auftragsnummer, anforderungsId, variante, 
                    berichtsdatum, abrufzeitpunkt, daten);
    }

    /**
     * Funktion ist nicht implementiert und wirft immer eine Ausnahme.
     */
    @Override
    protected String ermittleLayout(LayoutverwaltungDaten daten, String id) {
        throw new DevLayoutverwaltungLaufzeitausnahme("ermittleLayout(LayoutverwaltungDaten daten, String id) nicht implementiert");
    }

    @Override
    public byte[] ermittleRessource(LayoutverwaltungDaten daten, String id) {
        // The id must be a decimal integer; otherwise Integer.valueOf throws NumberFormatException
        // before the Datastore is asked.
        return Datastore.getInstance().holeBytesAusRepositoryFuerItechDb(Integer.valueOf(id));
    }

    @Override
    protected List<String> ermittleLayouts(LayoutverwaltungDaten daten, String sprache, boolean fuerPdf, List<String> labIdsVerwendet, 
                                           boolean nurAlternativen) {
        // When only alternatives are wanted, the language and lab ids narrow the result. Otherwise
        // both are ignored.
        if (nurAlternativen) {
            // Kumulativansicht hängt nur von der Feature-Einstellung ab
            boolean defaultKumulativansichtHinzufuegen = Features.isKumulativansichtAktiv();
            return Datastore.getInstance().findeAlternativeXSLsFuerItechDb(sprache, fuerPdf, labIdsVerwendet, defaultKumulativansichtHinzufuegen);
        } else {
            // Only fuerPdf matters here; sprache and labIdsVerwendet are not passed on.
            return Datastore.getInstance().findeAlleXSLsFuerItechDb(fuerPdf);
        }
    }

    @Override
    public boolean pruefeObPatientenlayoutsVerfuegbar() {
        // The answer comes entirely from the Datastore; this manager's cached data plays no part
        // in it.
        return Datastore.getInstance().pruefeObPatientenlayoutsVerfuegbarFuerItechDb();
    }
}
