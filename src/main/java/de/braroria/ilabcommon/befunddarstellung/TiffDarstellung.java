/*
 * Produces TIFF output by first rendering the report as PDF with a second Befunddarstellung from
 * the factory, then handing those bytes to TiffKonvertierung. All report settings of this instance
 * are copied to the PDF instance before it runs. The TIFF files written are recorded as the
 * written files, and the method itself returns an empty array.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.konvertierung.TiffKonvertierung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

/**
 * Implementiert die Erzeugung einer Befunddarstellung im TIFF-Format.
 */
public class TiffDarstellung extends Befunddarstellung {


	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] fuehreKonvertierungDurch() throws BefunddarstellungAusnahme {
		// Nur die Ausgabe in das Dateisystem wird unterstützt
		if (getAusgabeart() != BefunddarstellungFactory.Ausgabeart.DATEISYSTEM) {
			// Any other output type is rejected before any rendering.
			throw new BefunddarstellungAusnahme("Die gewünschte Ausgabeart wird nicht unterstützt.");
		}

		// Without a style, null layout data is passed to the factory.
		LayoutverwaltungDaten layoutverwaltungDaten = null == getStyle() ? null : getStyle().getLayoutverwaltungDaten();
		// The PDF step uses ANZEIGE output, so the file-system branch of the PDF conversion is not
		// taken and its bytes come back in memory.
		Befunddarstellung befunddarstellungPDF = BefunddarstellungFactory.erstelleBefunddarstellung(
			BefunddarstellungFactory.Ausgabeformat.PDF,
			BefunddarstellungFactory.Ausgabeart.ANZEIGE,
			layoutverwaltungDaten
		);
		befunddarstellungPDF.setDebug(isDebug());
		befunddarstellungPDF.setDevelop(isDevelop());
		befunddarstellungPDF.setStyle(getStyle());
		befunddarstellungPDF.setRepository(getRepository());
		befunddarstellungPDF.setConfigname(getConfigname());
		befunddarstellungPDF.setEinsender(getEinsender());
		befunddarstellungPDF.setLanr(getLanr());
		befunddarstellungPDF.setPraxisinformationen(getPraxisinformationen());
		befunddarstellungPDF.setLdt(getLdt());

		befunddarstellungPDF.setMonochrom(isMonochrom());
		befunddarstellungPDF.setPdfA(isPdfA());
		befunddarstellungPDF.setDebugausgabe(getDebugausgabe());
		befunddarstellungPDF.setFelderUeberschreiben(getFelderUeberschreiben());
		befunddarstellungPDF.setTiffKonvertierungEinstellungen(getTiffKonvertierungEinstellungen());
		befunddarstellungPDF.setTmpFontsPfad(getTmpFontsPfad());
		befunddarstellungPDF.setUriResolver(getUriResolver());

		byte[] pdfBytes = befunddarstellungPDF.fuehreKonvertierungDurch();

		// TiffKonvertierung writes to the path of this instance, and the file list it returns
		// becomes the written files.
		setGeschriebeneDateien(TiffKonvertierung.erstelleTiff(pdfBytes, getPfadDateiname(), getTiffKonvertierungEinstellungen()));

		return new byte[0];
	}


}
