/*
 * Root object for a validation reply that carries one free-text message from the "meldung" key,
 * which is null when the key is absent.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.validierung;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class ClientschnittstelleValidierungRueckmeldung {

	@SerializedName("meldung")
	private String meldung;

	public String getMeldung() {
		return meldung;
	}

	public void setMeldung(String meldung) {
		this.meldung = meldung;
	}

}
