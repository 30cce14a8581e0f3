package de.braroria.ilabclient.javafx.datenstrukturen;

/**
 * Stellt den Namen dieses Pakets für die Nutzung in anderen Paketen bereit.
 */
public final class DatenstrukturenPackage {

	/**
	 * Not instantiable; the class only holds the constant.
	 */
	private DatenstrukturenPackage() {
		super();
	}
	
	/**
	 * Taken from the class at runtime, so it stays right if the package is renamed.
	 */
	public static final String PACKAGENAME = DatenstrukturenPackage.class.getPackage().getName();

}
