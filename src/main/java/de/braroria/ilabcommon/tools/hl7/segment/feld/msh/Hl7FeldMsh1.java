/*
 * Non-repeatable field number 1 whose content comes from the message's getTrennZeichen once a
 * message is reachable, and otherwise from the stored content.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld.msh;

public class Hl7FeldMsh1 extends Hl7FeldMsh {

    public Hl7FeldMsh1() {
        super(1);
        setWiederholbar(false);
    }
    

    @Override
    public String getInhalt() {
        if (getNachricht() != null) {
            return getNachricht().getTrennZeichen();
        } else {
            return super.getInhalt();
        }
    }
    
    
}
