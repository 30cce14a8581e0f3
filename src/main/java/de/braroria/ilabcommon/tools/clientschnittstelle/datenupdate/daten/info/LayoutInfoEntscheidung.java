package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.JsonInstantStringAdapter;

import java.time.Instant;
import java.util.List;

/**
 * Klasse, mit der beschrieben wird, unter welchen Bedingungen ein Layout zum Einsatz kommt.
 */
public class LayoutInfoEntscheidung implements EntscheidungMitGueltigkeit {
    @SerializedName("kommentar")
    private String kommentar;

    /**
     * The criteria lists (labIds through varianten) are only stored here. How they are evaluated
     * is not part of this class.
     */
    @SerializedName("labIds")
    private List<String> labIds;

    @SerializedName("labSubids")
    private List<String> labSubids;

    @SerializedName("berichtarten")
    private List<String> berichtarten;

    @SerializedName("auftragsnrPrefixe")
    private List<String> auftragsnrPrefixe;

    @SerializedName("anforderungsidPrefixe")
    private List<String> anforderungsidPrefixe;

    @SerializedName("sprachen")
    private List<String> sprachen;

    @SerializedName("varianten")
    private List<String> varianten;

    /**
     * A Boolean object, so a missing JSON field stays null. isGlobalerFallback() treats null as
     * false.
     */
    @SerializedName("globalerFallback")
    private Boolean globalerFallback;

    /**
     * The JsonAdapter converts the validity bounds between JSON strings and Instant. The start
     * bound is inclusive, and the end bound is exclusive.
     */
    @JsonAdapter(JsonInstantStringAdapter.class)
    @SerializedName("gueltigAb")
    private Instant gueltigAb;

    @JsonAdapter(JsonInstantStringAdapter.class)
    @SerializedName("gueltigBis")
    private Instant gueltigBis;

    /**
     * A missing reihenfolge stays null, because the ordering of decisions is optional.
     */
    @SerializedName("reihenfolge")
    private Integer reihenfolge;

    @Override
    public String getKommentar() {
        return kommentar;
    }

    @Override
    public void setKommentar(String kommentar) {
        this.kommentar = kommentar;
    }

    /**
     * Liste der labIds für die die Entscheidung gelten soll
     */
    public List<String> getLabIds() {
        return labIds;
    }

    public void setLabIds(List<String> labIds) {
        this.labIds = labIds;
    }

    /**
     * Liste der labSubids für die die Entscheidung gelten soll
     */
    public List<String> getLabSubids() {
        return labSubids;
    }

    public void setLabSubids(List<String> labSubids) {
        this.labSubids = labSubids;
    }

    /**
     * Liste der Berichtsarten für die die Entscheidung gelten soll
     */
    public List<String> getBerichtarten() {
        return berichtarten;
    }

    public void setBerichtarten(List<String> berichtarten) {
        this.berichtarten = berichtarten;
    }

    /**
     * Liste der Auftragnummernprefixe für die die Entscheidung gelten soll
     */
    public List<String> getAuftragsnrPrefixe() {
        return auftragsnrPrefixe;
    }

    public void setAuftragsnrPrefixe(List<String> auftragsnrPrefixe) {
        this.auftragsnrPrefixe = auftragsnrPrefixe;
    }

    /**
     * Liste der Anforderungsidprefixe für die die Entscheidung gelten soll
     */
    public List<String> getAnforderungsidPrefixe() {
        return anforderungsidPrefixe;
    }

    public void setAnforderungsidPrefixe(List<String> anforderungsidPrefixe) {
        this.anforderungsidPrefixe = anforderungsidPrefixe;
    }

    /**
     * Liste der Sprachen für die die Entscheidung gelten soll
     */
    public List<String> getSprachen() {
        return sprachen;
    }

    public void setSprachen(List<String> sprachen) {
        this.sprachen = sprachen;
    }

    /**
     * Liste der Varianten für die die Entscheidung gelten soll
     */
    public List<String> getVarianten() {
        return varianten;
    }

    public void setVarianten(List<String> varianten) {
        this.varianten = varianten;
    }

    /**
     * Ob die Entscheidung als globaler Fallback dient.
     */
    public Boolean getGlobalerFallback() {
        return globalerFallback;
    }

    /**
     * Ob die Entscheidung als globaler Fallback dient.
     */
    public void setGlobalerFallback(Boolean globalerFallback) {
        this.globalerFallback = globalerFallback;
    }

    /**
     * Ob die Entscheidung als globaler Fallback dient (null = nein).
     */
    public boolean isGlobalerFallback() {
        // Treats null as false, so callers do not need their own null check on the Boolean field.
        return null != globalerFallback && globalerFallback;
    }

    @Override
    public Instant getGueltigAb() {
        return gueltigAb;
    }

    @Override
    public void setGueltigAb(Instant gueltigAb) {
        this.gueltigAb = gueltigAb;
    }

    @Override
    public Instant getGueltigBis() {
        return gueltigBis;
    }

    @Override
    public void setGueltigBis(Instant gueltigBis) {
        this.gueltigBis = gueltigBis;
    }

    /**
     * Uses the shared rule from EntscheidungHelper: start inclusive, end exclusive, and null means
     * no bound.
     */
    @Override
    public boolean istGueltig(Instant zeitpunkt) {
        return EntscheidungHelper.pruefeGueltigkeit(
                zeitpunkt,
                gueltigAb,
                gueltigBis);
    }

    @Override
    public Integer getReihenfolge() {
        return reihenfolge;
    }

    @Override
    public void setReihenfolge(Integer reihenfolge) {
        this.reihenfolge = reihenfolge;
    }
}
