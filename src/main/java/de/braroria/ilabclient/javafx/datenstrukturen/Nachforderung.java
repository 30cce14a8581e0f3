/*
 * Mutable holder for one Nachforderung record: an id, the befundId it belongs to, an Instant
 * timestamp, and the content kept both as a ClientschnittstelleNachforderungDto and as a JSON
 * string, all set and read through plain accessors with no checks.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungDto;

import java.time.Instant;

/**
 * Datenstruktur zur Repräsentation einer Nachforderung.
 */
public class Nachforderung {

	private String id;

	private String befundId;

	private Instant zeitstempel;

	/**
	 * inhalt and inhaltJson are set independently and nothing here derives one from the other, so
	 * a caller must update both if they are to match.
	 */
	private ClientschnittstelleNachforderungDto inhalt;

	private String inhaltJson;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getBefundId() {
		return befundId;
	}

	public void setBefundId(final String befundId) {
		this.befundId = befundId;
	}

	public Instant getZeitstempel() {
		return zeitstempel;
	}

	public void setZeitstempel(final Instant zeitstempel) {
		this.zeitstempel = zeitstempel;
	}

	public ClientschnittstelleNachforderungDto getInhalt() {
		return inhalt;
	}

	public void setInhalt(final ClientschnittstelleNachforderungDto inhalt) {
		this.inhalt = inhalt;
	}

	public String getInhaltJson() {
		return inhaltJson;
	}

	public void setInhaltJson(final String inhaltJson) {
		this.inhaltJson = inhaltJson;
	}
}
