package de.braroria.ilabcommon.tools.clientschnittstelle;

/**
 * Statische Konstanten der Clientschnittstellen Klassen.
 *
 */
public final class ClientschnittstellePackage {

	/**
	 * Name des Packages der Clientschnittstellen Klassen
	 */
	public static final String PACKAGENAME = ClientschnittstellePackage.class.getPackage().getName();

	/**
	 * Konstruktor um Klasse statisch zu halten.
	 */
	private ClientschnittstellePackage() {
	}
}
