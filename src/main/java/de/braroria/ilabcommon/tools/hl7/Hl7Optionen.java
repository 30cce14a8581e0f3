/*
 * Holds output options for Hl7Nachricht.erstelleHl7.
 */
package de.braroria.ilabcommon.tools.hl7;

public class Hl7Optionen {

    /**
     * Off by default; when true each segment ends with a separator before its CR.
     */
    private boolean trennZeichenAmEnde = false;

    public boolean isTrennZeichenAmEnde()
    {
        return trennZeichenAmEnde;
    }

    public void setTrennZeichenAmEnde(boolean trennZeichenAmEnde)
    {
        this.trennZeichenAmEnde = trennZeichenAmEnde;
    }
}
