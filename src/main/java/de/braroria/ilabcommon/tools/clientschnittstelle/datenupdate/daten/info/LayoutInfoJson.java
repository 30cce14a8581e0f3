/*
 * Maps a layout's info file field by field through Gson. It carries the shared InfoJson fields,
 * the layout's own lists of uses, data formats and supported functions, its dependencies, and the
 * decisions that select it. Each accessor reads or replaces its field directly, with no copying or
 * checks, so JSON keys that are absent stay null. The class does not extend InfoJsonBasis, so it
 * has neither the transient typ nor the target-system version check that the base class offers.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;
import java.util.UUID;

/**
 * Klasse, die die Infodatei eines Layouts abbildet, aus der alle Informationen eingelesen werden.
 */
@JsonRoot
public class LayoutInfoJson implements InfoJson, InfoJsonMitAbhaengigkeiten {
    @SerializedName("id")
    private UUID id;

    @SerializedName("bezeichnung")
    private String bezeichnung;

    @SerializedName("kommentar")
    private String kommentar;

    @SerializedName("datenkodierung")
    private InfoJsonDatenkodierung datenkodierung;

    /**
     * Has the same shape that InfoJsonBasis.pruefeFuerZielsystemVersion reads, where a null list
     * means no restriction.
     */
    @SerializedName("zielsystemVersionen")
    private List<InfoJsonZielsystemVersion> zielsystemVersionen;

    /**
     * einsatzbereiche, datenformate and funktionenUnterstuetzt are plain string lists; their
     * values are not checked here.
     */
    @SerializedName("einsatzbereiche")
    private List<String> einsatzbereiche;

    @SerializedName("ausgabeformat")
    private String ausgabeformat;

    @SerializedName("datenformate")
    private List<String> datenformate;

    @SerializedName("funktionenUnterstuetzt")
    private List<String> funktionenUnterstuetzt;

    @SerializedName("abhaengigkeiten")
    private List<InfoJsonAbhaengigkeit> abhaengigkeiten;

    /**
     * Each decision carries its own time window, checked by EntscheidungHelper.pruefeGueltigkeit.
     * gueltigAb is inclusive, gueltigBis is exclusive, and a null bound leaves that side open, so
     * a decision whose gueltigBis equals the checked instant is already invalid.
     */
    @SerializedName("entscheidungen")
    private List<LayoutInfoEntscheidung> entscheidungen;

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
     * Für welche Einsatzbereiche sich das Layout eignet
     */
    public List<String> getEinsatzbereiche() {
        return einsatzbereiche;
    }

    /**
     * Für welche Einsatzbereiche sich das Layout eignet
     */
    public void setEinsatzbereiche(List<String> einsatzbereiche) {
        this.einsatzbereiche = einsatzbereiche;
    }

    /**
     * Ausgabeformat des Layouts
     */
    public String getAusgabeformat() {
        return ausgabeformat;
    }

    /**
     * Ausgabeformat des Layouts
     */
    public void setAusgabeformat(String ausgabeformat) {
        this.ausgabeformat = ausgabeformat;
    }

    /**
     * Für welche Datenformate sich das Layout eignet
     */
    public List<String> getDatenformate() {
        return datenformate;
    }

    /**
     * Für welche Datenformate sich das Layout eignet
     */
    public void setDatenformate(List<String> datenformate) {
        this.datenformate = datenformate;
    }

    /**
     * Welche vom Server angebotenen Funktionen das Layout unterstützt
     */
    public List<String> getFunktionenUnterstuetzt() {
        return funktionenUnterstuetzt;
    }

    /**
     * Welche vom Server angebotenen Funktionen das Layout unterstützt
     */
    public void setFunktionenUnterstuetzt(List<String> funktionenUnterstuetzt) {
        this.funktionenUnterstuetzt = funktionenUnterstuetzt;
    }

    @Override
    public List<InfoJsonAbhaengigkeit> getAbhaengigkeiten() {
        return abhaengigkeiten;
    }

    @Override
    public void setAbhaengigkeiten(List<InfoJsonAbhaengigkeit> abhaengigkeiten) {
        // Stores the given list itself, so later changes the caller makes to that list show
        // through this object.
        this.abhaengigkeiten = abhaengigkeiten;

    }

    /**
     * Entscheidungen, unter welchen Bedingungen das Layout verwendet wird.
     */
    public List<LayoutInfoEntscheidung> getEntscheidungen() {
        // Returns the stored list, which is null when the JSON had no entscheidungen key; each
        // element's reihenfolge may be null as well.
        return entscheidungen;
    }

    /**
     * Entscheidungen, unter welchen Bedingungen das Layout verwendet wird.
     */
    public void setEntscheidungen(List<LayoutInfoEntscheidung> entscheidungen) {
        this.entscheidungen = entscheidungen;
    }
}
