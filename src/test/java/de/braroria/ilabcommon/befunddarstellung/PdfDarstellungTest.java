package de.braroria.ilabcommon.befunddarstellung;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabcommon.befunddarstellung.style.Style;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * Befund (LDT 3) über ein XSL-FO-Layout mit FOP als PDF darstellen.
 */
class PdfDarstellungTest {

	@Test
	void stelltLdt3BefundAlsPdfDar() throws Exception {
		Style style = new Style(null, false);
		style.setStyleIdent("test");
		style.setXmlVersionen(List.of(Befunddarstellung.XMLVERSION_ILABXML3));
		style.setStyleString(Files.readString(Paths.get("src/test/resources/befunddarstellung/befund-ilabxml3-fo.xsl")));

		Befunddarstellung darstellung = BefunddarstellungFactory.erstelleBefunddarstellung(
				BefunddarstellungFactory.Ausgabeformat.PDF, BefunddarstellungFactory.Ausgabeart.ANZEIGE, null);
		darstellung.setStyle(style);
		darstellung.setLdt(new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")),
				StandardCharsets.ISO_8859_1));

		byte[] pdf = darstellung.fuehreKonvertierungDurch();

		try (PDDocument dokument = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(dokument);
			assertTrue(text.contains("Müller, Jürgen"), text);
			assertTrue(text.matches("(?s).*Natrium\\s+141.*"), text);
			assertTrue(text.contains("Kalium erhöht, bitte Kontrolle."), text);
		}
	}
}
