package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Error message; the default meldung is built from an empty string, so getMeldung never returns
 * null unless a null is set or deserialized.
 */
@JsonRoot
public class FehlerNachricht extends Nachricht {
	private static final long serialVersionUID = 1L;

	/** {@link I18nMeldung} mit der Fehlermeldung */
	@SerializedName("meldung")
	private I18nMeldung meldung = new I18nMeldung("");

	/** true, wenn prinzipiell eine erneute Ausführung der Funktion erfolgen kann */
	@SerializedName("temporaer")
	private boolean temporaer = false;

	/** {@link DUEFunktion}, deren Ausführung zum Fehler geführt hat. Null, wenn unbekannt. */
	@SerializedName("dueFunktion")
	private DUEFunktion dueFunktion = null;


	/**
	 * Typed entry point used by the dispatch in Nachricht.vonJson for the FEHLER type.
	 */
	public static FehlerNachricht vonJson(String json) {
		return vonJson(json, FehlerNachricht.class);
	}// vonJson

	public void setMeldung(I18nMeldung meldung) {
		this.meldung = meldung;
	}// setMeldung

	public I18nMeldung getMeldung() {
		return meldung;
	}// getMeldung

	public boolean isTemporaer() {
		return temporaer;
	}// isTemporaer

	public void setTemporaer(boolean temporaer) {
		this.temporaer = temporaer;
	}// setTemporaer

	public DUEFunktion getDueFunktion() {
		return dueFunktion;
	}// getDueFunktion

	/**
	 * Null is allowed and means the failing function is unknown.
	 */
	public void setDueFunktion(DUEFunktion dueFunktion) {
		this.dueFunktion = dueFunktion;
	}// setDueFunktion

	/**
	 * Must match the FEHLER case in Nachricht.vonJson.
	 */
	@Override
	public Nachrichtentyp getNachrichtentyp() {
		return Nachrichtentyp.FEHLER;
	}// getNachrichtentyp
}// FehlerNachricht
