/*
 * Carries the result of one retrieval call as JSON through Gson: an id, counts of files and
 * reports, a byte total and a flag for further data. Each value moves through a plain getter and
 * setter, and nothing is checked or derived.
 */
package de.braroria.ilabcommon.tools.models;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class VersandwegAbrufPostRueckgabeJson {

    @SerializedName("abrufId")
    private String abrufId;

    /**
     * Primitive counts cannot hold null, so a count missing from the JSON reads as 0.
     */
    @SerializedName("anzahlDateien")
    private int anzahlDateien;

    @SerializedName("anzahlBerichte")
    private int anzahlBerichte;

    /**
     * Held as a long because a byte total can pass the int limit of 2147483647.
     */
    @SerializedName("anzahlBytes")
    private long anzahlBytes;

    @SerializedName("weitereDatenVorhanden")
    private boolean weitereDatenVorhanden;


    /**
     * Gson runs this constructor, so if the JSON has no weitereDatenVorhanden member the flag
     * stays false.
     */
    public VersandwegAbrufPostRueckgabeJson() {
        this.weitereDatenVorhanden = false;
    }

    public String getAbrufId() {
        return this.abrufId;
    }

    public void setAbrufId(final String abrufId) {
        this.abrufId = abrufId;
    }

    public int getAnzahlDateien() {
        return this.anzahlDateien;
    }

    public void setAnzahlDateien(final int anzahlDateien) {
        this.anzahlDateien = anzahlDateien;
    }

    public int getAnzahlBerichte() {
        return this.anzahlBerichte;
    }

    public void setAnzahlBerichte(final int anzahlBerichte) {
        this.anzahlBerichte = anzahlBerichte;
    }

    public long getAnzahlBytes() {
        return this.anzahlBytes;
    }

    public void setAnzahlBytes(final long anzahlBytes) {
        this.anzahlBytes = anzahlBytes;
    }

    public boolean isWeitereDatenVorhanden() {
        return this.weitereDatenVorhanden;
    }

    public void setWeitereDatenVorhanden(final boolean weitereDatenVorhanden) {
        this.weitereDatenVorhanden = weitereDatenVorhanden;
    }

}
