package de.braroria.ilabcommon.befunddarstellung.layoutverwaltung;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.util.Map;

/**
 * Interface zur Implementierung der Daten der Layoutverwaltung
 */
public interface LayoutverwaltungDatenInterface {
    
    /**
     * Map mit Mapping von Layout-Alias -> Layout-Info
     * 
     * @return layoutInfoMap layoutInfoMap
     */
    public Map<String, LayoutInfoJson> getLayoutInfoMap();
    
    /**
     * Map mit Mapping von Pfad der Ressource -> Ressource-Info
     * 
     * @return ressourceInfoMap ressourceInfoMap
     */
    public Map<String, RessourceInfoJson> getRessourceInfoMap();
    

}
