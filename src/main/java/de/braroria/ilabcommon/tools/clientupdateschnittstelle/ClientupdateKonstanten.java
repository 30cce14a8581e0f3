/*
 * Collects string constants for the client update interface: a resource name, an authentication
 * realm name and three HTTP header names carrying the client name, version and build.
 */
package de.braroria.ilabcommon.tools.clientupdateschnittstelle;

public class ClientupdateKonstanten {

	public static final String RESSOURCE_CLIENTUPDATE = "clientupdate";
	public static final String AUTHENTICATION_REALM = "ILAB_CLIENTUPDATE";
	public static final String HEADER_ILAB_CLIENT_NAME = "Ilab-Client-Name";
	public static final String HEADER_ILAB_CLIENT_VERSION = "Ilab-Client-Version";
	public static final String HEADER_ILAB_CLIENT_BUILD = "Ilab-Client-Build";

}
