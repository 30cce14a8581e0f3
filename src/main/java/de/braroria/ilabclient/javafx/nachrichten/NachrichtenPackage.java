package de.braroria.ilabclient.javafx.nachrichten;

/**
 * Einstiegsklasse für Nachrichtenpackage.
 *
 */
public final class NachrichtenPackage {
	/** Konstante zum Rückliefern des Packagenamens des Nachrichtenpackages */
	public static final String PACKAGENAME = NachrichtenPackage.class.getPackage().getName();

	/**
	 * Private constructor; only the package name constant is used.
	 */
	private NachrichtenPackage() {
	}

}// class NachrichtenPackage
