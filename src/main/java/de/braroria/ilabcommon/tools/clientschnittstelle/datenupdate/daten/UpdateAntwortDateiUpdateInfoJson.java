package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Update-Informationen zu einer einzelnen Datei eines Datenupdates (je ID im ZIP-Paket).
 */
@JsonRoot
public class UpdateAntwortDateiUpdateInfoJson {
    /** Unterbereich der Datei. */
    @SerializedName("unterbereich")
    private String unterbereich;
    /** Pfad der Datei. */
    @SerializedName("pfad")
    private String pfad;
    /** Typ der Datei. */
    @SerializedName("typ")
    private String typ;
    /** Inhalt gegenüber der früheren Version unverändert; null heißt: kein Vergleich. */
    @SerializedName("inhaltUnveraendert")
    private Boolean inhaltUnveraendert;

    public String getUnterbereich() {
        return unterbereich;
    }

    public void setUnterbereich(String unterbereich) {
        this.unterbereich = unterbereich;
    }

    public String getPfad() {
        return pfad;
    }

    public void setPfad(String pfad) {
        this.pfad = pfad;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    /**
     * Returns the wrapper so null (no comparison) stays distinct from false; unboxing it unchecked
     * throws NullPointerException when it is null.
     */
    public Boolean getInhaltUnveraendert() {
        return inhaltUnveraendert;
    }

    public void setInhaltUnveraendert(Boolean inhaltUnveraendert) {
        this.inhaltUnveraendert = inhaltUnveraendert;
    }
}
