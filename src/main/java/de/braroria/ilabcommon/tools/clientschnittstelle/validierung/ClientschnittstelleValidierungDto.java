/*
 * Root of a validation message holding the entries from the "eintraege" JSON key; a missing key
 * gives a null list, while an empty JSON array gives an empty one.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.validierung;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class ClientschnittstelleValidierungDto {

	@SerializedName("eintraege")
	private List<ClientschnittstelleValidierungEintrag> eintraege;

	public List<ClientschnittstelleValidierungEintrag> getEintraege() {
		return eintraege;
	}

	public void setEintraege(List<ClientschnittstelleValidierungEintrag> eintraege) {
		this.eintraege = eintraege;
	}

}
