package de.braroria.ilabclient.javafx.nachrichten;

/**
 * Basisklasse für Empfänger von Nachrichten der Nachrichtenzentrale.
 *
 */
public abstract class NachrichtenEmpfaenger {

	/** Der Empfänger dieser Instanz */
	private final Kommunikationspartner empfaenger;

	/**
	 * Konstruktor für die Klasse. Meldet Empfänger an und setzt Member.
	 *
	 * @param empfaenger Kommunikationspartner, der diesen Empfänger identifiziert.
	 */
	public NachrichtenEmpfaenger(Kommunikationspartner empfaenger) {
		// The field is set before registration so the central instance already sees the
		// identifying partner when it receives this.
		this.empfaenger = empfaenger;

		// Registers the instance while still in the super constructor, so subclass fields are not
		// yet initialized if delivery happens at once.
		Nachrichtenzentrale.getInstance().meldeEmpfaengerAn(this);
	}// NachrichtenEmpfaenger

	/**
	 * @return Kommunikationspartner dieses Empfängers.
	 */
	public Kommunikationspartner getEmpfaenger() {
		return empfaenger;
	}// getEmpfaenger

	/**
	 * Wird von der Nachrichtenzentrale aufgerufen, damit Empfänger ihre Nachrichten
	 * empfangen können.
	 *
	 * @param nachricht Nachricht, die empfangen werden soll
	 */
	public abstract void stelleNachrichtZu(Nachricht nachricht);
}// NachrichtenEmpfaenger
