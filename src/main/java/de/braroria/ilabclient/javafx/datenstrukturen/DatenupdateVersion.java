package de.braroria.ilabclient.javafx.datenstrukturen;

/**
 * Links a data version to an update area and sub-area; all fields start as null.
 */
public class DatenupdateVersion {
    /**
     * Update-Bereich, in dem die Angaben enthalten sind.
     */
    private String bereich;
    /**
     * Unterbereich für die Dateiangabe.
     */
    private String unterbereich;
    /**
     * Version der Daten.
     */
    private String version;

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
     * @return Version der Daten.
     */
    public String getVersion() {
        return version;
    }

    /**
     * The version is stored as free text, not parsed or compared.
     */
    public void setVersion(final String version) {
        this.version = version;
    }
}
