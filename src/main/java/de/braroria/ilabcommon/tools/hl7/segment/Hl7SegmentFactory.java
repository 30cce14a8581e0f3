/*
 * Creates a segment from its name after upper-casing it with the German locale, so 'msh' and 'MSH'
 * both yield an Hl7MshSegment; any other name gets a plain Hl7Segment.
 */
package de.braroria.ilabcommon.tools.hl7.segment;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.hl7.Hl7Nachricht;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

import java.util.Locale;

public class Hl7SegmentFactory {
    public static Hl7Segment erstelleSegment(String name, Hl7Nachricht nachricht) throws Hl7FeldAusnahme {
        // A null or blank name raises IllegalArgumentException instead of the checked
        // Hl7FeldAusnahme.
        if (CommonHelpers.istNullOderWhitespace(name)) {
            throw new IllegalArgumentException("Segemnt-Name darf nur NULL oder nur aus Whitespace sein.");
        }

        name = name.toUpperCase(Locale.GERMAN);

        switch (name) {

        case "MSH":
            try {
                return new Hl7MshSegment(name, nachricht);
            } catch (Hl7FeldAusnahme e) {
                throw new Hl7FeldAusnahme("Fehler beim Erstellen des Hl7MshSegment.", e);
            }

        default:
            return new Hl7Segment(name, nachricht);
        }
    }
}
