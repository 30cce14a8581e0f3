/*
 * Maps each client screen to the name of the FXML file its layout is loaded from, which
 * getFxmlDateiname returns.
 */
package de.braroria.ilabclient.javafx.ui;

public enum IlabClientScreen {
	MAIN_SCREEN("Start.fxml"),
	KONFIGURATION("Konfiguration.fxml"),
	FORTSCHRITT("Fortschrittsanzeige.fxml"),
	TREFFERLISTE("Trefferliste.fxml"),
	BEFUNDANSICHT("Befundansicht.fxml"),
	PDFANZEIGE("PDFAnzeige.fxml"),
	ARBEITSLISTE("Arbeitsliste.fxml"),
	BENUTZERVERWALTUNG("Benutzerverwaltung.fxml"),
	OPTIONEN("Optionen.fxml"),
	WEBVIEW("Webview.fxml"),
	ABRUFPROTOKOLL("Abrufprotokoll.fxml"),
	DATENUPDATES("Datenupdates.fxml"),
	LDT30ANZEIGE("LDT30Anzeige.fxml"),
	NACHFORDERUNG("Nachforderung.fxml"),
	NACHFORDERUNGEN("Nachforderungen.fxml"),
	NACHFORDERUNG_10A("Nachforderung10a.fxml"),
	BESTELLSCHEIN("Bestellschein.fxml");
	
	/**
	 * Holds only a bare file name without any directory part.
	 */
	private final String fxmlDateiname;
	
	IlabClientScreen(String fxmlDateiname) {
		this.fxmlDateiname = fxmlDateiname;
	}
	
	public String getFxmlDateiname() {
		return fxmlDateiname;
	}
}
