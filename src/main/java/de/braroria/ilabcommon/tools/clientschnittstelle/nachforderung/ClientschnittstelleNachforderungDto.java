/*
 * Pairs the UUID from "nachrichtId" with the object under the "nachforderung" key, so both travel
 * in one JSON root. Unlike the settings classes, it does not implement Serializable, so Java
 * object serialization of an instance throws.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.UUID;

@JsonRoot
public class ClientschnittstelleNachforderungDto {

	@SerializedName("nachrichtId")
	private UUID nachrichtId;

	@SerializedName("nachforderung")
	private ClientschnittstelleNachforderung nachforderung;

	public UUID getNachrichtId() {
		return nachrichtId;
	}

	public void setNachrichtId(UUID nachrichtId) {
		this.nachrichtId = nachrichtId;
	}

	public ClientschnittstelleNachforderung getNachforderung() {
		return nachforderung;
	}

	public void setNachforderung(ClientschnittstelleNachforderung nachforderung) {
		this.nachforderung = nachforderung;
	}

}
