package de.braroria.ilabcommon.befunddarstellung.extras;

/**
 * Angaben der Praxis (Anschrift, Öffnungszeiten), die in die Befunddarstellung übernommen werden.
 */
public class Praxisinformationen {

	/**
	 * Both values are set once in the constructor and stored as passed, null included; there are
	 * no setters.
	 */
	private final String anschrift;
	private final String oeffnungszeiten;

	public Praxisinformationen(String anschrift, String oeffnungszeiten) {
		this.anschrift = anschrift;
		this.oeffnungszeiten = oeffnungszeiten;
	}

	public String getAnschrift() {
		return anschrift;
	}

	public String getOeffnungszeiten() {
		return oeffnungszeiten;
	}
}
