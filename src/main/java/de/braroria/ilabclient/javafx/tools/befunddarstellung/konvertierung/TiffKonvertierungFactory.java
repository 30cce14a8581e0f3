/*
 * Builds TIFF conversion settings from the locally stored TIFF export preferences and passes them,
 * together with the PDF, to the shared TiffKonvertierung. The two erstelleTiff overloads differ
 * only in whether the PDF arrives as bytes or as a file. Both read the preferences afresh on each
 * call, so changed preferences apply to the next conversion.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung.konvertierung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalExportTiff;
import de.braroria.ilabcommon.befunddarstellung.konvertierung.TiffKonvertierung;
import de.braroria.ilabcommon.befunddarstellung.konvertierung.TiffKonvertierungEinstellungen;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class TiffKonvertierungFactory {
	
	private TiffKonvertierungFactory() { }

	public static List<File> erstelleTiff(byte[] pdfBytes, String pfadDateiname) { 
		return TiffKonvertierung.erstelleTiff(pdfBytes, pfadDateiname, ermittleEinstellungen());
	}
	
	public static List<File> erstelleTiff(File pdfDatei, String pfadDateiname) throws IOException { 
		return TiffKonvertierung.erstelleTiff(pdfDatei, pfadDateiname, ermittleEinstellungen());
	}
	
	/**
	 * Copies each TIFF preference field by field into a new settings object. If no TIFF export
	 * section is stored, the new object is returned with its own defaults.
	 */
	public static TiffKonvertierungEinstellungen ermittleEinstellungen() {
		TiffKonvertierungEinstellungen einstellungenTiff = new TiffKonvertierungEinstellungen();

		EinstellungenLokalExportTiff einstellungenLokal = Datastore.getEinstellungenLokal().getExportTiff();
		if (null != einstellungenLokal) {
			einstellungenTiff.setDateinameEinzelneSeiten(einstellungenLokal.getDateinameEinzelneSeiten());
			einstellungenTiff.setDateinameMehrseitig(einstellungenLokal.getDateinameMehrseitig());
			einstellungenTiff.setKompressionAktiv(einstellungenLokal.isKompressionAktiv());
			einstellungenTiff.setKompressionQualitaet(einstellungenLokal.getKompressionQualitaet());
			einstellungenTiff.setKompressionTyp(einstellungenLokal.getKompressionTyp());
			einstellungenTiff.setMehrseitig(einstellungenLokal.isMehrseitig());
			einstellungenTiff.setRenderDpi(einstellungenLokal.getRenderDpi());
			einstellungenTiff.setRenderFarbmodus(einstellungenLokal.getRenderFarbmodus());
		}
		
		return einstellungenTiff;
	}
}
