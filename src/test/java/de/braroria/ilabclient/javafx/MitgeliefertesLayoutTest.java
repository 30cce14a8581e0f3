/*
 * Starts a fresh datastore without any update, archives one test Befund, reads it back through its
 * Abruf and renders it with the layouts the datastore loaded, once as HTML and once as PDF. The
 * HTML check expects umlauts as entities; the PDF check reads the extracted text, the XMP metadata
 * and the fonts of the first page.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ohne Datenupdate: ein frischer Datastore liest die mit dem Programm ausgelieferte ilabdb_init.dat ein; deren
 * Layouts zeigen einen Befund als HTML und als PDF/A mit eingebetteter Schrift.
 */
class MitgeliefertesLayoutTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void frischerDatastoreZeigtBefundMitAusgeliefertemLayout() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		ds.archiviereBefund(BefundTestumgebung.erstelleBefund("abruf", "E"));
		// get(0) expects the Abruf "abruf" to hold the Befund archived above; an empty list would
		// throw here.
		Befund befund = ds.holeBefundeAusAbruf("abruf", Befund.LdtInhaltModus.EINMAL_NACHLADEN).get(0);

		String html = Helpers.wandleBefundInHtml(befund, null, null, false,
				IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten());
		// The HTML writes ü as &uuml;, so the pattern matches the entity, and (?s) lets .* span
		// line breaks.
		assertTrue(html.matches("(?s).*Patient: M&uuml;ller, J&uuml;rgen.*<td>Kalium</td><td>5.9</td><td>mmol/l</td><td>3.5 - 5.1</td>.*"), html);

		PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BEFUND);
		pdfErstellung.setBefunde(List.of(befund));
		try (PDDocument dokument = Loader.loadPDF(pdfErstellung.erstellePDF())) {
			String text = new PDFTextStripper().getText(dokument);
			assertTrue(text.matches("(?s).*Patient: Müller, Jürgen.*Kalium\\s+5.9\\s+mmol/l\\s+3.5 - 5.1\\s+\\+.*"), text);
			// pdfaid:part is the XMP property that declares PDF/A conformance, so its presence
			// shows the catalog carries PDF/A metadata.
			assertTrue(new String(dokument.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8)
					.contains("pdfaid:part"));
			PDResources ressourcen = dokument.getPage(0).getResources();
			// Only the fonts of the first page are checked; each must be embedded and named
			// DejaVuSans, with the font name as failure message.
			for (COSName name : ressourcen.getFontNames()) {
				PDFont schrift = ressourcen.getFont(name);
				assertTrue(schrift.isEmbedded() && schrift.getName().contains("DejaVuSans"), schrift.getName());
			}
		}
	}
}
