/*
 * Non-repeatable field number 2 whose content, when a message is reachable, is built from four
 * message characters instead of the stored value.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld.msh;

public class Hl7FeldMsh2 extends Hl7FeldMsh {

    public Hl7FeldMsh2() {
        super(2);
        setWiederholbar(false);
    }
    
    

    @Override
    public String getInhalt() {
        if (getNachricht() != null) {
            // The four characters are joined in this fixed order: feld, wiederholung, escape,
            // unterfeld.
            StringBuilder sb=new StringBuilder();
            sb.append(getNachricht().getFeldZeichen());
            sb.append(getNachricht().getWiederholungZeichen());
            sb.append(getNachricht().getEscapeZeichen());
            sb.append(getNachricht().getUnterfeldZeichen());
            return sb.toString();
        } else {
            return super.getInhalt();
        }
    }

}
