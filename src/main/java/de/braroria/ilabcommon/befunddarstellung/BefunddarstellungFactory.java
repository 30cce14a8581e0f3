/*
 * Maps an output format to a new display object of the matching class and sets the given output
 * kind on it before handing it back.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

public class BefunddarstellungFactory {

	public enum Ausgabeformat { HTML, PDF, TIFF };
	public enum Ausgabeart { ANZEIGE, DATEISYSTEM };

	public static Befunddarstellung erstelleBefunddarstellung(Ausgabeformat ausgabeformat, Ausgabeart ausgabeart, LayoutverwaltungDaten layoutverwaltungDaten) {
		Befunddarstellung befunddarstellung = null;
		
		// Each of the three formats has its own case, so any non-null format yields a non-null
		// object.
		switch(ausgabeformat) {
		case HTML:
			befunddarstellung = new HtmlDarstellung();
			break;
		case PDF:
			befunddarstellung = new PdfDarstellung();
			break;
		case TIFF:
			befunddarstellung = new TiffDarstellung();
			break;
		}
		
		if(null != befunddarstellung) {
			befunddarstellung.setAusgabeart(ausgabeart);
		}
		
		return befunddarstellung;
	}

}
