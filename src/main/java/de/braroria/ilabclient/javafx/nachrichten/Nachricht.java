package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.InterneAusnahme;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Base of all messages; every subclass must return its own Nachrichtentyp and have a matching case
 * in vonJson, or it cannot be rebuilt from JSON.
 */
@JsonRoot
public abstract class Nachricht extends JsonDatenklasseClientIntern implements Serializable {
	private static final long serialVersionUID = 1L;

	/** GUID dieser Nachricht */
	@SerializedName("guid")
	private String guid;

	/** Zeitpunkt, zu dem die Nachricht erstellt wurde. */
	@SerializedName("zeitpunkt")
	private Date zeitpunkt;

	/** Sender der Nachricht */
	@SerializedName("sender")
	private Kommunikationspartner sender;

	/** Empfänger der Nachricht. */
	@SerializedName("empfaenger")
	private Kommunikationspartner empfaenger;


	/** Status der Nachricht, anfangs 0. */
	@SerializedName("status")
	private int status;

	/**
	 * Nachrichtentyp.
	 */
	public static enum Nachrichtentyp {
		/**
		 * The constant names are the strings accepted by vonJson through valueOf, so renaming one
		 * breaks parsing of that type.
		 */
		ADMINISTRATION,
		BEFUNDE_AKTUALISIEREN,
		DATEISYSTEMBEOBACHTER_STATUSANFRAGE,
		DATEISYSTEMBEOBACHTER_STATUSANFRAGE_ANTWORT,
		DATEIVERARBEITUNG_DURCHGEFUEHRT,
		DATEIVERARBEITUNG_STARTEN,
		DATENUEBERTRAGUNG_DURCHGEFUEHRT,
		DATENUEBERTRAGUNG_RUECKFRAGE,
		DATENUEBERTRAGUNG_RUECKFRAGE_ANTWORT,
		DATENUEBERTRAGUNG_STARTEN,
		DATENUEBERTRAGUNG_STATUS,
		EINSTELLUNGEN_GEAENDERT,
		FEHLER,
		STATUSANFRAGE,
		STATUS,
	}// enum Nachrichtentyp


	/**
	 * Getter für {@link Nachricht#guid}
	 */
	public final String getGuid() {
		return guid;
	}// getGuid

	/**
	 * Setter für {@link Nachricht#guid}
	 */
	public final void setGuid(String guid) {
		this.guid = guid;
	}// setGuid

	/**
	 * Getter für {@link Nachricht#zeitpunkt}
	 */
	public final Date getZeitpunkt() {
		return zeitpunkt;
	}// getZeitpunkt

	/**
	 * Setter für {@link Nachricht#zeitpunkt}
	 */
	public final void setZeitpunkt(Date zeitpunkt) {
		this.zeitpunkt = zeitpunkt;
	}// setZeitpunkt

	/**
	 * Getter für {@link Nachricht#sender}
	 */
	public final Kommunikationspartner getSender() {
		return sender;
	}// getSender

	/**
	 * Setter für {@link Nachricht#sender}
	 */
	public final void setSender(Kommunikationspartner sender) {
		this.sender = sender;
	}// setSender

	/**
	 * Getter für {@link Nachricht#empfaenger}
	 */
	public final Kommunikationspartner getEmpfaenger() {
		return empfaenger;
	}// getEmpfaenger

	/**
	 * Setter für {@link Nachricht#empfaenger}
	 */
	public final void setEmpfaenger(Kommunikationspartner empfaenger) {
		this.empfaenger = empfaenger;
	}// setEmpfaenger

	/**
	 * Getter für {@link Nachricht#status}
	 */
	public int getStatus() {
		return status;
	}// getStatus

	/**
	 * Setter für {@link Nachricht#status}
	 */
	public void setStatus(int status) {
		this.status = status;
	}// setStatus

	/**
	 * Konstruktor von Nachricht.
	 */
	public Nachricht() {
		// A new message always gets a fresh random GUID, the current time and status 0;
		// deserialized messages carry the values from the JSON instead.
		super();
		this.erneuereGuid();
		this.zeitpunkt = new Date();
		this.status = 0;
	}// Nachricht

	/**
	 * Erstellt eine neue GUID für die Nachricht.
	 */
	public final void erneuereGuid() {
		this.guid = UUID.randomUUID().toString();
	}// erneuereGuid

	/**
	 * Sendet die Nachricht über die Nachrichtenzentrale, die Empfänger werden
	 * informiert.
	 * @throws NachrichtAusnahme bei Fehler
	 */
	public void sendeNachricht() throws NachrichtAusnahme {
		// Delivery runs through the central singleton; failures come back as NachrichtAusnahme.
		Nachrichtenzentrale.getInstance().sendeNachricht(this);
	}// sendeNachricht

	/**
	 * Methode zum Ermitteln des {@link Nachrichtentyp}.
	 */
	public abstract Nachrichtentyp getNachrichtentyp();


	/**
	 * @param json String mit dem JSON, aus dem das Objekt erstellt werden soll.
	 * @param nachrichtentyp String mit dem Nachrichtentyp, um das zu erzeugende
	 * 		Objekt bestimmen zu können.
	 *
	 * @return Instanz der erzeugten Nachricht als Objekt.
	 * @throws InterneAusnahme bei einem Fehler
	 */
	public static Nachricht vonJson(String json, String nachrichtentyp) throws InterneAusnahme {
		// A null type is rejected here, before valueOf, which would throw a NullPointerException
		// instead of the IllegalArgumentException caught below.
		if (null == nachrichtentyp) {
			throw new InterneAusnahme("Nachrichtentyp ist null");
		}// if

		Nachrichtentyp typ;
		// Enumwert bestimmen
		try {
			// valueOf is case-sensitive and needs the exact constant name, e.g. "FEHLER"; "fehler"
			// is rejected as unknown.
			typ = Nachrichtentyp.valueOf(nachrichtentyp);
		} catch (IllegalArgumentException e) {
			throw new InterneAusnahme("Nachrichtentyp-Enumwert unbekannt: " + nachrichtentyp);
		}// catch

		// Abhängig vom Enumwert die Klasse erstellen
		switch (typ) {
		case ADMINISTRATION:
			return AdministrationsNachricht.vonJson(json);
		case BEFUNDE_AKTUALISIEREN:
			return BefundeAktualisierenNachricht.vonJson(json);
		case DATEISYSTEMBEOBACHTER_STATUSANFRAGE:
			return DateisystemBeobachterStatusanfrageNachricht.vonJson(json);
		case DATEISYSTEMBEOBACHTER_STATUSANFRAGE_ANTWORT:
			return DateisystemBeobachterStatusanfrageAntwortNachricht.vonJson(json);
		case DATEIVERARBEITUNG_DURCHGEFUEHRT:
			return DateiverarbeitungDurchgefuehrtNachricht.vonJson(json);
		case DATEIVERARBEITUNG_STARTEN:
			return DateiverarbeitungStartenNachricht.vonJson(json);
		case DATENUEBERTRAGUNG_DURCHGEFUEHRT:
			return DatenuebertragungDurchgefuehrtNachricht.vonJson(json);
		case DATENUEBERTRAGUNG_RUECKFRAGE:
			return DatenuebertragungRueckfrageNachricht.vonJson(json);
		case DATENUEBERTRAGUNG_RUECKFRAGE_ANTWORT:
			return DatenuebertragungRueckfrageAntwortNachricht.vonJson(json);
		case DATENUEBERTRAGUNG_STARTEN:
			return DatenuebertragungStartenNachricht.vonJson(json);
		case DATENUEBERTRAGUNG_STATUS:
			return DatenuebertragungStatusNachricht.vonJson(json);
		case EINSTELLUNGEN_GEAENDERT:
			return EinstellungenGeaendertNachricht.vonJson(json);
		case FEHLER:
			return FehlerNachricht.vonJson(json);
		case STATUSANFRAGE:
			return StatusAnfrageNachricht.vonJson(json);
		case STATUS:
			return StatusNachricht.vonJson(json);
		// Only reachable if a constant is added to Nachrichtentyp without adding a case here.
		default:
			// Kommt normalerweise nicht zum Aufruf
			throw new InterneAusnahme("Nachrichtentyp-Enumwert nicht definiert: " + typ);
		}// switch
	}// vonJson


}// class Nachricht
