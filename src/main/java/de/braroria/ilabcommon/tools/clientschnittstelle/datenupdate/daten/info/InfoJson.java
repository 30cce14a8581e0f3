package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import java.util.List;
import java.util.UUID;

/**
 * Interface mit den gemeinsamen Infos aller InfoJsons (RessourceInfoJson, LayoutInfoJson, ...)
 */
public interface InfoJson {
    /**
     * GUID
     */
    public UUID getId();

    /**
     * GUID
     */
    public void setId(UUID id);

    /**
     * Bezeichnung
     */
    public String getBezeichnung();

    /**
     * Bezeichnung
     */
    public void setBezeichnung(String bezeichnung);

    /**
     * Kommentarfeld
     */
    public String getKommentar();

    /**
     * Kommentarfeld
     */
    public void setKommentar(String kommentar);

    /**
     * Ob die Zieldatei des Eintrags binär oder als Text übertragen und verarbeitet wird
     */
    public InfoJsonDatenkodierung getDatenkodierung();

    /**
     * Ob die Zieldatei des Eintrags binär oder als Text übertragen und verarbeitet wird
     */
    public void setDatenkodierung(InfoJsonDatenkodierung datenkodierung);

    /**
     * Für welche Zielsysteme und Versionen die Ressource/das Layout gilt
     */
    public List<InfoJsonZielsystemVersion> getZielsystemVersionen();

    /**
     * Für welche Zielsysteme und Versionen die Ressource/das Layout gilt
     */
    public void setZielsystemVersionen(List<InfoJsonZielsystemVersion> zielsystemVersionen);
}
