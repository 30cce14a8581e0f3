/*
 * Holds the login data of a configuration: user name, password and lab as strings, plus nested
 * certificate and sender-key settings. The three string getters never return null. They turn null
 * into empty and trim, so setters may store raw input while readers always see normalized values.
 * Config builds its Vorgaben binding key from the lab and user name getters, so whitespace-only
 * edits there do not drop stored Vorgaben.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;

public class ConfigEinstellungenAnmeldung implements Serializable
{
	private static final long serialVersionUID = -4168902104663090352L;

	@SerializedName(value = "benutzername")
	private String benutzername = "";

	@SerializedName(value = "kennwort")
	private String kennwort = "";

	@SerializedName(value = "labor")
	private String labor = "";

	/**
	 * The nested objects start non-null, but the setters accept null and the getters return
	 * whatever is stored.
	 */
	@SerializedName(value = "zertifikat")
	private ConfigEinstellungenAnmeldungZertifikat zertifikat = new ConfigEinstellungenAnmeldungZertifikat();

	@SerializedName(value = "einsenderschluessel")
	private ConfigEinstellungenAnmeldungEinsenderschluessel einsenderschluessel = new ConfigEinstellungenAnmeldungEinsenderschluessel();

	public ConfigEinstellungenAnmeldung()
	{
	}

	public final String getBenutzername()
	{
		// Example: " u1 " becomes "u1" and null becomes "". getKennwort and getLabor follow the
		// same rule.
		return CommonHelpers.leerWennNull(benutzername).trim();
	}

	public final void setBenutzername(final String benutzername)
	{
		this.benutzername = benutzername;
	}

	public final String getKennwort()
	{
		return CommonHelpers.leerWennNull(kennwort).trim();
	}

	public final void setKennwort(final String kennwort)
	{
		this.kennwort = kennwort;
	}

	public final String getLabor()
	{
		return CommonHelpers.leerWennNull(labor).trim();
	}

	public final void setLabor(final String labor)
	{
		this.labor = labor;
	}

	public final ConfigEinstellungenAnmeldungZertifikat getZertifikat()
	{
		return zertifikat;
	}

	public final void setZertifikat(final ConfigEinstellungenAnmeldungZertifikat zertifikat)
	{
		this.zertifikat = zertifikat;
	}

	public ConfigEinstellungenAnmeldungEinsenderschluessel getEinsenderschluessel()
	{
		return einsenderschluessel;
	}

	public void setEinsenderschluessel(final ConfigEinstellungenAnmeldungEinsenderschluessel einsenderschluessel)
	{
		this.einsenderschluessel = einsenderschluessel;
	}
}
