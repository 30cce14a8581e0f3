/*
 * Fifth and lowest level, a leaf node: any attempt to add a child throws, so erstelleXML always
 * writes it as a content element.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld;

import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

/**
 * für Unterunterfelder in einem Unterfeld (5. Ebene)
 *
 */
public class Hl7UnterUnterFeld extends Hl7FeldKlasse {

	public Hl7UnterUnterFeld(int nr) {
		super(nr);
	}

    @Override
    @Deprecated
    public void fuegehinzuKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        throw new Hl7FeldAusnahme("Hl7UnterUnterFeld hat keine Kinder mehr!");
    }
	
	
}
