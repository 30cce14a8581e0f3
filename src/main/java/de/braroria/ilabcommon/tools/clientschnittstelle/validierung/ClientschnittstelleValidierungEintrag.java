/*
 * Links one message id to its validation state. The id is kept as a String, not a UUID as in the
 * request class, so Gson copies it without checking its format.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.validierung;

import com.google.gson.annotations.SerializedName;

public class ClientschnittstelleValidierungEintrag {

	@SerializedName("nachrichtId")
	private String nachrichtId;

	@SerializedName("status")
	private ClientschnittstelleValidierungStatus status;

	public String getNachrichtId() {
		return nachrichtId;
	}

	public void setNachrichtId(String nachrichtId) {
		this.nachrichtId = nachrichtId;
	}

	public ClientschnittstelleValidierungStatus getStatus() {
		return status;
	}

	public void setStatus(ClientschnittstelleValidierungStatus status) {
		this.status = status;
	}

}
