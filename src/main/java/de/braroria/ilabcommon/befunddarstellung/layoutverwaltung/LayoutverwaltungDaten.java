package de.braroria.ilabcommon.befunddarstellung.layoutverwaltung;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.time.Instant;
import java.util.Collections;
import java.util.Map;

/**
 * Daten der Layoutverwaltung
 */
public final class LayoutverwaltungDaten implements LayoutverwaltungDatenInterface {

    /**
     * Zeitpunkt, in dem die Daten eingelesen wurden
     */
    private final Instant einlesezeitpunkt = Instant.now();
    
    /**
     * Map mit Mapping von Layout-Alias -> Layout-Info
     */
    private final Map<String, LayoutInfoJson> layoutInfoMap;
    
    /**
     * Map mit Mapping von Layout-Id -> Pfad des Layouts
     */
    private final Map<String, String> layoutIdPfadMap;
    
    
    /**
     * Map mit Mapping von Pfad der Ressource -> Ressource-Info
     */
    private final Map<String, RessourceInfoJson> ressourceInfoMap;

    /**
     * Map mit Mapping von Ressource-Id -> Pfad der Ressource
     */
    private final Map<String, String> ressourceIdPfadMap;
    
    
    /**
     * Konstruktor
     * 
     * @param layoutInfoMap layoutInfoMap
     * @param layoutIdPfadMap layoutIdPfadMap
     * @param ressourceInfoMap ressourceInfoMap
     * @param ressourceIdPfadMap ressourceIdPfadMap
     */
    public LayoutverwaltungDaten(Map<String, LayoutInfoJson> layoutInfoMap,    Map<String, String> layoutIdPfadMap,
                                 Map<String, RessourceInfoJson> ressourceInfoMap, Map<String, String> ressourceIdPfadMap) {
        
        // Read-only views over the caller's maps; changes the caller makes to those maps
        // afterwards still show through.
        this.layoutInfoMap = Collections.unmodifiableMap(layoutInfoMap);
        this.layoutIdPfadMap = Collections.unmodifiableMap(layoutIdPfadMap);
        this.ressourceInfoMap = Collections.unmodifiableMap(ressourceInfoMap);
        this.ressourceIdPfadMap = Collections.unmodifiableMap(ressourceIdPfadMap);
    }


    /**
     * Set when the object is constructed, not when the maps were filled.
     */
    public Instant getEinlesezeitpunkt() {
        return einlesezeitpunkt;
    }


    @Override
    public Map<String, LayoutInfoJson> getLayoutInfoMap() {
        return layoutInfoMap;
    }


    public Map<String, String> getLayoutIdPfadMap() {
        return layoutIdPfadMap;
    }

    
    @Override
    public Map<String, RessourceInfoJson> getRessourceInfoMap() {
        return ressourceInfoMap;
    }

    
    public Map<String, String> getRessourceIdPfadMap() {
        return ressourceIdPfadMap;
    }

}
