/*
 * Loads the LDT 3 structure for version 3.0.7 and checks that field names, records, objects with
 * nested field structures and allowed-value tables are present. It also checks that a version
 * string with no known structure yields an empty structure flagged as unknown, not an exception.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;

import org.junit.jupiter.api.Test;

/**
 * LDT-3-Struktur laden (wie {@link LdtStrukturProvider#main}).
 */
class LdtStrukturProviderTest {

	@Test
	void laedtStruktur307() {
		LdtStruktur struktur = LdtStrukturProvider.getLdtStruktur(Ldt3Version.LDT3_0_7);

		assertFalse(struktur.isUnbekannt());
		assertEquals("Test-Ident", struktur.holeFeldname("8410"));
		assertNotNull(struktur.getSaetze().get("8205"));
		// The lookup goes from object Obj_0060 to field 8410 and then to its subfield 8411, so
		// nesting below a field is loaded as well as nesting below an object.
		assertNotNull(struktur.getObjekte().get("Obj_0060").getFeldstruktur().holeFeldstruktur("8410")
				.holeFeldstruktur("8411"));
		assertNotNull(struktur.getErlaubteInhalte().get("E005"));
	}

	@Test
	void unbekannteVersionErgibtLeereStruktur() {
		LdtStruktur struktur = LdtStrukturProvider.getLdtStruktur(Ldt3Version.fuerVersionskennung("3.9.9"));

		assertTrue(struktur.isUnbekannt());
		assertTrue(struktur.getSaetze().isEmpty());
	}
}
