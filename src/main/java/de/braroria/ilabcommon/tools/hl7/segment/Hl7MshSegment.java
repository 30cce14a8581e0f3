/*
 * Builds an MSH segment that starts with its two fixed fields. It refuses a null message and wraps
 * any failure while adding a field in a new Hl7FeldAusnahme.
 */
package de.braroria.ilabcommon.tools.hl7.segment;

import de.braroria.ilabcommon.tools.hl7.Hl7Nachricht;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;
import de.braroria.ilabcommon.tools.hl7.segment.feld.msh.Hl7FeldMsh1;
import de.braroria.ilabcommon.tools.hl7.segment.feld.msh.Hl7FeldMsh2;

public class Hl7MshSegment extends Hl7Segment {

    protected Hl7MshSegment(String name, Hl7Nachricht nachricht) throws Hl7FeldAusnahme {
        super(name, nachricht);

        // The check runs before the fields are added because fuegehinzuKind copies this message
        // into each field.
        if (nachricht == null) {
            throw new Hl7FeldAusnahme("Nachricht darf nicht NULL sein.");
        }

        try {
            fuegehinzuKind(new Hl7FeldMsh1());
            fuegehinzuKind(new Hl7FeldMsh2());
        } catch (Hl7FeldAusnahme e) {
            throw new Hl7FeldAusnahme("Hinzufügen der MSH1/2 Felder fehlgeschlagen.", e);
        }
    }
}
