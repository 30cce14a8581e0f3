/*
 * Holds the TIFF export settings: whether and where to export automatically, multi-page versus
 * single-page file name patterns, render resolution and colour mode, and compression on or off,
 * type and quality. Each field has an initial value, and each accessor only reads or writes one
 * field without checks or conversion. When Gson builds the object through the implicit no-argument
 * constructor, a key absent from the JSON keeps that initial value.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

public class EinstellungenLokalExportTiff {

    @SerializedName("automatischExportieren")
    private boolean automatischExportieren = false;

    /**
     * Null until configured; nothing here ties it to automatischExportieren being true.
     */
    @SerializedName("automatischExportierenPfad")
    private String automatischExportierenPfad = null;

    @SerializedName("mehrseitig")
    private boolean mehrseitig = true;

    /**
     * Contains the indexed placeholder {0}; the single-page pattern below adds {1}. The class
     * itself does not choose between the two patterns based on mehrseitig.
     */
    @SerializedName("dateinameMehrseitig")
    private String dateinameMehrseitig = "{0}.tif";

    @SerializedName("dateinameEinzelneSeiten")
    private String dateinameEinzelneSeiten = "{0}-{1}.tif";

    /**
     * Stored as given; the setter accepts any int, including zero or negative.
     */
    @SerializedName("renderDpi")
    private int renderDpi = 300;

    @SerializedName("renderFarbmodus")
    private String renderFarbmodus = "RGB";

    @SerializedName("kompressionAktiv")
    private boolean kompressionAktiv = true;

    /**
     * Kept as free text, like renderFarbmodus; no check against known compression names happens
     * here.
     */
    @SerializedName("kompressionTyp")
    private String kompressionTyp = "ZLib";

    @SerializedName("kompressionQualitaet")
    private float kompressionQualitaet = 0.5f;


    public boolean isAutomatischExportieren() {
        return automatischExportieren;
    }

    public void setAutomatischExportieren(boolean automatischExportieren) {
        this.automatischExportieren = automatischExportieren;
    }

    public String getDateinameMehrseitig() {
        return dateinameMehrseitig;
    }

    public void setDateinameMehrseitig(String dateinameMehrseitig) {
        this.dateinameMehrseitig = dateinameMehrseitig;
    }

    public boolean isKompressionAktiv() {
        return kompressionAktiv;
    }

    public void setKompressionAktiv(boolean kompressionAktiv) {
        this.kompressionAktiv = kompressionAktiv;
    }

    public String getKompressionTyp() {
        return kompressionTyp;
    }

    public void setKompressionTyp(String kompressionTyp) {
        this.kompressionTyp = kompressionTyp;
    }

    public float getKompressionQualitaet() {
        return kompressionQualitaet;
    }

    public void setKompressionQualitaet(float kompressionQualitaet) {
        this.kompressionQualitaet = kompressionQualitaet;
    }

    public int getRenderDpi() {
        return renderDpi;
    }

    public void setRenderDpi(int renderDpi) {
        this.renderDpi = renderDpi;
    }

    public String getRenderFarbmodus() {
        return renderFarbmodus;
    }

    public void setRenderFarbmodus(String renderFarbmodus) {
        this.renderFarbmodus = renderFarbmodus;
    }

    public boolean isMehrseitig() {
        return mehrseitig;
    }

    public void setMehrseitig(boolean mehrseitig) {
        this.mehrseitig = mehrseitig;
    }

    public String getDateinameEinzelneSeiten() {
        return dateinameEinzelneSeiten;
    }

    public void setDateinameEinzelneSeiten(String dateinameEinzelneSeiten) {
        this.dateinameEinzelneSeiten = dateinameEinzelneSeiten;
    }

    public String getAutomatischExportierenPfad() {
        return automatischExportierenPfad;
    }

    public void setAutomatischExportierenPfad(String automatischExportierenPfad) {
        this.automatischExportierenPfad = automatischExportierenPfad;
    }
}
