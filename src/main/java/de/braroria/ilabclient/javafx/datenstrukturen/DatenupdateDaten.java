package de.braroria.ilabclient.javafx.datenstrukturen;

import java.util.UUID;

/**
 * Holds one record of a data update; all fields start as null until set.
 */
public class DatenupdateDaten {
    /**
     * Eindeutige ID des Datensatzes.
     */
    private UUID id;
    /**
     * Update-Bereich, in dem die Angaben enthalten sind.
     */
    private String bereich;
    /**
     * Unterbereich für die Dateiangabe.
     */
    private String unterbereich;
    /**
     * Dateispeicherungspfad.
     */
    private String pfad;
    /**
     * Typ des Inhalts.
     */
    private String typ;
    /**
     * Inhalt als Text.
     */
    private String inhaltText;
    /**
     * Inhalt als Bytes.
     */
    private byte[] inhaltBytes;
    /**
     * MD5 des Inhalts.
     */
    private String inhaltMd5;
    /**
     * Dateiinformationen als JSON.
     */
    private String infoJson;
    /**
     * MD5 der Dateiinformationen.
     */
    private String infoJsonMd5;

    /**
     * @return eindeutige ID des Datensatzes.
     */
    public UUID getId() {
        return id;
    }

    /**
     * The ID is not checked; null or duplicate IDs are accepted.
     */
    public void setId(final UUID id) {
        this.id = id;
    }

    /**
     * @return Update-Bereich, in dem die Angaben enthalten sind.
     */
    public String getBereich() {
        return bereich;
    }

    public void setBereich(final String bereich) {
        this.bereich = bereich;
    }

    /**
     * @return Unterbereich für die Dateiangabe.
     */
    public String getUnterbereich() {
        return unterbereich;
    }

    public void setUnterbereich(final String unterbereich) {
        this.unterbereich = unterbereich;
    }

    /**
     * @return Dateispeicherungspfad.
     */
    public String getPfad() {
        return pfad;
    }

    public void setPfad(final String pfad) {
        this.pfad = pfad;
    }

    /**
     * @return Typ des Inhalts.
     */
    public String getTyp() {
        return typ;
    }

    public void setTyp(final String typ) {
        this.typ = typ;
    }

    /**
     * @return Inhalt als Text.
     */
    public String getInhaltText() {
        return inhaltText;
    }

    public void setInhaltText(final String inhaltText) {
        this.inhaltText = inhaltText;
    }

    /**
     * @return Inhalt als Bytes.
     */
    public byte[] getInhaltBytes() {
        return inhaltBytes;
    }

    /**
     * The array is stored by reference, so later changes by the caller are visible here.
     */
    public void setInhaltBytes(final byte[] inhaltBytes) {
        this.inhaltBytes = inhaltBytes;
    }

    /**
     * @return MD5 des Inhalts.
     */
    public String getInhaltMd5() {
        return inhaltMd5;
    }

    /**
     * Stored as given; no check is made against the content.
     */
    public void setInhaltMd5(final String inhaltMd5) {
        this.inhaltMd5 = inhaltMd5;
    }

    /**
     * @return Dateiinformationen als JSON.
     */
    public String getInfoJson() {
        return infoJson;
    }

    /**
     * Stored as given, without parsing or validating the JSON.
     */
    public void setInfoJson(final String infoJson) {
        this.infoJson = infoJson;
    }

    /**
     * @return MD5 der Dateiinformationen.
     */
    public String getInfoJsonMd5() {
        return infoJsonMd5;
    }

    /**
     * Stored as given; no check is made against infoJson.
     */
    public void setInfoJsonMd5(final String infoJsonMd5) {
        this.infoJsonMd5 = infoJsonMd5;
    }
}
