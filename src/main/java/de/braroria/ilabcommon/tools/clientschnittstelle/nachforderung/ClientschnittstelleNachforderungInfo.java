/*
 * Describes the display text of a request: a title and a hint as plain strings, plus a subject and
 * a body that each also carry an editable flag. Gson maps the four JSON keys onto these fields.
 * The subject and the body share one text type, so both follow the same editable rule.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class ClientschnittstelleNachforderungInfo {

	@SerializedName("titel")
	private String titel;

	@SerializedName("hinweis")
	private String hinweis;

	/**
	 * Subject and body are separate objects, and either one is null when its key is missing from
	 * the JSON.
	 */
	@SerializedName("betreff")
	private ClientschnittstelleNachforderungInfoText betreff;

	@SerializedName("inhalt")
	private ClientschnittstelleNachforderungInfoText inhalt;

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getHinweis() {
		return hinweis;
	}

	public void setHinweis(String hinweis) {
		this.hinweis = hinweis;
	}

	public ClientschnittstelleNachforderungInfoText getBetreff() {
		return betreff;
	}

	public void setBetreff(ClientschnittstelleNachforderungInfoText betreff) {
		this.betreff = betreff;
	}

	public ClientschnittstelleNachforderungInfoText getInhalt() {
		return inhalt;
	}

	public void setInhalt(ClientschnittstelleNachforderungInfoText inhalt) {
		this.inhalt = inhalt;
	}

}
