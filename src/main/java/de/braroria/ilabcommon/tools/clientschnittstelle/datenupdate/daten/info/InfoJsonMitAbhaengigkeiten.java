package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import java.util.List;

/**
 * Interface für InfoJsons, die Abhängigkeiten haben (Layouts/Ressourcen).
 */
public interface InfoJsonMitAbhaengigkeiten {
    /**
     * Abhängigkeiten des Eintrags
     */
    public List<InfoJsonAbhaengigkeit> getAbhaengigkeiten();

    /**
     * Abhängigkeiten des Eintrags
     */
    public void setAbhaengigkeiten(List<InfoJsonAbhaengigkeit> abhaengigkeiten);
}
