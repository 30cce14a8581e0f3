package de.braroria.ilabclient.javafx.nachrichten;

/**
 * Ausnahme des Nachrichtensystems.
 * Es werden die Nachricht selbst und der Fehlertyp übergeben, mit dem
 * entsprechenden Fehlertext.
 *
 */
public class NachrichtAusnahme extends Exception {
	private static final long serialVersionUID = 1L;

	/** Tatsächlich verschickte Nachricht. */
	private final Nachricht nachricht;
	/** Fehlertyp */
	private final FehlerTyp fehlerTyp;

	/** Die verschiedenen FehlerTypen */
	public enum FehlerTyp {
		/** Sender fehlt */
		SENDER_FEHLT("Sender fehlt"),

		/** Empfänger fehlt */
		EMPFAENGER_FEHLT("Empfänger fehlt"),

		/** Nachricht fehlt */
		NACHRICHT_FEHLT("Nachricht fehlt"),

		/** Unbekannter Fehler */
		UNBEKANNT("unbekannt");

		/** Fehlermeldungsstring */
		private final String meldung;

		/**
		 * Konstruktor von FehlerTyp.
		 * @param meldung Fehlermeldungsstring
		 */
		FehlerTyp(String meldung) {
			// The text is used as toString and, through the constructor below, as the exception's
			// base message.
			this.meldung = meldung;
		}// FehlerTyp

		/**
		 * toString-Methode
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return this.meldung;
		}// toString
	}// enum FehlerTyp


	/**
	 * Konstruktor.
	 * @param nachricht Nachricht, bei der der Fehler auftritt
	 * @param fehlerTyp Welcher Fehler tritt auf
	 */
	public NachrichtAusnahme(Nachricht nachricht, FehlerTyp fehlerTyp) {
		// fehlerTyp must not be null, since toString is called on it before any field is set.
		super(fehlerTyp.toString());
		this.nachricht = nachricht;
		this.fehlerTyp = fehlerTyp;
	}// NachrichtAusnahme

	/**
	 * Getter für {@link NachrichtAusnahme#fehlerTyp}
	 * @return Fehlertyp der Nachricht
	 */
	public FehlerTyp getFehlerTyp() {
		return fehlerTyp;
	}// getFehlerTyp

	/**
	 * Erstellt die Fehlermeldung aus Nachricht und der Meldung des Fehlertyps.
	 * @return Fehlermeldung
	 */
	@Override
	public String getMessage() {
		// String.valueOf turns a null message into "null", e.g. "null: Sender fehlt", so no
		// NullPointerException occurs.
		return String.valueOf(nachricht) + ": " + super.getMessage();
	}// getMessage
}// class NachrichtAusnahme
