/*
 * Maps a resource's info file through Gson: the shared InfoJson fields, nested license details, a
 * flag for FOP fonts, and the resource's dependencies. Accessors pass fields through unchanged, so
 * any field not present in the JSON stays null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;
import java.util.UUID;

/**
 * Klasse, die die Ressource-Infodatei darstellt und aus der alle erforderlichen Daten für die
 * Ressource eingelesen werden.
 */
@JsonRoot
public class RessourceInfoJson implements InfoJson, InfoJsonMitAbhaengigkeiten {
    @SerializedName("id")
    private UUID id;

    @SerializedName("bezeichnung")
    private String bezeichnung;

    @SerializedName("kommentar")
    private String kommentar;

    @SerializedName("datenkodierung")
    private InfoJsonDatenkodierung datenkodierung;

    @SerializedName("zielsystemVersionen")
    private List<InfoJsonZielsystemVersion> zielsystemVersionen;

    /**
     * Deserialized as a nested RessourceInfoLizenzinfo object from the lizenzinfo key; null when
     * the key is missing.
     */
    @SerializedName("lizenzinfo")
    private RessourceInfoLizenzinfo lizenzinfo;

    /**
     * Uses Boolean rather than boolean so that an absent key stays null and is distinguishable
     * from an explicit false.
     */
    @SerializedName("fopFont")
    private Boolean fopFont;

    /**
     * Dependencies use the same InfoJsonAbhaengigkeit type as in LayoutInfoJson, through the
     * shared InfoJsonMitAbhaengigkeiten interface.
     */
    @SerializedName("abhaengigkeiten")
    private List<InfoJsonAbhaengigkeit> abhaengigkeiten;

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public String getBezeichnung() {
        return bezeichnung;
    }

    @Override
    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    @Override
    public String getKommentar() {
        return kommentar;
    }

    @Override
    public void setKommentar(String kommentar) {
        this.kommentar = kommentar;
    }

    @Override
    public InfoJsonDatenkodierung getDatenkodierung() {
        return datenkodierung;
    }

    @Override
    public void setDatenkodierung(InfoJsonDatenkodierung datenkodierung) {
        this.datenkodierung = datenkodierung;
    }

    @Override
    public List<InfoJsonZielsystemVersion> getZielsystemVersionen() {
        return zielsystemVersionen;
    }

    @Override
    public void setZielsystemVersionen(List<InfoJsonZielsystemVersion> zielsystemVersionen) {
        this.zielsystemVersionen = zielsystemVersionen;
    }

    /**
     * Lizenzinfos
     */
    public RessourceInfoLizenzinfo getLizenzinfo() {
        return lizenzinfo;
    }

    /**
     * Lizenzinfos
     */
    public void setLizenzinfo(RessourceInfoLizenzinfo lizenzinfo) {
        this.lizenzinfo = lizenzinfo;
    }

    /**
     * Ob es sich bei der Ressource um einen Font für FOP handelt
     */
    public Boolean getFopFont() {
        // Returns the raw value, which can be null; use isFopFont where only true counts.
        return fopFont;
    }

    /**
     * Ob es sich bei der Ressource um einen Font für FOP handelt
     */
    public boolean isFopFont() {
        // Treats null like false: null gives false, FALSE gives false, and only TRUE gives true.
        // The null check also avoids unboxing a null Boolean.
        return null != fopFont && fopFont;
    }

    /**
     * Ob es sich bei der Ressource um einen Font für FOP handelt
     */
    public void setFopFont(Boolean fopFont) {
        this.fopFont = fopFont;
    }

    @Override
    public List<InfoJsonAbhaengigkeit> getAbhaengigkeiten() {
        return abhaengigkeiten;
    }

    @Override
    public void setAbhaengigkeiten(List<InfoJsonAbhaengigkeit> abhaengigkeiten) {
        // Keeps the caller's list reference as is, so the same list object is shared.
        this.abhaengigkeiten = abhaengigkeiten;
    }
}
