package de.braroria.ilabcommon.befunddarstellung.layoutverwaltung;

import de.braroria.ilabcommon.befunddarstellung.RessourceAbhaengigkeit;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonAbhaengigkeit;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonDatenkodierung;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Abstrakte generische Klasse für Layoutverwaltung
 */
public abstract class Layoutverwaltung {
    
    /**
     * Maximale Rekursionstiefe der Ermittlung der Ressourcenabhängigkeiten
     */
    private static final int REKURSIONSTIEFE_MAX = 100;
    
    
    /**
     * Abstrakte Methode zur Ermittlung von Layouts
     * 
     * @return LayoutverwaltungDaten
     */
    public abstract LayoutverwaltungDaten ermittleLayoutverwaltungDaten();
    
    
    /**
     * Abstrakte Methode zur Ermittlung von Lizenzinformationen
     * 
     * @param lizenzinfo StringBuilder, der um die Lizenzinformation ergänzt wird
     */
    public abstract void ermittleLizenzinfo(StringBuilder lizenzinfo);
    
    
    /**
     * Abstrakte Methode zur Ermittlung der alternativen Layouts
     * 
     * @param daten Daten der Layoutverwaltung
     * @param layoutAlias Layout-Alias
     * @param strikt true, wenn keine Wildcards erlaubt sind, 
     *        false, wenn Wildcards erlaubt sind
     * @param ergebnis Liste, welche um die Ergebnisse ergänzt wird
     * 
     * @return Liste mit ermittelten alternativen Layouts
     */
    public abstract List<String> ermittleAlternativeLayouts(LayoutverwaltungDaten daten, String layoutAlias, boolean strikt, List<String> ergebnis);
    
    
    /**
     * Abstrakte Methode zur Ermittlung aller Layouts
     * 
     * @param daten Daten der Layoutverwaltung
     * @param layoutAlias Layout-Alias
     * @param strikt true, wenn keine Wildcards erlaubt sind, 
     *        false, wenn Wildcards erlaubt sind
     * @param ergebnis Liste, welche um die Ergebnisse ergänzt wird
     * 
     * @return Liste mit ermittelten Layout-Ids
     */
    public abstract List<String> ermittleAlleLayouts(LayoutverwaltungDaten daten, String layoutAlias, boolean strikt, List<String> ergebnis);
    
    
    /**
     * Abstrakte Methode zur Ermittlung eines Layouts
     * 
     * @param daten LayoutverwaltungDaten
     * @param layoutAlias Layout-Alias
     * @param sprache Sprache
     * @param mandant Mandant
     * @param gruppe Gruppe
     * @param kategorie Kategorie
     * @param typ Typ
     * @param version Version
     * @param befundTyp Befundtyp
     * @param gueltigAb Gültig ab
     * @param gueltigBis Gültig bis
     * @param kontext Kontext
     * 
     * @return Layout als Style-Objekt
     */
    public abstract Style ermittleLayout(LayoutverwaltungDaten daten, String layoutAlias, String sprache, String mandant, String gruppe, 
                                         String kategorie, String typ, String version, String befundTyp, 
                                         Date gueltigAb, Date gueltigBis, String kontext) throws LayoutverwaltungAusnahme;


    /**
     * Abstrakte Methode zum Ermitteln der eigentlichen Layoutdaten
     * 
     * @param daten Daten der Layoutverwaltung
     * @param layoutId Layout-Id
     * 
     * @return Layoutdaten als String
     */
    protected abstract String ermittleLayout(LayoutverwaltungDaten daten, String layoutId) throws LayoutverwaltungAusnahme;


    /**
     * Abstrakte Methode zur Ermittlung von Ressourcen
     * 
     * @param daten LayoutverwaltungDaten
     * @param ressourceId Ressource-Id
     * 
     * @return Ressourcendaten als Byte-Array
     */
    public abstract byte[] ermittleRessource(LayoutverwaltungDaten daten, String ressourceId) throws LayoutverwaltungAusnahme;
    
    
    /**
     * Abstrakte Methode zum Leeren möglicher Caches
     */
    public abstract void leereCache();
    
    
    /**
     * Liefert die Ressourcenabhängigkeiten des Layouts
     * 
     * @param daten LayoutverwaltungDaten
     * @param layoutInfo LayoutInfoJson eines Layouts
     * 
     * @return Liste mit Ressourcenabhängigkeiten
     */
    public final List<RessourceAbhaengigkeit> ermittleLayoutAbhaengigkeiten(LayoutverwaltungDaten daten, LayoutInfoJson layoutInfo) 
            throws LayoutverwaltungAusnahme {
        
        // Hilfsliste zur Ermittlung von eindeutigen Aliasen
        Map<String, RessourceAbhaengigkeit> abhaengigkeitenGlobal = new HashMap<>();
        
        // Objektbaum zur Rückgabe
        List<RessourceAbhaengigkeit> abhaengigkeitenParent = new ArrayList<>();
        // A null layout or one without dependencies yields an empty list, never null.
        if (null != layoutInfo && null != layoutInfo.getAbhaengigkeiten()) {
            for (InfoJsonAbhaengigkeit ressource : layoutInfo.getAbhaengigkeiten()) {
                // Infos zur Ressource (für fopFont)
                RessourceInfoJson ressourceInfo = ermittleRessourceInfo(daten, ressource);
                
                // Wenn Textressource, dann Text als String zur Weiterverarbeitung speichern
                String inhaltText = ermittleInhaltText(daten, ressource);
                
                // Wenn aliase vorhanden
                if (null != ressource.getAliase()) {
                    // Auf der Ressource kann es mehrere aliase geben, daher das Objekt mehrfach anlegen
                    for (String alias : ressource.getAliase()) {
                        // One object is created per alias, so a resource with two aliases appears
                        // twice in the tree, each with its own subtree.
                        RessourceAbhaengigkeit abhaengigkeit = new RessourceAbhaengigkeit();
                        abhaengigkeit.setAlias(alias);
                        abhaengigkeit.setRessourceId(ressource.getRessourceId());
                        abhaengigkeit.setInhaltText(inhaltText);
                        if (null != ressourceInfo) {
                            abhaengigkeit.setFopFont(ressourceInfo.isFopFont());
                        }
                        
                        // A repeated alias is allowed only when it points to the same resource id;
                        // the map keeps the newest entry either way.
                        RessourceAbhaengigkeit abhaengigkeitVorher = abhaengigkeitenGlobal.put(alias, abhaengigkeit);
                        if (null != abhaengigkeitVorher && !ressource.getRessourceId().equals(abhaengigkeitVorher.getRessourceId())) {
                            // The exception leaves earlier entries in the map and list; the
                            // partial result is discarded by the throw.
                            throw new LayoutverwaltungAusnahme("Alias " + alias + " nicht eindeutig für Layout " + layoutInfo.getId());
                        }
                        
                        abhaengigkeitenParent.add(abhaengigkeit);

                        // Über die abhängigen Ressourcen der abhängigen Ressource
                        ermittleRessourceAbhaengigkeitenRekursiv(daten, abhaengigkeitenGlobal, abhaengigkeit, 
                                ressource.getRessourceId(), 0);
                    }
                }
            }
        }

        // Only direct dependencies are top-level entries; deeper ones hang below them via
        // getAbhaengigkeiten.
        return abhaengigkeitenParent;
    }
    

    /**
     * Ermittelt die Ressourcenabhängigkeiten dieser Ressource und hängt sie an die Parent-Abhängigkeit
     * 
     * @param daten LayoutverwaltungDaten
     * @param abhaengigkeitenGlobal globale Liste, für eindeutige Aliase
     * @param abhaengigkeitParent Daten der alias-abhängigen Ressource
     * @param ressourceId Ressource-Id
     * @param rekursionstiefe rekursionstiefe
     */
    private void ermittleRessourceAbhaengigkeitenRekursiv(LayoutverwaltungDaten daten, 
                                                          Map<String, RessourceAbhaengigkeit> abhaengigkeitenGlobal, 
                                                          RessourceAbhaengigkeit abhaengigkeitParent, 
                                                          UUID ressourceId, 
                                                          int rekursionstiefe) throws LayoutverwaltungAusnahme {

        String pfad = daten.getRessourceIdPfadMap().get(ressourceId.toString());
        // The depth check comes before the lookup of children, so a cycle such as A to B to A
        // fails after 101 levels instead of recursing forever.
        if (rekursionstiefe > REKURSIONSTIEFE_MAX) {
            throw new LayoutverwaltungAusnahme(
                    String.format("Maximale Rekursionstiefe (%d) überschritten (zirkuläre Abhängigkeit?), letzter Pfad: %s", REKURSIONSTIEFE_MAX, pfad));
        }
        
        // An id without a known path is a leaf; it ends that branch without an error.
        if (null != pfad) {
            RessourceInfoJson info = daten.getRessourceInfoMap().get(pfad);
            if (null != info && null != info.getAbhaengigkeiten()) {
                for (InfoJsonAbhaengigkeit ressource : info.getAbhaengigkeiten()) {
                    // Infos zur Ressource (für fopFont)
                    RessourceInfoJson ressourceInfo = ermittleRessourceInfo(daten, ressource);
                    
                    // Wenn Textressource, dann Text als String zur Weiterverarbeitung speichern
                    String inhaltText = ermittleInhaltText(daten, ressource);
                    
                    // Wenn aliase vorhanden
                    if (null != ressource.getAliase()) {
                        // Auf der Ressource kann es mehrere aliase geben, daher das Objekt mehrfach anlegen
                        for (String alias : ressource.getAliase()) {
                            RessourceAbhaengigkeit abhaengigkeit = new RessourceAbhaengigkeit();
                            abhaengigkeit.setAlias(alias);
                            abhaengigkeit.setRessourceId(ressource.getRessourceId());
                            abhaengigkeit.setInhaltText(inhaltText);
                            if (null != ressourceInfo) {
                                abhaengigkeit.setFopFont(ressourceInfo.isFopFont());
                            }
                     
                            // The alias map is shared across the whole tree, so aliases must be
                            // unique across all levels, not just among siblings.
                            RessourceAbhaengigkeit abhaengigkeitVorher = abhaengigkeitenGlobal.put(alias, abhaengigkeit);
                            if (null != abhaengigkeitVorher && !ressource.getRessourceId().equals(abhaengigkeitVorher.getRessourceId())) {
                                throw new LayoutverwaltungAusnahme("Alias " + alias + " nicht eindeutig für Ressource " + info.getId());
                            }
                            
                            // The child list is created lazily, so leaves keep a null dependency
                            // list rather than an empty one.
                            if (null == abhaengigkeitParent.getAbhaengigkeiten()) {
                                abhaengigkeitParent.setAbhaengigkeiten(new ArrayList<>());
                            }
                            abhaengigkeitParent.getAbhaengigkeiten().add(abhaengigkeit);
                            
                            // Über die abhängigen Ressourcen der abhängigen Ressource
                            ermittleRessourceAbhaengigkeitenRekursiv(daten, abhaengigkeitenGlobal, abhaengigkeit, 
                                    ressource.getRessourceId(), rekursionstiefe + 1);
                        }
                    }
                }
            }
        }
    }
    

    /**
     * Liefert den Inhaltstext bei InfoJsonDatenkodierung.TEXT, ansonsten null
     * 
     * @param daten LayoutverwaltungDaten
     * @param ressource Ressource
     * 
     * @return Inhaltstext oder null
     */
    private String ermittleInhaltText(LayoutverwaltungDaten daten, InfoJsonAbhaengigkeit ressource) throws LayoutverwaltungAusnahme {
        // Wenn Textressource, dann Text als String zur Weiterverarbeitung speichern
        RessourceInfoJson ressourceInfo = ermittleRessourceInfo(daten, ressource);
        if (null != ressourceInfo && InfoJsonDatenkodierung.TEXT == ressourceInfo.getDatenkodierung()) {
            // The resource bytes are decoded as UTF-8 regardless of their actual encoding.
            return new String(ermittleRessource(daten, ressource.getRessourceId().toString()), StandardCharsets.UTF_8);
        }
        return null;
    }
    

    /**
     * Liefert die RessourceInfo zur Ressource
     * 
     * @param daten LayoutverwaltungDaten
     * @param ressource abhängige Ressource
     * 
     * @return Ressource-Info
     */
    private RessourceInfoJson ermittleRessourceInfo(LayoutverwaltungDaten daten, InfoJsonAbhaengigkeit ressource) {
        if (null != ressource) {
            return ermittleRessourceInfo(daten, ressource.getRessourceId());
        }
        return null;
    }
    

    /**
     * Liefert die RessourceInfo zur Ressource
     * 
     * @param daten LayoutverwaltungDaten
     * @param ressourceId ID der Ressource
     * 
     * @return Ressource-Info
     */
    public final RessourceInfoJson ermittleRessourceInfo(LayoutverwaltungDaten daten, UUID ressourceId) {
        // Resolving is two-step: id to path, then path to info; a miss at either step gives null.
        if (null != ressourceId) {
            // Über die ID der Ressource wird nach dem Pfad gesucht,
            // erst dann kann die RessourceInfo zum Pfad ermittelt werden
            String ressourcePfad = daten.getRessourceIdPfadMap().get(ressourceId.toString());
            if (null != ressourcePfad) {
                return daten.getRessourceInfoMap().get(ressourcePfad);
            }
        }
        return null;
    }
    

    /**
     * Liefert true, wenn die Laufzeit innerhalb eines iLab-Servers ausgeführt wird
     * 
     * @return fuerIlabServer
     */
    public abstract boolean fuerIlabServer();

}
