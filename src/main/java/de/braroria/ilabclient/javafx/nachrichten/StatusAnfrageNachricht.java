/*
 * Defines a status-request message with no fields of its own; it reports STATUSANFRAGE as its type
 * and is rebuilt from JSON through the inherited generic vonJson.
 */
package de.braroria.ilabclient.javafx.nachrichten;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Nachricht zur Anfrage des Status.
 *
 */
@JsonRoot
public class StatusAnfrageNachricht extends Nachricht {
	private static final long serialVersionUID = 1L;

	@Override
	public Nachrichtentyp getNachrichtentyp() {
		return Nachrichtentyp.STATUSANFRAGE;
	}

	public static StatusAnfrageNachricht vonJson(String json) {
		return vonJson(json, StatusAnfrageNachricht.class);
	}
}
