package de.braroria.ilabcommon.tools;

/**
 * Aktivierungscode für den Supportmodus des Clients.
 */
public final class SupportmodusIlabClient {

	/**
	 * Only static methods; the private constructor prevents instances.
	 */
	private SupportmodusIlabClient() {
	}

	/**
	 * Der Aktivierungscode wird beim Hersteller aus dem Support-Code und einem geheimen Schlüssel abgeleitet. Dieser
	 * Schlüssel ist nicht Teil des Programms, daher kann hier kein Code erstellt werden: es wird {@code null}
	 * geliefert, und kein eingegebener Code stimmt überein.
	 *
	 * @param supportcode angezeigter Support-Code
	 * @return immer {@code null}
	 */
	public static String erstelleAktivierungscode(String supportcode) {
		return null;
	}
}
