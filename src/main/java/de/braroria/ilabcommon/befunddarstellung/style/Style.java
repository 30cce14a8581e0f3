package de.braroria.ilabcommon.befunddarstellung.style;

import de.braroria.ilabcommon.befunddarstellung.RessourceAbhaengigkeit;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

import java.util.List;

/**
 * Datenklasse für Style-Informationen zur Befunddarstellung.
 */
public class Style {
    
    /**
     * Layoutverwaltungsdaten für übergreifende Daten der Befunddarstellung
     */
    private final LayoutverwaltungDaten layoutverwaltungDaten;
    
    /**
     * gibt an, ob der Style für das itechDB Format ist
     */
    private final boolean fuerItechDbFormat;
    
    /**
     * Style-Identifikationsziffer
     */
    private String styleIdent;
    
    /**
     * Style-Pfad
     */
    private String stylePfad;
    
    /**
     * unterstützte XML-Versionen
     */
    private List<String> xmlVersionen;

    /**
     * Style-String
     */
    private String styleString;

    /**
     * unterstützte Funktionen der Befunddarstellung
     */
    private List<String> funktionenUnterstuetzt;

    /**
     * Abhängigkeiten
     */
    private List<RessourceAbhaengigkeit> abhaengigkeiten;

    /**
     * Konstruktor für Objekt der Style-Klasse
     *
     * @param layoutverwaltungDaten Layoutverwaltungsdaten für übergreifende Daten der Befunddarstellung
     * @param fuerItechDbFormat gibt an, ob der Style für das itechDB Format ist
     */
    public Style(LayoutverwaltungDaten layoutverwaltungDaten, boolean fuerItechDbFormat){
        // Only these two values are fixed at construction; all other properties start as null
        // until their setters are called.
        this.layoutverwaltungDaten = layoutverwaltungDaten;
        this.fuerItechDbFormat = fuerItechDbFormat;
    }

    /**
     * Getter für Property <code>layoutverwaltungDaten</code>.
     *
     * @return die Layoutverwaltungsdaten
     */
    public LayoutverwaltungDaten getLayoutverwaltungDaten() {
        return layoutverwaltungDaten;
    }

    /**
     * Accessor für Property <code>fuerItechDbFormat</code>.
     *
     * @return true, falls der Style für das itechDB Format ist
     */
    public boolean isFuerItechDbFormat() {
        return fuerItechDbFormat;
    }

    /**
     * Getter für Property <code>styleIdent</code>.
     *
     * @return die interne Style-ID.
     */
    public String getStyleIdent() {
        return styleIdent;
    }

    /**
     * Setter für Property <code>styleIdent</code>.
     *
     * @param styleIdent eine Style Identifikationsziffer, die bei GUI-Auswahllisten verwendet werden kann
     */
    public void setStyleIdent(String styleIdent) {
        this.styleIdent = styleIdent;
    }

    /**
     * Getter für Property <code>stylePfad</code>.
     *
     * @return der Pfad für den Daten-Zugriff
     */
    public String getStylePfad() {
        return stylePfad;
    }

    /**
     * Setter für Property <code>stylePfad</code>.
     *
     * @param stylePfad der Pfad für den Daten-Zugriff
     */
    public void setStylePfad(String stylePfad) {
        this.stylePfad = stylePfad;
    }

    /**
     * Getter für Property <code>xmlVersionen</code>.
     */
    public List<String> getXmlVersionen() {
        // The list is returned as stored, so callers share it with this object and changes are
        // visible to both.
        return xmlVersionen;
    }

    /**
     * Setter für Property <code>xmlVersionen</code>.
     *
     * @param xmlVersionen unterstützte XML-Versionen
     */
    public void setXmlVersionen(List<String> xmlVersionen) {
        // The reference is kept as given, not copied; later changes by the caller also change this
        // style.
        this.xmlVersionen = xmlVersionen;
    }

    /**
     * Getter für Property <code>funktionenUnterstuetzt</code>.
     */
    public List<String> getFunktionenUnterstuetzt() {
        return funktionenUnterstuetzt;
    }

    /**
     * Setter für Property <code>funktionenUnterstuetzt</code>.
     *
     * @param funktionenUnterstuetzt unterstützte Funktionen der Befunddarstellung
     */
    public void setFunktionenUnterstuetzt(List<String> funktionenUnterstuetzt) {
        this.funktionenUnterstuetzt = funktionenUnterstuetzt;
    }

    /**
     * Getter für Property <code>styleString</code>.
     */
    public String getStyleString() {
        return styleString;
    }

    /**
     * Setter für Property <code>styleString</code>.
     *
     * @param styleString der Style-String
     */
    public void setStyleString(String styleString) {
        this.styleString = styleString;
    }

    /**
     * Getter für Property <code>abhaengigkeiten</code>.
     */
    public List<RessourceAbhaengigkeit> getAbhaengigkeiten() {
        // May be null if never set; the repository's dependency search treats a null list as
        // having no dependencies.
        return abhaengigkeiten;
    }

    /**
     * Setter für Property <code>abhaengigkeiten</code>.
     *
     * @param abhaengigkeiten abhängige Ressourcen
     */
    public void setAbhaengigkeiten(List<RessourceAbhaengigkeit> abhaengigkeiten) {
        // Stored by reference like the other list properties.
        this.abhaengigkeiten = abhaengigkeiten;
    }
}
