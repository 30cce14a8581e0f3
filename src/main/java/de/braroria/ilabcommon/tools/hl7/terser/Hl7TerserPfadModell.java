/*
 * Mutable holder for a parsed terser path: a segment name and repetition, a field repetition, and
 * up to three nested field numbers, each paired with a flag. It has no logic of its own; callers
 * fill it in and read it back through plain getters and setters.
 */
package de.braroria.ilabcommon.tools.hl7.terser;

/**
 * Zwischenmodell zum Suchen mit Terser. 
 *
 */
public class Hl7TerserPfadModell {
    
    /**
     * Stays null until set; nothing here checks the name.
     */
    private String segmentName = null;
    /**
     * Both repetition counters start at 0.
     */
    private int segmentWiederholung = 0;
    private int feldWiederholung = 0;
    
    /**
     * Numbers start at -1 and each flag at false until a caller sets them; the getters return
     * these defaults unchanged.
     */
    private int feldNr = -1;
    private boolean feldVorhanden = false;  // falls mehr Informationen vorhanden sind
    private int unterFeldNr = -1;
    private boolean unterFeldVorhanden = false; // falls mehr Informationen vorhanden sind
    private int unterUnterFeldNr = -1;
    private boolean unterUnterFeldVorhanden = false; // falls mehr Informationen vorhanden sind
    
    public boolean isUnterUnterFeldVorhanden() {
        return unterUnterFeldVorhanden;
    }

    public void setUnterUnterFeldVorhanden(boolean unterUnterFeldVorhanden) {
        this.unterUnterFeldVorhanden = unterUnterFeldVorhanden;
    }

    public boolean isUnterFeldVorhanden() {
        return unterFeldVorhanden;
    }

    public void setUnterFeldVorhanden(boolean unterFeldVorhanden) {
        this.unterFeldVorhanden = unterFeldVorhanden;
    }

    public boolean isFeldVorhanden() {
        return feldVorhanden;
    }

    public void setFeldVorhanden(boolean feldVorhanden) {
        this.feldVorhanden = feldVorhanden;
    }

    public int getUnterUnterFeldNr() {
        return unterUnterFeldNr;
    }

    public void setUnterUnterFeldNr(int unterUnterFeldNr) {
        this.unterUnterFeldNr = unterUnterFeldNr;
    }

    public int getUnterFeldNr() {
        return unterFeldNr;
    }

    public void setUnterFeldNr(int unterFeldNr) {
        this.unterFeldNr = unterFeldNr;
    }

    public int getFeldWiederholung() {
        return feldWiederholung;
    }

    public void setFeldWiederholung(int feldWiederholung) {
        this.feldWiederholung = feldWiederholung;
    }

    public int getFeldNr() {
        return feldNr;
    }

    public void setFeldNr(int feldNr) {
        this.feldNr = feldNr;
    }

    public int getSegmentWiederholung() {
        return segmentWiederholung;
    }

    public void setSegmentWiederholung(int segmentWiederholung) {
        this.segmentWiederholung = segmentWiederholung;
    }
    
    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

   
}
