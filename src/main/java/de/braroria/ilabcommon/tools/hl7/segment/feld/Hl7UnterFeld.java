/*
 * Fourth-level node: same tree bookkeeping as Hl7FeldKlasse, but fuegehinzuKind accepts only
 * Hl7UnterUnterFeld children.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld;

import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

/**
 * für Unterfelder in einem Feld (4. Ebene)
 *
 */
public class Hl7UnterFeld extends Hl7FeldKlasse {

	public Hl7UnterFeld(int nr) {
		super(nr);
	}
	
	
    @Override
    public void fuegehinzuKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        // Null is rejected with an exception instead of being ignored as in the base class,
        // matching Hl7Feld.
        if (kind == null) {
            throw new Hl7FeldAusnahme("Kind darf nicht Null sein.");
        }
        if (kind instanceof Hl7UnterUnterFeld) {
            super.fuegehinzuKind(kind);
        } else {
            throw new Hl7FeldAusnahme("Kind muss von Type Hl7UnterUnterFeld sein, war aber "+kind.getClass().getName());
        }
    }

}
