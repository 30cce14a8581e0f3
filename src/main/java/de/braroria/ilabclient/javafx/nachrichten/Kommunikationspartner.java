package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Partner, von dem eine Nachricht gesendet wurde, oder den eine Nachricht
 * erreichen soll.
 *
 */
public class Kommunikationspartner implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Die verschiedenen Arten von Kommunikationspartnern
	 */
	public enum Typ {
		/** ilab Client GUI. */
		@SerializedName("GUI")
		GUI,

		/** ilab Client Datenübertragung. */
		@SerializedName("DATENUEBERTRAGUNG")
		DATENUEBERTRAGUNG,

		/** ilab Client Dateibeobachter als Beobachterinstanz. */
		@SerializedName("DATEISYSTEMBEOBACHTER")
		DATEISYSTEMBEOBACHTER,

		/** ilab Client Dateibeobachter als Managerinstanz. */
		@SerializedName("DATEISYSTEMBEOBACHTER_MANAGER")
		DATEISYSTEMBEOBACHTER_MANAGER,

		/** ilab Client DataStore Klasse. */
		@SerializedName("DATASTORE")
		DATASTORE,

		/**  Automatischer Abruf. */
		@SerializedName("AUTOMATISCHER_ABRUF")
		AUTOMATISCHER_ABRUF,

		/** Automatischer Vorschauabruf. */
		@SerializedName("AUTOMATISCHER_VORSCHAUABRUF")
		AUTOMATISCHER_VORSCHAUABRUF,

		/** Automatischer Updatecheck. */
		@SerializedName("AUTOMATISCHE_UPDATESUCHE")
		AUTOMATISCHE_UPDATESUCHE,

		/* Nachrichtenzentrale Instanz */
		@SerializedName("NACHRICHTENZENTRALE")
		NACHRICHTENZENTRALE,

		/** { JSON-Typ für null } */
		@SerializedName("VOID")
		VOID

	}// enum Typ

	/** Typ des Kommunikationspartners */
	@SerializedName("typ")
	private final Typ typ;

	/**
	 * String, der die Instanz, den Partner, also das genauere identifiziert.
	 */
	@SerializedName("instanz")
	private final String instanz;

	/**
	 * Konstruktor.
	 */
	public Kommunikationspartner(Typ typ, String instanz) {
		// Both values are final and may be null; there is no equals override, so partners compare
		// by reference unless istSelbeInstanz is used.
		this.typ = typ;
		this.instanz = instanz;
	}

	public Typ getTyp() {
		return typ;
	}

	public String getInstanz() {
		return instanz;
	}

	/** @return ob bei beiden Instanzen der gleiche String steht */
	public boolean istSelbeInstanz(Kommunikationspartner anderer) {
		// A null instance on either side never matches, not even another null, so unnamed partners
		// are never the same instance. The other partner itself must not be null.
		return null != this.instanz && null != anderer.getInstanz() && this.instanz.equals(anderer.getInstanz());
	}

}// class Kommunikationspartner
