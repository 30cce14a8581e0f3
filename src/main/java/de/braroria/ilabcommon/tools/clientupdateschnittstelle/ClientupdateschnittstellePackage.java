/*
 * Exposes this package's name as a constant, read once through reflection when the class loads;
 * the private constructor blocks instances.
 */
package de.braroria.ilabcommon.tools.clientupdateschnittstelle;

public final class ClientupdateschnittstellePackage {

	public static final String PACKAGENAME = ClientupdateschnittstellePackage.class.getPackage().getName();

	private ClientupdateschnittstellePackage() {

	}

}
