/*
 * Builds the lab report record template, code 8202, in one of two layouts. One is for the Bonner
 * Modell. The other is a general layout whose fields vary with the packet's LDT version and its
 * isLgMitNamen flag. Both layouts create a repeating 8410 position group, with its children
 * attached to the returned field, and end with 8490 at record level.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzLGBericht extends Ldt1014Satz {
	private static final long serialVersionUID = 1L;

	public Ldt1014SatzLGBericht(int pIndex, Ldt1014Datenpaket pDatenpaket) {
		super("8202", pIndex, pDatenpaket, "M", "1");
		
		if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}
		
		// The comparison uses ==, so this branch is taken only when getLdt2Version returns this
		// very constant object.
		if (pDatenpaket.getLdt2Version() == Ldt2Version.LDT2_VERSION_BONNER_MODELL) {
			erstelleFelderBonnerModell(pDatenpaket);
			return;
		}

		// With lgMitNamen false the record still gets 3103 and 3110, but not 3100, 3120, 3101,
		// 3102 or 3104. With it true those five are added, and 3104 follows 3103.
		boolean lgMitNamen = pDatenpaket.isLgMitNamen();

		erstelleFeld("8100", "M", "1");
		erstelleFeld("8310", "m", "1");
		erstelleFeld("8311", "K", "1");

		erstelleFeld("8301", "M", "1");
		erstelleFeld("8302", "M", "1");
		erstelleFeld("8303", "K", "1");

		if (lgMitNamen) {
			erstelleFeld("3100", "K", "1");
			erstelleFeld("3120", "K", "1");
			erstelleFeld("3101", "m", "1");
			erstelleFeld("3102", "m", "1");
		}
		erstelleFeld("3103", "m", "1");
		if (lgMitNamen) {
			erstelleFeld("3104", "K", "1");
		}
		erstelleFeld("3110", "K", "1");

		erstelleFeld("8401", "M", "1");
		erstelleFeld("8609", "m", "1");
		erstelleFeld("8615", "k", "1");
		erstelleFeld("8403", "m", "1");
		erstelleFeld("8405", "K", "1");

		// 8407 is created only for versions strictly older than 1014_01. A version equal to
		// 1014_01 does not get it.
		if (pDatenpaket.getLdt2Version().istAelterAls(Ldt2Version.LDT2_VERSION_1014_01)) {
			erstelleFeld("8407", "K", "1");
		}

		Ldt1014Feld position = erstelleFeld("8410", "M", "n");
		position.erstelleFeld("8411", "k", "1");
		// For example, a version equal to 0799 passes this OrEqual check and gets the 5001 group,
		// while older versions get 8412 directly under the position instead. 8404 joins the 5001
		// group only up to and including 1001_01_Q308.
		if (pDatenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799)) {
			Ldt1014Feld gebuehrennummer = position.erstelleFeld("5001", "k", "n");
			if (pDatenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
				gebuehrennummer.erstelleFeld("8404", "m", "1");
			}
			
			gebuehrennummer.erstelleFeld("8406", "m", "1");
			gebuehrennummer.erstelleFeld("5002", "k", "1");
			gebuehrennummer.erstelleFeld("5005", "k", "1");
			gebuehrennummer.erstelleFeld("5009", "k", "1");
			gebuehrennummer.erstelleFeld("8614", "k", "1");
		} else {
			position.erstelleFeld("8412", "k", "1");
		}

		// The position children from here on are shared by both version paths, so they follow
		// either the 5001 group or 8412.
		position.erstelleFeld("8418", "k", "1");
		position.erstelleFeld("8428", "k", "1");
		position.erstelleFeld("8429", "k", "1");
		position.erstelleFeld("8430", "k", "1");
		position.erstelleFeld("8431", "k", "n");
		position.erstelleFeld("8420", "k", "1");
		position.erstelleFeld("8421", "m", "1");
		position.erstelleFeld("8480", "k", "n");
		position.erstelleFeld("8470", "k", "n");
		position.erstelleFeld("8460", "k", "n");
		position.erstelleFeld("8461", "k", "1");
		position.erstelleFeld("8462", "k", "1");
		position.erstelleFeld("8422", "k", "1");

		erstelleFeld("8490", "K", "n");
	}

	/**
	 * Named reports get only 3101 and 3102 here. 8407 is unconditional, and the position group has
	 * 8451 in place of 5001 or 8412, with no 8461 or 8462.
	 */
	private void erstelleFelderBonnerModell(Ldt1014Datenpaket pDatenpaket) {
		boolean lgMitNamen = pDatenpaket.isLgMitNamen();

		erstelleFeld("8301", "M", "1");
		erstelleFeld("8302", "M", "1");
		erstelleFeld("8310", "m", "1");
		erstelleFeld("8311", "K", "1");
		erstelleFeld("8312", "K", "1");
		if (lgMitNamen) {
			erstelleFeld("3101", "m", "1");
			erstelleFeld("3102", "m", "1");
		}
		erstelleFeld("8401", "M", "1");
		erstelleFeld("8407", "K", "1");
		erstelleFeld("8403", "m", "1");
		erstelleFeld("3103", "m", "1");

		Ldt1014Feld position = erstelleFeld("8410", "M", "n");
		position.erstelleFeld("8411", "K", "1");
		position.erstelleFeld("8451", "k", "n");
		position.erstelleFeld("8418", "k", "1");
		position.erstelleFeld("8428", "k", "1");
		position.erstelleFeld("8429", "k", "1");
		position.erstelleFeld("8430", "k", "1");
		position.erstelleFeld("8431", "k", "n");
		position.erstelleFeld("8420", "k", "1");
		position.erstelleFeld("8421", "m", "1");
		position.erstelleFeld("8480", "k", "n");
		position.erstelleFeld("8470", "k", "n");
		position.erstelleFeld("8460", "k", "n");
		position.erstelleFeld("8422", "k", "1");

		erstelleFeld("8490", "k", "n");
	}
}
