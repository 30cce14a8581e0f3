/*
 * Groups the login and storage settings of one configuration into a JSON-mapped object. Both parts
 * start as new empty instances, so Config can reach the Anmeldung without null checks unless a
 * setter or the JSON puts null there.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.io.Serializable;

@JsonRoot
public class ConfigEinstellungen extends JsonDatenklasseClientIntern implements Serializable
{
	private static final long serialVersionUID = 9127247770424092532L;

	public static ConfigEinstellungen vonJson(final String json)
	{
		// Delegates to the inherited two-argument vonJson with this class as the target type.
		return vonJson(json, ConfigEinstellungen.class);
	}

	@SerializedName(value = "anmeldung")
	private ConfigEinstellungenAnmeldung anmeldung = new ConfigEinstellungenAnmeldung();

	@SerializedName(value = "ablage")
	private ConfigEinstellungenAblage ablage = new ConfigEinstellungenAblage();

	public ConfigEinstellungen()
	{
	}

	public final ConfigEinstellungenAnmeldung getAnmeldung()
	{
		return anmeldung;
	}

	public final void setAnmeldung(final ConfigEinstellungenAnmeldung anmeldung)
	{
		this.anmeldung = anmeldung;
	}

	public final ConfigEinstellungenAblage getAblage()
	{
		return ablage;
	}

	public final void setAblage(final ConfigEinstellungenAblage ablage)
	{
		this.ablage = ablage;
	}
}
