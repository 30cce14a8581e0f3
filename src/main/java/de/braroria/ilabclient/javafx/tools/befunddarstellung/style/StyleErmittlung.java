/*
 * Collects the parameters for choosing a report stylesheet and then asks the client layout
 * management for the matching XSL. Set befund before calling ermittleStyle, because it is
 * dereferenced without a null check. ermittleStyle also overwrites variante, so a second call sees
 * the stripped value.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung.style;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;

public class StyleErmittlung {
	
	private boolean pdf;
	
	private String sprache;
	
	private String variante;
	
	private Befund befund;

	public boolean isPdf() {
		return pdf;
	}

	public void setPdf(boolean pdf) {
		this.pdf = pdf;
	}

	public String getSprache() {
		return sprache;
	}

	public void setSprache(String sprache) {
		this.sprache = sprache;
	}

	public String getVariante() {
		return variante;
	}

	public void setVariante(String variante) {
		this.variante = variante;
	}

	public Befund getBefund() {
		return befund;
	}

	public void setBefund(Befund befund) {
		this.befund = befund;
	}

	public Style ermittleStyle(LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme {
		String laborSubId = null;
		if (null != befund.getILabInfo())
			laborSubId = befund.getILabInfo().getLaborId();

		String typ;
		// For example, 'Kumulativansicht' gives type 'kumulativ' with no variant, and
		// 'Kumulativansicht (Blutbild)' gives 'kumulativ' with variant 'Blutbild'. Any other
		// value, including null, keeps the variant unchanged under type 'befund'.
		if ("Kumulativansicht".equals(variante)) {
			typ = "kumulativ";
			variante = null;
		} else if (null != variante && variante.startsWith("Kumulativansicht (")) {
			typ = "kumulativ";
			// Without a closing parenthesis no inner text can be cut out, so the variant is
			// dropped.
			if (variante.endsWith(")")) {
				variante = variante.substring(variante.indexOf('(') + 1, variante.lastIndexOf(')'));
			} else {
				variante = null;
			}
		} else {
			typ = "befund";
		}

		// The output format is appended, giving for example 'kumulativ/pdf' or 'befund/html'.
		typ += pdf ? "/pdf" : "/html";
		
		return IlabClientLayoutverwaltung.getInstance().holeXSLReader(typ, befund.getLaborID(), laborSubId, befund.getBerichtart(), sprache, befund.getAuftragsnummerLabor(),
				befund.getAnforderungsID(), variante, befund.getBerichtsdatum(), befund.getEingangszeitpunkt(), befund.getLdt(), layoutverwaltungDaten);
	}
	
}
