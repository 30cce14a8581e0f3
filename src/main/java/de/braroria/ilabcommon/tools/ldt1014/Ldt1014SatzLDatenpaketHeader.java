/*
 * Builds the L data packet header record, code 8220, and reads back the character set the record
 * declares. The constructor returns early when template generation is off and hands Bonner Modell
 * packets to a short separate layout. Otherwise it adds fields in order, with version checks
 * switching single fields or groups on and off. ermittleZeichensatz works on whatever the 9106
 * child holds at the time of the call.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.charset.Charset;

public class Ldt1014SatzLDatenpaketHeader extends Ldt1014Satz {

	private static final long serialVersionUID = 1L;

	public Ldt1014SatzLDatenpaketHeader(int pIndex, Ldt1014Datenpaket pDatenpaket) {
		super("8220", pIndex, pDatenpaket, "M", "1");
		
		if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}
		
		// Bonner Modell packets get only the nine flat fields of erstelleFelderBonnerModell and
		// return, so none of the version checks below apply to them.
		if(Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(pDatenpaket.getLdt2Version())){
			erstelleFelderBonnerModell();
			return;
		}

		erstelleFeld("8100", "M", "1");
		
		// Exactly one of 9212 or 9211 is created. 9221 joins 9211 only for a version equal to
		// LDT2_VERSION_0995B.
		if (pDatenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
			erstelleFeld("9212", "M", "1");
		} else {
			erstelleFeld("9211", "M", "1");
			if (pDatenpaket.getLdt2Version().equals(Ldt2Version.LDT2_VERSION_0995B)) {
				erstelleFeld("9221", "K", "1");
			}
		}

		erstelleFeld("0201", "M", "1");

		erstelleFeld("0203", "M", "1");
		// The OrEqual check means a version equal to 0799 itself still gets 0204 here and 0241
		// further down.
		if (pDatenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_0799)) {
			erstelleFeld("0204", "M", "1");
		}
		
		// Only 1001_01_Q308 and later get the LANR groups 0212/0223 and the fields 0205,
		// 0215 and 0216.
		if (pDatenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
			Ldt1014Feld lanr = erstelleFeld("0212", "m", "n");
			lanr.erstelleFeld("0211", "m", "1");
			lanr.erstelleFeld("0222", "K", "n"); 
			
			Ldt1014Feld pseudoLanr = erstelleFeld("0223", "m", "n");
			pseudoLanr.erstelleFeld("0211", "m", "1");
			pseudoLanr.erstelleFeld("0222", "K", "n"); 
			
			erstelleFeld("0205", "M", "1");
			erstelleFeld("0215", "M", "1");
			erstelleFeld("0216", "M", "1");
		}
		

		erstelleFeld("8300", "m", "1");
		if (pDatenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_0799)) {
			erstelleFeld("0241", "K", "1");
		}

		// 8320 to 8323 use the same 1001_01 threshold as 9212, so a version gets both or neither.
		if (pDatenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
			erstelleFeld("8320", "m", "1");
			erstelleFeld("8321", "m", "1");
			erstelleFeld("8322", "m", "1");
			erstelleFeld("8323", "m", "1");
		}

		erstelleFeld("0101", "M", "1");
		erstelleFeld("9106", "M", "1");
		erstelleFeld("8312", "M", "1");

		erstelleFeld("9103", "M", "1");
		erstelleFeld("9472", "K", "N");

		erstelleFeld("9300", "K", "1");
		erstelleFeld("9301", "K", "1");
	}

	private void erstelleFelderBonnerModell() {
		erstelleFeld("8001", "M", "1");
		
		erstelleFeld("8305", "M", "1");
		erstelleFeld("8300", "M", "1");
		erstelleFeld("8312", "M", "1");
		
		erstelleFeld("0203", "M", "1");
		erstelleFeld("0204", "M", "1");
		erstelleFeld("0205", "M", "1");
		erstelleFeld("0206", "M", "1");
		
		erstelleFeld("9103", "M", "1");
		
	}

	// Zeichensatz aus dem Inhalt von Feld 9106 bestimmen
	public Charset ermittleZeichensatz() {
		// The Bonner Modell layout creates no 9106 field, so for those packets the string passed
		// on is whatever getChildInhalt yields without one.
		String vstrCodierung = this.getChildInhalt("9106");
		return CommonHelpers.ermittleCharsetNachLdt(vstrCodierung);
	}
}
