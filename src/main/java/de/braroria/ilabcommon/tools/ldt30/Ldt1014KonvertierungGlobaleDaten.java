/*
 * Collects material and report-author values from LDT 1014 test request fields for one conversion
 * method. The constructor fixes the method and copies its parameters; leseDatenEin then scans the
 * fields, and the getters return what that scan found, null for anything not met. Only the method
 * "ZYTO_ALLGEMEIN" with the parameter "MEDAT1" reads anything.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;

import java.util.ArrayList;
import java.util.List;

public class Ldt1014KonvertierungGlobaleDaten {

	private String materialIdent;
	private String materialbezeichnung;
	private String befunderstellerName;
	private String befunderstellerKuerzel;

	private final String konvertierungsmethode;
	private final List<String> konvertierungsmethodeParameter = new ArrayList<>();

	public String getMaterialIdent() {
		return materialIdent;
	}

	public String getMaterialbezeichnung() {
		return materialbezeichnung;
	}

	public String getBefunderstellerName() {
		return befunderstellerName;
	}

	public String getBefunderstellerKuerzel() {
		return befunderstellerKuerzel;
	}

	public Ldt1014KonvertierungGlobaleDaten(final String konvertierungsmethode, final List<String> konvertierungsmethodeParameter) {
		super();
		this.konvertierungsmethode = konvertierungsmethode;
		// A null parameter list counts as empty; copying keeps later changes to the caller's list
		// out of this object.
		if (null != konvertierungsmethodeParameter) {
			this.konvertierungsmethodeParameter.addAll(konvertierungsmethodeParameter);
		}
	}

	public void leseDatenEin(final List<Ldt1014Feld> anforderungenTestsLdt1014) {
		// Any other method or parameter set leaves all four values as they were.
		if ("ZYTO_ALLGEMEIN".equals(konvertierungsmethode) && konvertierungsmethodeParameter.contains("MEDAT1")) {
			leseDatenEinFuerMedat1(anforderungenTestsLdt1014);
		}
	}

	private void leseDatenEinFuerMedat1(final List<Ldt1014Feld> anforderungenTestsLdt1014) {
		// Later matches overwrite earlier ones, so with two "Vag" entries the second one's values
		// win.
		for (final Ldt1014Feld anforderungTest : anforderungenTestsLdt1014) {
			// jedes Feld enthaelt (erste Zeile) alle Unterfelder (im inhalt)
			final String testident = anforderungTest.getInhalt();
			// Compared case-insensitively, so "PORTIO" also matches.
			if ("Portio".equalsIgnoreCase(testident)) {
				materialbezeichnung = anforderungTest.getChildInhalt("8480");
			} else if ("Vag".equalsIgnoreCase(testident)) {
				materialIdent = anforderungTest.getChildInhalt("8428");
				materialbezeichnung = anforderungTest.getChildInhalt("8430");
			} else if ("USERVZy".equalsIgnoreCase(testident)) {
				befunderstellerName = anforderungTest.getChildInhalt("8480");
				// The short form is cleared each time a "USERVZy" entry is seen.
				befunderstellerKuerzel = null;
			}

		}
	}

}
