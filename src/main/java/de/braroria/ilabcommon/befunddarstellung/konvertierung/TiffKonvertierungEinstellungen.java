package de.braroria.ilabcommon.befunddarstellung.konvertierung;

/**
 * Einstellungen für die Konvertierung in TIFF-Dateien
 */
public class TiffKonvertierungEinstellungen {
    
    /**
     * true = alle Seiten in einer Datei, false = eine Datei pro Seite
     */
    private boolean mehrseitig = true;
    
    /**
     * Dateiname, wenn alle Seiten enthalten sind ({0} Dateiname)
     */
    private String dateinameMehrseitig = "{0}.tif";
    
    /**
     * Dateiname, wenn einzelne Seiten gespeichert werden ({0} Dateiname, {1} 1...n Seitenzähler)
     */
    private String dateinameEinzelneSeiten = "{0}-{1}.tif";
    
    /**
     * Render-DPI
     */
    private int renderDpi = 300;
    
    /**
     * Farbräume: BINARY, GRAY, RGB, ARGB
     */
    private String renderFarbmodus = "RGB";
    
    /**
     * Kompression aktiv? 
     */
    private boolean kompressionAktiv = true;

    /**
     * Kompressionstyp: "LZW" ("Lempel-Ziv & Welch") ODER "ZLib" ("Deflate")
     */
    private String kompressionTyp = "ZLib";
    
    /**
     * Kompressionsqualität
     */
    private float kompressionQualitaet = 0.5f;

    
    /**
     * Liefert dateinameMehrseitig
     * 
     * @return dateinameMehrseitig
     */
    public String getDateinameMehrseitig() {
        // Pattern for the single output file; "{0}" is replaced by the base name, and without it
        // the base name is used unchanged.
        return dateinameMehrseitig;
    }
    
    /**
     * Setzt dateinameMehrseitig
     * 
     * @param dateinameMehrseitig dateinameMehrseitig
     */
    public void setDateinameMehrseitig(String dateinameMehrseitig) {
        this.dateinameMehrseitig = dateinameMehrseitig;
    }
    
    
    /**
     * Liefert kompressionAktiv
     * 
     * @return kompressionAktiv
     */
    public boolean isKompressionAktiv() {
        return kompressionAktiv;
    }
    
    /**
     * Setzt kompressionAktiv
     * 
     * @param kompressionAktiv kompressionAktiv
     */
    public void setKompressionAktiv(boolean kompressionAktiv) {
        this.kompressionAktiv = kompressionAktiv;
    }

    
    /**
     * Liefert kompressionTyp
     * 
     * @return kompressionTyp
     */
    public String getKompressionTyp() {
        return kompressionTyp;
    }
    
    /**
     * Setzt kompressionTyp
     * 
     * @param kompressionTyp kompressionTyp
     */
    public void setKompressionTyp(String kompressionTyp) {
        // The value is passed directly to ImageWriteParam.setCompressionType and must be one of
        // the type names the TIFF writer offers, otherwise writing fails.
        this.kompressionTyp = kompressionTyp;
    }
    
    
    /**
     * Liefert kompressionQualitaet
     * 
     * @return kompressionQualitaet
     */
    public float getKompressionQualitaet() {
        return kompressionQualitaet;
    }
    
    /**
     * Setzt kompressionQualitaet
     * <p>
     * Ein Wert von 1 bedeutet minimale Komprimierung.<br>
     * Ein Wert von 0 bedeutet maximale Komprimierung.
     * 
     * @param kompressionQualitaet kompressionQualitaet
     */
    public void setKompressionQualitaet(float kompressionQualitaet) {
        // Passed to setCompressionQuality, which accepts only values from 0 to 1.
        this.kompressionQualitaet = kompressionQualitaet;
    }
    
    
    /**
     * Liefert renderDpi
     * 
     * @return renderDpi
     */
    public int getRenderDpi() {
        return renderDpi;
    }
    
    /**
     * Setzt renderDpi
     * 
     * @param renderDpi renderDpi
     */
    public void setRenderDpi(int renderDpi) {
        // Higher DPI increases the pixel count quadratically; 300 DPI renders an A4 page at about
        // 2480 by 3508 pixels.
        this.renderDpi = renderDpi;
    }
    
    
    /**
     * Liefert renderFarbmodus
     * 
     * @return renderFarbmodus
     */
    public String getRenderFarbmodus() {
        return renderFarbmodus;
    }
    
    /**
     * Setzt renderFarbmodus
     * <p>
     * Mögliche Werte: BINARY, GRAY, RGB, ARGB
     * 
     * @param renderFarbmodus renderFarbmodus
     */
    public void setRenderFarbmodus(String renderFarbmodus) {
        // Must match an ImageType constant name exactly, including case; any other value makes
        // rendering of every page fail.
        this.renderFarbmodus = renderFarbmodus;
    }


    /**
     * Liefert mehrseitig
     * 
     * @return mehrseitig
     */
    public boolean isMehrseitig() {
        return mehrseitig;
    }
    
    /**
     * Setzt mehrseitig
     * 
     * @param mehrseitig mehrseitig
     */
    public void setMehrseitig(boolean mehrseitig) {
        // When true, all pages go into one file named by dateinameMehrseitig; when false, one file
        // per page named by dateinameEinzelneSeiten.
        this.mehrseitig = mehrseitig;
    }


    /**
     * Liefert dateinameEinzelneSeiten
     * 
     * @return dateinameEinzelneSeiten
     */
    public String getDateinameEinzelneSeiten() {
        // The pattern is only used if it contains both "{0}" and "{1}"; {1} counts from 1.
        return dateinameEinzelneSeiten;
    }

    /**
     * Setzt dateinameEinzelneSeiten
     * 
     * @param dateinameEinzelneSeiten dateinameEinzelneSeiten
     */
    public void setDateinameEinzelneSeiten(String dateinameEinzelneSeiten) {
        this.dateinameEinzelneSeiten = dateinameEinzelneSeiten;
    }

}
