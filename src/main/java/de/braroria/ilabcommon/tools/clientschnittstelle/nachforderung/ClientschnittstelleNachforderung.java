package de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung;

import com.google.gson.annotations.SerializedName;

/**
 * Eine Nachforderung mit Betreff und Inhalt, wie sie der Client an den Server sendet.
 */
public class ClientschnittstelleNachforderung {

	@SerializedName("betreff")
	private String betreff;

	@SerializedName("inhalt")
	private String inhalt;

	public String getBetreff() {
		return betreff;
	}

	public void setBetreff(String betreff) {
		this.betreff = betreff;
	}

	public String getInhalt() {
		return inhalt;
	}

	public void setInhalt(String inhalt) {
		this.inhalt = inhalt;
	}

}
