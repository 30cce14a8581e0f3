/*
 * Registers one layout limited to LAB-ID 1234 in a fresh datastore, reads the layout data once,
 * and resolves the PDF style path for the same Befund twice: first with its own LAB-ID, then with
 * 9999. The layout data must be read after the layout is added, or the lab-specific entry would be
 * missing from it.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.style.StyleErmittlung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Layoutermittlung aus den Datenupdates: ein Layout mit der LAB-ID des Befunds geht dem globalen Fallback vor, für
 * andere Labore greift der Fallback.
 */
class LayoutermittlungTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		// Closing the database after each test lets the next one start a datastore in its own
		// temporary directory.
		Datastore.closeDB();
	}

	@Test
	void layoutDerLabIdVorGlobalemFallback() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		BefundTestumgebung.spieleLayoutEin(ds, "2a1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9", "labor1234/befund/pdf", "{\"labIds\":[\"1234\"]}");
		LayoutverwaltungDaten daten = IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten();
		Befund befund = BefundTestumgebung.erstelleBefund("abruf", "E");

		// This match relies on the Befund from erstelleBefund carrying LAB-ID 1234.
		assertEquals("labor1234/befund/pdf", ermittlePfad(befund, daten));
		befund.setLaborID("9999");
		// 9999 is in no labIds list, so the global fallback path is returned.
		assertEquals("0000_layout/befund/pdf.xsl", ermittlePfad(befund, daten));
	}

	private static String ermittlePfad(Befund befund, LayoutverwaltungDaten daten) throws Exception {
		StyleErmittlung styleErmittlung = new StyleErmittlung();
		styleErmittlung.setBefund(befund);
		styleErmittlung.setPdf(true);
		return styleErmittlung.ermittleStyle(daten).getStylePfad();
	}
}
