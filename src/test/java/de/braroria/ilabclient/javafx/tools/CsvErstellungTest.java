/*
 * Builds a Befundliste with columns and Befunde in memory, writes it with CsvErstellung and
 * compares the whole file text. The first test fixes column order, header texts, row sorting and
 * quoting; the second checks that a delimiter longer than one character is rejected before any
 * file exists.
 */
package de.braroria.ilabclient.javafx.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteCsv;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSV-Export der Befundliste (Speichern als CSV in der Druckvorschau der Arbeitsliste).
 */
class CsvErstellungTest {

	@TempDir
	Path verzeichnis;

	@Test
	void spaltenInFesterReihenfolgeBefundeNachNameSortiertWerteMitTrennzeichenGequotet() throws Exception {
		Befundliste liste = new Befundliste();
		liste.setTabelle(new Befundliste.Tabelle());
		// Columns are given as vorname, anforderungsID, status, nachname, yet the expected header
		// starts with the name column, shows the alternative CSV label NACHNAME and has no status
		// column.
		liste.getTabelle().setSpalten(new ArrayList<>(List.of(spalte("vorname", "Vorname", null), spalte("anforderungsID", "Anforderung", null),
				spalte("status", "Status", null), spalte("nachname", "Name", "NACHNAME"))));
		// Two Befunde share a surname that contains the delimiter ';', and one has no Anforderung.
		liste.setBefunde(new ArrayList<>(List.of(befund("Zander", "Anna", "A2"), befund("Meier; Jr.", "Bob", null), befund("Meier; Jr.", "Al", "A1"))));
		EinstellungenLokalBefundlisteCsv einstellungen = new EinstellungenLokalBefundlisteCsv();
		einstellungen.writeHeader = true;
		einstellungen.charset = "UTF-8";
		Path datei = verzeichnis.resolve("liste.csv");

		new CsvErstellung(liste, einstellungen).schreibeCsv(datei);

		// Rows come sorted by surname with Al before Bob among the equal names, values containing
		// ';' are quoted, the null Anforderung is an empty field, and every line including the
		// last ends with CRLF.
		assertEquals("NACHNAME;Vorname;Anforderung\r\n\"Meier; Jr.\";Al;A1\r\n\"Meier; Jr.\";Bob;\r\nZander;Anna;A2\r\n",
				Files.readString(datei, StandardCharsets.UTF_8));
	}

	@Test
	void trennzeichenAusMehrerenZeichenWirdAbgelehnt() {
		Befundliste liste = new Befundliste();
		liste.setTabelle(new Befundliste.Tabelle());
		EinstellungenLokalBefundlisteCsv einstellungen = new EinstellungenLokalBefundlisteCsv();
		einstellungen.delimiter = ";;";
		Path datei = verzeichnis.resolve("liste.csv");

		assertThrows(CsvErstellung.CsvErstellungAusnahme.class, () -> new CsvErstellung(liste, einstellungen).schreibeCsv(datei));
		// No file may be left behind when the delimiter is rejected.
		assertEquals(false, Files.exists(datei));
	}

	private static Befundliste.SpaltenDetails spalte(String id, String bezeichnung, String csvAlternativ) {
		Befundliste.SpaltenDetails spalte = new Befundliste.SpaltenDetails();
		spalte.setId(id);
		spalte.setBezeichnung(bezeichnung);
		spalte.setBezeichnungCsvAlternativ(csvAlternativ);
		return spalte;
	}

	private static Befund befund(String nachname, String vorname, String anforderungsId) {
		Befund b = new Befund();
		b.setNachname(nachname);
		b.setVorname(vorname);
		b.setAnforderungsID(anforderungsId);
		return b;
	}
}
