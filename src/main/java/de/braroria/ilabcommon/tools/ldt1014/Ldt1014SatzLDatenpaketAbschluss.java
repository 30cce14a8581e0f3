/*
 * Declares the L data packet closing record, code 8221. Its template fields 8100 and 9202 are only
 * created when the packet requests templates.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzLDatenpaketAbschluss extends Ldt1014Satz {

	private static final long serialVersionUID = 1L;

	public Ldt1014SatzLDatenpaketAbschluss(int pIndex, Ldt1014Datenpaket pDatenpaket) {
		super("8221", pIndex, pDatenpaket, "M", "1");
		
		if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}

		// A packet at the Bonner Modell version, or at any version not newer than it, keeps this
		// record empty.
		if (pDatenpaket.getLdt2Version().istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
			erstelleFeld("8100", "M", "1");
			erstelleFeld("9202", "M", "1");
		}
	}
	
}
