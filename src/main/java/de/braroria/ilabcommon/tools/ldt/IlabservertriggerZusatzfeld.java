/*
 * Holds one extra field as a name and value pair of strings. The empty constructor, which JAXB
 * needs, leaves both null for the setters to fill, while the other constructor sets both at once.
 */
package de.braroria.ilabcommon.tools.ldt;

public class IlabservertriggerZusatzfeld {

    private String feld;
    private String wert;

    public IlabservertriggerZusatzfeld() {
    }

    public IlabservertriggerZusatzfeld(String feld, String wert) {
        this.feld = feld;
        this.wert = wert;
    }

    public String getFeld() {
        return feld;
    }

    public void setFeld(String feld) {
        this.feld = feld;
    }

    public String getWert() {
        return wert;
    }

    public void setWert(String wert) {
        this.wert = wert;
    }
}
