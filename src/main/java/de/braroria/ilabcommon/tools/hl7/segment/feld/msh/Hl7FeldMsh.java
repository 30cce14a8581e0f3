/*
 * Field-level node with a repeatable flag, true by default; the setter is protected so subclasses
 * such as Hl7FeldMsh1 and Hl7FeldMsh2 can fix it.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld.msh;

import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7Feld;

public class Hl7FeldMsh extends Hl7Feld {
    
    private boolean wiederholbar = true;

    public Hl7FeldMsh(int nr) {
        super(nr);
    }

    public boolean isWiederholbar() {
        return wiederholbar;
    }

    protected void setWiederholbar(boolean wiederholbar) {
        this.wiederholbar = wiederholbar;
    }
    
    

}
