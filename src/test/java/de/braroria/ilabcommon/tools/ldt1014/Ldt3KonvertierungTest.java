/*
 * Converts one LDT 3.0.7 sample file into an LDT 1014 data package and checks the resulting field
 * tree. It runs once with default parameters and once with each of two conversion methods parsed
 * from strings. A null parameter object must raise the conversion exception. Each test rereads the
 * file through lese, so no test sees another's data.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * LDT 3 nach LDT 1014 konvertieren.
 */
class Ldt3KonvertierungTest {

	/**
	 * The path is relative, so the tests must run from the project root. ISO-8859-1 maps each byte
	 * to one character, which is what lets the name Müller compare equal below.
	 */
	private static String lese() throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")),
				StandardCharsets.ISO_8859_1);
	}

	@Test
	void konvertiertBefundNachLdt1014() throws Exception {
		Ldt1014Datenpaket paket = Ldt3Konvertierung.erstelleLDatenpaketAusLdt3(lese(), new Ldt3KonvertierungParameter(),
				Ldt2Version.LDT2_VERSION_1014_01);

		// get(1) takes the second 8000 field, so the file's first record is passed over. The
		// record checked here is the one whose content is 8201.
		Ldt1014Feld bericht = paket.getChildren("8000").get(1);
		assertEquals("8201", bericht.getInhalt());
		assertEquals("Müller", bericht.getChildInhalt("3101"));
		Ldt1014Feld natrium = bericht.getChild("8410", "NA");
		assertEquals("141", natrium.getChildInhalt("8420"));
		assertEquals("mmol/l", natrium.getChildInhalt("8421"));
		assertEquals("+", bericht.getChild("8410", "K").getChildInhalt("8422"));
	}

	@Test
	void gesamtergebnisParameterWerdenAngenommen() throws Exception {
		// Both method strings share the ZYTO_ALLGEMEIN prefix. Each pass builds fresh parameters,
		// so the second run does not keep the first run's method.
		for (String parameter : new String[] {"OHNE_7401_7403_GESAMTERGEBNIS", "MIT_7401_7403_GESAMTERGEBNIS"}) {
			Ldt3KonvertierungParameter konvertierungParameter = new Ldt3KonvertierungParameter();
			konvertierungParameter.setKonvertierungsmethode(Ldt3Konvertierungsmethode.erstelleAusString("ZYTO_ALLGEMEIN:" + parameter));

			Ldt1014Datenpaket paket = Ldt3Konvertierung.erstelleLDatenpaketAusLdt3(lese(), konvertierungParameter,
					Ldt2Version.LDT2_VERSION_1014_01);
			assertEquals("Müller", paket.getChildren("8000").get(1).getChildInhalt("3101"));
		}
	}

	@Test
	void ohneKonvertierungsparameterWirdAbgelehnt() {
		// lese runs inside the lambda. An IOException there would be a different type than
		// expected, so assertThrows would fail rather than pass.
		assertThrows(Ldt1014KonvertierungAusnahme.class,
				() -> Ldt3Konvertierung.erstelleLDatenpaketAusLdt3(lese(), null, Ldt2Version.LDT2_VERSION_1014_01));
	}
}
